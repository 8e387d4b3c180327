/*
 * Holds a parsed plist dict or plist node and its child nodes, in the order they close, so keys
 * sit at even indices and values at odd ones.
 */
package com.brinolio.sieutocdo.racingengine.texture.parser.plist;

import java.util.ArrayList;

public class DicElement extends Element {
	public ArrayList<Element> _elements = new ArrayList<Element>();
	
	@Override
	public Element createChild(String name) {
		// Tags dict and plist get a node that can hold children, tags key, integer and real get a
		// plain Element, and any other tag gets null.
		if("key".equals(name)){
			return new Element();
		}
		else if ("dict".equals(name)) {
			return new DicElement();
		} else if ("plist".equals(name)) {
			return new DicElement();
		} else if ("integer".equals(name)) {
			return new Element();
		} else if ("real".equals(name)) {
			return new Element();
		} 
		return null;
	}
	
	@Override
	public Element getChild(int i){
		return _elements.get(i);
	}

	@Override
	public void endParse(Element e) {
		_elements.add(e);
	}
	
	public ArrayList<Element> elements(){
		return _elements;
	}
	
	
}
