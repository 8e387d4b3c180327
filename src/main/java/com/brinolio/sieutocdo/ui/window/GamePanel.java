/*
 * Drives the in-race HUD. Each frame while visible, update advances GameSceneController, refreshes
 * the score and speed text, and moves the speedometer. While the mode is in Crash, the meter
 * follows the actual speed; otherwise it ramps up or down from Shared.acceleration. A window-sized
 * TouchChecker sets Shared.acceleration on touch-down only while the mode is Runing, and every way
 * a touch can end clears it. The show methods pass game events on to the child widgets. Entering
 * resets the warning and refreshes the score-boost display, and the pause button pauses the mode
 * outside tutorial mode.
 */
package com.brinolio.sieutocdo.ui.window;

import com.dmt3dads.core.AdController;
import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.data.driver.ScoreBoostDatas;
import com.brinolio.sieutocdo.gamemode.BaseMode;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;
import com.brinolio.sieutocdo.ui.widget.Autometer;
import com.brinolio.sieutocdo.ui.widget.Boost;
import com.brinolio.sieutocdo.ui.widget.FaceWidget;
import com.brinolio.sieutocdo.ui.widget.Scores;
import com.brinolio.sieutocdo.ui.widget.Speeding;
import com.brinolio.sieutocdo.ui.widget.Warning;
import com.brinolio.sieutocdo.ui.widget.game.BoostScoreInfo;

public class GamePanel extends Window implements BaseButton.ClickListener {

    /**
     * Invisible widget that only carries PanelTouchListener; layoutSelf sizes it to the whole
     * window.
     */
    private TouchChecker touchChecker;
    private Sprite _background;
    private Sprite mScoreText;
    private Sprite mBoostText;
    private FaceWidget mFace;
    private Boost mBoost;
    private Scores mScore;
    private Speeding mSpeedUp;
    private Speeding mNewHighScore;
    private Autometer _meter;
    private TextView _scores;
    private TextView _speed;
    private BitmapButton mPauseButton;
    private Warning mWarning;
    private BoostScoreInfo boostScoreInfo;
    public GamePanel() {
        super("GamePanel");
        // Fully transparent background so the race scene shows behind the HUD.
        setBackgroundAlpha(0.0f);

        touchChecker = new TouchChecker();
        addChild(touchChecker);

        _background = new Sprite("background");
        addChild(_background);

        mScoreText = new Sprite("scores");
        addChild(mScoreText);

        mBoostText = new Sprite("boost");
        addChild(mBoostText);

        _meter = new Autometer();
        addChild(_meter);

        FontManager fontManager = FontManager.getInstance();
        BitmapFont scoreNumFont = fontManager.getFont("Fonts/number/shuzi_03");
        BitmapFont speedNumFont = fontManager.getFont("Fonts/number/shuzi_01");

        _scores = new TextView(scoreNumFont);
        _scores.setAnchorPoint(0, 0.5f);
        // Placeholder text; update overwrites it with the live score while the game state is
        // PLAYING.
        _scores.setText("10");
        addChild(_scores);

        mBoost = new Boost();
        addChild(mBoost);

        _speed = new TextView(speedNumFont);
        _speed.setText("10");
        addChild(_speed);

        mPauseButton = new BitmapButton("pause_a", "pause_b");
        mPauseButton.setClickListener(this);
        addChild(mPauseButton);

        // The 480 by 800 size only applies at creation; layoutSelf resizes the warning to the
        // window's actual size.
        mWarning = new Warning(480,800);
        mWarning.setVisible(false);
        addChild(mWarning);
        
        mScore = new Scores();
        addChild(mScore);

        mSpeedUp = new Speeding("speeding_up");
        addChild(mSpeedUp);
        
        mNewHighScore = new Speeding("newhighscore");
        addChild(mNewHighScore);
        
        mFace = new FaceWidget();
        addChild(mFace);
        
        boostScoreInfo = new BoostScoreInfo();
        addChild(boostScoreInfo);
        
        // Placeholder value; updateScoreBoostInfo sets the real boost on each enter when the boost
        // level is above zero.
        boostScoreInfo.setValue(10);
        Shared.menuManager().panelGroup.load();
    }

    @Override
    public void layoutSelf() {
        super.layoutSelf();
        // These sizes must be set before the LayoutUtil calls below, which position the widgets
        // using their size.
        touchChecker.setWidthHeight(_width, _height);
        mWarning.setWidthHeight(_width, _height);
        _background.setWidth(_width);
        // The score popup gets a fixed position instead of being aligned through LayoutUtil.
        mScore.setPosition(0, 150);
        LayoutUtil.layout(touchChecker, AlignType.CENTER, this, AlignType.CENTER);
        LayoutUtil.layout(_background, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM);
        // The face anchors the top-left group: the score label and boostScoreInfo both hang below
        // it in nearly the same place, and only one of them is visible at a time (see
        // updateScoreBoostInfo).
        LayoutUtil.layout(mFace, AlignType.LEFT_TOP,this,AlignType.LEFT_TOP,12,-5);
        LayoutUtil.layout(mScoreText, AlignType.LEFT_TOP, mFace, AlignType.LEFT_BOTTOM, -5, 5);
        LayoutUtil.layout(boostScoreInfo, AlignType.LEFT_TOP, mFace, AlignType.LEFT_BOTTOM, -10, 10);
        LayoutUtil.layout(_scores, AlignType.LEFT_TOP, mScoreText, AlignType.LEFT_BOTTOM, 10, 2);
        LayoutUtil.layout(mBoostText, AlignType.RIGHT_TOP, this, AlignType.RIGHT_TOP, 0, -18);
        LayoutUtil.layout(mBoost, AlignType.RIGHT_TOP, mBoostText, AlignType.RIGHT_BOTTOM, 0, 18);
        LayoutUtil.layout(_meter, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM, 0, 0);
        LayoutUtil.layout(_speed, AlignType.CENTER_BOTTOM, _meter, AlignType.CENTER_BOTTOM, 0, 6);
        LayoutUtil.layout(mPauseButton, AlignType.LEFT_BOTTOM, this, AlignType.LEFT_BOTTOM, 9, 9);
        LayoutUtil.layout(mWarning, AlignType.CENTER, this, AlignType.CENTER);
     
        // The speed-up and new-high-score banners share one spot near the top centre, so showing
        // both at once makes them overlap.
        LayoutUtil.layout(mSpeedUp, AlignType.CENTER, this, AlignType.CENTER_TOP, 0, -100);
        LayoutUtil.layout(mNewHighScore, AlignType.CENTER, this, AlignType.CENTER_TOP, 0, -100);
    }

