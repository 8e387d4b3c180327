package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.gamemode.SingleTutorialMode;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

/**
 * Help shown over the game panel for each tutorial step: hold to speed up, keep holding for boost,
 * tilt to overtake, and at the end a start button that ends the tutorial. It has no touch listener
 * of its own, so touches outside the start button reach the panel's accelerator beneath it.
 */
public class TutorialPanel extends AbstractWidget implements BaseButton.ClickListener {
	/**
	 * Set by the traffic when the moto passes a car; the Tilt step waits for it.
	 */
	public static boolean CarOverTaked = false;

	private Sprite mHelpSpeedUp;
	private Sprite mHelpBoost;
	private Sprite mHelpTilt;
	private Sprite mTouch;
	private Sprite mPointer;
	private Sprite mTiltBg;
	private Sprite mPhone;
	private Sprite mLine;
	private BitmapButton mStartButton;

	public TutorialPanel() {
		// The tutorial textures are registered at start but loaded only here.
		Shared.menuManager().tutorialGroup.load();

		mHelpSpeedUp = new Sprite("help_1");
		mHelpBoost = new Sprite("help_2");
		mHelpTilt = new Sprite("help_3");
		mTouch = new Sprite("help_1_touch");
		mPointer = new Sprite("help_1_pointer");
		mTiltBg = new Sprite("help3_bg");
		mPhone = new Sprite("phone_new");
		mLine = new Sprite("line");
		mStartButton = new BitmapButton("b_start_a", "b_start_b");
		// Clicks on the start button come back to onButtonClick below.
		mStartButton.setClickListener(this);

		addChild(mTiltBg);
		addChild(mLine);
		addChild(mPhone);
		addChild(mHelpSpeedUp);
		addChild(mHelpBoost);
		addChild(mHelpTilt);
		addChild(mTouch);
		addChild(mPointer);
		addChild(mStartButton);

		// Everything starts hidden; setState picks what shows.
		hideAll();
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		// The speed-up and boost help share one spot, and setState never shows both.
		LayoutUtil.layout(mHelpSpeedUp, AlignType.CENTER, this, AlignType.CENTER, 0, 150);
		LayoutUtil.layout(mHelpBoost, AlignType.CENTER, this, AlignType.CENTER, 0, 150);
		LayoutUtil.layout(mTouch, AlignType.CENTER, this, AlignType.CENTER, 0, -120);
		// The pointer's top-left corner sits on the touch sprite's centre.
		LayoutUtil.layout(mPointer, AlignType.LEFT_TOP, mTouch, AlignType.CENTER);
		LayoutUtil.layout(mTiltBg, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(mPhone, AlignType.CENTER, mTiltBg, AlignType.CENTER);
		LayoutUtil.layout(mLine, AlignType.CENTER_TOP, mPhone, AlignType.CENTER_BOTTOM);
		// The tilt help's bottom edge meets the tilt background's top, offset by 10.
		LayoutUtil.layout(mHelpTilt, AlignType.CENTER_BOTTOM, mTiltBg, AlignType.CENTER_TOP, 0, 10);
		// The start button takes the tilt background's centre, which the End state shows together
		// with it.
		LayoutUtil.layout(mStartButton, AlignType.CENTER, mTiltBg, AlignType.CENTER);
	}

	public void setState(SingleTutorialMode.TutorialState state) {
		// Hiding first means each state shows only its own sprites. A state not listed below shows
		// nothing.
		hideAll();
		switch (state) {
			case SpeedUp:
				mHelpSpeedUp.setVisible(true);
				mTouch.setVisible(true);
				mPointer.setVisible(true);
				break;
			case Boost:
				mHelpBoost.setVisible(true);
				mTouch.setVisible(true);
				mPointer.setVisible(true);
				break;
			case Tilt:
				mTiltBg.setVisible(true);
				mPhone.setVisible(true);
				mLine.setVisible(true);
				mHelpTilt.setVisible(true);
				break;
			case End:
				mTiltBg.setVisible(true);
				mStartButton.setVisible(true);
				break;
		}
	}

	public void reset() {
		// Cleared so that the Tilt step of a new run waits for a fresh overtake.
		CarOverTaked = false;
		hideAll();
	}

	private void hideAll() {
		// Hides every child, the start button included.
		for (int i = 0; i < getChildCount(); i++) {
			getChild(i).setVisible(false);
		}
	}

	@Override
	public void onButtonClick(AbstractWidget button) {
		// Clicks from any other button are ignored.
		if (button == mStartButton) {
			GameActivity.playSound(Sounds.Click);
			// The panel is hidden before the tutorial ends, so none of its help stays on screen.
			hideAll();
			GameSceneController.getInstance().endTutorial();
		}
	}
}
