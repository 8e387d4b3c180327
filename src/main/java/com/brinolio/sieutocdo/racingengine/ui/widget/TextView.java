/*
 * A widget that draws a string with a bitmap font: the shared TextController writes glyph geometry
 * into the view's own entity, and the view then adopts the measured width, height and vertex
 * origin. Text is either rebuilt at once or marked dirty and rebuilt in the next update call.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.TextController;

public class TextView extends AbstractWidget {
	private boolean mTextDirty = false;

	private int size = -1;
	private BitmapFont mFont;
	private String mText;

	public TextView(BitmapFont font) {
		SimpleEntity entity = new SimpleEntity();
		entity.setTexture(font.fontTexture);
		setEntity(entity);
		mFont = font;
		setAnchorPoint(0.5f, 0.5f);
	}

	@Override
	public void update(long dt) {
		// Deferred text from setText(text, false) or from a font change is rebuilt here, once per
		// change.
		if (mTextDirty) {
			setTextImpl(mText);
			reLocate();
			mTextDirty = false;
		}
	}

	public BitmapFont getFont() {
		return mFont;
	}
	
	public void setFont(BitmapFont font){
		mFont = font;
		getEntity().setTexture(mFont.fontTexture);
		mTextDirty = true;
	}

	/**
	 * change the character size for font; a value of zero or less uses the
	 * font's own size.
	 * 
	 * @param size
	 *            the size to change to.
	 */
	public void setFontSize(int size) {
		this.size = size;
	}

	public void setText(String text) {
		setText(text, true);
	}

	public void setText(String text, boolean isTextImpl) {
		// Equal text is skipped, so repeated calls cost nothing; the first call with non-null text
		// always passes because mText starts null.
		if (mText == null || !mText.equals(text)) {
			mText = text;
			if (isTextImpl) {
				setTextImpl(mText);
				mTextDirty = false;
			} else {
				mTextDirty = true;
			}
		}
	}

	protected void setTextImpl(String text) {
		TextController textController = TextController.getInstance();
		// A size above zero scales glyphs against the font's own size: with size 24 and a font
		// size of 32 the scale is 0.75. The float cast avoids integer division.
		if (size <= 0) {
			textController.setTextScale(1f);
		} else {
			textController.setTextScale((float) size / mFont.size);
		}
		// The controller is a singleton, so its scale is set in this same call right before parse.
		textController.parse(mFont, text, this.getEntity(), false);
		float h = textController.getHeight();
		float w = textController.getWidth();
		this.setWidthHeight(w, h);
		float originX = textController.getVerticesOriginX();
		float originY = textController.getVerticesOriginY();
		this.setVertexOrigin(originX, originY);
	}

	protected void reLocate() {
	}
}
