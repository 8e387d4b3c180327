/*
 * Holds the parts of a boost-score panel (background, current boost text, coin icon and text, a
 * button, cost text, boost data and a driver) and acts as a button click listener. Both onEnter,
 * after the base entry handling, and refresh route to the one updateBtnState method, so the button
 * state is worked out in a single place.
 */
package com.brinolio.sieutocdo.ui.widget.selectMoto;

import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.data.driver.ScoreBoostDatas;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;

public class BoostScore extends AbstractWidget implements BaseButton.ClickListener{

	private Sprite bg;

	private TextView currBoost;

	private Sprite coinIcon;

	private TextView coinText;

	private BitmapButton btn;

	private TextView costText;

	private ScoreBoostDatas datas;

	private Driver driver;

	@Override
	public void onEnter() {
		super.onEnter();
		updateBtnState();
	}

	@Override
	protected void layoutSelf() {
		
	}


	public void refresh() {
		updateBtnState();
	}

	private void updateBtnState() {
		
	}

	@Override
	public void onButtonClick(AbstractWidget button) {
	}


}
