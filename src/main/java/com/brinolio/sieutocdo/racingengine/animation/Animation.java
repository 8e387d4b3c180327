/*
 * Holds a clip's tracks together with the clock state they all read: BeginTime and CurrentTime, a
 * speed factor, a looping flag, and optional stacks that pick a time window. addTrack and
 * addAnimationStack give each track or stack a back-reference to this object, and
 * AnimationTrack.getLocalMatrix reads these fields on every evaluation.
 */
package com.brinolio.sieutocdo.racingengine.animation;

import java.util.ArrayList;

public class Animation {
    public ArrayList<AnimationTrack> AnimTracks = new ArrayList();
    protected float longth;
    protected String name;
    private ArrayList<AnimationStack> mAnimationStacks = new ArrayList();
    private int mCurrentStackIndex;
    private boolean mAnimationStackState;
    protected boolean looping;
    private float power;
    protected long BeginTime;
    protected long CurrentTime;

    public Animation() {
        // -1 means no stack is selected.
        this.mCurrentStackIndex = -1;
        this.mAnimationStackState = false;
        this.looping = true;
        this.power = 1.0f;
        this.CurrentTime = 0;
        this.BeginTime = 0;
    }

    public void setName(String n) {
        this.name = n;
    }

    public void setLongth(float l) {
        this.longth = l;
    }

    public void addTrack(AnimationTrack Track) {
        Track.mAnimation = this;
        this.AnimTracks.add(Track);
    }

    public float getAnimationPower() {
        return this.power;
    }

    public void setAnimationPower(float power) {
        this.power = power;
    }

    public boolean animationLoop() {
        return this.looping;
    }

    public void animationLoop(boolean loop) {
        this.looping = loop;
    }

    public void setCurrentStack(int index) {
        this.mCurrentStackIndex = index;
    }

    public void setAnimationStackState(boolean state) {
        this.mAnimationStackState = state;
    }

    /**
     * Yields a stack only after both setCurrentStack with a valid index and
     * setAnimationStackState(true); otherwise tracks fall back to their full length.
     */
    public AnimationStack getCurrAnimationStack() {
        if (this.mCurrentStackIndex == -1 || !this.mAnimationStackState) {
            return null;
        }
        return this.mAnimationStacks.get(this.mCurrentStackIndex);
    }

    public void addAnimationStack(AnimationStack stack) {
        stack.setAnimation(this);
        this.mAnimationStacks.add(stack);
    }
}
