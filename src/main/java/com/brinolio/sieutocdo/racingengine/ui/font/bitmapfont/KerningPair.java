/*
 * Pairs a char code with the kerning value a glyph stores for it.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont;

public class KerningPair {
	public int charCode;

	public float kerning;
}
