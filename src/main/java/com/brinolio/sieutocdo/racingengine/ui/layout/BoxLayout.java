package com.brinolio.sieutocdo.racingengine.ui.layout;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatNode;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;

/**
 * Lays its children out in lines of a fixed count, starting at the top-left corner, and takes the
 * size of what it holds (margins included), so a scroll view can measure it. HBoxLayout fills each
 * line from left to right and stacks the lines downwards; VBoxLayout fills each line from top to
 * bottom and puts the lines side by side. With one child per line an HBoxLayout is a column of
 * rows and a VBoxLayout a row of columns. Children are measured by their width and height.
 */
public abstract class BoxLayout extends AbstractWidget {
	private final int countPerLine;
	private final float marginX;
	private final float marginY;
	private final float spacing;
	private final boolean horizontal;

	/**
	 * @param countPerLine children in each line
	 * @param marginX space left of and right of the content
	 * @param marginY space above and below the content
	 * @param spacing space between children and between lines
	 * @param horizontal true when lines run from left to right
	 */
	protected BoxLayout(int countPerLine, float marginX, float marginY, float spacing, boolean horizontal) {
		this.countPerLine = countPerLine;
		this.marginX = marginX;
		this.marginY = marginY;
		this.spacing = spacing;
		this.horizontal = horizontal;
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();

		// first pass: the length of the longest line and the sum of the line thicknesses
		int size = getChildCount();
		float longest = 0;
		float thickness = 0;
		// countPerLine must be at least 1, or start never advances. No children leaves only the
		// margins.
		for (int start = 0; start < size; start += countPerLine) {
			float along = 0;
			float across = 0;
			for (int i = start; i < size && i < start + countPerLine; i++) {
				FlatNode child = getChild(i);
				// Spacing goes between children, not before the first: widths 30 and 40 with
				// spacing 5 give 75.
				along += (i > start ? spacing : 0) + (horizontal ? child.getWidth() : child.getHeight());
				across = Math.max(across, horizontal ? child.getHeight() : child.getWidth());
			}
			longest = Math.max(longest, along);
			thickness += (start > 0 ? spacing : 0) + across;
		}
		if (horizontal) {
			setWidthHeight(longest + marginX * 2, thickness + marginY * 2);
		} else {
			setWidthHeight(thickness + marginX * 2, longest + marginY * 2);
		}

		// second pass: each child's top-left corner goes to (x, y)
		float lineX = marginX;
		// Needs the height set above, because positions are measured from the bottom.
		float lineY = getHeight() - marginY;
		for (int start = 0; start < size; start += countPerLine) {
			float x = lineX;
			float y = lineY;
			float across = 0;
			for (int i = start; i < size && i < start + countPerLine; i++) {
				FlatNode child = getChild(i);
				// The child's top-left corner goes to (x, y), measured from the parent's
				// bottom-left corner.
				LayoutUtil.layoutToParent(child, AlignType.LEFT_TOP, AlignType.LEFT_BOTTOM, x, y);
				if (horizontal) {
					x += child.getWidth() + spacing;
					across = Math.max(across, child.getHeight());
				} else {
					y -= child.getHeight() + spacing;
					across = Math.max(across, child.getWidth());
				}
			}
			if (horizontal) {
				// Lines advance by their thickest child plus spacing, as in the first pass.
				lineY -= across + spacing;
			} else {
				lineX += across + spacing;
			}
		}
	}
}
