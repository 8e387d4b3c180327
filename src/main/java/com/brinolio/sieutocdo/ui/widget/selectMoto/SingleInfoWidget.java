/*
 * Displays one stat as a tagged "name:" label followed by the value and its unit. The width is
 * fixed at 150, and the height comes from the label's initial text.
 */
package com.brinolio.sieutocdo.ui.widget.selectMoto;

import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;

public class SingleInfoWidget extends AbstractWidget {
	private TextView value;
	private TextView attributeName;
	private String unit;
	private String attName;

	public SingleInfoWidget() {
		BitmapFont txtFont = FontManager.getInstance().getFont("Fonts/Arial_Regular.fnt");
		attributeName = new TextView(txtFont);
		attributeName.setFontSize(16);
		attributeName.setText("name");
		value = new TextView(txtFont);
		value.setFontSize(16);
		value.setText("value");
		setWidthHeight(150, attributeName.getHeight());
		addChild(attributeName);
		addChild(value);

	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		LayoutUtil.layout(attributeName, AlignType.LEFT_CENTER, this,AlignType.LEFT_CENTER);
		// The value's bottom-left corner sits 3 units right of the label's bottom-right corner, so
		// its position follows the label's current width.
		LayoutUtil.layout(value,AlignType.LEFT_BOTTOM, attributeName,AlignType.RIGHT_BOTTOM,3,0);
	}
	
	public void setAttribute(String name, String unit) {
		attName = name;
		this.unit = unit;
		attributeName.setText("#676767#" + attName + ":");
		// Layout is redone after each text change, since the label's width moves the value.
		layout();
	}
	
	/**
	 * Uses the unit from the last setAttribute call, so that call comes first.
	 */
	public void setValue(float v) {
		value.setText("#212121#" + String.valueOf(v) + unit);
		layout();
	}

}
