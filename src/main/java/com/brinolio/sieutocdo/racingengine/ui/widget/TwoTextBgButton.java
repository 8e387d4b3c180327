/*
 * A background-sprite button that adds a second text node, shown only while the button is
 * disabled. Each state change first hides the sprites of the state being left and then shows those
 * of the new one, so the old background is hidden before the new one appears.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

public class TwoTextBgButton extends TextBgButton {

	protected FlatSceneNode _mTextDisable;

	public TwoTextBgButton(String defBgTex, String pressedBgTex,
			String disableBgTex, String textTex, String textDisableTex) {
		super(defBgTex, pressedBgTex, disableBgTex, textTex);
		_mTextDisable = new Sprite(textDisableTex);
		addTextDisable();
	}

	public TwoTextBgButton(String defBgTex, String pressedBgTex,
			String disableBgTex, FlatSceneNode text, FlatSceneNode mTextDisable) {
		super(defBgTex, pressedBgTex, disableBgTex, text);
		_mTextDisable = mTextDisable;
		addTextDisable();
	}

	private void addTextDisable() {
		// The node starts hidden and is centered in the button; it appears only once switchState
		// reaches DISABLED.
		_mTextDisable.setVisible(false);
		this.addChild(_mTextDisable);
		LayoutUtil.layoutToParent(_mTextDisable, AlignType.CENTER,
				AlignType.CENTER);
	}

	@Override
	public void switchState(AbstractWidget.WidgetState newState) {
		if (state != newState) {
			switch (state) {
			case DEFAULT:
				mDefaultSprite.setVisible(false);
				break;
			case PRESSED:
				mPressedSprite.setVisible(false);
				break;
			// SELECTED shares the pressed background, so going from SELECTED to PRESSED hides the
			// same sprite and then shows it again.
			case SELECTED:
				mPressedSprite.setVisible(false);
				break;
			case DISABLED:
				mDisabledSprite.setVisible(false);
				_mTextDisable.setVisible(false);
				break;
			}

			switch (newState) {
			case DEFAULT:
				mDefaultSprite.setVisible(true);
				break;
			case PRESSED:
				mPressedSprite.setVisible(true);
				break;
			case SELECTED:
				mPressedSprite.setVisible(true);
				break;
			case DISABLED:
				// Leaving DISABLED hides both the disabled background and the disabled text
				// through the first switch.
				mDisabledSprite.setVisible(true);
				_mTextDisable.setVisible(true);
				break;
			}

			state = newState;
		}
	}
}
