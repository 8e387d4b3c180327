package com.brinolio.sieutocdo.racingengine.animation;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;

/**
 * Bone tree of one skinned model. compute() does the weighted-sum part of linear blend skinning;
 * SkeletonController then applies mLinkMode.
 */
public class Skeleton {
	/**
	 * Link mode of the first bone with linked control points, taken in compute().
	 */
	public LinkMode mLinkMode = LinkMode.NORMALIZE;

	private BoneNode mRootBone;

	private Matrix4f mVertexTransform = new Matrix4f();

	private boolean mLinkModeTaken;

	public Skeleton() {
	}

	public void addRootBone(BoneNode bone) {
		mRootBone = bone;
	}

	public BoneNode getRootBone() {
		return mRootBone;
	}

	/**
	 * Bone with that unique id anywhere in the tree, or null.
	 */
	public BoneNode getBone(long id) {
		return mRootBone == null ? null : findBone(mRootBone, id);
	}

	private BoneNode findBone(BoneNode bone, long id) {
		if (bone.uniqueID == id)
			return bone;
		for (int i = 0; i < bone.getChildCount(); i++) {
			BoneNode found = findBone((BoneNode) bone.getChild(i), id);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * For every bone and every control point it is linked to, adds weight * the bone's vertex
	 * transform into deformations[point] and weight into weights[point]. meshGeometry and
	 * meshGlobalPosition are passed on to BoneNode.getVertexTransformMatrix.
	 */
	public void compute(Matrix4f[] deformations, float[] weights, Matrix4f meshGeometry, Matrix4f meshGlobalPosition) {
		mLinkModeTaken = false;
		if (mRootBone != null)
			compute(mRootBone, deformations, weights, meshGeometry, meshGlobalPosition);
	}

	/**
	 * Parents before children: a bone's global matrix uses its parent's, computed just before.
	 */
	private void compute(BoneNode bone, Matrix4f[] deformations, float[] weights, Matrix4f meshGeometry, Matrix4f meshGlobalPosition) {
		int count = bone.getNumLinkedControlPoints();
		if (count > 0) {
			if (!mLinkModeTaken) {
				mLinkMode = toLinkMode(bone.linkMode);
				mLinkModeTaken = true;
			}
			bone.getVertexTransformMatrix(meshGeometry, meshGlobalPosition, mVertexTransform);
			float[] src = mVertexTransform.m;
			for (int k = 0; k < count; k++) {
				int index = bone.linkIndeices[k];
				float weight = bone.weightValues[k];
				float[] dst = deformations[index].m;
				for (int j = 0; j < 16; j++)
					dst[j] += src[j] * weight;
				weights[index] += weight;
			}
		} else {
			bone.getGlobalMatrix();
		}
		for (int i = 0; i < bone.getChildCount(); i++)
			compute((BoneNode) bone.getChild(i), deformations, weights, meshGeometry, meshGlobalPosition);
	}

	private static LinkMode toLinkMode(int mode) {
		for (LinkMode linkMode : LinkMode.values()) {
			if (linkMode.value() == mode)
				return linkMode;
		}
		return LinkMode.NORMALIZE;
	}
}
