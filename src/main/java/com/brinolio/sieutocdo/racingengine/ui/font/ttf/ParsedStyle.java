package com.brinolio.sieutocdo.racingengine.ui.font.ttf;

/**
 * A text ready for the TextPool: the characters and the style they are drawn in.
 * TextPool.parseSimple fills it with a single style for the whole text.
 */
public class ParsedStyle {
	/**
	 * TextPool reads only the first style.
	 */
	public FontStyle[] _styles;
	/**
	 * Starts empty rather than null, before any text is set.
	 */
	String _text = "";
}
