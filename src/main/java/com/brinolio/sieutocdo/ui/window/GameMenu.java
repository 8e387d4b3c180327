/*
 * Runs the title menu: a cover background with play, rate, score and sound buttons near the
 * bottom. On entry it reads the saved sound option into Shared.IsSoundEnabled, sets the sound
 * button texture to match and shows the ad view, which onExit hides again. Play starts a Facebook
 * login without UI and switches to the moto selection scene. The sound button flips the flag,
 * updates its texture and saves the option.
 */
package com.brinolio.sieutocdo.ui.window;

import com.dmt3dads.core.AdController;
import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.data.rank.FacebookHelper;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.ui.util.UIUtil;

public class GameMenu extends Window implements BaseButton.ClickListener {

    /**
     * Built during field initialization, before the constructor body runs, so it is the first
     * child added.
     */
    private Sprite mGameMenuBg = new Sprite("cover_bg");

    private BitmapButton mPlayButton;
    private BitmapButton mMoreButton;
    private BitmapButton mTopButton;
    private BitmapButton mSoundButton;

    public GameMenu() {
        super("GameMenu");
        addChild(mGameMenuBg);

        //Play Button
        mPlayButton = new BitmapButton("play_a", "play_b");
        mPlayButton.setClickListener(this);
        //More Button
        mMoreButton = new BitmapButton("share", "share_press");
        mMoreButton.setClickListener(this);
        //TOP Button
        mTopButton = new BitmapButton("rate", "rate_press");	
        mTopButton.setClickListener(this);
        // Sound
        mSoundButton = new BitmapButton("music_01", "music_02");
        mSoundButton.setClickListener(this);

        addChild(mMoreButton);
        addChild(mTopButton);
        addChild(mPlayButton);
        addChild(mSoundButton);
        
        // Loads the menu manager's menuGroup once, when this menu is constructed.
        Shared.menuManager().menuGroup.load();
    }

    @Override
    public void onEnter() {
        // A saved option of false means muted, and both button states get music_02 so the button
        // shows the same image whether pressed or not.
        if (!SharedPrefs.getSoundOption()) {
            Shared.IsSoundEnabled = false;
            UIUtil.setButtonTexture(mSoundButton, "music_02", "music_02");
        } else {
            Shared.IsSoundEnabled = true;
            UIUtil.setButtonTexture(mSoundButton, "music_01", "music_01");
        }
        Shared.gameManager().showAdView();
        super.onEnter();
    }

    @Override
    public void onExit() {
        Shared.gameManager().hideAdView();
        super.onExit();
    }

    @Override
    protected void layoutSelf() {
        super.layoutSelf();

        LayoutUtil.layoutToParent(mGameMenuBg, AlignType.CENTER, AlignType.CENTER);

        // Play sits 160 units above the bottom center; the other three share a row 44 units up,
        // each placed by an offset from the bottom center.
        LayoutUtil.layoutToParent(mPlayButton, AlignType.CENTER, AlignType.CENTER_BOTTOM, 0, 160);
        LayoutUtil.layoutToParent(mTopButton, AlignType.LEFT_CENTER, AlignType.CENTER_BOTTOM, -52, 44);
        LayoutUtil.layoutToParent(mMoreButton, AlignType.CENTER, AlignType.CENTER_BOTTOM, 120, 44);
        LayoutUtil.layoutToParent(mSoundButton, AlignType.RIGHT_CENTER, AlignType.CENTER_BOTTOM, -80, 44);
    }

    @Override
    public void onButtonClick(AbstractWidget button) {
        if (button == mPlayButton) {

            GameActivity.playSound(Sounds.ClickEngine);
            FacebookHelper.getInstance().facebookLoginWithoutUI(
                    Racing.app);
            Racing.uiSceneManager.switchTo("SelectMotoScene");
            AdController.hideAd(); // hide ads
        } else if (button == mMoreButton) {
            // Opens app rating through AdController for a fixed package id.
            AdController.rateApp("com.dxst.dxm3td");
        } else if (button == mTopButton) {
            AdController.onShowVipScore();
        }  else if (button == mSoundButton) {
            // The flag is flipped first, so the click sound plays only when sound is being turned
            // on. The new value is then saved so that onEnter restores it next time.
            Shared.IsSoundEnabled = !Shared.IsSoundEnabled;
            if (Shared.IsSoundEnabled) {
                GameActivity.playSound(Sounds.Click);
                UIUtil.setButtonTexture(mSoundButton, "music_01", "music_01");

            } else {
                UIUtil.setButtonTexture(mSoundButton, "music_02", "music_02");
            }
            SharedPrefs.saveSoundOption(Shared.IsSoundEnabled);
        }
    }

    @Override
    protected boolean onKeyBack() {
        // The back key does not close the menu here; it shows AdController's exit popup and
        // returns true.
        AdController.showPopUpExit();
        return true;
    }
}
