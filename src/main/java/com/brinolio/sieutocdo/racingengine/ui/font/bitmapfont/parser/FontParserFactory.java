/*
 * Parses a font description file with a SAX reader, choosing the handler by FontType, and fills
 * the given BitmapFont in place as elements are read. Divo, GHL and Angle each have their own
 * handler. The reader is namespace-aware and has external entities turned off before parsing.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.parser;

import android.util.Log;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.FontType;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FontParserFactory {
	
	public static void parse(FontType type, BitmapFont font, FileHandle file) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The handlers match local names, which a parser gives only with namespaces on.
			spf.setNamespaceAware(true);
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        try {
	        	// With external general and parameter entities off, the parser loads no other
	        	// files or URLs named in the document.
	        	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (SAXException e) {
	        	// the parser does not support switching off external entities
	        }
	
	        AbstractFontHandler dataHandler = null;
	        
	        switch (type) {
	        case Divo:
	        		dataHandler = new DivoHandler(font);
	        		break;
	        case GHL:
	        		dataHandler = new GHLHandler(font);
	        		break;
	        case Angle:
	        		dataHandler = new AngleHandler(font);
	        		break;
	        default:
	        		break;
	        }
	        
	        xr.setContentHandler(dataHandler);
	        
	        // Parsing runs synchronously and the handler writes straight into font, so nothing is
	        // returned.
	        xr.parse(new InputSource(file.read()));
	        
		}catch (ParserConfigurationException pce) {
	        // Failures are only logged. The caller gets no signal, and the font keeps whatever was
	        // filled in before the error.
	        Log.e("SAX XML", "sax parse error", pce);
		}catch (SAXException se) {
	        Log.e("SAX XML", "sax error", se);
		}catch (IOException ioe) {
	        Log.e("SAX XML", "sax parse io error", ioe);
		}
	}
}
