/*
 * Drives a Sprite target through a list of KeyFrames by linear interpolation. Each update adds dt
 * to the run times. moveToNextFrame then walks frameIndex forward over segments whose lengths are
 * the time gaps between neighbouring key frames. act blends the current and next key frames into
 * anchor, position, scale, rotation and alpha. Timing comes from the key frame times rather than
 * animDuration, and every step reads frameIndex+1, so at least two key frames with rising times
 * are needed.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;

import java.util.ArrayList;

/**
 * Animation that interpolates the target node's anchor, position, scale,
 * rotation and alpha between key frames.<br>
 * The target is expected to be a {@link Sprite}.
 * @see KeyFrame
 */
public class NodeAnimation extends SceneNodeAnimation {

    /**
     * Start of the current segment; moveToNextFrame keeps it below keyFrames.size()-1 so that
     * frameIndex+1 is a valid index.
     */
    protected int frameIndex;
    /**
     * Time spent inside the current segment, measured from key frame frameIndex.
     */
    protected float frameRunTime;
    protected ArrayList<KeyFrame> keyFrames = new ArrayList<KeyFrame>();
    
    public NodeAnimation(float animDuration, int repeat) {
        super(animDuration, repeat);
    }

    public void addKeyFrame(KeyFrame frame) {
        keyFrames.add(frame);
    }

    public KeyFrame getKeyFrame(int index) {
        return (index < 0 || index >= keyFrames.size()) ? null : keyFrames.get(index);
    }
    /**
     * Last texture key seen by updateImpl; toString reads it.
     */
    String key = null;
    
    @Override
    public void updateImpl(float dt) {
        totalRunTime += dt;
        localRunTime += dt;
        frameRunTime += dt;
        
        if(((Sprite)target).getTexture()!=null)
        {
	        key = ((Sprite)target).getTexture().getKey();
    	}

        // moveToNextFrame may stop the animation, yet act still runs on this tick.
        moveToNextFrame();
        act();
    }

    /**
     * set frame timeInfo by local time
     * @param localTime
     */
    protected void setFrameInfoFromLocalTime (float localTime) {
        // With key frame times 0, 1, 3 and localTime 2, the loop stops at i=2, giving frameIndex 1
        // and frameRunTime 1. A localTime past the last key frame leaves both fields unchanged.
        int size = keyFrames.size();
        for (int i = 0; i < size; i++) {
            KeyFrame frame = keyFrames.get(i);
            if (frame.time >= localTime) {
                frameIndex = Math.max(i - 1, 0);
                frameRunTime = localTime - keyFrames.get(frameIndex).time;
                break;
            }
        }
    }

    /**
     * NOTE: frame time must be set as incremental
     * @return false if the animation was stopped
     */
    private boolean moveToNextFrame() {
        boolean result = false;
        // With times 0, 1, 3, frameIndex 0 and frameRunTime 1.5, the loop moves to index 1 with
        // 0.5 left over, and the 2-second segment then holds it.
        float frameDuration = getKeyFrame(frameIndex+1).time - getKeyFrame(frameIndex).time;
        while (frameRunTime >= frameDuration) {
            frameIndex++;
            frameRunTime -= frameDuration;

            // Reaching the last key frame starts a new pass at 0. repeatTimes is bumped directly,
            // so changeRepeat and its listener call are skipped. With animRepeat 1, the stop comes
            // on the second wrap, when repeatTimes becomes 2.
            if(frameIndex >= keyFrames.size()-1)
            {
            	frameIndex = 0;
            	repeatTimes++;
            	localRunTime = frameRunTime;
            	if(this.animRepeat != REPEAT_FOREVER)
            	{
            		if(repeatTimes > animRepeat)
            		{
            			stop();
            			return result;
            		}
            	}
            	// The recursive call consumes the time left over after the wrap, starting from
            	// frame 0; its result is ignored.
            	moveToNextFrame();
            }
            frameDuration = getKeyFrame(frameIndex+1).time - getKeyFrame(frameIndex).time;
        }
        return true;
    }

    @Override
    public void act() {
        KeyFrame curFrame = getKeyFrame(frameIndex);
        KeyFrame nextFrame = getKeyFrame(frameIndex+1);

        if(((Sprite)target).getTexture()!=null)
        {
	        // The y term is flipped against the height: width 100, height 50 and centre (25,10)
	        // give anchor (0.25, 0.8), while the untextured branch gives (0.25, -0.2).
	        target.setAnchorPoint(curFrame.ceneter.x/target.getWidth(), 
	            (target.getHeight()-curFrame.ceneter.y)/target.getHeight());
        } else
        {
        	target.setAnchorPoint(curFrame.ceneter.x/target.getWidth(), 
    	            (-curFrame.ceneter.y)/target.getHeight());
        	
        }
        // Fraction of the way through the segment; 0.5 into a segment running from time 1 to time
        // 3 gives 0.25.
        float changeAmnt = frameRunTime/(nextFrame.time-curFrame.time);
        // The borrowed temporary is reused for scale and must be handed back with releaseTemp.
        Vector2f tempV = Vector2f.getTemp();
        tempV.interpolate(curFrame.position, nextFrame.position, changeAmnt);
        target.setPosition(tempV);
        tempV.interpolate(curFrame.scale, nextFrame.scale, changeAmnt);
        target.setScale(tempV);
        Vector2f.releaseTemp(tempV);

        float rotation = interpolate(
                curFrame.rotation, 
                nextFrame.rotation, 
                changeAmnt);
        target.setRotation(rotation); 
        
        float alpha = interpolate(curFrame.alpha, nextFrame.alpha, changeAmnt);
        // An alpha of exactly 0 hides the node and leaves its alpha value as it was.
        if(alpha==0)
        {
        	target.setVisible(false);
        } else
        {
        	target.setVisible(true);
        	target.setAlpha(alpha);
        }
        
    }

    @Override
    public void reset() {
        super.reset();

        frameIndex = 0;
        frameRunTime = 0f;
        // A disabled animation hides its target instead of applying the first key frame.
        if (disabled) {
            target.setVisible(false);
        } else {
            act();
        }
    }

    protected String getDebugKey() {
        return (target == null || target.getTexture()==null) ? null : target.getTexture().getKey(); 
    }

    protected float interpolate(float start, float fina, float changeAmnt)
    {
        // Linear blend: from 10 to 20 at 0.25 gives 12.5.
        return start*(1-changeAmnt) + fina*changeAmnt;
    }

    @Override
    public String toString() {
        return "NodeAnimation [keyFrames=" + keyFrames + ", frameIndex="
                + frameIndex + ", frameRunTime=" + frameRunTime + ", key=" + key
                + ", state=" + state + ", beginTime=" + beginTime
                + ", animDuration=" + animDuration + ", animRepeat="
                + animRepeat + ", totalRunTime=" + totalRunTime
                + ", localRunTime=" + localRunTime + ", repeatTimes="
                + repeatTimes + ", disabled=" + disabled + "]";
    }
    
}
