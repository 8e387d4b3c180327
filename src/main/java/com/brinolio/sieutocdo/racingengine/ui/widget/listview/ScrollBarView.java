/*
 * A scroll view whose content container is a box layout and whose bars come from createScrollBar.
 * The bar type picks the box: horizontal uses a VBoxLayout and vertical an HBoxLayout, each with
 * the given spacing and padding values of 5. Children go into that container through addBoxChild.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.listview;

import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.NinePatch;
import com.brinolio.sieutocdo.racingengine.ui.layout.BoxLayout;
import com.brinolio.sieutocdo.racingengine.ui.layout.HBoxLayout;
import com.brinolio.sieutocdo.racingengine.ui.layout.VBoxLayout;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollBar;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollParam;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollViewWithBar;

public class ScrollBarView extends ScrollViewWithBar {

	public static enum ScrollBarType {
		horizontal, vertical
	}

	private ScrollBarType scrollBarType;

	public ScrollBarView(ScrollParam scrollParam, ScrollBarType scrollBarType,
			int spacing, boolean isOwnBars) {
		super(scrollParam);

		this.scrollBarType = scrollBarType;

		BoxLayout box = null;
		if (scrollBarType == ScrollBarType.horizontal) {
			box = new VBoxLayout(spacing, 5f,5f,5f);
		} else if (scrollBarType == ScrollBarType.vertical) {
			box = new HBoxLayout(spacing, 5f,5f,5f);
		}
		this.setContainer(box);
		// Both the horizontal and the vertical bar are built the same way from named nine-patch
		// textures.
		this.setScrollBar(createScrollBar(), createScrollBar());
	}

	public ScrollBarView(ScrollParam scrollParam, ScrollBarType scrollBarType,
			int spacing) {
		this(scrollParam, scrollBarType, spacing, true);
	}

	public ScrollBarView(ScrollParam scrollParam, ScrollBarType scrollBarType,
			int spacing, ScrollBar hBar, ScrollBar vBar) {
		this(scrollParam, scrollBarType, spacing);
		// The delegated constructor has already set default bars, and the bars passed in replace
		// them.
		this.setScrollBar(hBar, vBar);
	}

	public void addBoxChild(AbstractWidget child) {
		if (child != null) {
			this.getContainer().addChild(child);
		}
	}

	public ScrollBar createScrollBar() {
		// The track is a nine-patch of 16 by 90 that stretches in height with padding 15; the
		// thumb below is 7 by 50 with padding 8.
		NinePatch g1 = NinePatch.create9P(TextureManager.getInstance().getTextureByName("slide_bg"), NinePatch.STRETCH_HEIGHT);
		g1.setStretchPadding(15);
		g1.setWidthHeight(16, 90);
		
		NinePatch g2 = NinePatch.create9P(TextureManager.getInstance().getTextureByName("slide_fg"), NinePatch.STRETCH_HEIGHT);
		g2.setStretchPadding(8);
		g2.setWidthHeight(7, 50);
		
	 	ScrollBar bar = new ScrollBar(g1, g2, 0,0,12);
		bar.setXMargine(0.5f);
		return bar;
	}

	public ScrollBarType getScrollBarType() {
		return scrollBarType;
	}

}
