package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;

import java.util.ArrayList;

/**
 * Frame-by-frame animation: each Frame wraps a node that is added as a child
 * of the target, and only the current frame is shown.  <br>
 * The animation duration is the sum of all frame durations.  <br>
 * 
 */
public class FrameAnimation extends SceneNodeAnimation {
    /**
     * Pairs a node with how long it is shown.
     */
    public static class Frame {
    	protected FlatSceneNode frame;
    	protected float duration;
    	
    	public Frame(FlatSceneNode frame, float time) {
    		this.frame = frame;
    		this.duration = time;
    	}
    	
    	public FlatSceneNode getDrawable() {
    		return frame;
    	}
    	
    	public float getDuration() {
    		return duration;
    	}
    }

    protected int frameIndex;
    protected float frameRunTime;
    protected ArrayList<Frame> keyFrames = new ArrayList<Frame>();
    protected int initFrameIndex;

    /**
     * @param animDuration
     * @param repeat
     */
    public FrameAnimation(float animDuration, int repeat) {
        super(animDuration, repeat);
    }

    /**
     * Moves the frame nodes from the old target to the new one. The node must not be null.
     */
    @Override
    public void setTarget(FlatSceneNode node) {
        if (target != null) {
            int size = keyFrames.size();
            for (int i = 0; i < size; i++) {
                Frame frame = keyFrames.get(i);
                target.removeChild(frame.frame);
            }
        }
        
        target = node;
        int size = keyFrames.size();
        for (int i = 0; i < size; i++) {
            Frame frame = keyFrames.get(i);
            target.addChild(frame.frame);
        }
    }
    
    /**
     * Recomputes the total duration so it stays the sum of the frame durations.
     */
    public void addKeyFrame(Frame frame) {
        keyFrames.add(frame);
        if (target != null) {
            target.addChild(frame.frame);
        }
        
        this.animDuration = calcAnimDuration();
    }

    public Frame getKeyFrame(int index) {
        return (index < 0 || index >= keyFrames.size()) ? null : keyFrames.get(index);
    }
    
    public int getKeyFrameCount() {
        return keyFrames.size();
    }
    
    /**
     * Set the initial frame index
     * @param frame
     */
    public void setInitFrame(int frame) {
        initFrameIndex = frame;
    }
    
    @Override
    public void updateImpl(float dt) {
        totalRunTime += dt;
        localRunTime += dt;
        frameRunTime += dt;
        // Repeat or stop is checked before the frame advance, so after a repeat the frame restarts
        // from initFrameIndex.
        if (localRunTime >= animDuration) {// Animation is Play complete, repeat this animation
            if (animRepeat == REPEAT_FOREVER || (1+repeatTimes) < animRepeat) {
                localRunTime -= animDuration;
                changeRepeat(repeatTimes+1);// this operation will clear frame data! frameIndex, frameRunTime.
            } else {// Animation is end
                stop();
                return;
            }
        }

        Frame curFrame = getCurFrame();
        // Advances at most one frame per tick, so a large dt can lag behind.
        if (frameRunTime >= curFrame.duration) {
            frameRunTime -= curFrame.duration;
            //get next Frame
            frameIndex++;
            // Wraps back to frame 0, not to initFrameIndex.
            if (frameIndex >= this.getKeyFrameCount()) {
                frameIndex = 0;
            }
            act();
        }
    }

    @Override
    public void reset() {
        super.reset();

        frameIndex = initFrameIndex;
        frameRunTime = 0f;
        act();
    }
    
    /**
     * Shows the last frame on stopping, so a stopped animation rests on its final frame.
     */
    @Override
    public void stop () {
        if (state != AnimationState.Stopped) {
            frameIndex = this.getKeyFrameCount() - 1;
            act();
            changeAnimtionState(AnimationState.Stopped);
        }
    }
    
    @Override
    public void changeRepeat(int loop) {
        super.changeRepeat(loop);
        frameIndex = initFrameIndex;
        frameRunTime = 0f;
        act();
    }

    /**
     * This act() overload is called by this class itself; BaseAnimation.updateImpl is replaced, so
     * act(float) is not used here.
     */
    @Override
    public void act() {
    	/* Hide All Frames, Show! Only! Current Frame */
    	int size = keyFrames.size();
    	for (int i = 0; i < size; i++) {
    		Frame frame = keyFrames.get(i);
    		frame.frame.setVisible(false);
    	}
    	getCurFrame().getDrawable().setVisible(true);
    }
    
    /**
     * @return frameIndex-th Frame
     */
    protected Frame getCurFrame() {
        return  keyFrames.get(frameIndex);
    }
    
    /**
     * Calculate the frame duration
     * @return the total duration
     */
    private float calcAnimDuration() {
        float duration = 0f;
        int size = keyFrames.size();
        for (int i = 0; i < size; i++) {
            Frame frame = keyFrames.get(i);
            duration += frame.duration;
        }
        return duration;
    }
}
