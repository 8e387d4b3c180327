/*
 * Builds nested collections from a plist with SAX: each dict or array start pushes a new
 * container, character text accumulates, and each end tag converts that text and adds it to the
 * innermost open container, or keeps it as root when none is open.
 */
package com.brinolio.sieutocdo.racingengine.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML property list: dict gives HashMap<String, Object>, array ArrayList<Object>,
 * integer Integer, real Float, true/false Boolean, anything else its text as a String.
 */
public class PlistParser {

	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parse(InputStream in) {
		PlistHandler handler = new PlistHandler();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		} catch (Exception e) {
			throw new RuntimeException("Error parsing plist", e);
		}
		// The outermost value must be a dict or this cast throws; with no value inside plist, root
		// stays null.
		return (HashMap<String, Object>) handler.root;
	}

	public static int getIntValue(HashMap<String, Object> dict, String key) {
		// A real is truncated toward zero, so 2.9 gives 2; an absent key throws
		// NullPointerException.
		return ((Number) dict.get(key)).intValue();
	}

	public static String getStringValue(HashMap<String, Object> dict, String key) {
		return (String) dict.get(key);
	}

	private static class PlistHandler extends DefaultHandler {
		Object root;
		/**
		 * Open dicts and arrays, innermost on top; each dict or array end tag pops one.
		 */
		private Stack<Object> containers = new Stack<Object>();
		private Stack<String> keys = new Stack<String>();
		private StringBuilder text = new StringBuilder();

		/**
		 * The plist DTD is not fetched.
		 */
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new ByteArrayInputStream(new byte[0]));
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			String tag = qName.length() > 0 ? qName : localName;
			text.setLength(0);
			if (tag.equals("dict"))
				containers.push(new HashMap<String, Object>());
			else if (tag.equals("array"))
				containers.push(new ArrayList<Object>());
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// SAX may split one element's text over several calls, so the pieces are appended.
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String tag = qName.length() > 0 ? qName : localName;
			String value = text.toString();
			text.setLength(0);
			// Without this return the plist wrapper's whitespace text would be added as a string
			// and replace root.
			if (tag.equals("plist"))
				return;
			if (tag.equals("key"))
				keys.push(value);
			else if (tag.equals("dict") || tag.equals("array"))
				add(containers.pop());
			else if (tag.equals("integer"))
				add(Integer.valueOf(value.trim()));
			else if (tag.equals("real"))
				add(Float.valueOf(value.trim()));
			else if (tag.equals("true"))
				add(Boolean.TRUE);
			else if (tag.equals("false"))
				add(Boolean.FALSE);
			else
				add(value);
		}

		@SuppressWarnings("unchecked")
		private void add(Object value) {
			// A map value takes the most recently pushed key; an array value takes none.
			if (containers.isEmpty())
				root = value;
			else if (containers.peek() instanceof HashMap)
				((HashMap<String, Object>) containers.peek()).put(keys.pop(), value);
			else
				((ArrayList<Object>) containers.peek()).add(value);
		}
	}
}
