/*
 * Metrics and texture coordinates for one glyph, plus an optional, lazily created list of kerning
 * values against other char codes.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont;

import java.util.ArrayList;

public class CharGlyph {
	public int bearingX, bearingY; // offset (px) from pen position.

	public float u0, v0, u1, v1;

	public int charCode;

	public int width, height;

	public float advanceX, advanceY; // pen movement (px) after this char.

	private ArrayList<KerningPair> kernings = null;

	/**
	 * Linear search from the end, so the last pair added for a code wins; returns 0 when none
	 * matches.
	 */
	public float getKerning(int charCode) {
		if (kernings != null) {
			for (int i = kernings.size() - 1; i >= 0; i--) {
				if (kernings.get(i).charCode == charCode) {
					return kernings.get(i).kerning;
				}
			}
		} else {
			return 0;
		}
		return 0;
	}

	public void addKerningPair(KerningPair kerningPair) {
		if (kernings == null)
			kernings = new ArrayList<KerningPair>();
		kernings.add(kerningPair);
	}
}
