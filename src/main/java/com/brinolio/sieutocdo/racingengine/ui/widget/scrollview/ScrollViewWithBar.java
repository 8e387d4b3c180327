/*
 * Adds a horizontal and a vertical scroll bar to the scroll view. After each update, axis reset or
 * direct position set, it shows or hides each bar by flickability and updates it from the
 * container's bounding box. Per-axis state listeners show the thumb during movement and hide it
 * once stopped. setScrollBar must run before update or layout, since both use the bars.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.scrollview;

import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

public class ScrollViewWithBar extends ScrollView {
	protected ScrollBar hBar;
	protected ScrollBar vBar;

	public ScrollViewWithBar(ScrollParam param) {
		super(param);
	}

	/**
	 * Removes the old bars, adds the new ones and registers a thumb listener on each axis. hBar is
	 * rotated 90 degrees.
	 */
	public void setScrollBar(ScrollBar hScrollBar, ScrollBar vScrollBar) {

		if (hBar != null) {
			this.removeChild(hBar);
		}

		if (vBar != null) {
			this.removeChild(vBar);
		}

		this.hBar = hScrollBar;
		this.vBar = vScrollBar;

		hBar.setRotation(90);

		this.addChild(hBar);
		this.addChild(vBar);

		getHAxisData().setListener(new IAxisStateListener() {

			@Override
			public void onStateChanged(MoveState oldState, MoveState newState) {

				// The thumb shows while Dragging, Flicking or Backing and hides on Stopped.
				switch (newState) {
				case Stopped:

					hBar.hideThumb();

					break;
				case Dragging:

					hBar.showThumb();

					break;
				case Flicking:
					hBar.showThumb();
					break;
				case Backing:
					hBar.showThumb();
					break;
				}

			}
		});

		getVAxisData().setListener(new IAxisStateListener() {

			@Override
			public void onStateChanged(MoveState oldState, MoveState newState) {

				switch (newState) {
				case Stopped:

					vBar.hideThumb();

					break;
				case Dragging:

					vBar.showThumb();

					break;
				case Flicking:
					vBar.showThumb();
					break;
				case Backing:
					vBar.showThumb();
					break;
				}

			}
		});

	}

	@Override
	public void update(long ldt) {
		super.update(ldt);

		updateBarLengthAndPosition();
	}

	/**
	 * updateBar gets the view length, the content length, and the container's right minus the view
	 * width (top minus the view height for the vertical bar).
	 */
	private void updateBarLengthAndPosition() {
		Rectangle rect = Rectangle.getTemp();
		container.getBoundingBox(rect);

		if (isXFlickAble()) {
			this.hBar.setVisible(true);
			hBar.updateBar(this.getWidth(), rect.getWidth(), rect.getRight()
					- this.getWidth());
		} else {
			this.hBar.setVisible(false);
		}

		if (isYFlickAble()) {
			this.vBar.setVisible(true);
			vBar.updateBar(this.getHeight(), rect.getHeight(), rect.getTop()
					- this.getHeight());
		} else {
			this.vBar.setVisible(false);
		}

		Rectangle.releaseTemp(rect);
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();

		// The horizontal bar is aligned bottom-left with its own width as the y offset. The
		// vertical bar is aligned top-right.
		LayoutUtil.layoutToParent(hBar, AlignType.LEFT_BOTTOM,
				AlignType.LEFT_BOTTOM, 0, hBar.getWidth());
		LayoutUtil.layoutToParent(vBar, AlignType.RIGHT_TOP, AlignType.RIGHT_TOP);
	}

	@Override
	protected void resetAxis() {
		super.resetAxis();
		updateBarLengthAndPosition();
	}

	@Override
	public void setContainerPosition(float x, float y) {
		super.setContainerPosition(x, y);
		updateBarLengthAndPosition();
	}

	public ScrollBar getHorizontalBar() {
		return hBar;
	}

	public ScrollBar getVerticalBar() {
		return vBar;
	}

	/**
	 * Unlike setScrollBar, these setters neither add children nor register listeners.
	 */
	public void setHorizontalBar(ScrollBar horizontalBar) {
		this.hBar = horizontalBar;
	}

	public void setVerticalBar(ScrollBar verticalBar) {
		this.vBar = verticalBar;
	}

}
