/*
 * Renders one leaderboard row: a top-three rank badge or a rank number, the player's avatar, name
 * and score. setRankItemWidgetData fills the row from a RankData kept in data. If that record is
 * not yet loaded, update checks it each frame; once it is, setIconTextureFromData reads the avatar
 * image from an external file and isUserIconLoaded stops the checking. layoutSelf places every
 * child against the row, whose size comes from the bar background.
 */
package com.brinolio.sieutocdo.ui.widget.chart;

import com.brinolio.sieutocdo.data.rank.RankData;
import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.texture.TextureParser;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.FontStyle;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.frame.PlainText;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;

public class ChartListItem extends AbstractWidget {

	private Sprite bg = new Sprite("bar");
	private Sprite rankNumSprite = new Sprite("rank_1");
	private TextView rankTextNum;
	private Sprite icon = new Sprite("avator_guest");
	private PlainText userName;
	private TextView score;
	private RankData data;
	public ChartListItem() {
		userName = FontManager.getInstance()
				.getTextPool()
				.getPlainText(
						new FontStyle("arial_0", 20, true, 0xFF2C1D05),
						"name");

		BitmapFont rankFont = FontManager.getInstance().getFont("Fonts/number/chart_rank_num");
		BitmapFont scoreFont = FontManager.getInstance().getFont("Fonts/number/chart_score_num");
		rankTextNum = new TextView(rankFont);
		rankTextNum.setText("0");
		rankTextNum.setAnchorPoint(0.5f, 0.5f);
		score = new TextView(scoreFont);
		score.setText("0");
		score.setAnchorPoint(1, 0.5f);
		addChild(bg);
		addChild(rankNumSprite);
		addChild(rankTextNum);
		addChild(userName);
		addChild(score);
		addChild(icon);
		// The row takes exactly the bar sprite's size, so every offset in layoutSelf is measured
		// against that background.
		setWidthHeight(bg.getWidth(), bg.getHeight());
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.CENTER);
		// The badge sprite and the numeric text share one anchor point 20 units in from the left
		// edge; setRankItemWidgetData keeps only one of them visible at a time.
		LayoutUtil.layout(rankNumSprite, AlignType.CENTER, this,
				AlignType.LEFT_CENTER, 20, 0);
		LayoutUtil.layout(rankTextNum, AlignType.CENTER, this,
				AlignType.LEFT_CENTER, 20, 0);
		// The name starts a fixed 135 from the left, past the avatar centered at 92, while the
		// score's right edge sits 20 in from the right edge.
		LayoutUtil.layout(userName, AlignType.LEFT_CENTER, this,
				AlignType.LEFT_CENTER, 135, 0);
		LayoutUtil.layout(score, AlignType.RIGHT_CENTER, this,
				AlignType.RIGHT_CENTER, -20, 0);

		LayoutUtil.layout(icon, AlignType.CENTER, this,
				AlignType.LEFT_CENTER, 92, 0);
	}
	/**
	 * Set true only by setIconTextureFromData and cleared when new data arrives with an unloaded
	 * record; while false, update keeps checking the record.
	 */
	boolean isUserIconLoaded;
	@Override
	public void update(long dt) {
		super.update(dt);
		if (!isUserIconLoaded) {
			if (data != null && data.getRankRecord().isLoaded()) {
				setIconTextureFromData();
			}
		}
	}

	private void setIconTextureFromData() {
		// Requires data to be set; the image file is parsed on every call, which is why update
		// stops calling once the flag is raised.
		String path = data.getIconPath().getAbsolutePath();
		FileHandle handler = FileManager.getInstance().GetAbsoluteExternalFileHandle(path);
		Texture texture = TextureParser.parseSimple(handler);
		icon.setTexture(texture);
		isUserIconLoaded = true;
	}

	public void setRankItemWidgetData(RankData rankInfo) {
		data = rankInfo;
		// Orders 1 to 3 use badge textures named by the order, e.g. order 2 loads "rank_2"; any
		// other order, including 0 or negatives, shows as text, e.g. order 7 shows "7". rankInfo
		// must be non-null, since it is read at once.
		if (rankInfo.getOrder() <= 3 && rankInfo.getOrder() >= 1) {
			rankTextNum.setVisible(false);
			rankNumSprite.setVisible(true);
			Texture texture = TextureManager.getInstance().getTexture("rank_"+rankInfo.getOrder());
			rankNumSprite.setTexture(texture);
		} else {
			rankTextNum.setVisible(true);
			rankNumSprite.setVisible(false);
			rankTextNum.setText(String.valueOf(rankInfo.getOrder()));
		}
		if (rankInfo.getRankRecord().isLoaded()) {
			setIconTextureFromData();
		} else {
			// Reset so a reused row with new data, whose icon is not loaded yet, keeps polling in
			// update; until then it shows the guest avatar, not the last player's.
			isUserIconLoaded = false;
			icon.setTexture(TextureManager.getInstance().getTexture("avator_guest"));
		}
		userName.setText(rankInfo.getName());
		score.setText(String.valueOf(rankInfo.getScore()));
	}
}
