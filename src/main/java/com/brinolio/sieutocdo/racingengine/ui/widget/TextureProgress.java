/*
 * A scene node whose geometry depends on a fraction from 0 to 1. Subclasses rebuild it in
 * fillEntity, which runs on the next draw after the value changes or the dirty flag is set.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;

import javax.microedition.khronos.opengles.GL10;

public abstract class TextureProgress extends FlatSceneNode {
	protected float _percent = 1f;
	protected boolean _dirty = true;

	public float getPercent() {
		return _percent;
	}

	public void setPercent(float percent) {
		// Out-of-range input is clamped: 1.3 becomes 1 and -0.2 becomes 0.
		if (percent > 1f) {
			percent = 1f;
		} else if (percent < 0f) {
			percent = 0f;
		}
		if (_percent != percent) {
			_percent = percent;
			_dirty = true;
		}
	}

	public void setDirtyFlag(){
		_dirty = true;
	}
	
	@Override
	protected void drawSelf(GL10 gl) {
		if (_dirty) {
			fillEntity();
			_dirty = false;
		}
		super.drawSelf(gl);
	}

	protected abstract void fillEntity();
}
