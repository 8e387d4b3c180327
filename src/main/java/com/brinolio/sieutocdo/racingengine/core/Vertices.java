/*
 * Per-vertex attribute buffers of a mesh, plus a count of the vertices in use. One constructor
 * wraps lists that are already filled and takes the count from the points list. The other
 * allocates room for maxElements vertices and starts at count zero; after it, addVertex appends at
 * the count and setVertex overwrites by index. All writes are absolute, so postionZero only
 * rewinds each present buffer's position, and clear drops the count but keeps the data.
 */
package com.brinolio.sieutocdo.racingengine.core;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;
import com.brinolio.sieutocdo.racingengine.vos.Uv;

import java.nio.Buffer;

/**
 * Per-vertex buffers of a Mesh: points always, uvs, normals and colours when present (null
 * otherwise).
 */
public class Vertices {
	private Vector3BufferList _points;
	private UvBufferList _uvs;
	private Vector3BufferList _normals;
	private Color4BufferList _colors;

	/**
	 * Vertices added so far (addVertex appends here).
	 */
	private int _size;

	public Vertices(Vector3BufferList points, UvBufferList uvs, Vector3BufferList normals, Color4BufferList colors) {
		_points = points;
		_uvs = uvs;
		_normals = normals;
		_colors = colors;
		// Only the points list gives the count; the sizes passed for the uv and colour lists are
		// dropped by their constructors.
		_size = points.size();
	}

	/**
	 * Room for maxElements vertices, none added yet.
	 */
	public Vertices(int maxElements, boolean useNormals, boolean useUvs, boolean useColors) {
		// Each buffer holds maxElements whole elements: for 100 vertices that is 300 floats for
		// points and for normals, 200 for uvs and 400 for colours.
		_points = new Vector3BufferList(BufferUtils.createFloatBuffer(maxElements * Vector3BufferList.PROPERTIES_PER_ELEMENT), 0);
		if (useNormals)
			_normals = new Vector3BufferList(BufferUtils.createFloatBuffer(maxElements * Vector3BufferList.PROPERTIES_PER_ELEMENT), 0);
		if (useUvs)
			_uvs = new UvBufferList(BufferUtils.createFloatBuffer(maxElements * UvBufferList.PROPERTIES_PER_ELEMENT), 0);
		if (useColors)
			_colors = new Color4BufferList(BufferUtils.createFloatBuffer(maxElements * Color4BufferList.PROPERTIES_PER_ELEMENT), 0);
		_size = 0;
	}

	/**
	 * Appends a vertex and returns its index. Colour components are 0..255; attributes this
	 * object has no buffer for are dropped.
	 */
	public int addVertex(float pointX, float pointY, float pointZ, float textureU, float textureV,
			float normalX, float normalY, float normalZ, short colorR, short colorG, short colorB, short colorA) {
		// The count is the next free index, so after two addVertex calls the third vertex gets
		// index 2.
		int index = _size;
		_points.set(index, pointX, pointY, pointZ);
		if (_uvs != null)
			_uvs.set(index, textureU, textureV);
		if (_normals != null)
			_normals.set(index, normalX, normalY, normalZ);
		if (_colors != null)
			_colors.set(index, colorR / 255f, colorG / 255f, colorB / 255f, colorA / 255f);
		_size++;
		return index;
	}

	/**
	 * Overwrites vertex index; a null argument leaves that attribute as it is.
	 */
	public void setVertex(int index, Vector3f point, Uv uv, Vector3f normal, Color4f color) {
		if (point != null)
			_points.set(index, point);
		// A non-null uv, normal or colour needs that buffer; on a Vertices without it the field is
		// null and the call throws NullPointerException.
		if (uv != null)
			_uvs.set(index, uv);
		if (normal != null)
			_normals.set(index, normal);
		if (color != null)
			_colors.set(index, color);
	}

	/**
	 * Buffer contents stay; the next addVertex overwrites them from index 0.
	 */
	public void clear() {
		_size = 0;
	}

	public void postionZero() {
		((Buffer) _points.buffer()).position(0);
		if (_uvs != null)
			((Buffer) _uvs.buffer()).position(0);
		if (_normals != null)
			((Buffer) _normals.buffer()).position(0);
		if (_colors != null)
			((Buffer) _colors.buffer()).position(0);
	}

	public Vector3BufferList points() {
		return _points;
	}

	public UvBufferList uvs() {
		return _uvs;
	}

	public Vector3BufferList normals() {
		return _normals;
	}

	public Color4BufferList colors() {
		return _colors;
	}

	public boolean hasUvs() {
		return _uvs != null;
	}

	public boolean hasNormals() {
		return _normals != null;
	}

	public boolean hasColors() {
		return _colors != null;
	}
}
