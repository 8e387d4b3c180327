/*
 * Describes a time window of an animation as a begin time, an end time and their difference; when
 * it is the current stack, AnimationTrack uses its begin as an offset and its length instead of
 * the whole track length.
 */
package com.brinolio.sieutocdo.racingengine.animation;

public class AnimationStack {
    private Animation mAnimation;
    private long mStackBeginTime;
    private long mStackEndTime;
    private long mStackLongth;

    public AnimationStack(int beginIndex, int endIndex) {
    }

    public AnimationStack(long beginTime, long endTime) {
        this.mStackBeginTime = beginTime;
        this.mStackEndTime = endTime;
        // Each setter recomputes the length, so it always equals end minus begin.
        this.mStackLongth = this.mStackEndTime - this.mStackBeginTime;
    }

    public void setAnimation(Animation anim) {
        this.mAnimation = anim;
    }

    public void setStackBeginTime(long t) {
        this.mStackBeginTime = t;
        this.mStackLongth = this.mStackEndTime - this.mStackBeginTime;
    }

    public long getStackBeginTime() {
        return this.mStackBeginTime;
    }

    public void setStackEndTime(long t) {
        this.mStackEndTime = t;
        this.mStackLongth = this.mStackEndTime - this.mStackBeginTime;
    }

    public long getStackEndTime() {
        return this.mStackEndTime;
    }

    public long getStackLongth() {
        return this.mStackLongth;
    }
}
