/*
 * Holds the scrolling settings that AxisData reads: the bounds behavior, the deceleration handed
 * to its flick animation and the cell count used when snapping to a grid.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.scrollview;

import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollView.BoundsBehavior;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollView.FlickableDirection;

public class ScrollParam {
	protected FlickableDirection scrollType = FlickableDirection.Horizontal;
	protected BoundsBehavior boundBehavior = BoundsBehavior.DragAndOvershootBounds;

	protected float minimumFlickVelocity = 75;// 用户拖拽的非flick的速度
	//拖动时最小追踪距离
	protected float flickThreshold = 15;

	/**减速时的加速度*/
	protected float flickDcc = 600;

	//固定格子滚动模式下的格子数
	protected int gridCount;

	protected boolean isAutoAlign = true;

	/**
	 * Grid mode always selects StopAtGrids; gridCount divides axisLength into the snap cells.
	 */
	public ScrollParam(FlickableDirection dir, float flickDcc, int gridCount) {
		this.scrollType = dir;
		this.boundBehavior = BoundsBehavior.StopAtGrids;

		this.gridCount = gridCount;
		this.flickDcc = flickDcc;
	}

	/**
	 * Leaves gridCount at 0, and AxisData reads gridCount only under StopAtGrids.
	 */
	public ScrollParam(FlickableDirection dir, BoundsBehavior boundsBehavior, float flickDcc) {
		this.scrollType = dir;
		this.boundBehavior = boundsBehavior;
		this.flickDcc = flickDcc;
	}

	public void setAutoAlign(boolean b) {
		this.isAutoAlign = b;
	}

	@Override
	public String toString() {
		return "ScrollParam [scrollType=" + scrollType + ", boundBehavior="
				+ boundBehavior + ", minimumFlickVelocity="
				+ minimumFlickVelocity + ", flickThreshold=" + flickThreshold
				+ ", flickDcc=" + flickDcc + ", gridCount=" + gridCount
				+ ", isAutoAlign=" + isAutoAlign + "]";
	}
}
