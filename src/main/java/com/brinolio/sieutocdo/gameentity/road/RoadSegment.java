/*
 * Wraps a model node in its own parent scene node, together with the piece's length along the road
 * and its typeId. Copies are made through a shared static object pool.
 */
package com.brinolio.sieutocdo.gameentity.road;

import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

public class RoadSegment {
	public enum SegmentType {
		Straight, TurnLeft, TurnRight,
	}

	private String mName;
	private float mWidth;
	private float mHeight;
	private SegmentType mType;
	protected float longth;
	protected int typeId;
	protected SceneNode node;
	private final static RoadSegmentPool pool = new RoadSegmentPool();

	public RoadSegment() {

	}

	/**
	 * The model goes under a fresh parent, so positioning moves the parent and leaves the model's
	 * own transform unchanged.
	 */
	public RoadSegment(SceneNode fbxObject) {
		if (node == null)
			node = new SceneNode();
		node.addChild(fbxObject);
	}

	public SceneNode getSceneNode() {
		return node;
	}

	public void setPostion(Vector3f postion) {
		node.setLocalTranslation(postion);
	}

	public void setPostion(float x, float y, float z) {
		node.setLocalTranslation(x, y, z);
	}

	public Vector3f getPostion() {
		return node.getLocalTranslation();
	}

	public void setType(int type) {
		this.typeId = type;
	}

	public int getType() {
		return this.typeId;
	}

	public static RoadSegment getTemp() {
		return (RoadSegment) pool.pop();
	}

	public static void releaseTemp(RoadSegment segment) {
		pool.push(segment);
	}

	/**
	 * Takes an instance from the static pool, copies the length and typeId, and gives it a cloned
	 * node, so moving the copy does not move this segment.
	 */
	@Override
	public RoadSegment clone() {
		RoadSegment newObj = RoadSegment.getTemp();
		newObj.node = node;
		newObj.longth = longth;
		newObj.typeId = typeId;
		newObj.node = node.clone();
		return newObj;
	}

	private static final class RoadSegmentPool extends ObjectPool {

		@Override
		public Object createInstance() {
			return new RoadSegment();
		}

	}
}
