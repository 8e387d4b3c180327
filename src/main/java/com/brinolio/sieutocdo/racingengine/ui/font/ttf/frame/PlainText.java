package com.brinolio.sieutocdo.racingengine.ui.font.ttf.frame;

import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.DrawPrefference;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.FontStyle;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.ParsedStyle;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.TextPool;

/**
 * Text that used singleFontStyle. Text can be change any by easy by calling
 * accessor method. The parsed data and style is plain text and singleFontStyle.
 * 
 */
public class PlainText extends StyledText {

	/**
	 * Use to reset data and style in the parsed data.
	 */
	private FontStyle _style;
	/**
	 * Store original text
	 */
	private String _text = "";

	/**
	 * Create new PlainText object
	 * 
	 * @param pool
	 * @param texture
	 * @param style
	 * @param parsed
	 *            parsed text data
	 */
	public PlainText(TextPool pool, Texture texture, FontStyle style, ParsedStyle parsed) {
		// No text is parsed here; the content stays empty until setText is called.
		super(pool, texture, parsed);
		_style = style;
	}

	/** With drawingprefference */
	public PlainText(TextPool pool, Texture texture, FontStyle style, ParsedStyle parsed, DrawPrefference dp) {
		super(pool, texture, parsed, dp);
		_style = style;
	}

	/**
	 * Alter text. All style will change, set basicstyle info before call this
	 * method.
	 * 
	 * @param text
	 */
	public void setText(String text) {
		_text = text;
		// The whole text is reparsed using the single style, so any earlier per-range styling is
		// replaced.
		_pool.parseSimple(_style, text, _parsedstyle);
		// rebuild size
		_pool.calcSize(this, _parsedstyle);
		_dirty = true;
	}

	/**
	 * 
	 * @return the original text
	 */
	public String getText() {
		return _text;
	}

	/** Set color of drawable _text */
	public void setColor(int color) {
		_style.color(color);
		// Only the first parsed style entry is changed, so this relies on the parsed data holding
		// a single style.
		_parsedstyle._styles[0].color(color);
		_dirty = true;
	}

	/**
	 * Set size of drawable _text. Effect when reparse size
	 * 
	 * @param size
	 */
	public void setFontSize(int size) {
		// The size is not recalculated here; the new size only shows after the text is parsed
		// again, for example through setText.
		_style.size(size);
		_parsedstyle._styles[0].size(size);
		_dirty = true;
	}
}
