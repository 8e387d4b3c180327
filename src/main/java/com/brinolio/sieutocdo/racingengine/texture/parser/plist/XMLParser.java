/*
 * Reads a sprite-sheet plist with SAX and turns it into a Textures object holding the sheet size
 * and named frames. The SAX callbacks build a tree on a stack whose bottom is a root DicElement.
 * startElement pushes a node, characters appends text to the current node, and endElement pops a
 * node and hands it to the one beneath. After parsing, reorgenize walks the top dict as key/value
 * pairs to read the texture size and each frame. All of this state lives on the instance, so a
 * parser must be reset before it is reused.
 */
package com.brinolio.sieutocdo.racingengine.texture.parser.plist;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class XMLParser extends DefaultHandler {

	public XMLParser() {
		// The root stays at the bottom of the stack, so the outermost plist element has a parent
		// to close into.
		_stack.add(_root = new DicElement());
	}
	
	/**
	 * Call this before reusing a parser with the two-argument parse. Otherwise the root still
	 * holds the earlier document's plist at index 0, and reorgenize reads that one again.
	 */
	public void reset() {
		_stack.clear();
		_stack.add(_root = new DicElement());
		_current = null;
	}
	
	private Textures reorgenize() {
		// The root's first child is the plist element, and that element's first child is the top
		// dict. Each key is followed by its value, so the loop steps by two, and keys other than
		// texture and frames are skipped.
		DicElement dict = (DicElement) _root.getChild(0)
				.getChild(0);

		ArrayList<Element> elements = dict._elements;
		int size = elements.size();
		Textures ts = new Textures();
		for (int i = 0; i < size; i += 2) {
			Element e = elements.get(i);
			if (e._value.equals("texture")) {
				parseSize(ts, elements.get(i + 1));
			} else if (e._value.equals("frames")) {
				parseFrames(ts, elements.get(i + 1));
			}
		}
		return ts;
	}

	private void parseSize(Textures ts, Element element) {
		DicElement de = (DicElement) (element);
		ArrayList<Element> elements = de._elements;
		int size = elements.size();
		for (int i = 0; i < size; i += 2) {
			Element e = elements.get(i);
			if (e._value.equals("width")) {
				// The value goes through Integer.parseInt, so a value such as "256.0" throws
				// NumberFormatException.
				ts._width = Integer.parseInt(elements.get(i + 1)._value);
			} else if (e._value.equals("height")) {
				ts._height = Integer.parseInt(elements.get(i + 1)._value);
			}
		}
	}

	private void parseFrames(Textures ts, Element element) {
		DicElement de = (DicElement) (element);
		ArrayList<Element> elements = de._elements;
		int size = elements.size();
		for (int i = 0; i < size; i += 2) {
			Frame f = new Frame();
			Element e = elements.get(i);
			// Each frame is keyed by its name with the extension removed. If two names differ only
			// by extension, the later frame replaces the earlier one in the map.
			f._name = getFileName(e._value);
			parseSingleFrame(f, elements.get(i + 1));
			ts.addFrame(f);
		}
	}

	private void parseSingleFrame(Frame f, Element element) {
		DicElement de = (DicElement) (element);
		ArrayList<Element> elements = de._elements;
		int size = elements.size();
		for (int i = 0; i < size; i += 2) {
			Element e = elements.get(i);
			if (e._value.equals("x")) {
				f._x = Float.parseFloat(elements.get(i + 1)._value);
			} else if (e._value.equals("y")) {
				f._y = Float.parseFloat(elements.get(i + 1)._value);
			} else if (e._value.equals("width")) {
				f._width = Float.parseFloat(elements.get(i + 1)._value);
			} else if (e._value.equals("height")) {
				f._height = Float.parseFloat(elements.get(i + 1)._value);
			} else if (e._value.equals("offsetX")) {
				f._offsetX = Float.parseFloat(elements.get(i + 1)._value);
			} else if (e._value.equals("offsetY")) {
				f._offsetY = Float.parseFloat(elements.get(i + 1)._value);
			} else if (e._value.equals("originalWidth")) {
				f._orgWidth = Float.parseFloat(elements.get(i + 1)._value);
			} else if (e._value.equals("originalHeight")) {
				f._orgHeight = Float.parseFloat(elements.get(i + 1)._value);
			}
		}
	}

	@Override
	public void startElement(String uri, String name, String qName,
			Attributes atts) {
		// createChild is called on the root, so the node's kind depends only on the tag name and
		// not on the enclosing element.
		Element child = _root.createChild(qName);
		_stack.push(_current = child);
		_current.setName(qName);
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		Element e = _stack.pop();
		// After the pop, the top of the stack is the enclosing element. For a DicElement, endParse
		// appends the child to its list.
		Element parent = _stack.get(_stack.size() - 1);
		parent.endParse(e);
		// Text that follows a closing tag, such as whitespace before the next tag, is added to the
		// parent's value.
		_current = parent;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// A text may come in several pieces (buffer ends, entities), so they are joined.
		String text = new String(ch, start, length);
		_current.setValue(_current._value == null ? text : _current._value + text);
	}

	public static Textures parse(FileHandle file) throws Exception {
		XMLReader xr = XMLReaderFactory.createXMLReader();
		// External entities are turned off before any input is read.
		disableExternalEntities(xr);
		XMLParser handler = new XMLParser();
		xr.setContentHandler(handler);
		xr.setErrorHandler(handler);
		InputStream in = file.read();
		InputSource is = new InputSource(in);
		try {
			xr.parse(is);
		} finally {
			// The stream is closed even when parse throws, and reorgenize runs only after a parse
			// that completes.
			in.close();
		}
		return handler.reorgenize();
	}

	/**
	 * The caller's parser becomes the handler, and its root keeps any earlier children unless
	 * reset was called.
	 */
	public static Textures parse(FileHandle file, XMLParser parser) throws Exception {
		XMLReader xr = XMLReaderFactory.createXMLReader();
		disableExternalEntities(xr);
		xr.setContentHandler(parser);
		xr.setErrorHandler(parser);
		InputStream in = file.read();
		InputSource is = new InputSource(in);
		try {
			xr.parse(is);
		} finally {
			in.close();
		}
		return parser.reorgenize();
	}

	private static void disableExternalEntities(XMLReader xr) {
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// reader does not support these features; parse with its defaults
		}
	}

	private static String getFileName(String name) {
		// Only the last dot counts: "car.red.png" becomes "car.red", and a name with no dot is
		// returned unchanged.
		int pindex = name.lastIndexOf('.');
		name = pindex != -1 ? name.substring(0, pindex) : name;
		return name;
	}

	private Element _current;
	private Element _root;
	private Stack<Element> _stack = new Stack<Element>();
}
