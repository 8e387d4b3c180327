/*
 * Holds one frame's name and the eight numbers XMLParser reads from its plist entry.
 */
package com.brinolio.sieutocdo.racingengine.texture.parser.plist;

public class Frame {
	public String _name;
	public float _x;
	public float _y;
	public float _width;
	public float _height;
	public float _offsetX;
	public float _offsetY;
	public float _orgWidth;
	public float _orgHeight;
}