    public void showScore(int position, int score){
    	mScore.showScore(position,score);
    }
    public void showSpeedUp(){
    	mSpeedUp.show();
    }
    public void showNewHighScore(){
    	mNewHighScore.show();
    }
    public void showFace(FaceWidget.FaceMode mode){
    	mFace.setMode(mode);
    }
    
    public void showWarning(){
    	mWarning.show();
    	// A warning also forces the face into Panic, replacing any mode set earlier through
    	// showFace.
    	mFace.setMode(FaceWidget.FaceMode.Panic);
    }
    @Override
    public void update(long dt) {
        // Nothing runs while the panel is hidden, including GameSceneController.update, so the
        // controller only advances while this HUD is visible.
        if (_visible) {
            super.update(dt);
            GameSceneController.getInstance().update();

            // Outside PLAYING the score label stops updating and keeps its last value, but the
            // speed below is still refreshed each frame.
            if (GameSceneController.getInstance().getGameState() == GameSceneController.GameState.PLAYING){
            	_scores.setText(String.valueOf((int)Shared.score));
            }
            _speed.setText(String.valueOf(Shared.speed));
            
            // A null mode falls through to the acceleration branch.
            BaseMode mode = (BaseMode) GameSceneController.getInstance().getCurrentGameMode();
            if(mode !=null && mode.getModeState() == BaseMode.ModeState.Crash){
            	// During a crash the needle shows the real speed instead of ramping.
            	_meter.setSpeed(Shared.speed);
            }
            else{
            	if (Shared.acceleration)
            		_meter.accUp();
            	else
            		_meter.accDown();
            }
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        mWarning.setVisible(false);
        updateScoreBoostInfo();
    }
    
    public void updateScoreBoostInfo(){
    	Driver driver = Driver.getInstance();
    	// for ScoreBoost -------------------------
        if (driver.getScoreBoostLevel() > 0){
        	mScoreText.setVisible(false);
        	boostScoreInfo.setVisible(true);
        	boostScoreInfo.setValue(ScoreBoostDatas.getInstance().getBoost(driver.getScoreBoostLevel()));
        }else{
        	mScoreText.setVisible(true);
        	boostScoreInfo.setVisible(false);
        }
        
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    @Override
    public void onButtonClick(AbstractWidget button) {
        if(button == mPauseButton) {
            GameActivity.playSound(Sounds.Click);
            // In tutorial mode the pause button only plays the click sound.
            if (!GameSceneController.getInstance().isInTutorialMode()) {
                GameSceneController.getInstance().getCurrentGameMode().pause();
                // The pause path shows the ad popup and hides the ad; PausePanel hides the ad
                // again when closing.
                AdController.showPopUp();
                AdController.hideAd();
            }

        }
    }

    /**
     * Inner (non-static) class, so each instance belongs to a GamePanel.
     */
    public class TouchChecker extends AbstractWidget {

        PanelTouchListener listener ;

        public TouchChecker(){
        	listener = new PanelTouchListener();
            addOnTouchListener(listener);
        }
    }

    public class PanelTouchListener extends BaseTouchListener {

        @Override
        public boolean onTouchDown(WidgetTouchEvent event, AbstractWidget widget) {

            BaseMode mode = (BaseMode) GameSceneController.getInstance().getCurrentGameMode();
            // In any other mode state the touch is still consumed (true is returned), but
            // acceleration is left unchanged.
            if (mode != null && mode.getModeState() == BaseMode.ModeState.Runing)
                Shared.acceleration = true;
        	return true;
        }

        @Override
        public boolean onTouchUpInside(WidgetTouchEvent event, AbstractWidget widget){

            // Each end of a touch (release inside or outside, cancel, move out) clears
            // acceleration, so the throttle never stays on after the finger leaves.
            Shared.acceleration = false;
            return true;
        }

        @Override
        public boolean onTouchUpOutside(WidgetTouchEvent event, AbstractWidget widget){
        	Shared.acceleration = false;
            return true;
        }
        @Override
        public boolean onTouchCancle(WidgetTouchEvent event, AbstractWidget widget){
        	Shared.acceleration = false;
            return true;
        }
        @Override
		public boolean onTouchMoveOut(WidgetTouchEvent event,AbstractWidget widget) {
			Shared.acceleration = false;
            return true;
		}
    }
}
