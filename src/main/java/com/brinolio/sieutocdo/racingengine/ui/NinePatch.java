package com.brinolio.sieutocdo.racingengine.ui;

import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.texture.Texture;

/**
 * Texture node stretched around a center rectangle, split into nine regions.
 * 
 */
public abstract class NinePatch extends FlatSceneNode {
	
	/**
	 * STRETCH_ALL and any unknown type produce a General9patch.
	 */
	public static final int STRETCH_ALL = 0;
	public static final int STRETCH_HEIGHT = 1;
	public static final int STRETCH_WIDTH = 2;
	
	protected Rectangle centerRect;

	public NinePatch(Texture texture) {
		// centerRect starts as the whole texture, so all paddings are zero until a stretch is set.
		centerRect = new Rectangle();
		// init runs before bindTexture, so rebind can rely on the entity init creates.
		init();
		bindTexture(texture);
	}
	
	protected void bindTexture(Texture texture) {
		// Calls super directly to skip rebind while centerRect is still unset.
		super.setWidthHeight(texture.getWidth(), texture.getHeight());
		setTexture(texture);
		centerRect.set(0, 0, texture.getWidth(), texture.getHeight());
	}
	
	public static NinePatch create9P(Texture texture) {
		return new General9patch(texture);
	}
	
	/**
	 * Create NinePatch
	 * @param type the stretch type.
	 * @return NinePatch instance.
	 */
	public static NinePatch create9P(Texture texture, int type) {
		NinePatch np = null;
		switch (type) {
		case STRETCH_WIDTH:
			np = new Sweep9patch(texture, true);
			break;
		case STRETCH_HEIGHT:
			np = new Sweep9patch(texture, false);
			break;
		default:
			np = new General9patch(texture);
		}
		return np;
	}
	
	/**
	 * set the stretching rectangle.
	 * @param x the x of the left-bottom vertex of the stretching rectangle.
	 * @param y the y of the left-bottom vertex of the stretching rectangle.
	 * @param sw the stretch width.
	 * @param sh the stretch height.
	 */
	public void setStretch(float x, float y, float sw, float sh) {
		// None of these setters call rebind themselves, so the new center shows only after the
		// next setWidthHeight.
		centerRect.set(x, y, sw, sh);;
	}
	
	/**
	 * set the stretching rectangle width, the center is 
	 * the center of the texture.
	 * @param sw the stretch width.
	 * @param sh the stretch height.
	 */
	public void setStretch(float sw, float sh) {
		// Centers the stretch area. Example: texture width 64 and sw 20 give x 22.
		float x = (getTexture().getWidth() - sw) / 2;
		float y = (getTexture().getHeight() - sh) / 2;
		centerRect.set(x, y, sw, sh);
	}
	
	public void setStretchPadding(float leftPadding, float topPadding, float rightPadding, float bottomPadding) {
		// Paddings are turned into corners measured from the texture's bottom-left. Example: width
		// 64 and right padding 10 give a right edge of 54.
		centerRect.setFromVertices(leftPadding, bottomPadding, getTexture().getWidth() - rightPadding,
				getTexture().getHeight() - topPadding);
	}
	
	public void setStretchPadding(float px, float py) {
		setStretchPadding(px, py, px, py);
	}
	
	public void setStretchPadding(float p) {
		setStretchPadding(p,p,p,p);
	}
	
	/**
	 * Returns the live rectangle. Changing it changes the paddings.
	 */
	public Rectangle getCenterRect() {
		return centerRect;
	}

	public float getOriginalWidth() {
		return getTexture().getWidth();
	}
	
	public float getMinWidth() {
		return getOriginalWidth();
	}
	
	public float getOriginalHeight() {
		return getTexture().getHeight();
	}
	
	public float getMinHeight() {
		return getOriginalHeight();
	}
	
	public float getLeftPadding() {
		return centerRect.getLeft();
	}
	
	public float getRightPadding() {
		return getOriginalWidth() - centerRect.getRight();
	}
	
	public float getBottomPadding() {
		return centerRect.getBottom();
	}
	
	public float getTopPadding() {
		return getOriginalHeight() - centerRect.getTop();
	}
	
	@Override
	public void setWidthHeight(float w, float h) {
		// Every resize rebuilds the mesh against the current paddings.
		super.setWidthHeight(w, h);
		rebind();
	}
	
	/**
	 * setup entity, texture, etc.
	 */
	protected abstract void init();
	/**
	 * rebind the texture to entity after the width or 
	 * height is changed.
	 */
	protected abstract void rebind();
	
}
