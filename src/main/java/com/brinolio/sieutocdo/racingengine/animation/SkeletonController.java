/*
 * Skins one mesh with a skeleton and an animation. update() pushes the game time into the
 * animation and, while playing, computeLinearDeformation asks the skeleton for a deformation
 * matrix and weight per control point, transforms each weighted control point, applies the link
 * mode and writes the result to every vertex built from that control point. setDefaultFrame poses
 * the mesh at one key frame's time whether or not playback is on.
 */
package com.brinolio.sieutocdo.racingengine.animation;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.core.Mesh;
import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

import java.nio.Buffer;
import java.util.Arrays;

public class SkeletonController {
    private boolean isPlaying = false;
    private Vector3f srcVertex = new Vector3f();
    private Vector3f dstVertex = new Vector3f();
    private Matrix4f[] boneDeformations = null;
    private float[] boneWeights = null;
    private int numCP = 0;
    private boolean dirty = true;
    int defaultFrame = 0;
    private SceneNode mMeshNode;
    private Mesh mMesh;
    private Skeleton mSkeleton;
    private Animation mAnimation;

    /**
     * The mesh node's attribute must be an Entity; anything else fails with ClassCastException.
     */
    public SkeletonController(SceneNode mesh, Skeleton skeleton, Animation animation) {
        this.mMeshNode = mesh;
        Entity meshEntity = (Entity) this.mMeshNode.getNodeAttribute();
        this.mMesh = meshEntity.getMesh();
        this.mSkeleton = skeleton;
        this.mAnimation = animation;
    }

    public Skeleton getSkeleton() {
        return this.mSkeleton;
    }

    public Animation getAnimation() {
        return this.mAnimation;
    }

    public SceneNode getMeshNode() {
        return this.mMeshNode;
    }

    public Mesh getMesh() {
        return this.mMesh;
    }

    public void playAnimation() {
        this.isPlaying = true;
    }

    public void stopAnimation() {
        this.isPlaying = false;
    }

    public boolean getAnimationState() {
        return this.isPlaying;
    }

    public void update() {
        // Time is updated even while stopped, so CurrentTime keeps following the game clock.
        this.setCurrentTime(Racing.game.getGameTime().getMilliSeconds());
        if (this.isPlaying)
            this.computeLinearDeformation();

    }

    private synchronized void setCurrentTime(long time) {
        this.mAnimation.CurrentTime = time;
    }

    public void setInitTime(long time) {
        this.mAnimation.BeginTime = time;
    }

    /**
     * true allocates one matrix and one weight per control point; false only clears them. dirty is
     * cleared after the first call, so the sizes stay those of the first run.
     */
    private void initMatrixVector(boolean newcreate) {
        if (newcreate) {
            this.numCP = this.mMesh.controlPoints.length;
            this.boneDeformations = new Matrix4f[this.numCP];

            for (int i = 0; i < this.numCP; ++i) {
                this.boneDeformations[i] = new Matrix4f();
                this.boneDeformations[i].clear();
            }

            this.boneWeights = new float[this.numCP];
        } else {
            for (int i = 0; i < this.numCP; ++i) {
                this.boneDeformations[i].clear();
            }

            Arrays.fill(this.boneWeights, 0.0F);
        }

    }

    private synchronized void computeLinearDeformation() {
        if (this.dirty) {
            this.initMatrixVector(true);
            this.dirty = false;
        } else {
            this.initMatrixVector(false);
        }

        // The cleared arrays and the mesh node's local matrix go to the skeleton, and the loop
        // then reads both arrays back per control point.
        this.mSkeleton.compute(this.boneDeformations, this.boneWeights, Matrix4f.IDENTITY, this.mMeshNode.getLocalMatrix());

        for (int i = 0; i < this.numCP; ++i) {
            this.srcVertex.set(this.mMesh.controlPoints[i]);
            this.dstVertex.set(this.mMesh.controlPoints[i]);

            float weight = this.boneWeights[i];
            // A zero weight leaves that control point's vertices untouched.
            if (weight != 0.0F) {
                this.boneDeformations[i].multiply(this.srcVertex, this.dstVertex);
                if (this.mSkeleton.mLinkMode == LinkMode.NORMALIZE) {
                    // NORMALIZE divides by the weight, so a weight of 0.5 doubles the transformed
                    // point.
                    this.dstVertex.scale(1.0F / weight);
                } else if (this.mSkeleton.mLinkMode == LinkMode.TOTAL1) {
                    // TOTAL1 fills the missing weight with the rest position, so weight 0.75 gives
                    // M·p + 0.25·p; ADDITIVE keeps M·p as it is.
                    this.srcVertex.scale(1.0F - weight);
                    this.dstVertex.add(this.srcVertex);
                }

                // With a control-to-vertex map the vertex indices are looked up directly;
                // otherwise the whole vertexToControl array is scanned for each control point.
                if (this.mMesh.ControlToVertices != null) {
                    int[] index = this.mMesh.ControlToVertices.get(i);

                    for (int j = 0; j < index.length; ++j) {
                        this.mMesh.getVertices().points().set(index[j], this.dstVertex);
                    }
                } else {
                    for (int m = 0; m < this.mMesh.vertexToControl.length; ++m) {
                        if (this.mMesh.vertexToControl[m] == i) {
                            this.mMesh.getVertices().points().set(m, this.dstVertex);
                        }
                    }
                }
            }
        }

        ((Buffer) this.mMesh.getVertices().points().buffer()).position(0);
    }

    public void reset() {
        this.setDefaultFrame(0);
    }

    /**
     * Leaves the animation with stacks off, looping off and power 1, then poses it at the time of
     * the given key frame of the first track. With begin 0 that time is the elapsed time: keys at
     * 0 and 400 with frame 1 give fraction 1, which is exactly key 1's pose. Throws if there is no
     * track or the frame is out of range.
     */
    public void setDefaultFrame(int frame) {
        this.mAnimation.setAnimationStackState(false);
        this.mAnimation.animationLoop(false);
        this.mAnimation.setAnimationPower(1.0F);
        this.setInitTime(0L);
        this.setCurrentTime(this.mAnimation.AnimTracks.get(0).getKeyFrame(frame).getTime());
        this.computeLinearDeformation();
        this.defaultFrame = frame;
    }
}
