package com.brinolio.sieutocdo.racingengine.ui.font.ttf;

/**
 * Parsed text whose style stays fixed while its text is repainted: update replaces the whole
 * text, which becomes the fixed head, and updateTail replaces what follows that head.
 */
public class RepaintStyle extends ParsedStyle {
	private int _headLength;

	public void update(String text) {
		_text = text;
		_headLength = text.length();
	}

	public void updateTail(String text) {
		// Before any update the head is 0 and the tail becomes the whole text. Example:
		// update("Lap ") then updateTail("3/5") gives "Lap 3/5".
		_text = _text.substring(0, _headLength) + text;
	}
}
