/*
 * Shows the end-of-run result dialog. When it is entered it reads the run's score from shared
 * state, saves a new best score, turns the score into coins and, from GEM_SCORE up, crystals, and
 * credits both to the driver. It then writes those numbers into its labels and lays them out
 * again. Both buttons close the dialog and go back to the bike selection panel; the close button
 * also hides the ad view. Once the show animation ends, the ad view and an interstitial are shown,
 * but only when the window state is not STATE_SHOWN.
 */
package com.brinolio.sieutocdo.ui.window;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.IAnimationView;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;

public class GameOver extends Window implements BaseButton.ClickListener {
	/**
	 * Score needed for each crystal: updateInfo awards score / GEM_SCORE crystals, so a score of
	 * 120000 gives 2, and any score below 50000 gives none and hides the gem row.
	 */
	public final static int GEM_SCORE = 50000; 
	private Sprite mGameOverBg;
	private TextView mCoinNumber;
	private TextView mScoreNumber;
	private TextView gemNumber;
	private BitmapButton mContinueButton;
	private BitmapButton closeButton;
	private Sprite coinIcon, gemIcon;
	public GameOver() {
		// A fixed 369 by 369 window; the close button is positioned against its top-right corner
		// in layoutSelf.
		super("GameOver",369,369);
		setBackgroundAlpha(0.5f);
		mGameOverBg = new Sprite("gameover_bg");
		addChild(mGameOverBg);
		coinIcon = new Sprite("icon_coin");
		gemIcon = new Sprite("icon_crystal");
		
		mContinueButton = new BitmapButton("btn_continue_normal", "btn_continue_press");
		mContinueButton.setClickListener(this);

		closeButton = new BitmapButton("btn_close_normal", "btn_close_press");
		closeButton.setClickListener(this);
		
		addChild(mContinueButton);
		FontManager fontManager = FontManager.getInstance();
		BitmapFont numFont = fontManager.getFont("Fonts/enter_sansman.fnt");
		
		mScoreNumber = new TextView(numFont);
		mScoreNumber.setFontSize(40);
		mScoreNumber.setText("0");
		mCoinNumber = new TextView(numFont);
		mCoinNumber.setFontSize(40);
		mCoinNumber.setText("0");
		gemNumber = new TextView(numFont);
		gemNumber.setFontSize(40);
		gemNumber.setText("0");
		addChild(mCoinNumber);
		addChild(mScoreNumber);
		addChild(closeButton);
		addChild(coinIcon);
		addChild(gemIcon);
		addChild(gemNumber);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// This runs on every enter, so each time the window is entered the current score is
		// credited to the driver again as coins and crystals.
		updateInfo();
	}
	
	@Override
	public void onShowAnimationEnd(IAnimationView view) {
		// The ad calls depend on the state read here, before super handles the animation end.
		if (getWindowState() != IAnimationView.ViewState.STATE_SHOWN){
			Shared.gameManager().showAdView();
			showInterstitial();
		}
		super.onShowAnimationEnd(view);
	}
	
	private void showInterstitial(){
		// Racing.app must be a GameActivity at this point, or the cast throws ClassCastException.
		GameActivity activity = (GameActivity)Racing.app;
		activity.showInterstitial();
	}
	
	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		LayoutUtil.layout(mGameOverBg, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(mContinueButton, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM, 0, 20);
		LayoutUtil.layout(mScoreNumber, AlignType.LEFT_TOP, this, AlignType.LEFT_BOTTOM, 100, 230);
		
		LayoutUtil.layout(coinIcon, AlignType.LEFT_TOP, this, AlignType.LEFT_BOTTOM, 70, 135);
		// The coin number, gem icon and gem number are chained left to right off each other's
		// edges, so a change in one label's width shifts everything to its right.
		LayoutUtil.layout(mCoinNumber, AlignType.LEFT_CENTER, coinIcon, AlignType.RIGHT_CENTER, 4, 0);
		LayoutUtil.layout(gemIcon, AlignType.LEFT_CENTER, mCoinNumber, AlignType.RIGHT_CENTER, 12, 0);
		LayoutUtil.layout(gemNumber, AlignType.LEFT_CENTER, gemIcon, AlignType.RIGHT_CENTER, 4, 0);
		// The close button's centre is pinned to the window's top-right corner, offset by -13 on
		// each axis.
		LayoutUtil.layout(closeButton, AlignType.CENTER, this, AlignType.RIGHT_TOP, -13, -13);
	}
	
	private void updateInfo(){
		// The score is truncated to an int before the best-score comparison and the coin formula.
		int score = (int) Shared.score;
		if (score > SharedPrefs.getBestScore())
			SharedPrefs.setBestScore(score);
		// Coins grow faster than the score: 10000 gives 10000^1.5 / 10000 = 100 coins, and 40000
		// gives 8,000,000 / 10000 = 800.
		int coin = (int) (FastMath.pow(score,1.5f) /10000);
        mScoreNumber.setText("#E18500#" + score);
        
        Driver.getInstance().addCoins(coin);
        mCoinNumber.setText("#E18500#" + coin);
        if(score>=GEM_SCORE){
        	int count = score/GEM_SCORE;
        	Driver.getInstance().addCrystal(count);
        	gemIcon.setVisible(true);
        	gemNumber.setVisible(true);
        	gemNumber.setText("#E18500#"+count);
        }else{
        	gemIcon.setVisible(false);
        	gemNumber.setVisible(false);
        }
        // Layout runs again because the new texts change the label widths that the chained row
        // depends on.
        layoutSelf();
    }

	@Override
	public void onButtonClick(AbstractWidget button) {
		// The dialog is popped before the sound plays and the scene changes, for either button.
		popFromManager();
		GameActivity.playSound(Sounds.Click);
		if(button == mContinueButton) {
			GameSceneController.getInstance().returnToSelectMotoPanel();
		}else if(button ==  closeButton){
			Shared.gameManager().hideAdView();
			GameSceneController.getInstance().returnToSelectMotoPanel();
		}
	}
}
