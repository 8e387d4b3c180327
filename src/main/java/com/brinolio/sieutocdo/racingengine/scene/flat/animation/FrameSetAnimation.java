package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;

import java.util.ArrayList;

/**
 * Frame-by-frame animation whose frames are added as children of the target,
 * each frame node carrying its own transform.
 * @see SceneNodeAnimation
 */
public class FrameSetAnimation extends SceneNodeAnimation {

	/**
	 * Applies its transform to the node once, on construction. The anchor y is flipped: height 100
	 * and centery 30 give 0.7.
	 */
	public class Frame {
    	public FlatSceneNode node;
    	public float duration;
    	public float x,y,scalex,scaley,degree,alpha, centerx,centery,width,height;
    	
    	public Frame(FlatSceneNode node, float duration, 
    			float x, float y, float scalex, float scaley, float degree,
    			float alpha, 
    			float centerx, float centery, float width, float height) {
    		this.node = node;
    		this.duration = duration;
    		this.x = x;
    		this.y = y;
    		this.scalex = scalex;
    		this.scaley = scaley;
    		this.degree = degree;
    		this.alpha = alpha;
    		this.centerx = centerx;
    		this.centery = centery;
    		this.width = width;
    		this.height = height;
    		
    		node.setAnchorPoint(centerx/width, (height-centery)/height);
    		node.setPosition(x, y);
    		node.setScale(scalex, scaley);
    		node.setRotation(degree);
    		node.setAlpha(alpha);
    	}
	}
    
    protected int frameIndex;
    protected float frameRunTime;
    protected ArrayList<Frame> keyFrames = new ArrayList<Frame>();

    public FrameSetAnimation(float animDuration, int repeat) {
        super(animDuration, repeat);
    }
    
    /**
     * The target must be set first, because the node is added to it immediately.
     */
    public void addKeyFrame(Frame frame) {
        keyFrames.add(frame);
        target.addChild(frame.node);
        
        animDuration = calcAnimDuration();
    }


    public Frame getKeyFrame(int index) {
        return (index < 0 || index >= keyFrames.size()) ? null : keyFrames.get(index);
    }

    @Override
    public void updateImpl (float dt) {
        // The base update may repeat or stop the animation before the frame advance below; a
        // stopped animation stays on its frame.
        super.updateImpl(dt);
        if (state == AnimationState.Stopped)
            return;
        
        frameRunTime += dt;
        Frame curFrame = getCurFrame();
        // Past the last frame the index wraps to 0; changeRepeat and reset also return it to 0.
        if (frameRunTime >= curFrame.duration) {
            frameRunTime -= curFrame.duration;
            //get next Frame
            frameIndex = (frameIndex + 1) % keyFrames.size();
            act();
        }
    }
    
    @Override
    public void reset() {
        super.reset();

        frameIndex = 0;
        frameRunTime = 0f;
        act();
    }
    
    @Override
    public void changeRepeat(int loop) {
        super.changeRepeat(loop);
        frameIndex = 0;
        frameRunTime = 0f;
        act();
    }

    /**
     * Hides every frame node, then shows only the current one.
     */
    @Override
    public void act() {
    	/* Hide All Frames, Show! Only! Current Frame */
    	for (int i = 0; i < keyFrames.size(); i++) {
    		Frame frame = keyFrames.get(i);
    		frame.node.setVisible(false);
    	}
    	Frame frame = getCurFrame();
		frame.node.setVisible(true);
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
