/*
 * Shows a 407 by 277 prompt asking the player to rate the game, with a backdrop alpha of 0.5
 * instead of the 0.6 used by the purchase dialogs. Each click plays the click sound and pops the
 * window. The rate button hands off to RateUtil with the application object and then records in
 * SharedPrefs that the player has rated. The later button only stores the time of this dismissal.
 * Three text lines are stacked so the whole message block follows the position of its first line.
 */
package com.brinolio.sieutocdo.ui.window.selectMoto;

import com.elvetro.util.RateUtil;
import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextBgButton;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;

/**
 * 弹出评分窗口
 */
public class RateWindow extends Window implements BaseButton.ClickListener {
	
	private Sprite bg;
	
	private TextView info;
	private TextView info2;
	private TextView info3;
	
	private BitmapButton yesButton;
	private BitmapButton noButton;
	
	public RateWindow() {
		super("RateWindow", 407, 277);
		
		setBackgroundAlpha(0.5f);

		bg = new Sprite("Bombboxbg");
		
		BitmapFont font = FontManager.getInstance().getFont("Fonts/enter_sansman.fnt");
		
		info = new TextView(font);
		info.setFontSize(23);
		info.setText("Like our game?");
		
		info2 = new TextView(font);
		info2.setFontSize(23);
		info2.setText("Please rate it on the store.");
		
		info3 = new TextView(font);
		info3.setFontSize(23);
		info3.setText("Thank you!");
		
		yesButton = new TextBgButton("btnblue_normal", "btnblue_press", "btn_rate");
		noButton = new TextBgButton("btnblue_normal", "btnblue_press", "btn_later");
		yesButton.setClickListener(this);
		noButton.setClickListener(this);
		
		addChild(bg);
		addChild(info);
		addChild(info2);
		addChild(info3);
		addChild(noButton);
		addChild(yesButton);
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		
		LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(info, AlignType.CENTER, this, AlignType.CENTER, 0, 55);
		// info is anchored to the centre at offset 55, and info2 and info3 each hang from the
		// bottom of the line above with offset -8, so only info needs moving to shift the block.
		LayoutUtil.layout(info2, AlignType.CENTER_TOP, info, AlignType.CENTER_BOTTOM, 0, -8);
		LayoutUtil.layout(info3, AlignType.CENTER_TOP, info2, AlignType.CENTER_BOTTOM, 0, -8);
		
		LayoutUtil.layout(yesButton, AlignType.CENTER, this, AlignType.CENTER_BOTTOM, 93, 60);
		LayoutUtil.layout(noButton, AlignType.CENTER, this, AlignType.CENTER_BOTTOM, -93, 60);
	}

	@Override
	public void onButtonClick(AbstractWidget button) {
		
		GameActivity.playSound(Sounds.Click);
		
		popFromManager();
		
		if (button == yesButton) {
			// 评分
			RateUtil.Rate(Racing.app);
			// The two branches write different preferences: this one marks the game as rated,
			// while the later button only stamps the time. A click from any widget other than
			// these two would close the window without saving anything.
			SharedPrefs.saveRated();
		} else if (button == noButton) {
			SharedPrefs.saveLastRateWindowTime(); // 保存时间
		}
		
	}

}
