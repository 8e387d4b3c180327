package com.brinolio.sieutocdo.racingengine.core;

import com.brinolio.sieutocdo.racingengine.math.Color4f;

import java.nio.FloatBuffer;

/**
 * rgba colours as floats 0..1 in a GL float buffer (drawn with glColorPointer(4, GL_FLOAT, ...));
 * element i starts at float 4 * i. Writes are absolute.
 */
public class Color4BufferList {
	public static final int PROPERTIES_PER_ELEMENT = 4;

	private FloatBuffer _b;

	/**
	 * size is the number of elements in b; the vertex count is kept by Vertices.
	 */
	public Color4BufferList(FloatBuffer b, int size) {
		_b = b;
	}

	public FloatBuffer buffer() {
		return _b;
	}

	void set(int index, Color4f c) {
		set(index, c.r, c.g, c.b, c.a);
	}

	void set(int index, float r, float g, float b, float a) {
		int i = index * PROPERTIES_PER_ELEMENT;
		_b.put(i, r);
		_b.put(i + 1, g);
		_b.put(i + 2, b);
		_b.put(i + 3, a);
	}
}
