package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont;

/**
 * Where the next character of a text is drawn; each glyph moves it by its advance.
 */
public class Pen {
	/**
	 * Plain public fields; callers read and move them without accessors.
	 */
	public float x;
	public float y;
}
