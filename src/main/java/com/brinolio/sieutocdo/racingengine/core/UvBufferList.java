package com.brinolio.sieutocdo.racingengine.core;

import com.brinolio.sieutocdo.racingengine.vos.Uv;

import java.nio.FloatBuffer;

/**
 * uv pairs in a GL float buffer; element i starts at float 2 * i. Writes are absolute.
 */
public class UvBufferList {
	public static final int PROPERTIES_PER_ELEMENT = 2;

	private FloatBuffer _b;

	/**
	 * size is the number of elements in b; the vertex count is kept by Vertices.
	 */
	public UvBufferList(FloatBuffer b, int size) {
		_b = b;
	}

	public FloatBuffer buffer() {
		return _b;
	}

	void set(int index, Uv uv) {
		set(index, uv.u, uv.v);
	}

	void set(int index, float u, float v) {
		int i = index * PROPERTIES_PER_ELEMENT;
		_b.put(i, u);
		_b.put(i + 1, v);
	}
}
