package com.brinolio.sieutocdo.racingengine.texture.parser.plist;

/**
 * Leaf plist node (key, integer, real) holding its tag and text; DicElement is the container.
 */
public class Element {
	public String _name;
	public String _value;

	public void setName(String name) {
		_name = name;
	}

	public void setValue(String value) {
		_value = value;
	}

	/**
	 * A leaf takes no children.
	 */
	public Element createChild(String name) {
		return null;
	}

	public Element getChild(int i) {
		return null;
	}

	/**
	 * A leaf never creates children, so there is no child parse to finish here.
	 */
	public void endParse(Element e) {
	}
}
