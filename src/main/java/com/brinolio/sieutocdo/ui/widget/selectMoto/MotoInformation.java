/*
 * Shows four motorcycle stats (brake, acceleration, control, max boost) in a horizontal box over a
 * background line. The box is sized 428 by 70 before the widget copies that size, and setValue
 * copies the coefficients from a MotoConfigureData into the four SingleInfoWidget cells.
 */
package com.brinolio.sieutocdo.ui.widget.selectMoto;

import com.brinolio.sieutocdo.gameentity.MotoConfigureData;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.HBoxLayout;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

public class MotoInformation extends AbstractWidget {
	private Sprite bg = new Sprite("3information_line");
	private SingleInfoWidget brakeInfo = new SingleInfoWidget();
	private SingleInfoWidget controlInfo = new SingleInfoWidget();
	private SingleInfoWidget accelerationInfo = new SingleInfoWidget();
	private SingleInfoWidget maxBoostInfo = new SingleInfoWidget();

	private HBoxLayout hLayout = new HBoxLayout(1, 1.0f, 0, 7);

	public MotoInformation() {
		hLayout.addChild(brakeInfo);
		hLayout.addChild(accelerationInfo);
		hLayout.addChild(controlInfo);
		hLayout.addChild(maxBoostInfo);
		hLayout.setWidthHeight(428, 70);
		setWidthHeight(hLayout.getWidth(), hLayout.getHeight());
		addChild(bg);
		addChild(hLayout);

	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		// The background is centered on this widget's left-bottom corner, not on its center.
		LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.LEFT_BOTTOM);
		LayoutUtil.layout(hLayout, AlignType.CENTER, this, AlignType.CENTER);
	}

	public void setValue(MotoConfigureData data) {
		// Labels and units are set before the values, because each SingleInfoWidget appends the
		// unit stored by setAttribute when it formats a value.
		brakeInfo.setAttribute("", "");
		accelerationInfo.setAttribute("", "");
		controlInfo.setAttribute("", "");
		maxBoostInfo.setAttribute("", "");

		brakeInfo.setValue(data.brakeCoef);
		controlInfo.setValue(data.controlCoef);
		accelerationInfo.setValue(data.accelerationCoef);
		maxBoostInfo.setValue(data.maxBoost);
	}
}
