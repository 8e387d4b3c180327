/*
 * Holds one skin cluster as read from the stream: the linked bone's ID and mode, affected vertex
 * indices with matching weights, and two transform matrices.
 */
package com.brinolio.sieutocdo.racingengine.model.parser.fbx;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;

public class FBXCluster
{
	public int[] linkIndeices;
	public float[] weightValues;
	public Matrix4f transformMatrix = new Matrix4f();
	public Matrix4f transformLinkMatrix = new Matrix4f();
	public long linkId;
	public long linkMeshId;
	public int linkMode;
}
