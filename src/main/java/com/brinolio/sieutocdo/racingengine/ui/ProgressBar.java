/*
 * Shows a horizontal fill bar built from two coloured quads: a gradient fill and a line frame in
 * the end colour. Both are sized to value times the widget width. setValue and resize keep the two
 * quads in step, and drawSprites draws the frame, then the fill, then the children.
 */
package com.brinolio.sieutocdo.racingengine.ui;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.model.ColoredQuad;

import javax.microedition.khronos.opengles.GL10;

public class ProgressBar extends AbstractWidget {
	
	/**
	 * Fraction of the width that is filled. It is not clamped, so values above 1 draw past the
	 * widget width.
	 */
	private float value;
	
	protected ColoredQuad mDrawable;
	protected ColoredQuad mDrawableFrame;
	
	public ProgressBar(float width, float height) {
		this(width, height, "#FF0000", "#000099");
	}
	
	public ProgressBar(float width, float height, String beginColor, String endColor) {
		super();
		mDrawable = new ColoredQuad(width, height, new Color4f().setFromHexString(beginColor), 
				new Color4f().setFromHexString(endColor));
		mDrawable.setOrigin(new Vector2f(0,0.5f));
		mDrawableFrame = new ColoredQuad(width, height, new Color4f().setFromHexString(endColor), 
				new Color4f().setFromHexString(endColor));
		mDrawableFrame.setOrigin(new Vector2f(0,0.5f));
		mDrawableFrame.setRenderType(GL10.GL_LINES);
		_width = width;
		_height = height;
		// The quads are built at full width, which is the value 1.
		value = 1;
	}
	
	public void setValue(float newValue) {
		// Changes under 0.001 are ignored. A new bar is full, so setValue(1) on it does nothing.
		if (FastMath.abs(value - newValue) < 1e-3) return; 
		value = newValue;
		// Example: with a width of 200, setValue(0.25) resizes both quads to 50 by the full
		// height.
		mDrawable.resize(_width * value, _height);
		mDrawableFrame.resize(_width * value, _height);
	}

	protected void drawSprites() {
		if (null != mDrawableFrame)
			mDrawableFrame.draw();
		if (null != mDrawable)
			mDrawable.draw();
		drawChildren(Racing.gl);
	}

	@Override
	public void resize() {
		// Reapplies the current fraction to whatever size super.resize leaves.
		super.resize();
		mDrawable.resize(_width * value, _height);
		mDrawableFrame.resize(_width * value, _height);
	}

}
