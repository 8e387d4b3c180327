/*
 * Draws a vertical scroll indicator made of an optional background track and a thumb. The thumb's
 * height and offset are scaled from the visible length, the content length and the content's top
 * position. The thumb shrinks when the content is scrolled past either end. It can fade in and out
 * through tweens on the shared tween manager, and state records whether a fade is running so that
 * repeated show or hide calls are ignored.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.scrollview;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode.FlatSceneNodeAccessor;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.IAnimationView;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

public class ScrollBar extends FlatSceneNode {

	private float viewLength;
    private float containerLength;

    private FlatSceneNode thumb;
    private FlatSceneNode background;

    /**
     * Starts at Float.MAX_VALUE so the first updateBar(topPos) always lays out the thumb.
     */
    private float topPosition = Float.MAX_VALUE;
    private IAnimationView.ViewState state = null;
    private boolean isAutoHideThumb = false;

    private float margineX;
    private float margineY;

	/**
	 * fore must not be null, while back may be. The bar's width follows the background, or the
	 * thumb width plus 2 without one, and its height is viewLength. isAutoHideThumb is still false
	 * here, so the thumb always starts shown.
	 */
	public ScrollBar(FlatSceneNode back, FlatSceneNode fore,float viewLength,float containerLength,float margine) {

		background = back;
		thumb = fore;

		this.viewLength = viewLength;
		this.containerLength = containerLength;
		margineY = margine;

        if (background != null) {
            background.setAnchorPoint(0.5f, 0.0f);
            addChild(background);
        }

        fore.setAnchorPoint(0.5f, 0.0f);
        addChild(fore);

        if (background != null) {
            setWidthHeight(background.getWidth(), viewLength);
            LayoutUtil.layoutToParent(background, AlignType.CENTER_BOTTOM, AlignType.CENTER_BOTTOM);
        } else {
            setWidthHeight(thumb.getWidth() + 2, viewLength);
        }

        if (isAutoHideThumb) {
            state = IAnimationView.ViewState.STATE_HIDDEN;
            thumb.setVisible(false);
        } else {
            state = IAnimationView.ViewState.STATE_SHOWN;
            thumb.setVisible(true);
        }
	}

    public ScrollBar(FlatSceneNode fore,float viewLength,float containerLength, float margine) {
        this(null, fore, viewLength, containerLength, margine);
    }

	/**
	 * Returns early if the thumb is already shown or fading in. In auto-hide mode it first kills
	 * any running tween on the thumb, so a pending fade-out cannot hide it afterwards. The opacity
	 * then goes from 0 to 1 in 0.3 s, and state becomes shown only at the tween's END.
	 */
	public void showThumb() {
        if ((state == IAnimationView.ViewState.STATE_SHOWN && thumb.isVisible()) ||
                state == IAnimationView.ViewState.STATE_IN_SHOW)
            return;

        if (isAutoHideThumb) {
            Racing.tweenManager.killTarget(thumb);

            thumb.setVisible(true);
            thumb.setAlpha(0.0f);
            Tween.to(thumb, FlatSceneNodeAccessor.OPACITY, 0.3f)
                .target(1.0f)
                .setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (type == TweenCallback.END) {
                            thumb.setVisible(true);
                            state = IAnimationView.ViewState.STATE_SHOWN;
                        }
                    }
                })
                .setCallbackTriggers(TweenCallback.ANY)
                .start(Racing.tweenManager);

            state = IAnimationView.ViewState.STATE_IN_SHOW;
        } else {
            thumb.setVisible(true);
            thumb.setAlpha(1.0f);
            state = IAnimationView.ViewState.STATE_SHOWN;
        }
	}

	/**
	 * Only auto-hide mode hides the thumb, fading it from 1 to 0 in 0.3 s and making it invisible
	 * at the tween's END; otherwise nothing changes.
	 */
	public void hideThumb() {
        if ((state == IAnimationView.ViewState.STATE_HIDDEN && !thumb.isVisible()) ||
                state == IAnimationView.ViewState.STATE_IN_HIDE)
            return;

        if (isAutoHideThumb) {
            Racing.tweenManager.killTarget(thumb);

            thumb.setVisible(true);
            thumb.setAlpha(1.0f);
            Tween.to(thumb, FlatSceneNodeAccessor.OPACITY, 0.3f)
                .target(0.0f)
                .setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (type == TweenCallback.END) {
                            thumb.setVisible(false);
                            state = IAnimationView.ViewState.STATE_HIDDEN;
                        }
                    }
                })
                .setCallbackTriggers(TweenCallback.ANY)
                .start(Racing.tweenManager);
            state = IAnimationView.ViewState.STATE_IN_HIDE;
        }
	}

	public FlatSceneNode getThumb() {
		return thumb;
	}

    /**
     * Requires that a background was passed to the constructor.
     */
    public void showBackground() {
        background.setVisible(true);
    }

    public void hideBackground() {
        background.setVisible(false);
    }

    /**
     * Turning auto-hide off forces the thumb visible at full opacity.
     */
    public void isAutoHideThumb(boolean b) {
        isAutoHideThumb = b;
        if (!isAutoHideThumb)
             showThumb();
    }

    public void setXMargine(float x) {
    	margineX = x;
    }
	
	public void setViewLength(float length) {
	    viewLength = length;
	    setHeight(length);

        if (background != null) {
            background.setHeight(viewLength);
            LayoutUtil.layoutToParent(background, AlignType.CENTER_BOTTOM, AlignType.CENTER_BOTTOM);
        }
	}
	
	public void setContainerLength(float length) {
	    containerLength = length;
	}

	/**
	 * The lengths are stored even when topPos matches the last laid-out value, but in that case
	 * the thumb is not laid out again.
	 */
	public void updateBar(float viewLength, float containerLength, float topPos) {
        setViewLength(viewLength);
        setContainerLength(containerLength);
        updateBar(topPos);
	}

	public void updateBar(float topPos) {
        if (topPosition != topPos) {
        	updateBarImpl(topPos);
        }
	}

	// 输入的是容器的topY，viewy相对于容器的底部
	protected void updateBarImpl(float topPos){
		// A zero content length hides the thumb, which also avoids dividing by it; topPosition is
		// left unchanged.
		if (containerLength == 0) {
			thumb.setVisible(false);	
		} else {
	        if (!thumb.isVisible() && !isAutoHideThumb)
	            thumb.setVisible(true);
	        
        	topPosition = topPos;
            // Pulled past the top, the thumb shrinks by the overshoot and pins to the top. With
            // viewLength 200, containerLength 1000 and margineY 10 the track is 180, so topPos -50
            // gives a height of 27.
            if(topPos < 0){
            	float tmheight = (viewLength + topPos)/ containerLength *getMaxForgroundLength();
            	thumb.setHeight(tmheight);
            	LayoutUtil.layoutToParent(thumb, AlignType.CENTER_TOP, AlignType.CENTER_TOP,margineX,-margineY);
            }
        	else if(topPos - containerLength > -viewLength){
            	float tmheight = (containerLength - topPos)/ containerLength *getMaxForgroundLength();
            	thumb.setHeight(tmheight);
            	LayoutUtil.layoutToParent(thumb, AlignType.CENTER_BOTTOM, AlignType.CENTER_BOTTOM,margineX,margineY);
        	}
        	else{
            	// In range the thumb has full size, 36 in the example, and is offset from the top
            	// by a share of topPos: topPos 400 gives prefixheight -72.
            	float tmheight = viewLength/ containerLength *getMaxForgroundLength();
            	thumb.setHeight(tmheight);
            	float prefixheight = -topPos/containerLength * getMaxForgroundLength();
            	LayoutUtil.layoutToParent(thumb, AlignType.CENTER_TOP, AlignType.CENTER_TOP,margineX,-margineY+prefixheight);
        	}	            
		}			
	}

	/**
	 * Track length available to the thumb, leaving margineY at both ends.
	 */
	public float getMaxForgroundLength() {
		return viewLength - 2 * margineY;
	}
}
