/*
 * Shows the player's coin count in one ValueWidget inside a 150 by 100 horizontal box, and sends
 * clicks on that widget's button to the store's coin tab.
 */
package com.brinolio.sieutocdo.ui.widget.selectMoto;

import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.layout.HBoxLayout;

public class ResourceInfoWidget extends AbstractWidget implements BaseButton.ClickListener {
	private ValueWidget coin;
	private HBoxLayout box;

	public ResourceInfoWidget() {
		box = new HBoxLayout(1, 0.0f, 0, 12);
		coin = new ValueWidget("icon_coin");
		coin.getButton().setClickListener(this);
		box.addChild(coin);
		box.setWidthHeight(150, 100);
		addChild(box);
		setWidthHeight(box.getWidth(), box.getHeight());
	}

	/**
	 * Reads the Driver singleton's coins on each call; the shown number changes only when this is
	 * called.
	 */
	public void syncValue() {
		Driver driver = Driver.getInstance();
		coin.setValue(driver.getCoins());
	}
	
	@Override
	public void onButtonClick(AbstractWidget button) {
		Shared.menuManager().showStoreWindowWithTab("CoinTab");
	}
}
