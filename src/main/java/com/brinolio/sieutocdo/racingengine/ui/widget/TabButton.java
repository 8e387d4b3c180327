/*
 * A two-look button that shows a default sprite or a pressed sprite. It is sized to the default
 * sprite and starts showing it. Its touch listener only tracks whether a press began on the button
 * and reports a click on release inside. The listener never calls switchState, so changing the
 * look is left to callers.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;

/**
 * 有默认态和按下态切换的按钮，注意与RadioButton的区别 TabButton只负责切换成默认状态，或按下状态 TabButton主要使用在两状态的切换，如页眉的切换，音乐的播放与停止
 */
public class TabButton extends BaseButton {
	protected Sprite mDefaultSprite;
	protected Sprite mPressedSprite;

	public TabButton(String defTex, String pressedTex) {
		mDefaultSprite = new Sprite(defTex);
		mPressedSprite = new Sprite(pressedTex);

		// Both looks are assumed to share the default sprite's size. The pressed sprite is not
		// used for sizing.
		setWidthHeight(mDefaultSprite.getWidth(), mDefaultSprite.getHeight());


		addChild(mDefaultSprite);
		
		addOnTouchListener(new ButtonTouchListener(this) {

			@Override
			public boolean onTouchDown(WidgetTouchEvent event, AbstractWidget widget) {
				// Remembers that the press started here and when, so a release inside only counts
				// as a click after a matching down.
				TabButton.this.isTouchDown = true;
				TabButton.this.touchDownTime = System.currentTimeMillis();
				return true;
			}

			@Override
			public boolean onTouchUpInside(WidgetTouchEvent event, AbstractWidget widget) {
				// The flag is cleared after firing, so one press yields at most one click.
				if(TabButton.this.isTouchDown) {
					if (TabButton.this.listener != null) {
						TabButton.this.listener.onButtonClick(eventSource);
					}
					TabButton.this.isTouchDown = false;
				}
				return true;
			}

			@Override
			public boolean onTouchUpOutside(WidgetTouchEvent event, AbstractWidget widget) {
				// Releasing outside or a cancel drops the pending press without a click.
				TabButton.this.isTouchDown = false;
				return true;
			}

			// Moving in or out is consumed but changes nothing, so dragging off and back keeps the
			// pending press.
			@Override
			public boolean onTouchMoveEnter(WidgetTouchEvent event, AbstractWidget widget) {
				return true;
			}

			@Override
			public boolean onTouchMoveOut(WidgetTouchEvent event, AbstractWidget widget) {
				return true;
			}

			@Override
			public boolean onTouchCancle(WidgetTouchEvent event, AbstractWidget widget) {
				TabButton.this.isTouchDown = false;
				return true;
			}
			


		});
	}

	@Override
	public void switchState(WidgetState newState) {
		// Does nothing if the state is unchanged. PRESSED and SELECTED both use the pressed
		// sprite. Moving between those two removes and re-adds the same sprite.
		if (state != newState) {
			switch (state) {
			case DEFAULT:
				removeChild(mDefaultSprite);
				break;
			case PRESSED:
				removeChild(mPressedSprite);
				break;
			case SELECTED:
				removeChild(mPressedSprite);
				break;
			}

			switch (newState) {
			case DEFAULT:
				// Index 0 puts the background below any other children, such as text added by
				// subclasses.
				addChild(mDefaultSprite,0);
				break;
			case PRESSED:
				addChild(mPressedSprite,0);
				break;
			case SELECTED:
				addChild(mPressedSprite,0);
				break; 
			}
			state = newState;
		}
	}
}
