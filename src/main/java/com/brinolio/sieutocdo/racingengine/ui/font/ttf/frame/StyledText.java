/*
 * Fixes the parsed style type of DrawableText to ParsedStyle and passes each constructor straight
 * to it. The copy constructors share the source's pool, texture and parsed data, and the one
 * taking a DrawPrefference also recomputes size through the pool.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.ttf.frame;

import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.DrawPrefference;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.ParsedStyle;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.TextPool;

public class StyledText extends DrawableText<ParsedStyle> {

	public StyledText(TextPool pool, Texture texture, ParsedStyle parsed, DrawPrefference drawPrep) {
		super(pool, texture, parsed, drawPrep);
	}

	public StyledText(TextPool pool, Texture texture, ParsedStyle parsed) {
		super(pool, texture, parsed);

	}

	/** Copy constructor */
	public StyledText(DrawableText<ParsedStyle> text, DrawPrefference drawPrep) {
		super(text, drawPrep);
	}

	public StyledText(DrawableText<ParsedStyle> text) {
		super(text);
	}

}
