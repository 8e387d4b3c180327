/*
 * Fills a BitmapFont from Font and Char elements. Font sets size, family, height and style. Each
 * Char becomes a CharGlyph stored in font.chars under its code, replacing any earlier glyph with
 * the same code. Texture coordinates are divided by the size of font.fontTexture, so that texture
 * must be set on the font before parsing.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.parser;

import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.CharGlyph;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the Divo Font Down XML description and formats the data
 * appropriately.
 *
 */
public class DivoHandler extends AbstractFontHandler {

	public DivoHandler(BitmapFont font) {
		super(font);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String nsUri, String strippedName, String tagName,
			Attributes attributes) throws SAXException {
		
		if (strippedName.equals("Font")) {
			font.size = Integer.parseInt(attributes.getValue("size"));
			font.family = attributes.getValue("family");
			font.height = Integer.parseInt(attributes.getValue("height"));
			font.style = attributes.getValue("style");
		}
		else if (strippedName.equals("Char")) {
			CharGlyph ch = new CharGlyph();
			ch.height = font.height;
			
			currentChar = ch;
			
			// The width attribute is the horizontal advance. The glyph's drawn width comes from
			// rect.
			ch.advanceX = Integer.parseInt(attributes.getValue("width"));
			
			// offset holds "x y" separated by single spaces, and rect holds "x y width height" in
			// texture pixels.
			String[] offset = attributes.getValue("offset").split(" ");
			ch.bearingX = Integer.parseInt(offset[0]);
			ch.bearingY = Integer.parseInt(offset[1]);
			
			String[] rect = attributes.getValue("rect").split(" ");
			
			ch.u0 = Integer.parseInt(rect[0])/font.fontTexture.getWidth();
			ch.v0 = Integer.parseInt(rect[1])/font.fontTexture.getHeight();
			ch.width = Integer.parseInt(rect[2]);
			ch.height = Integer.parseInt(rect[3]);
			ch.u1 = ch.u0+(ch.width)/font.fontTexture.getWidth();
			ch.v1 = ch.v0+(ch.height)/font.fontTexture.getHeight();
			
			ch.charCode = getCharCode(attributes.getValue("code"));
			font.chars.put(ch.charCode, ch);
		}
	}

}
