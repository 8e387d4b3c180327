/*
 * Keeps a rectangle centered on its local origin and copies its four corners and center into world
 * positions, either through a matrix, an offset or a position. checkAABB compares those world
 * corners as an axis-aligned box, and getTop and getBottom read them.
 */
package com.brinolio.sieutocdo.racingengine.physics.collision;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;

/**
 * Stores its four corners counter-clockwise from bottom-right: 0 (right,bottom), 1 (right,top), 2
 * (left,top), 3 (left,bottom). The local copies are the untransformed shape.
 */
public class CollRectangle {
	public Vector3f center = null;
	protected Vector3f localCenter = null;
	public float left = 0, right = 0;
	public float bottom = 0, top = 0;
	protected Vector3f[] localVertices;
	protected Vector3f[] vertices;
	
	public CollRectangle(float width, float height) {
		// Halving the size centers the shape; for example, width 4 and height 2 give left -2,
		// right 2, bottom -1 and top 1.
		left = -width / 2;
		right = width / 2;
		bottom = -height / 2;
		top = height / 2;
		
		localVertices = new Vector3f[4];
		localCenter = new Vector3f();
		
		localVertices[0] = new Vector3f(right, bottom, 0);
		localVertices[1] = new Vector3f(right, top, 0);
		localVertices[2] = new Vector3f(left, top, 0);
		localVertices[3] = new Vector3f(left, bottom, 0);
		
		vertices = new Vector3f[4];
		vertices[0] = new Vector3f(right, bottom, 0);
		vertices[1] = new Vector3f(right, top, 0);
		vertices[2] = new Vector3f(left, top, 0);
		vertices[3] = new Vector3f(left, bottom, 0);
		
		center = new Vector3f();
	}
	
	public void transform(Matrix4f m) {
		// Rewrites each world corner from its local copy, so repeated calls do not accumulate.
		for(int i = 0; i < vertices.length; i++)
			m.multiply(localVertices[i], vertices[i]);
		m.multiply(localCenter, center);
	}
	
	/**
	 * Unlike the other two methods, this moves the current world corners, so repeated calls add
	 * up.
	 */
	public void transform(Vector3f vector) {
		for(int i = 0; i < vertices.length; i++)
			vertices[i].add(vector);
		center.add(vector);
	}
	
	public void setPostion(Vector3f vector) {
		for(int i = 0; i < vertices.length; i++)
			Vector3f.Add(localVertices[i], vector, vertices[i]);
		
		Vector3f.Add(localCenter, vector, center);		
	}
	
	public boolean checkAABB(CollRectangle aabb) {
		boolean overlap = true;
		
		// Corner 2 holds left/top and corner 1 holds right/top, so this test separates on x;
		// corners 0 and 1 give bottom and top for the y test. These reads assume the corners keep
		// their unrotated order.
		if (vertices[2].x > aabb.vertices[1].x ||
				vertices[1].x < aabb.vertices[2].x) {
			overlap = false;
		}
		else if (vertices[0].y > aabb.vertices[1].y ||
				vertices[1].y < aabb.vertices[0].y) {
			overlap = false;
		}
		
		return overlap;
	}
	
	public float getTop() {
		return vertices[1].y;
	}
	
	public float getBottom() {
		return vertices[0].y;
	}
}
