/*
 * A SimpleEntity that draws whatever frame entity its FrameAnimation currently selects, and
 * nothing when none is selected. Its clone gets its own animation copy bound back to the clone.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;

public class FrameAnimationEntity extends SimpleEntity implements Cloneable {
	private FrameAnimation _animation = new FrameAnimation(this);

	public FrameAnimationEntity() {
		super();
	}
	public FrameAnimationEntity(int sheetWidth, int sheetHeight) {
		this();
	}
	
	public FrameAnimation getAnimation() {
		return _animation;
	}

	public void draw() {
		SimpleEntity currentFrameEnt = _animation.getCurrentFrameEntity();
		if (currentFrameEnt != null){
			currentFrameEnt.draw();			
		}
	}

	public FrameAnimationEntity clone() {
		FrameAnimationEntity result = (FrameAnimationEntity)super.clone();

		result._animation = _animation.clone();
		result._animation._animEntity = result;

		return result;

	}
}
