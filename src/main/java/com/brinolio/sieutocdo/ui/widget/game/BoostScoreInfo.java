/*
 * Shows a boost bonus as text on a small background sprite; the widget takes the sprite's size,
 * and the text is left-aligned 10 units in from its left edge.
 */
package com.brinolio.sieutocdo.ui.widget.game;

import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;

public class BoostScoreInfo extends AbstractWidget {
	private Sprite bg = new Sprite("little_boosts");
	private TextView text;

	public BoostScoreInfo(){
		BitmapFont txtFont = FontManager.getInstance().getFont("Fonts/Arial_Italic.fnt");
		text = new TextView(txtFont);
		text.setText("0");
		text.setFontSize(18);
		addChild(bg);
		addChild(text);

		setWidthHeight(bg.getWidth(), bg.getHeight());
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(text, AlignType.LEFT_CENTER, this, AlignType.LEFT_CENTER,10,0);
	}
	
	public void setValue(int boost){
		// The number follows a color tag and sits inside a label, e.g. boost 15 gives "Score:+15%"
		// in that color.
		text.setText("#005CAA#Score:+" + boost + "%");
	}
}
