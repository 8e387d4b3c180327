/*
 * Screen where the player browses motos, unlocks locked ones with coins or gems, and starts a race
 * with an unlocked one. The prev and next buttons move MotoManager's current index with
 * wrap-around. Each change goes through updateUnlockButton, which asks SelectMotoSceneController
 * to rebuild the scene, fills the info widget and the name, shows either the price row or the
 * boost score, and then lays the panel out again. onEnter loads texture groups and moto materials,
 * restores the saved moto if none is current, and calls refresh. The select button reads the same
 * current index and branches on Driver's unlock state and funds.
 */
package com.brinolio.sieutocdo.ui.window;

import com.dmt3dads.core.AdController;
import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.controller.SelectMotoSceneController;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.gameentity.MotoConfigureData;
import com.brinolio.sieutocdo.gameentity.MotoManager;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.asset.AssetInfo;
import com.brinolio.sieutocdo.racingengine.asset.loader.MaterialLoader;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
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
import com.brinolio.sieutocdo.ui.util.UIUtil;
import com.brinolio.sieutocdo.ui.widget.selectMoto.BoostScore;
import com.brinolio.sieutocdo.ui.widget.selectMoto.MotoInformation;
import com.brinolio.sieutocdo.ui.widget.selectMoto.ResourceInfoWidget;

public class SelectMotoPanel extends Window implements BaseButton.ClickListener
{
    /**
     * Prefix placed before the unlock price text when the driver can afford the moto;
     * updateUnlockButton chooses between this and the LACK prefix through isEnough.
     */
    public static final String UNLOCK_COIN_FONT_COLOR_ENOUGH = "#4D4D4D#";
    public static final String UNLOCK_COIN_FONT_COLOR_LACK = "#C90101#";

    private BitmapButton mBackButton;
    private BitmapButton mSelectButton;
    private BitmapButton mPrevButton;
    private BitmapButton mNextButton;
    private Sprite mSelectBg;           // The select frame
    private Sprite mUnlockCoinIcon;
    private TextView mUnlockNum;
    private TextView mCoinNeedText;
    private TextView mMotoName;
    private Sprite mBottomBg;

    private MotoInformation motoInfo;
    private ResourceInfoWidget resInfo;
    private BoostScore boostScore;

    /**
     * Counter in seconds, decremented in update while positive and reset to 0 in onEnter.
     */
    private float timer = 0;


    public SelectMotoPanel()
    {
        super("SelectMoto");

        setBackgroundAlpha(0);

        mBackButton = new BitmapButton("back_a", "back_b");
        mBackButton.setClickListener(this);

        mSelectButton = new BitmapButton("b_start_a", "b_start_b", "b_start_hui");
        mSelectButton.setClickListener(this);

        mPrevButton = new BitmapButton("b_zuo", "b_zuo");
        mPrevButton.setClickListener(this);

        mNextButton = new BitmapButton("b_you", "b_you");
        mNextButton.setClickListener(this);

        mSelectBg = new Sprite("select");
        mUnlockCoinIcon = new Sprite("icon_coin");
        // mUnlockNum and mCoinNeedText share this font at size 24 and both start with empty text,
        // so their widths in layoutSelf start from the empty string.
        BitmapFont numFont = FontManager.getInstance().getFont("Fonts/enter_sansman.fnt");
        mUnlockNum = new TextView(numFont);
        mUnlockNum.setFontSize(24);
        mUnlockNum.setText("");
        mCoinNeedText = new TextView(numFont);
        mCoinNeedText.setFontSize(24);
        mCoinNeedText.setText("");

        BitmapFont effectFont = FontManager.getInstance().getFont("Fonts/car_name.fnt");
        mMotoName = new TextView(effectFont);
        mMotoName.setFontSize(42);

        mBottomBg = new Sprite("bottom_blackbg");

        motoInfo = new MotoInformation();
        resInfo = new ResourceInfoWidget();
        boostScore = new BoostScore();
        // Boost score is shown only while the current moto is unlocked; updateUnlockButton toggles
        // it.
        boostScore.setVisible(false);

        addChild(mBottomBg);
        addChild(mSelectBg);
        addChild(mMotoName);
        addChild(mBackButton);
        addChild(mNextButton);
        addChild(mPrevButton);
        addChild(mSelectButton);
        addChild(mUnlockCoinIcon);
        addChild(mUnlockNum);
        addChild(mCoinNeedText);
        addChild(motoInfo);
        addChild(resInfo);
        addChild(boostScore);
    }

