/*
 * Lays out a fixed store row the same 454 by 79 size as ChargeItem: a background bar, a crystal
 * icon with a free-coins image to its right, and a go button at the right end. It holds no data,
 * and a click on the button only plays the click sound.
 */
package com.brinolio.sieutocdo.ui.widget.store;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

public class FreeCoinItem extends AbstractWidget implements BaseButton.ClickListener {
	
	private Sprite bg;
	private Sprite coinIcon;
	private Sprite freeCoin;
	
	private BitmapButton goButton;
	
	public FreeCoinItem(){
		setWidthHeight(454, 79);
		
		bg = new Sprite("Theboothbar");
		
		coinIcon = new Sprite("icon_crystal");
		freeCoin = new Sprite("freecoins");
		
		goButton = new BitmapButton("btn_go_normal", "btn_go_press");
		goButton.setClickListener(this);
	
		addChild(bg);
		addChild(coinIcon);
		addChild(freeCoin);
		addChild(goButton);
	}
	
	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		
		LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.CENTER);
		
		LayoutUtil.layout(coinIcon, AlignType.LEFT_BOTTOM, this, AlignType.LEFT_BOTTOM, 50, 23);
		// With no offsets, the free-coins image touches the icon's right edge, and their bottoms
		// line up.
		LayoutUtil.layout(freeCoin, AlignType.LEFT_BOTTOM, 
								coinIcon, AlignType.RIGHT_BOTTOM);
		
		LayoutUtil.layout(goButton, AlignType.RIGHT_BOTTOM, bg, AlignType.RIGHT_BOTTOM, -42, 23);
	}

	@Override
	public void onButtonClick(AbstractWidget button) {
		GameActivity.playSound(Sounds.Click);
		
		if(button == goButton){
		}
		
	}

}
