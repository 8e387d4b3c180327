package com.brinolio.sieutocdo.racingengine.core;

import com.brinolio.sieutocdo.racingengine.util.BufferUtils;

import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * Triangle list as 16-bit indices, three per face.
 */
public class FacesBufferedList {
	public static final int PROPERTIES_PER_ELEMENT = 3;

	private ShortBuffer _b;
	private int _numElements;

	/**
	 * Wraps indices already written; numFaces is the count of triangles in them.
	 */
	public FacesBufferedList(ShortBuffer b, int numFaces) {
		_b = b;
		_numElements = numFaces;
	}

	/**
	 * Room for maxFaces triangles, none added yet.
	 */
	public FacesBufferedList(int maxFaces) {
		_b = BufferUtils.creatShortBuffer(maxFaces * PROPERTIES_PER_ELEMENT);
		_numElements = 0;
	}

	/**
	 * Appends one triangle after the ones already added.
	 */
	public void add(int a, int b, int c) {
		int i = _numElements * PROPERTIES_PER_ELEMENT;
		_b.put(i, (short) a);
		_b.put(i + 1, (short) b);
		_b.put(i + 2, (short) c);
		_numElements++;
	}

	public ShortBuffer buffer() {
		return _b;
	}

	public void clear() {
		_numElements = 0;
	}

	/**
	 * Index count for glDrawElements.
	 */
	public int getDrawCount() {
		return _numElements * PROPERTIES_PER_ELEMENT;
	}

	public void postionZero() {
		((Buffer) _b).position(0);
	}
}
