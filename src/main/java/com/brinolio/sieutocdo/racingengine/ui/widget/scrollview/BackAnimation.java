/*
 * Moves a value to a target over a fixed time with quadratic ease-out. The offset from the end is
 * distance times the squared fraction of time left, so it returns currPos at the start and toPos
 * at the end; once stopped it holds endPos.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.scrollview;

import com.brinolio.sieutocdo.racingengine.scene.flat.animation.BaseAnimation;

public class BackAnimation extends BaseAnimation {

	private float distance;
	private float animaTime;
	private float endTime;
	private float endPos;

	public BackAnimation() {
		setRepeatCount(1);
	}

	public float getMovementPosition() {
		float pos;
		if (state == AnimationState.Stopped) {
			pos = endPos;
		} else {
			float tmp = endTime - localRunTime;
			float ratio = tmp / animaTime;
			float offset = ratio * ratio * distance;
			pos = endPos - offset;
		} 
		return pos;
	}

	public float getDistance() {
		return endPos - getMovementPosition();
	}

	public void start(float currPos, float toPos, float time) {
		animaTime = time;
		distance = toPos - currPos;
		endTime = time;
		this.endPos = toPos;
		setDuration(endTime);
		super.start();
	}

}
