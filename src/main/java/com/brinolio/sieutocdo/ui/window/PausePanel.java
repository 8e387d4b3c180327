/*
 * Shows the pause dialog: a 434 by 296 window with resume, retry and menu buttons in a row along
 * its bottom. Every click plays the click sound and pops the dialog first. Resume continues the
 * current game mode; retry and menu both return to the bike selection panel. Each of the three
 * buttons also hides the ad.
 */
package com.brinolio.sieutocdo.ui.window;

import com.dmt3dads.core.AdController;
import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.interpolator.LinearInterpolater;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

public class PausePanel extends Window implements BaseButton.ClickListener {

    private Sprite _background;
    public LinearInterpolater mInter;

    private BitmapButton mResumeButton;
    private BitmapButton mRetryButton;
    private BitmapButton mMenuButton;

    public PausePanel() {
        super("PausePanel", 434, 296);
        setBackgroundAlpha(0.3f);

        _background = new Sprite("pause_bg");
        addChild(_background);
        mResumeButton = new BitmapButton("resume_a", "resume_b");
        mResumeButton.setClickListener(this);

        mRetryButton = new BitmapButton("retry_a", "retry_b");
        mRetryButton.setClickListener(this);

        mMenuButton = new BitmapButton("menu2_a", "menu2_b");
        mMenuButton.setClickListener(this);
        addChild(mMenuButton);
        addChild(mResumeButton);
        addChild(mRetryButton);
    }

    @Override
    public void layoutSelf() {
        super.layoutSelf();
        LayoutUtil.layout(_background, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM);
        // The buttons are spaced 130 apart horizontally: resume is shifted by +130, retry is
        // centred and menu is shifted by -130, all offset 30 from the bottom.
        LayoutUtil.layout(mResumeButton, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM, 130, 30);
        LayoutUtil.layout(mRetryButton, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM, 0, 30);
        LayoutUtil.layout(mMenuButton, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM, -130, 30);
    }

    @Override
    public void onButtonClick(AbstractWidget button) {
    	GameActivity.playSound(Sounds.Click);
        // The dialog is popped before the button is checked, so it closes even for a click that
        // matches none of the three buttons.
        popFromManager();
        if(button == mResumeButton) {
            // Resume relies on GameSceneController still holding a current game mode; a null mode
            // here would throw.
            GameSceneController.getInstance().getCurrentGameMode().resume();
             AdController.hideAd();
        }
        else if(button == mRetryButton) {
        	// Retry and menu run the same steps, so both end on the bike selection panel.
        	GameSceneController.getInstance().returnToSelectMotoPanel();
        	AdController.hideAd();
        }
        else if(button == mMenuButton) {
            GameSceneController.getInstance().returnToSelectMotoPanel();
            AdController.hideAd();
        }
    }
}
