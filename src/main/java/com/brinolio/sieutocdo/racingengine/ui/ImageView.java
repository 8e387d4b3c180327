/*
 * Shows a texture either at a given size or at the texture's own size, and can look the texture up
 * by name.
 */
package com.brinolio.sieutocdo.racingengine.ui;

import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;

/**
 * ImageView is View wrapper for showing a bitmap image.
 * 
 * 
 */
public class ImageView extends AbstractWidget {
	public ImageView(float width, float height) {
		super();
		setWidthHeight(width, height);
	}
	
	public ImageView(String tex){
		super();
		// The name is resolved through TextureManager, and the widget takes the texture's own
		// size.
		Texture texture = TextureManager.getInstance().getTextureByName(tex);
		setTexture(texture);
		setWidthHeight(texture.getWidth(), texture.getHeight());
	}
	
	public ImageView(Texture texture) {
		// Uses the texture's own width and height.
		this(texture.getWidth(), texture.getHeight(), texture);
	}
	
	public ImageView(float width, float height, Texture texture) {
		super();
		setTexture(texture);
		setWidthHeight(width, height);
	}
	
	/**
	 * block accept touch down, which prevent following widgets
	 * int the same layer be touched.
	 */
	public void blockTouchDown() {
		// The added listener returns true on touch down, consuming the press so widgets under this
		// view in the same layer don't receive it.
		ImageViewListener listener = new ImageViewListener(this);
		addOnTouchListener(listener);
	}
	
	protected class ImageViewListener extends BaseTouchListener {

		public ImageViewListener(AbstractWidget source) {
			super(source);
		}
		
		@Override
		public boolean onTouchDown(WidgetTouchEvent event, AbstractWidget eventSource) {
			return true;
		}
	}
}
