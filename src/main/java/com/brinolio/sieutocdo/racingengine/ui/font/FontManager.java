/*
 * Lazily created singleton that registers bitmap fonts, finds them by name, reloads all their
 * textures and holds one shared text pool. Double-checked locking on the volatile field creates
 * the instance. reset drops it, so the next getInstance builds an empty registry.
 */
package com.brinolio.sieutocdo.racingengine.ui.font;

import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.TextPool;

import java.util.ArrayList;

public class FontManager {
	private static volatile FontManager _instance;
	private ArrayList<BitmapFont> mRegistedFonts = new ArrayList<BitmapFont>();
	private TextPool _textPool;

	private FontManager() {
	}

	public static FontManager getInstance() {
		if (_instance == null) {
			synchronized (FontManager.class) {
				if (_instance == null) {
					_instance = new FontManager();
				}
			}
		}

		return _instance;
	}

	public BitmapFont getFont(String fontName) {
		BitmapFont font = null;
		// Searches newest first, so with duplicate names the latest registered font wins; returns
		// null if no name matches.
		for (int i = mRegistedFonts.size() - 1; i > -1; --i) {
			font = mRegistedFonts.get(i);
			if (font.name.equals(fontName)) {
				break;
			}
			font = null;
		}

		return font;
	}

	public void registFont(BitmapFont font) {
		mRegistedFonts.add(font);
	}

	public TextPool getTextPool() {
		return _textPool;
	}

	public TextPool creatTextPool(Texture texture) {
		// Replaces any earlier pool.
		_textPool = new TextPool(texture);
		return _textPool;
	}

	public void reloadFontTexture() {
		for (int i = 0; i < mRegistedFonts.size(); i++) {
			mRegistedFonts.get(i).fontTexture.load();
		}
	}

	public static void reset() {
		_instance = null;
	}
}
