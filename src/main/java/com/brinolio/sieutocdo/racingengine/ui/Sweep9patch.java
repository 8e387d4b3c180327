/*
 * Draws a texture as three quads that stretch along one axis only: left, middle and right strips
 * when horizontal, or bottom, middle and top otherwise. setWidthHeight fixes the other axis at the
 * texture's original size and clamps the stretched axis to at least the sum of its two paddings.
 * rebind fills the entity made by init with three quads from QuadFiller, using padding and
 * centerRect borders as both vertex and texture-pixel coordinates.
 */
package com.brinolio.sieutocdo.racingengine.ui;

import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.QuadFiller;
import com.brinolio.sieutocdo.racingengine.texture.Texture;

public class Sweep9patch extends NinePatch {
	
	private boolean _horizontal = true;
	
	public Sweep9patch(Texture t, boolean horizontal) {
		super(t);
		_horizontal = horizontal;
	}

	public Sweep9patch(Texture t) {
		this(t, true);
	}
	
	public void setHorizontal (boolean h) {
		// True only when h differs from the current value, so repeating the same orientation skips
		// the rebuild.
		if(h == !_horizontal){
			_horizontal = h;
			rebind();
		}
	}

	@Override
	public float getMinWidth () {
		return _horizontal ? getLeftPadding() + getRightPadding() : super.getMinWidth();
	}

	@Override
	public float getMinHeight () {
		return !_horizontal ? getBottomPadding() + getTopPadding() : super.getMinHeight();
	}
	
	protected void init() {
		SimpleEntity entity = QuadFiller.getInstance().getTextureEntity(3, null);
		entity.setTexture(getTexture());
		setEntity(entity);
	}
	
	protected void rebind() {
		getEntity().postionZero();
		// These four temporaries are reused for all three quads and handed back with releaseTemp
		// once the last quad is added.
		Vector2f vlb = Vector2f.getTemp();
		Vector2f vrt = Vector2f.getTemp();
		Vector2f tlb = Vector2f.getTemp();
		Vector2f trt = Vector2f.getTemp();
		
		// Example, horizontal, with centerRect left 10 and right 20, original width 30, right
		// padding 10 and width 100: vertices span x 0–10, 10–90 and 90–100, and texture columns
		// span 0–10, 10–20 and 20–30, so only the middle strip stretches.
		if (_horizontal) {
			// left
			vlb.set(0f, 0f);
			vrt.set(centerRect.getLeft(), getHeight());
			
			tlb.set(0, 0);
			trt.set(centerRect.getLeft(), getOriginalHeight());
			QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());

			// middle
			vlb.set(centerRect.getLeft(), 0f);
			vrt.set(getWidth() - getRightPadding(), getHeight());
			
			tlb.set(centerRect.getLeft(), 0);
			trt.set(centerRect.getRight(), getOriginalHeight());
			QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());

			// right
			vlb.set(getWidth() - getRightPadding(), 0f);
			vrt.set(getWidth(), getHeight());
			
			tlb.set(centerRect.getRight(), 0);
			trt.set(getOriginalWidth(), getOriginalHeight());
			QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());
			
		} else {

			// bottom
			vlb.set(0f, 0f);
			vrt.set(getWidth(), getBottomPadding());
			
			tlb.set(0, 0);
			trt.set(getOriginalWidth(), getBottomPadding());
			QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());

			// middle
			vlb.set(0f, getBottomPadding());
			vrt.set(getWidth(), getHeight() - getTopPadding());
			
			tlb.set(0, getBottomPadding());
			trt.set(getOriginalWidth(), centerRect.getTop());
			QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());

			// top
			vlb.set(0f, getHeight() - getTopPadding());
			vrt.set(getWidth(), getHeight());
			
			tlb.set(0, centerRect.getTop());
			trt.set(getOriginalWidth(), getOriginalHeight());
			QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());
		}
		
		Vector2f.releaseTemp(vlb);
		Vector2f.releaseTemp(vrt);
		Vector2f.releaseTemp(tlb);
		Vector2f.releaseTemp(trt);
		getEntity().postionZero();
	}
	
	/**
	 * The early return compares the request before clamping. Example, horizontal with paddings 10
	 * and 10: a request of 5 by 50 becomes 20 by the original height.
	 */
	@Override public void setWidthHeight(float w, float h) {
		if (w == _width && h == _height)
			return;
		if (_horizontal) {
			h = getOriginalHeight();
			if(w < getMinWidth()) {
				w = getMinWidth();
			}
		} else {
			w = getOriginalWidth();
			if(h < getMinHeight()) {
				h = getMinHeight();
			}
		}
		super.setWidthHeight(w, h);
	};
}
