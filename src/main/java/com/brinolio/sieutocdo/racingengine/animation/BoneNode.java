/*
 * A scene node for one skeleton bone, carrying its control-point links, weights and bind matrices.
 * When a track is bound, its local matrix comes from the animation; getGlobalMatrix chains it onto
 * the parent's world matrix, and getVertexTransformMatrix combines bind and current poses into one
 * vertex transform.
 */
package com.brinolio.sieutocdo.racingengine.animation;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.scene.Node;

public class BoneNode extends Node {
    /**
     * Scratch matrices shared by all instances and overwritten on every getVertexTransformMatrix
     * call.
     */
    private static Matrix4f lReferenceGlobalInitPosition = new Matrix4f();
    private static Matrix4f lClusterRelativeInitPosition = new Matrix4f();
    private static Matrix4f lClusterRelativeCurrentPositionInverse = new Matrix4f();
    private static Matrix4f transformLinkMatrixInverse = new Matrix4f();
    private static Matrix4f lReferenceGlobalCurrentPositionInverse = new Matrix4f();
    protected int linkMode;
    protected int type;
    public int[] linkIndeices = null;
    public float[] weightValues = null;
    protected AnimationTrack animationTrack = null;
    public Matrix4f transformMatrix = new Matrix4f();
    public Matrix4f transformLinkMatrix = new Matrix4f();
    public Matrix4f testGlobalTransfromMatrix = null;

    public BoneNode() {
    }

    public void setParent(BoneNode parent) {
        this.parent = parent;
    }

    public boolean hasParent() {
        return this.parent != null;
    }

    public int getNumLinkedControlPoints() {
        return this.linkIndeices != null ? this.linkIndeices.length : 0;
    }

    @Override
    public Matrix4f getLocalMatrix() {
        // The track's evaluation writes this node's translation, rotation and scale and rebuilds
        // localMatrix itself, so the temporary only receives a copy and both branches return
        // localMatrix.
        if (this.animationTrack != null) {
            //添加缓冲的方式，主要是避免一帧内一次次创建对象引起的内存消耗增加的问题
            Matrix4f lTempM44 = Matrix4f.getTemp();
            this.animationTrack.getLocalMatrix(lTempM44);
            Matrix4f.releaseTemp(lTempM44);
        } else {
            super.getLocalMatrix();
        }

        return this.localMatrix;
    }

    public Matrix4f getGlobalMatrix() {
        // The parent's worldMatrix is read as stored, not recomputed, so parents must be evaluated
        // before their children.
        if (this.parent != null) {
            Matrix4f.multiply(this.parent.worldMatrix, this.getLocalMatrix(), this.worldMatrix);
        } else {
            this.worldMatrix.set(this.getLocalMatrix());
        }

        return this.worldMatrix;
    }

    /**
     * Product chain: reference init = transformMatrix × mesh geometry; cluster init =
     * inverse(transformLinkMatrix) × that; relative current = inverse(globalPositionM) × this
     * bone's refreshed global matrix; result = relative current × cluster init.
     */
    public Matrix4f getVertexTransformMatrix(Matrix4f lMeshGeometryM, Matrix4f globalPositionM, Matrix4f resultM) {
        Matrix4f.multiply(transformMatrix, lMeshGeometryM, lReferenceGlobalInitPosition);
        Matrix4f.multiply(this.transformLinkMatrix.invert(transformLinkMatrixInverse), lReferenceGlobalInitPosition, lClusterRelativeInitPosition);
        Matrix4f.multiply(globalPositionM.invert(lReferenceGlobalCurrentPositionInverse), this.getGlobalMatrix(), lClusterRelativeCurrentPositionInverse);
        Matrix4f.multiply(lClusterRelativeCurrentPositionInverse, lClusterRelativeInitPosition, resultM);
        return resultM;
    }

    public void setType(int t) {
        this.type = t;
    }

    public void setLinkMode(int mode) {
        this.linkMode = mode;
    }

}
