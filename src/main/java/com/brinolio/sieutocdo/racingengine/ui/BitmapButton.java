/*
 * Draws a button from three sprites, one per look, and shows the sprite that matches the current
 * widget state. The default sprite's size becomes the button's size. The constructor installs
 * BaseButton's touch listener. isTouchable goes through switchState, so turning touch off shows
 * the disabled sprite.
 */
package com.brinolio.sieutocdo.racingengine.ui;

import android.view.MotionEvent;

import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;

public class BitmapButton extends BaseButton {
	protected Sprite mDefaultSprite;
	protected Sprite mPressedSprite;
	protected Sprite mDisabledSprite;
	
	public BitmapButton(String defTex, String pressedTex) {
		this(defTex, pressedTex, null);
	}
	
	public BitmapButton(String defTex, String pressedTex, String disableTex) {
		mDefaultSprite = new Sprite(defTex);
		mPressedSprite = new Sprite(pressedTex);
		// Without a disabled texture, the pressed texture is reused for the disabled look.
		if (null == disableTex) {
			mDisabledSprite = new Sprite(pressedTex);
		} else {
			mDisabledSprite = new Sprite(disableTex);
		}
		setWidthHeight(mDefaultSprite.getWidth(), mDefaultSprite.getHeight());
		
		// Only the default sprite starts visible; switchState later hides the old look and shows
		// the new one.
		mPressedSprite.setVisible(false);
		mDisabledSprite.setVisible(false);
		
		addChild(mDisabledSprite);
		addChild(mPressedSprite);
		addChild(mDefaultSprite);
		
		setOnTouchListener();
	}
	
	protected void setOnTouchListener() {
		ButtonTouchListener listener = new ButtonTouchListener(this);
		addOnTouchListener(listener);
	}
	
	@Override
	public void isTouchable(boolean state) {
		// The state is switched before super.isTouchable, so the disabled sprite is shown whenever
		// touch is turned off and the default sprite when it is turned back on.
		switchState(state ? WidgetState.DEFAULT : WidgetState.DISABLED);
		super.isTouchable(state);
	}
	
	@Override
	protected boolean onTouchEvent(WidgetTouchEvent event) {
		// While untouchable but visible, a hit on a touch down is still consumed, so widgets
		// behind the button do not get the press.
		if (!touchable) {
			if (isVisible()) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (hit(event.currentX, event.currentY)) {
						return true;
					}
				}
				
			}
		} else {
			return super.onTouchEvent(event);
		}
		return false;
	}
	
	@Override
	public void switchState(WidgetState newState) {
		if (state != newState) {
			// PRESSED and SELECTED share the pressed sprite, so a change between those two hides
			// and then re-shows the same sprite.
			switch (state) {
			case DEFAULT:
				mDefaultSprite.setVisible(false);
				break;
			case PRESSED:
			case SELECTED:
				mPressedSprite.setVisible(false);
				break;
			case DISABLED:
				mDisabledSprite.setVisible(false);
				break;
			}
			
			switch (newState) {
			case DEFAULT:
				mDefaultSprite.setVisible(true);
				break;
			case PRESSED:
			case SELECTED:
				mPressedSprite.setVisible(true);
				break;
			case DISABLED:
				mDisabledSprite.setVisible(true);
				break;
			}
			
			state = newState;
		}
	}
}
