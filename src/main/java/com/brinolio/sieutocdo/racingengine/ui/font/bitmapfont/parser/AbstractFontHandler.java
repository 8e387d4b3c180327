/*
 * Base SAX handler for the font parsers. It holds the BitmapFont being filled and the glyph
 * started last, and maps a string to a char code.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.parser;

import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.CharGlyph;

import org.xml.sax.helpers.DefaultHandler;

public abstract class AbstractFontHandler extends DefaultHandler {

	protected BitmapFont font;
	protected CharGlyph currentChar;
	
	public AbstractFontHandler(BitmapFont font) {
		this.font = font;
	}
	
	public BitmapFont getParsedFont() {
		return font;
	}
	
	/**
	 * Only the first char is used, so "65" yields 54; an empty string throws.
	 */
	protected int getCharCode(String charCode) {
		return charCode.charAt(0);
	}
	
}
