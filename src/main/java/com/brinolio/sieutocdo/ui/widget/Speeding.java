/*
 * Sprite that, once show() is called, plays a 1.1-second stretch, shrink and spin animation timed
 * by the system clock, then hides itself. update computes the scale and angle, and initDrawState
 * applies them about the sprite's center.
 */
package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class Speeding extends Sprite {

	private long stratTime;
	private long timeSinceShow;
	private float mAngle;
	private float mScaleX = 1f;
	private float mScaleY = 1f;
	
	public Speeding(String spriteCode) {
		super(spriteCode);
	
		_visible = false;
	}
	
	public void show() {
		_visible = true;
		stratTime = System.currentTimeMillis();
	}

	@Override
	public void update(long elapsedTime) {
		if (_visible) {
			super.update(elapsedTime);
			timeSinceShow = System.currentTimeMillis() - stratTime;
			// Elapsed time comes from the wall clock since show(), not from elapsedTime.
			if (timeSinceShow < 700) {
				mScaleX = 1f + 0.00057142857f * timeSinceShow;// x: 1->1.4, 
				mScaleY = 1f - 0.00057142857f * timeSinceShow;// y: 1->0.6
			} else if (timeSinceShow < 1100) {
				// Over these 400 ms both scales fall to about 0 (1.4 - 0.0035*400, 0.6 -
				// 0.0015*400) while the angle grows to 45 degrees (0.1125*400).
				mScaleX = 1.4f - 0.0034999999f * (timeSinceShow - 700);
				mScaleY = 0.6f - 0.0015f * (timeSinceShow - 700);
				mAngle = 0.1125f * (timeSinceShow - 700);
			} else {
				_visible = false;
				timeSinceShow = 0;
				mAngle = 0;
			}
		}
	}

	@Override
	protected void initDrawState(GL10 gl) {
		super.initDrawState(gl);
		
		//Translate move back to center , rotate and scal center 
		gl.glTranslatef(_width * 0.5f, _height * 0.5f, 0);
		// The negated angle turns the sprite clockwise as mAngle grows.
		gl.glRotatef(-mAngle, 0, 0, 1f);
		gl.glScalef(mScaleX, mScaleY, 1);
		gl.glTranslatef(-_width * 0.5f, -_height * 0.5f, 0);
	}
}
