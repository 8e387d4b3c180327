/*
 * Fills a BitmapFont from description, metrics, texture, char and kerning elements. texture
 * records the atlas size used to turn each char's pixel rect into uv coordinates, so it must come
 * before any char. Each char becomes a CharGlyph stored in font.chars under its code. A kerning
 * element attaches a pair to the glyph started last, so it must follow a char element; otherwise
 * currentChar is null and the call throws.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.parser;

import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.CharGlyph;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.KerningPair;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GHLHandler extends AbstractFontHandler {

	protected String fontTexture;
	protected float textureWidth;
	protected float textureHeight;
	
	public GHLHandler(BitmapFont font) {
		super(font);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String nsUri, String strippedName, String tagName,
			Attributes attributes) throws SAXException {
		if (strippedName.equals("description")) {
			font.size = Integer.parseInt(attributes.getValue("size"));
			font.family = attributes.getValue("family");
			font.style = attributes.getValue("style");
		}
		else if (strippedName.equals("metrics")) {
			font.height = Integer.parseInt(attributes.getValue("height"));
		}
		else if (strippedName.equals("texture")) {
			textureWidth = Integer.parseInt(attributes.getValue("width"));
			textureHeight = Integer.parseInt(attributes.getValue("height"));
			fontTexture = attributes.getValue("file");
		}
		else if (strippedName.equals("char")) {
			CharGlyph ch = new CharGlyph();
			ch.height = font.height;
			
			currentChar = ch;
			
			String[] offset = attributes.getValue("offset").split(" ");
			ch.bearingX = Integer.parseInt(offset[0]);
			ch.bearingY = Integer.parseInt(offset[1]);
			
			String[] rect = attributes.getValue("rect").split(" ");
			
			// For example, rect "32 0 8 12" on a 128x64 texture gives u0 0.25, v0 0, u1 0.3125 and
			// v1 0.1875.
			ch.u0 = Integer.parseInt(rect[0])/textureWidth;
			ch.v0 = Integer.parseInt(rect[1])/textureHeight;
			ch.width = Integer.parseInt(rect[2]);
			ch.height = Integer.parseInt(rect[3]);
			ch.u1 = ch.u0+(ch.width)/textureWidth;
			ch.v1 = ch.v0+(ch.height)/textureHeight;
			ch.advanceX = Integer.parseInt(attributes.getValue("advance"));
			
			// id is read as text and only its first char is used.
			ch.charCode = getCharCode(attributes.getValue("id"));
			font.chars.put(ch.charCode, ch);
		}
		else if (strippedName.equals("kerning")) {
			KerningPair pair = new KerningPair();
			// The kerning amount comes from the advance attribute and may be fractional. id gives
			// the code of the paired char.
			pair.kerning = Float.parseFloat(attributes.getValue("advance"));
			pair.charCode = getCharCode(attributes.getValue("id"));
			
			currentChar.addKerningPair(pair);
		}
	}


}
