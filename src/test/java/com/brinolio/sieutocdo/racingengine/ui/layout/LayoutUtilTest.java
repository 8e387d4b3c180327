package com.brinolio.sieutocdo.racingengine.ui.layout;

import static org.junit.Assert.assertEquals;

import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatNode;

import org.junit.Test;

public class LayoutUtilTest {
	/**
	 * Builds a w by h node with its anchor at (ax, ay), as fractions of its size; a null parent
	 * leaves it a root.
	 */
	private static FlatNode node(FlatNode parent, float w, float h, float ax, float ay) {
		FlatNode node = new FlatNode();
		node.setWidthHeight(w, h);
		node.setAnchorPoint(ax, ay);
		if (parent != null)
			parent.addChild(node);
		return node;
	}

	/**
	 * Boxes are read from the left and bottom edges, so y grows upward; 1e-3 allows for float
	 * rounding.
	 */
	private static void assertBox(FlatNode node, float left, float bottom, float width, float height) {
		Rectangle box = node.getBoundingBox(new Rectangle());
		assertEquals("left", left, box.x, 1e-3f);
		assertEquals("bottom", bottom, box.y, 1e-3f);
		assertEquals("width", width, box.width, 1e-3f);
		assertEquals("height", height, box.height, 1e-3f);
	}

	@Test
	public void alignsOnTheParentHonouringAnchorAndOffset() {
		FlatNode panel = node(null, 480, 800, 0.5f, 0.5f);
		panel.setPosition(1000, 1000); // the parent's own place does not matter

		// a window with a centred anchor, centred in its parent
		FlatNode window = node(panel, 300, 200, 0.5f, 0.5f);
		LayoutUtil.layoutToParent(window, AlignType.CENTER, AlignType.CENTER);
		// Placement is in the parent's own frame, counted from its left-bottom corner whatever its
		// anchor: half of 480 by 800 is (240, 400).
		assertEquals(240, window.getX(), 1e-3f);
		assertEquals(400, window.getY(), 1e-3f);

		// text anchored at its left middle, its right-top corner 20 left of and 5 below the
		// parent's right-top corner
		FlatNode text = node(panel, 60, 20, 0, 0.5f);
		LayoutUtil.layout(text, AlignType.RIGHT_TOP, panel, AlignType.RIGHT_TOP, -20, -5);
		// The parent's right-top (480, 800) moved by (-20, -5) puts the text's right-top at (460,
		// 795), so left 400 and bottom 775.
		assertBox(text, 400, 775, 60, 20);

		// a scaled node is placed by its shown size
		FlatNode icon = node(panel, 40, 40, 0.5f, 0.5f);
		icon.setScale(0.5f);
		LayoutUtil.layoutToParent(icon, AlignType.LEFT_BOTTOM, AlignType.LEFT_BOTTOM, 9, 9);
		assertBox(icon, 9, 9, 20, 20);

		// calculateLayoutToParent reports the place without moving the node
		Vector2f result = LayoutUtil.calculateLayoutToParent(text, AlignType.LEFT_TOP.x(), AlignType.LEFT_TOP.y(),
				AlignType.LEFT_TOP.x(), AlignType.LEFT_TOP.y(), 0, -30, new Vector2f());
		// The result is where the anchor goes: the left-top lands on (0, 770) and the left-middle
		// anchor is 10 lower.
		assertEquals(0, result.x, 1e-3f);
		assertEquals(760, result.y, 1e-3f);
		assertBox(text, 400, 775, 60, 20);
	}

	@Test
	public void alignsOnASiblingWhereItStands() {
		FlatNode panel = node(null, 480, 800, 0, 0);
		// a face in the top-left corner, then the score label hanging under it, then the number
		// (anchored at its left middle) under the label
		FlatNode face = node(panel, 80, 60, 0.5f, 0.5f);
		FlatNode label = node(panel, 70, 20, 0, 0);
		FlatNode number = node(panel, 50, 30, 0, 0.5f);
		LayoutUtil.layout(face, AlignType.LEFT_TOP, panel, AlignType.LEFT_TOP, 12, -5);
		LayoutUtil.layout(label, AlignType.LEFT_TOP, face, AlignType.LEFT_BOTTOM, -5, 5);
		LayoutUtil.layout(number, AlignType.LEFT_TOP, label, AlignType.LEFT_BOTTOM, 10, 2);
		// Each box follows from the last one: face left-top (12, 795), label left-top (7, 740),
		// number left-top (17, 722); a positive y offset moves up.
		assertBox(face, 12, 735, 80, 60);
		assertBox(label, 7, 720, 70, 20);
		assertBox(number, 17, 692, 50, 30);

		// a scaled sibling with a centred anchor counts with its shown box
		face.setScale(2);
		LayoutUtil.layout(label, AlignType.CENTER_BOTTOM, face, AlignType.CENTER_TOP);
		// At scale 2 the face is 160 by 120 around (52, 765), so its centre-top is (52, 825), and
		// the 70 wide label centred there starts at 17.
		assertBox(label, 17, 825, 70, 20);
	}

	@Test
	public void rotationIsLeftOutOfTheBox() {
		// a vertical bar turned to lie along the bottom; its caller adds the bar's width itself
		FlatNode view = node(null, 400, 300, 0, 0);
		FlatNode bar = node(view, 16, 400, 0, 0);
		bar.setRotation(90);
		LayoutUtil.layoutToParent(bar, AlignType.LEFT_BOTTOM, AlignType.LEFT_BOTTOM, 0, bar.getWidth());
		assertEquals(0, bar.getX(), 1e-3f);
		assertEquals(16, bar.getY(), 1e-3f);
		// Layout uses the unturned 16 by 400 size, so the position is (0, 16), while the bounding
		// box counts the turn.
		assertBox(bar, 0, 0, 400, 16);
	}
}