    /**
     * Dispatches by identity against the four buttons; the select button plays the engine sound,
     * the others play the plain click.
     */
    @Override
    public void onButtonClick(AbstractWidget button)
    {
        if (button == mSelectButton)
        {
            GameActivity.playSound(Sounds.ClickEngine);
            int motoIndex = MotoManager.getInstance().getCurrentMotoIndex();
            MotoConfigureData data = MotoManager.getInstance().getCurrMotoConfigData();
            // Unlocked moto: start the race if strength is not negative, otherwise open the store
            // on the stamina tab.
            if (Driver.getInstance().isUnlocked(motoIndex))
            {
                if (Driver.getInstance().getStrength() >= 0)
                {
                    // The scene is switched before the game controller starts, and the chosen
                    // index is saved afterwards so that onEnter can restore it when MotoManager
                    // has no current moto.
                    Racing.uiSceneManager.switchTo("GameScene");
                    GameSceneController.getInstance().start();

                    AdController.checkActive();

                    SharedPrefs.setSelectedMotoIndex(motoIndex);
                }
                else
                {
                    Shared.menuManager().showStoreWindowWithTab(StoreWindow.STAMINA_TAB);
                }
            }
            else
            {
                // Locked moto: if the balance in the moto's currency is below unLockValue, send
                // the player to get more; otherwise unlock it.
                if (!isEnough(data))
                {
                    if (data.isUseGem)
                    {
                        Shared.menuManager().showStoreWindowWithTab(StoreWindow.GEM_TAB);
                    }
                    else
                    {
                        // A coin shortfall goes through AdController with a fixed price of 300,
                        // whatever the moto's unLockValue.
                        int coinPrice = 300;
                        AdController.confirmBuyCoin(
                            2,
                            "xu",
                            7,
                            coinPrice
                        );
                    }
                }
                else
                {
                    // The index is read again from MotoManager and equals motoIndex above.
                    int index = MotoManager.getInstance().getCurrentMotoIndex();
                    Driver.getInstance().unlockMoto(index);
                }
            }
        }
        else if (button == mBackButton)
        {
            GameActivity.playSound(Sounds.Click);
            Shared.gameManager().returnMenu();
        }
        else if (button == mPrevButton)
        {
            GameActivity.playSound(Sounds.Click);

            int motoCount = MotoManager.getInstance().getTotalCarCount();
            int i = MotoManager.getInstance().getCurrentMotoIndex();
            int newIndex;
            // Java's % keeps the sign of the dividend, so stepping back from 0 gives a negative
            // remainder that must be shifted up by motoCount. With 5 motos, i = 0 gives (0 - 1) %
            // 5 = -1, so newIndex = -1 + 5 = 4, while i = 3 gives 2. A motoCount of 0 throws
            // ArithmeticException here and in the next branch.
            if ((i - 1) % motoCount < 0)
            {
                newIndex = (i - 1) % motoCount + motoCount;
            }
            else
            {
                newIndex = (i - 1) % motoCount;
            }
            changeSelectedMotoIndex(newIndex);
        }
        else if (button == mNextButton)
        {
            GameActivity.playSound(Sounds.Click);
            int motoCount = MotoManager.getInstance().getTotalCarCount();
            int i = MotoManager.getInstance().getCurrentMotoIndex();
            // Wraps forward: with 5 motos, i = 4 gives 5 % 5 = 0.
            int newIndex = (i + 1) % motoCount;
            changeSelectedMotoIndex(newIndex);
        }
    }

