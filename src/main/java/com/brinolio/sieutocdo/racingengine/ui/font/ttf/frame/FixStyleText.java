package com.brinolio.sieutocdo.racingengine.ui.font.ttf.frame;

import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.DrawPrefference;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.RepaintStyle;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.TextPool;

import javax.microedition.khronos.opengles.GL10;

public class FixStyleText extends DrawableText<RepaintStyle> {
	/**
	 * Bind to the TextPool object specificated, using the given drawing
	 * prefference.
	 * 
	 * @param pool
	 *            is the text pool contains font character we need.
	 * @param text
	 *            is the {@link RepaintStyle} object to draw.
	 */
	public FixStyleText(TextPool pool, Texture texture, RepaintStyle text, DrawPrefference drawPrep) {
		super(pool, texture, text, drawPrep);
		// Zero makes sure the first isExpired check against the pool always reports a change,
		// since the pool timestamp differs from zero.
		_poolts = 0;
	}

	public FixStyleText(TextPool pool, Texture texture, RepaintStyle text) {
		super(pool, texture, text);
		_poolts = 0;
	}

	public void update(String text) {
		_parsedstyle.update(text);
		_dirty = true;
	}

	public void updateTail(String text) {
		_parsedstyle.updateTail(text);
		_dirty = true;
	}

	@Override
	public void load(GL10 gl) {
		// A dirty pool forces a full load; when only the text changed, its existing place in the
		// pool is reused through rebind.
		final boolean ispooldirty = _pool.isDirty(this);
		if (ispooldirty) {
			_pool.load(this, _parsedstyle, gl);
		} else if (isDirty()) {
			// pool reuse
			_pool.rebind(this, _parsedstyle, gl);
		}
		// Cleared on both paths, including when neither the pool nor the text needed any work.
		_dirty = false;
	}
}
