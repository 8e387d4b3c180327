/*
 * Shows one store row for a ChargeInfo: a background bar, an icon, the target count, and a buy
 * button with the price drawn over it. The constructor builds the children with placeholder text.
 * setData fills the icon and text by charge type and lays out again. A click plays a sound and,
 * for Coin rows only, passes the price to sendSMS, which maps a fixed set of prices onto
 * AdController.confirmBuyCoin calls.
 */
package com.brinolio.sieutocdo.ui.widget.store;

import com.dmt3dads.core.AdController;
import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.data.store.ChargeInfo;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;
import com.brinolio.sieutocdo.ui.util.UIUtil;

public class ChargeItem extends AbstractWidget implements BaseButton.ClickListener {
	
	private Sprite bg;
	private Sprite coinIcon;
	private BitmapButton buyButton;
	
	private TextView targetText;
	private TextView priceText;
	
	/**
	 * Null until setData runs; layoutSelf and onButtonClick both read its charge type, so setData
	 * must come before either.
	 */
	private ChargeInfo chargeInfo;
	
	public ChargeItem(){
		setWidthHeight(454, 79);
		
		bg = new Sprite("Theboothbar");
		
		coinIcon = new Sprite("store_icon_coin");
		
		buyButton = new BitmapButton("btn_buy_normal", "btn_buy_press");
		buyButton.setClickListener(this);
		
		BitmapFont coinFont = FontManager.getInstance().getFont("Fonts/store_coin.fnt");
		BitmapFont priceFont = FontManager.getInstance().getFont("Fonts/enter_sansman.fnt");
		
		targetText = new TextView(coinFont);
		targetText.setText("1230");
		// The left-middle anchor lets the count grow rightward away from the icon, while the price
		// text below uses a right anchor so it grows leftward.
		targetText.setAnchorPoint(0, .5f);
		
		priceText = new TextView(priceFont);
		priceText.setText("1230");
		priceText.setFontSize(18);
		priceText.setAnchorPoint(1, .5f);
	
		addChild(bg);
		addChild(coinIcon);
		addChild(targetText);
		addChild(buyButton);
		addChild(priceText);
	}
	
	/**
	 * Charge types other than Coin, Stamina and Gem match no branch, so the icon and price text
	 * keep their earlier values.
	 */
	public void setData(ChargeInfo info){
		this.chargeInfo = info;
		targetText.setText(String.valueOf(info.getTargetCount()));
		
		if(chargeInfo.getChargeType() == ChargeInfo.ChargeType.Coin){
			UIUtil.setSpriteTexture(coinIcon, "store_icon_coin");
			priceText.setText(String.valueOf(info.getPrice()));
		}else if(chargeInfo.getChargeType() == ChargeInfo.ChargeType.Stamina){
			UIUtil.setSpriteTexture(coinIcon, "store_icon_tili");
			priceText.setText(String.valueOf(info.getPrice()));
		}else if(chargeInfo.getChargeType() == ChargeInfo.ChargeType.Gem){
			UIUtil.setSpriteTexture(coinIcon, "store_icon_moshi");
			// Gem prices are held in hundredths: a price of 499 shows as $4.99, and 100 shows as
			// $1.0 because the float is printed unformatted.
			priceText.setText("$" + String.valueOf(info.getPrice() / 100f));
		}
		
		layoutSelf();
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		
		LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(coinIcon, AlignType.LEFT_BOTTOM, this, AlignType.LEFT_BOTTOM, 50, 22);
		
		LayoutUtil.layout(targetText, AlignType.LEFT_BOTTOM, 
								coinIcon, AlignType.RIGHT_BOTTOM, 6, 5);
		
		// The buy button sits 42 units in from the right edge of bg and 23 up, and the price text
		// is then placed against it.
		LayoutUtil.layout(buyButton, AlignType.RIGHT_BOTTOM, bg, AlignType.RIGHT_BOTTOM, -42, 23);
		
		// Gem price text is centered on the button with a 2-unit shift; other types align it 40
		// units in from the button's right edge.
		if(chargeInfo.getChargeType() == ChargeInfo.ChargeType.Gem){
			LayoutUtil.layout(priceText, AlignType.CENTER, buyButton, AlignType.CENTER, 2, 0);
		}else
			LayoutUtil.layout(priceText, AlignType.RIGHT_CENTER, buyButton, AlignType.RIGHT_CENTER, -40, 0);
	}

	@Override
	public void onButtonClick(AbstractWidget button) {
		GameActivity.playSound(Sounds.Click);
		
		if(chargeInfo.getChargeType() == ChargeInfo.ChargeType.Coin){
			//buy coins here
			sendSMS(chargeInfo.getPrice());
		}
		
	}

	public void showSYS(int pInt) {
		System.out.println("so dien man thang -thua cuoc " + pInt );
	}
	public void showTEXT(String pText)
	{
		System.out.println("hien thi text " +pText);
	}
	/**
	 * Only the prices 3000, 4000, 5000, 10000 and 15000 lead to a confirmBuyCoin call, with a
	 * third argument of 3 to 7 in that order; any other price makes no call.
	 */
	public void sendSMS(int i)
	{
		if(i == 3000)
			AdController.confirmBuyCoin(1, "xu", 3, 300);
	 	else if(i == 4000)
			AdController.confirmBuyCoin(1, "xu", 4, 300);
		else if(i == 5000)
			AdController.confirmBuyCoin(1, "xu", 5, 300);
		else if(i == 10000)
			AdController.confirmBuyCoin(1, "xu", 6, 300);
		else if(i == 15000)
			AdController.confirmBuyCoin(1, "xu", 7, 300);
	}
	

}
