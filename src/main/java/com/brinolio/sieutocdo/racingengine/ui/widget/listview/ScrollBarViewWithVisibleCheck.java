/*
 * A ScrollBarView that, on each update while visible, shows only the container children near the
 * viewport along the scroll axis and hides the rest. It can also hide every child, or hide them
 * all and then empty the container.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.listview;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollParam;

import java.util.ArrayList;

/**
 * 用于ScrollBarView 的显示判定
 * 
 */
public class ScrollBarViewWithVisibleCheck extends ScrollBarView {

	public ScrollBarViewWithVisibleCheck(ScrollParam scrollParam,
			ScrollBarType scrollBarType, int spacing) {
		super(scrollParam, scrollBarType, spacing);
	}

	@Override
	public void update(long elapsedMillis) {
		super.update(elapsedMillis);
		// While the view is hidden this pass is skipped, and children keep their last visibility.
		if (this.isVisible()) {
			updateChildrenVisible();
		}
	}

	public void hideContains() {
		FlatSceneNode container = this.getContainer();
		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
			container.getChild(i).setVisible(false);
		}
	}
	public void releaseContains() {
		FlatSceneNode container = this.getContainer();
		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
			container.getChild(i).setVisible(false);
		}
		container.clearChildren();
	}
	
	private void updateChildrenVisible() {
		FlatSceneNode container = this.getContainer();
		ArrayList<FlatNode> children = container.getChildren();
		if (children != null) {
			if (this.getScrollBarType() == ScrollBarType.horizontal) {
				float screenWidth = this.getWidth();
				// Children up to 50 units past either edge still count as visible. With a width of
				// 800 and the container at 0, a child at x -120 with width 60 reaches only -60,
				// which is not above -50, so it is hidden; a child at x 830 is below 850 and stays
				// shown.
				float start = -50f;
				float end = screenWidth + 50f;
				for (int i = 0; i < children.size(); i++) {
					// Each child is cast to FlatSceneNode, so any other node type fails here.
					FlatSceneNode btn = (FlatSceneNode) children.get(i);
					float relativeCenterX = btn.getX() + container.getX();
					float btnWidth = btn.getWidth();

					if (relativeCenterX + btnWidth > start
							&& relativeCenterX < end) {
						btn.setVisible(true);
					} else {
						btn.setVisible(false);
					}
				}
			} else if (this.getScrollBarType() == ScrollBarType.vertical) {
				float screenHeight = this.getHeight();
				float start = -50f;
				float end = screenHeight + 50f;
				for (int i = 0; i < children.size(); i++) {
					FlatSceneNode btn = (FlatSceneNode) children.get(i);
					float relativeCenterY = btn.getY() + container.getY();
					float btnHeight = btn.getHeight();
				
					if (relativeCenterY + btnHeight > start
							&& relativeCenterY < end) {
						btn.setVisible(true);
					} else {
						btn.setVisible(false);
					}
				}
			}
		}
	}

}
