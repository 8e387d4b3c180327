package com.brinolio.sieutocdo.racingengine.core;

import com.brinolio.sieutocdo.racingengine.math.Vector3f;

import java.nio.FloatBuffer;

/**
 * xyz triples in a GL float buffer; element i starts at float 3 * i. Writes are absolute, so the
 * buffer position stays where it is.
 */
public class Vector3BufferList {
	public static final int PROPERTIES_PER_ELEMENT = 3;

	private FloatBuffer _b;
	private int _numElements;

	public Vector3BufferList(FloatBuffer b, int size) {
		_b = b;
		_numElements = size;
	}

	int size() {
		return _numElements;
	}

	public FloatBuffer buffer() {
		return _b;
	}

	public void set(int index, Vector3f v) {
		set(index, v.x, v.y, v.z);
	}

	void set(int index, float x, float y, float z) {
		int i = index * PROPERTIES_PER_ELEMENT;
		_b.put(i, x);
		_b.put(i + 1, y);
		_b.put(i + 2, z);
	}
}
