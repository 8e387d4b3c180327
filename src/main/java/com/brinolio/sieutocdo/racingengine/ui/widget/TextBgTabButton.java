/*
 * A TabButton with an image label that stays visible in every state while only the background
 * swaps. The label is centred once in the constructor and is kept as the last child across state
 * changes.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

/**
 * 可切换在按下状态和默认状态的按钮, 始终显示文字,仅背景在两状态间切换。 文字为特定的图像。
 */
public class TextBgTabButton extends TabButton {

	protected FlatSceneNode mText;

	public TextBgTabButton(String defTex, String pressedTex, String textTex) {
		super(defTex, pressedTex);

		addTextSprite(textTex);
	}

	private void addTextSprite(String textTex) {
		mText = new Sprite(textTex);
		addChild(mText);
		LayoutUtil.layoutToParent(mText, AlignType.CENTER, AlignType.CENTER);
	}

	@Override
	public void switchState(AbstractWidget.WidgetState newState) {
		if (state != newState) {
			// The label is removed first and re-added after the new background. Backgrounds are
			// appended here rather than inserted at index 0, so this keeps the label above them.
			removeChild(mText);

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

			// PRESSED and SELECTED share the pressed sprite, as in TabButton.
			switch (newState) {
			case DEFAULT:
				addChild(mDefaultSprite);
				break;
			case PRESSED:
				addChild(mPressedSprite);
				break;
			case SELECTED:
				addChild(mPressedSprite);
				break;
			}

			addChild(mText);

			state = newState;
		}
	}

}