    /**
     * Positions every child relative to the panel, the bottom bar or the moto name;
     * updateUnlockButton also calls it because the price text width changes.
     */
    @Override
    public void layoutSelf()
    {
        super.layoutSelf();

        // The bottom bar is stretched to the panel width before it is anchored, so the select
        // button and boost score centered on it follow the full width.
        mBottomBg.setWidth(_width);
        LayoutUtil.layout(mBottomBg, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM, 0, 0);
        LayoutUtil.layout(mBackButton, AlignType.LEFT_CENTER, this, AlignType.LEFT_TOP, 0, -40);
        LayoutUtil.layout(mSelectButton, AlignType.CENTER, mBottomBg, AlignType.CENTER, 0, -10);
        LayoutUtil.layout(mSelectBg, AlignType.RIGHT_TOP, this, AlignType.RIGHT_TOP, 4, 1);
        LayoutUtil.layout(mMotoName, AlignType.CENTER, this, AlignType.CENTER_BOTTOM, 0, 183);

        // Prev and next sit 160 units to either side of the name's center.
        LayoutUtil.layout(mPrevButton, AlignType.CENTER, mMotoName, AlignType.CENTER, -160, 0);
        LayoutUtil.layout(mNextButton, AlignType.CENTER, mMotoName, AlignType.CENTER, 160, 0);

        // Half the width of the text, icon and number row plus its two 6-unit gaps (12), which
        // centers the row under the name. Example: widths 0, 30 and 40 give x = (0 + 40 + 30 + 12)
        // / 2 = 41, so the row starts 41 units left of the name's bottom center.
        float x = (mCoinNeedText.getWidth() + mUnlockNum.getWidth() +
            mUnlockCoinIcon.getWidth() + 12) / 2;
        LayoutUtil.layout(mCoinNeedText, AlignType.LEFT_CENTER, mMotoName, AlignType.CENTER_BOTTOM, -x, -32);
        // The icon and the number chain rightward from mCoinNeedText, so they must be laid out
        // after it.
        LayoutUtil.layout(mUnlockCoinIcon, AlignType.LEFT_CENTER, mCoinNeedText, AlignType.RIGHT_CENTER, 6, 0);
        LayoutUtil.layout(mUnlockNum, AlignType.LEFT_CENTER, mUnlockCoinIcon, AlignType.RIGHT_CENTER, 6, 0);

        LayoutUtil.layout(resInfo, AlignType.RIGHT_TOP, this, AlignType.RIGHT_TOP, -5, -31.875f);
        LayoutUtil.layout(motoInfo, AlignType.LEFT_TOP, this, AlignType.LEFT_TOP, 35, -168);
        LayoutUtil.layout(boostScore, AlignType.CENTER_BOTTOM, mBottomBg, AlignType.CENTER_TOP, 0, 10);
    }

    /**
     * Counts timer down with the game's delta in seconds, separate from dt, then forwards dt to
     * the scene controller every frame.
     */
    @Override
    public void update(long dt)
    {
        super.update(dt);

        if (timer > 0)
        {
            timer -= Racing.game.getDeltaTime().getSeconds();
        }

        SelectMotoSceneController.getInstance().update(dt);
    }

    /**
     * Loads the menu and moto texture groups and the common and moto01 materials before refresh,
     * which rebuilds the scene for the current moto.
     */
    @Override
    public void onEnter()
    {
        super.onEnter();

        Shared.menuManager().selectMotoGroup.load();
        Shared.gameManager().motosTexGroup.load();
        Shared.gameManager().selectMotoTexGroup.load();

        AssetInfo commonInfo = new AssetInfo(FileManager.getInstance().FileHandle("Materials/Motos/common.material"));
        MaterialLoader.getInstance().load(commonInfo);
        AssetInfo moto01Info = new AssetInfo(FileManager.getInstance().FileHandle("Materials/Motos/moto01.material"));
        MaterialLoader.getInstance().load(moto01Info);

        // Falls back to the index saved by the select button when no moto is current yet.
        if (MotoManager.getInstance().getCurrentMoto() == null)
        {
            MotoManager.getInstance().setCurrentMoto(SharedPrefs.getSelectedMotoIndex());
        }

        refresh();

        timer = 0;
    }

