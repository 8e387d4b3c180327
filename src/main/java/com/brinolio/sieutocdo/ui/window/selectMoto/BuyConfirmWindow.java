/*
 * Shows a 407 by 277 modal prompt asking the player to confirm unlocking the currently selected
 * moto, with a background sprite, two text lines and yes/no buttons. The window listens to both of
 * its buttons itself. Either click plays the click sound and removes the window from its manager.
 * Only the yes button goes on to unlock the moto at MotoManager's current index through Driver.
 */
package com.brinolio.sieutocdo.ui.window.selectMoto;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.gameentity.MotoManager;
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
import com.brinolio.sieutocdo.racingengine.ui.widget.TextBgButton;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;

public class BuyConfirmWindow extends Window implements BaseButton.ClickListener {
	
	private Sprite bg;
	
	private TextView info;
	private TextView info2;
	
	private BitmapButton yesButton;
	private BitmapButton noButton;
	
	public BuyConfirmWindow() {
		super("ConfirmBuyWindow", 407, 277);
		
		setBackgroundAlpha(0.6f);

		bg = new Sprite("Bombboxbg");
		
		BitmapFont font = FontManager.getInstance().getFont("Fonts/enter_sansman.fnt");
		
		info = new TextView(font);
		info.setFontSize(24);
		info.setText("Are you sure to unlock");
		
		info2 = new TextView(font);
		info2.setFontSize(24);
		info2.setText("this moto?");
		
		// Both buttons share the same blue normal and pressed images and differ only in their
		// label image. onButtonClick tells them apart by reference, so these fields must keep
		// pointing at the widgets that are added below.
		yesButton = new TextBgButton("btnblue_normal", "btnblue_press", "btn_yes");
		noButton = new TextBgButton("btnblue_normal", "btnblue_press", "btn_no");
		yesButton.setClickListener(this);
		noButton.setClickListener(this);
		
		addChild(bg);
		addChild(info);
		addChild(info2);
		addChild(noButton);
		addChild(yesButton);
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		
		LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.CENTER);
		// info is anchored to the window centre with a vertical offset of 20, and info2 hangs from
		// info's bottom edge, so moving info moves both lines together.
		LayoutUtil.layout(info, AlignType.CENTER, this, AlignType.CENTER, 0, 20);
		LayoutUtil.layout(info2, AlignType.CENTER_TOP, info, AlignType.CENTER_BOTTOM, 0, -5);
		
		// The yes and no buttons mirror each other at horizontal offsets of plus and minus 93 from
		// the bottom-centre anchor, with the same vertical offset of 60.
		LayoutUtil.layout(yesButton, AlignType.CENTER, this, AlignType.CENTER_BOTTOM, 93, 60);
		LayoutUtil.layout(noButton, AlignType.CENTER, this, AlignType.CENTER_BOTTOM, -93, 60);
	}

	@Override
	public void onButtonClick(AbstractWidget button) {
		
		GameActivity.playSound(Sounds.Click);
		// The window is popped before the unlock runs, so it closes on either button. The moto
		// index is read at click time, so it refers to whichever moto is current when the player
		// answers.
		popFromManager();
		
		if (button == yesButton) {
			int index = MotoManager.getInstance().getCurrentMotoIndex();
			Driver.getInstance().unlockMoto(index);
		}
		
	}

}
