/*
 * Draws a number beside an icon on a stretchable background with a button at its right end, inside
 * a fixed 150 by 26 area. setValue writes the tagged number and re-runs layoutSelf, which resizes
 * the background to fit the text and then places the icon, number and button against it.
 */
package com.brinolio.sieutocdo.ui.widget.selectMoto;

import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.NinePatch;
import com.brinolio.sieutocdo.racingengine.ui.Sweep9patch;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;

public class ValueWidget extends AbstractWidget {
	private static final String CURRENT_COIN_FONT_COLOR = "#FFCC00#";

	private TextView value;
	private NinePatch bg;
	private BitmapButton btn;
	private Sprite icon;

	public ValueWidget(String iconTex) {
		icon = new Sprite(iconTex);
		Texture tex = TextureManager.getInstance().getTexture("value_bg");
		bg = new Sweep9patch(tex, true);
		bg.setStretchPadding(10, 10);
		BitmapFont numFont = FontManager.getInstance().getFont(
				"Fonts/enter_sansman.fnt");
		value = new TextView(numFont);
		value.setFontSize(18);
		value.setText("");

		btn = new BitmapButton("btn_recharge_normal",
				"btn_recharge_press");
		addChild(bg);
		addChild(icon);
		addChild(value);
		addChild(btn);
		setWidthHeight(150, 26);
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		// The background is sized before the lines below, which place the other children against
		// it; e.g. a 40-wide number gives a 120-wide background whose right edge stays on this
		// widget's right edge, so longer numbers extend it leftward.
		bg.setWidthHeight(value.getWidth() + 80, 26);
		LayoutUtil.layout(bg, AlignType.RIGHT_CENTER, this,
				AlignType.RIGHT_CENTER);
		// The icon's center sits 15 in from the background's left edge and the number starts 5
		// past the icon, so both move with the background.
		LayoutUtil.layout(icon, AlignType.CENTER, bg, AlignType.LEFT_CENTER,
				15, 0);
		LayoutUtil.layout(value, AlignType.LEFT_CENTER, icon,
				AlignType.RIGHT_CENTER, 5, 0);
		LayoutUtil.layout(btn, AlignType.RIGHT_CENTER, bg,
				AlignType.RIGHT_CENTER);
	}

	public void setValue(int v) {
		value.setText(CURRENT_COIN_FONT_COLOR + v);
		layoutSelf();
	}
	
	public BitmapButton getButton(){
		return btn;
	}
}
