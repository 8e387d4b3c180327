/*
 * Stands in for a 438 by 66 leaderboard row that starts hidden and only stores its RankData.
 * Showing it borrows a ChartListItem from a pool shared by all instances, fills it and lays it
 * out; hiding it returns that row to the pool.
 */
package com.brinolio.sieutocdo.ui.widget.chart;

import com.brinolio.sieutocdo.data.rank.RankData;
import com.brinolio.sieutocdo.racingengine.ui.ImageView;
import com.brinolio.sieutocdo.ui.util.WidgetPool;

public class FakeChartListItem extends ImageView {
	private RankData rankInfo;

	public FakeChartListItem() {
		super(438, 66);
		_visible = false;
	}

	static WidgetPool<ChartListItem> rankWidgetPool = new WidgetPool<ChartListItem>() {
		@Override
		public ChartListItem createInstance() {
			return new ChartListItem();
		}
	};
	private ChartListItem widget;

	public void setRankItemWidgetData(RankData rankInfo) {
		this.rankInfo = rankInfo;
	}

	@Override
	public void setVisible(boolean v) {
		// Acts only on a real change, so repeated calls never borrow or return a row twice; data
		// set while shown reaches the row only on the next show.
		if (v != _visible) {
			if (v) {
				widget = rankWidgetPool.getTemp();
				addChild(widget);
				widget.setRankItemWidgetData(rankInfo);
				widget.layout();
			} else {
				if (widget != null) {
					removeChild(widget);
					rankWidgetPool.releaseTemp(widget);
				}
			}
			super.setVisible(v);
		}
	}
}
