/*
 * Holds the sheet's width and height and its frames keyed by name, so adding a frame whose name is
 * already present replaces the earlier one. getFrames copies the map's values into a new list and
 * sorts it with this object as the comparator.
 */
package com.brinolio.sieutocdo.racingengine.texture.parser.plist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class Textures implements Comparator<Frame> {
	public int _width, _height;
	public HashMap<String, Frame> _framemap = new HashMap<String, Frame>();

	public void addFrame(Frame frame) {
		_framemap.put(frame._name, frame);
	}

	public Frame getFrame(String key) {
		return _framemap.get(key);
	}
	
	public ArrayList<Frame> getFrames(){
		ArrayList<Frame> list = new ArrayList<Frame>();
		Iterator<String> keyItor = _framemap.keySet().iterator();
		for(;keyItor.hasNext();){
			String string = keyItor.next();
			list.add(_framemap.get(string));
		}
		Collections.sort(list, this);
		return list;
	}

	@Override
	public int compare(Frame object1, Frame object2) {
		// String.compareTo is case-sensitive, so "Zed" sorts before "car".
		return object1._name.compareTo(object2._name);
	}
}
