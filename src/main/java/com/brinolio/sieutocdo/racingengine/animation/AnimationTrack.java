/*
 * Drives one bone from a time-ordered list of key frames. getLocalMatrix turns the owning
 * Animation's clock into a time position inside the whole track or the current stack window,
 * computeProportion finds the two surrounding keys and the blend fraction, and linearDeformation
 * interpolates translation, rotation and scale onto the bound BoneNode and copies out its rebuilt
 * local matrix. update() must run after the keys are added, and bindNode before evaluation.
 */
package com.brinolio.sieutocdo.racingengine.animation;

import android.util.Log;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Quaternion;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;

import java.util.ArrayList;

public class AnimationTrack {
    public long linkId;
    private float frameProportion;
    private int numKeyFrame;
    private long maxKeyTime;
    private long minKeyTime;
    private long animLongth;
    private long stackLognth;
    private long mCurTime = 0;
    private long mBeginTime = 0;
    protected Animation mAnimation = null;
    private ArrayList<KeyFrame> mKeyFrames = new ArrayList();
    private KeyFrame mInterpolationBeginKeyFrame;
    private KeyFrame mInterpolationEndKeyFrame;
    private int currentFrameIndex;
    private BoneNode mNode = null;

    public AnimationTrack() {
    }

    public void addKeyFrame(KeyFrame keyframe) {
        // Keys must arrive in ascending time order: computeProportion scans them front to back,
        // and maxKeyTime simply takes the latest one.
        this.mKeyFrames.add(keyframe);
        this.maxKeyTime = keyframe.getTime();
        this.numKeyFrame++;
    }

    public Matrix4f getLocalMatrix(Matrix4f result) {
        this.mCurTime = this.mAnimation.CurrentTime;
        this.mBeginTime = this.mAnimation.BeginTime;
        long timePos;
        long stackBeginTime = 0;
        // animLongth comes from update(); while it is zero, the long modulo in the looping branch
        // throws ArithmeticException.
        this.stackLognth = this.animLongth;
        AnimationStack currStack = this.mAnimation.getCurrAnimationStack();
        if (currStack != null) {
            stackBeginTime = currStack.getStackBeginTime();
            currStack.getStackEndTime();
            this.stackLognth = currStack.getStackLongth();
        }
        if (this.mAnimation != null) {
            if (this.mAnimation.animationLoop()) {
                // Elapsed time is scaled by the power factor, wrapped into the window length and
                // shifted to the window start; e.g. current 2500, begin 1000, power 1.5, length
                // 1000 and stack begin 400 give 2250 % 1000 + 400 = 650.
                timePos = (((long) ((this.mCurTime - this.mBeginTime) * this.mAnimation.getAnimationPower())) % this.stackLognth) + stackBeginTime;
            } else {
                timePos = ((long) ((this.mCurTime - this.mBeginTime) * this.mAnimation.getAnimationPower())) + stackBeginTime;
                // Without looping the time holds at the window's end rather than running past it.
                if (timePos > this.stackLognth + stackBeginTime) {
                    timePos = this.stackLognth + stackBeginTime;
                }
            }
        } else {
            timePos = 0;
            Log.e("RacingEngine", "AnimationTrack: No animation for this track.");
        }
        computeProportion(timePos);
        linearDeformation(result);
        return result;
    }

    public int getCurrentKeyFrameIndex() {
        return this.currentFrameIndex;
    }

    public int getKeyFrameCount() {
        return this.numKeyFrame;
    }

    public KeyFrame getKeyFrame(int i) {
        return this.mKeyFrames.get(i);
    }

    public BoneNode getNode() {
        return this.mNode;
    }

    /**
     * Picks the first key whose time is at or after time; at or before the first key both ends are
     * key 0 with fraction 0, otherwise the fraction is (time - previous key) / (key - previous
     * key). With keys at 0, 400 and 1000 and time 650, the pair is keys 1 and 2 and the fraction
     * is (650 - 400) / 600 ≈ 0.417. A time past every key changes nothing, so the previous pair
     * and fraction are kept.
     */
    private float computeProportion(long time) {
        for (int i = 0; i < this.numKeyFrame; i++) {
            if (time <= this.mKeyFrames.get(i).getTime()) {
                if (i == 0) {
                    this.mInterpolationBeginKeyFrame = this.mKeyFrames.get(i);
                    this.mInterpolationEndKeyFrame = this.mKeyFrames.get(i);
                    this.frameProportion = 0.0f;
                } else {
                    this.mInterpolationBeginKeyFrame = this.mKeyFrames.get(i - 1);
                    this.mInterpolationEndKeyFrame = this.mKeyFrames.get(i);
                    this.frameProportion = ((float) (time - this.mInterpolationBeginKeyFrame.getTime())) / ((float) (this.mInterpolationEndKeyFrame.getTime() - this.mInterpolationBeginKeyFrame.getTime()));
                }
                this.currentFrameIndex = i;
                return this.frameProportion;
            }
        }
        return this.frameProportion;
    }

    /**
     * Translation and scale are blended linearly as begin + (end - begin) * fraction and rotation
     * by slerp, all written onto the bound node before updateLocalMatrix; this relies on
     * computeProportion having set both key frames.
     */
    private void linearDeformation(Matrix4f matrix) {
        //添加缓冲的方式，主要是避免一帧内一次次创建对象引起的内存消耗增加的问题
        Vector3f v = Vector3f.getTemp();
        Quaternion q = Quaternion.getTemp();

        Vector3f.Subtract(this.mInterpolationEndKeyFrame.getTranslate(), this.mInterpolationBeginKeyFrame.getTranslate(), v);
        v.scale(this.frameProportion);
        v.add(this.mInterpolationBeginKeyFrame.getTranslate());
        this.mNode.setLocalTranslation(v);
        q.slerp(this.mInterpolationBeginKeyFrame.getRotation(), this.mInterpolationEndKeyFrame.getRotation(), this.frameProportion);
        this.mNode.setLocalRotation(q);
        Vector3f.Subtract(this.mInterpolationEndKeyFrame.getScale(), this.mInterpolationBeginKeyFrame.getScale(), v);
        v.scale(this.frameProportion);
        v.add(this.mInterpolationBeginKeyFrame.getScale());
        this.mNode.setLocalScale(v);

        Vector3f.releaseTemp(v);
        Quaternion.releaseTemp(q);

        this.mNode.updateLocalMatrix();
        matrix.set(this.mNode.localMatrix);
    }

    /**
     * Throws IndexOutOfBoundsException when there are no key frames.
     */
    public void update() {
        this.numKeyFrame = this.mKeyFrames.size();
        this.minKeyTime = this.mKeyFrames.get(0).getTime();
        this.maxKeyTime = this.mKeyFrames.get(this.numKeyFrame - 1).getTime();
        this.animLongth = this.maxKeyTime - this.minKeyTime;
    }

    public void updateTime(long time) {
        this.mCurTime = time;
    }

    /**
     * getLocalMatrix overwrites mCurTime from the Animation's CurrentTime, so a value set by
     * either updateTime lasts only until the next evaluation.
     */
    public void updateTime() {
        this.mCurTime = Racing.game.getGameTime().getMilliSeconds();
    }

    public void bindNode(BoneNode node) {
        this.mNode = node;
        node.animationTrack = this;
    }
}
