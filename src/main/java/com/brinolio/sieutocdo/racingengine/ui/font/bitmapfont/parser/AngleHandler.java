/*
 * Fills a BitmapFont from info, common and char elements. info sets size, family and style, and
 * common records the texture size. Each char becomes a CharGlyph stored in font.chars under its
 * code. A common element must come before any char, because each glyph's texture coordinates are
 * divided by the width and height that common stores.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.parser;

import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.CharGlyph;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AngleHandler extends AbstractFontHandler {

	/**
	 * Texture size taken from common. It stays zero until then, so the uv divisions would give
	 * infinity or NaN.
	 */
	float width;
	float height;

	public AngleHandler(BitmapFont font) {
		super(font);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String nsUri, String strippedName, String tagName,
			Attributes attributes) throws SAXException {
		if (strippedName.equals("info")) {
			font.size = Integer.parseInt(attributes.getValue("size"));
			font.family = attributes.getValue("face");
			font.style = attributes.getValue("style");
		}
		else if (strippedName.equals("pages")) {
		}
		else if (strippedName.equals("common")) {
			width = Integer.parseInt(attributes.getValue("scaleW"));
			height = Integer.parseInt(attributes.getValue("scaleH"));
		}
		else if (strippedName.equals("char")) {
			CharGlyph ch = new CharGlyph();
			ch.height = font.height;
			
			currentChar = ch;
			
			ch.bearingX = Integer.parseInt(attributes.getValue("xoffset"));
			// The sign is flipped, so a yoffset of 5 becomes a bearingY of -5.
			ch.bearingY = -Integer.parseInt(attributes.getValue("yoffset"));
			ch.u0 = Integer.parseInt(attributes.getValue("x"))/width;
			ch.v0 = Integer.parseInt(attributes.getValue("y"))/height;
			ch.width = Integer.parseInt(attributes.getValue("width"));
			ch.height = Integer.parseInt(attributes.getValue("height"));
			// For example, x 64, width 16 and scaleW 256 give u0 0.25 and u1 0.3125.
			ch.u1 = ch.u0+(ch.width)/width;
			ch.v1 = ch.v0+(ch.height)/height;
			ch.advanceX = Integer.parseInt(attributes.getValue("xadvance"));
			
			String letter = attributes.getValue("letter");
			int charCode = 0;

			// Named letters map to their characters. Any other value uses its first char.
			if (letter.equals("space"))
				charCode = getCharCode(" ");
			else if (letter.equals("&quot;"))
				charCode = getCharCode("\"");
			else if (letter.equals("&amp;"))
				charCode = getCharCode("&");
			else if (letter.equals("&lt;"))
				charCode = getCharCode("<");
			else
				charCode = getCharCode(letter);
			
			ch.charCode = charCode;
			
			font.chars.put(ch.charCode, ch);
		}
	}


}