    /**
     * Syncs the resource display, then redraws the unlock state for the current moto.
     */
    public void refresh()
    {
        resInfo.syncValue();
        updateUnlockButton();
    }

    /**
     * Compares crystals for gem-priced motos, and coins otherwise, against unLockValue
     * inclusively: a 500-coin moto with exactly 500 coins counts as enough.
     */
    private boolean isEnough(MotoConfigureData data)
    {
        boolean isGem = data.isUseGem;
        boolean isEnough = false;
        if (isGem)
        {
            if (Driver.getInstance().getCrystalCount() >= data.unLockValue)
            {
                isEnough = true;
            }
        }
        else
        {
            if (Driver.getInstance().getCoins() >= data.unLockValue)
            {
                isEnough = true;
            }
        }
        return isEnough;
    }

    /**
     * Sets the new current moto first, because updateUnlockButton reads the index back from
     * MotoManager.
     */
    private void changeSelectedMotoIndex(int newIndex)
    {
        MotoManager.getInstance().setCurrentMoto(newIndex);
        updateUnlockButton();
    }

    /**
     * Rebuilds the scene for the current moto. Unlocked: hides the price row, shows the boost
     * score and uses the start textures. Locked: shows the unlock textures, a crystal or coin
     * icon, and the price with a prefix chosen by affordability. mCoinNeedText stays empty in both
     * cases.
     */
    private void updateUnlockButton()
    {
        SelectMotoSceneController.getInstance().updateSceneWithNewMoto();

        int motoIndex = MotoManager.getInstance().getCurrentMotoIndex();
        MotoConfigureData data = MotoManager.getInstance().getMotoConfigData(motoIndex);

        motoInfo.setValue(data);
        mMotoName.setText(data.nameTexture);

        if (Driver.getInstance().isUnlocked(motoIndex))
        {
            mUnlockNum.setVisible(false);
            mCoinNeedText.setVisible(false);
            mUnlockCoinIcon.setVisible(false);
            boostScore.setVisible(true);
            boostScore.refresh();
            UIUtil.setButtonTexture(mSelectButton, "b_start_a", "b_start_b");
        }
        else
        {
            UIUtil.setButtonTexture(mSelectButton, "btn_unlock", "btn_unlock");
            mUnlockCoinIcon.setVisible(true);
            mUnlockNum.setVisible(true);
            mCoinNeedText.setVisible(true);
            if (data.isUseGem)
            {
                UIUtil.setSpriteTexture(mUnlockCoinIcon, "icon_crystal");
            }
            else
            {
                UIUtil.setSpriteTexture(mUnlockCoinIcon, "icon_coin");
            }
            if (!isEnough(data))
            {
                mUnlockNum.setText(UNLOCK_COIN_FONT_COLOR_LACK + String.valueOf(data.unLockValue));
                mCoinNeedText.setText("");
            }
            else
            {
                mUnlockNum.setText(UNLOCK_COIN_FONT_COLOR_ENOUGH + String.valueOf(data.unLockValue));
                mCoinNeedText.setText("");
            }
            boostScore.setVisible(false);
        }
        // Layout runs again because the new price text width feeds the row offset in layoutSelf.
        layoutSelf();
    }

    /**
     * The back key returns to the menu like the back button, without the click sound, and returns
     * true.
     */
    @Override
    protected boolean onKeyBack()
    {
        Shared.gameManager().returnMenu();
        return true;
    }

}
