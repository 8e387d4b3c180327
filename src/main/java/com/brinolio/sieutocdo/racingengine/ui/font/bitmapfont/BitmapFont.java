/*
 * Bitmap font whose glyphs are keyed by char code. Glyphs are either sliced from a grid texture or
 * filled in by the parser for a given font type.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.parser.FontParserFactory;
import com.brinolio.sieutocdo.racingengine.util.IntMap;

public class BitmapFont {

	public IntMap<CharGlyph> chars = new IntMap<CharGlyph>();

	public String family;

	public int size;

	public String style; // Style flags for the font.

	public int height;

	public String name;

	public Texture fontTexture;

	/**
	 * Loads the texture, then splits the original size into cells: width over columns, height over
	 * rows. Every character is laid left to right along the top row with v0 at 0. Example:
	 * originWidth 320, 10 columns gives 32 px cells; with wrappedWidth 512, character 3 gets u0 =
	 * 96/512 = 0.1875 and u1 = 0.25.
	 */
	public BitmapFont(Texture texture, String fontChars, float originWidth, float originHeight, float wrappedWidth,
			float wrappedHeight, int textRowNum, int textColumnNum, int charSpace) {
		fontTexture = texture;
		fontTexture.load();
		int fontWidth = (int) (originWidth / textColumnNum);
		int fontHeight = (int) (originHeight / textRowNum);
		int len = fontChars.length();
		for (int i = 0; i < len; i++) {
			CharGlyph fnt = new CharGlyph();
			fnt.bearingX = 0;
			fnt.bearingY = fontHeight;
			fnt.u0 = fontWidth * i / wrappedWidth;
			fnt.v0 = 0 / wrappedHeight;
			fnt.width = fontWidth;
			fnt.height = fontHeight;
			fnt.u1 = fnt.width / wrappedWidth + fnt.u0;
			fnt.v1 = fnt.height / wrappedHeight + fnt.v0;
			// Pen moves one cell width plus the extra charSpace after each character.
			fnt.advanceX = fontWidth + charSpace;
			fnt.charCode = fontChars.charAt(i);
			this.chars.put(fnt.charCode, fnt);
		}
	}

	public BitmapFont(FontType type, FileHandle fileDes, FileHandle imagePath) {
		// The parser chosen by type fills this font's fields from the description file.
		FontParserFactory.parse(type, this, fileDes);
	}

	public BitmapFont(Texture texture, String fontChars, int textColumnNum, int charSpace) {
		// Single-row layout: the row count passed on is 1.
		this(texture, fontChars, 1, textColumnNum, charSpace);
	}

	public BitmapFont(Texture texture, String fontChars, int textRowNum, int textColumnNum, int charSpace) {
		this(texture, fontChars, texture.getWidth(), texture.getHeight(),
				texture.getTextureFile().getWrappedWidth(), texture.getTextureFile().getWrappedHeight(), textRowNum,
				textColumnNum, charSpace);
	}

	public CharGlyph getGlyph(int charCode) {
		CharGlyph fc = chars.get(charCode);
		if (fc == null) {
			// An unknown char code falls back to whichever glyph the map's iterator yields first.
			fc = chars.iterator().next().getValue();
		}
		return fc;
	}
}
