package com.brinolio.sieutocdo.racingengine.ui.layout;

import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatNode;

/**
 * Places a node so that one align point of its box lies on an align point of its parent or of a
 * sibling, plus an offset. Boxes honour the anchor and the scale but not the rotation, so a
 * rotated node is placed as if it were upright.
 */
public final class LayoutUtil {

	private LayoutUtil() {
	}

	public static void layout(FlatNode node, AlignType nodeAlign, FlatNode target, AlignType targetAlign) {
		layout(node, nodeAlign, target, targetAlign, 0, 0);
	}

	/**
	 * The target is the node's parent, whose box is (0, 0, width, height) in the node's space, or
	 * a sibling, whose box is taken where it stands now.
	 */
	public static void layout(FlatNode node, AlignType nodeAlign, FlatNode target, AlignType targetAlign,
			float offsetX, float offsetY) {
		// A parent's box needs neither its anchor nor its scale, since the node already sits in
		// its space.
		if (target == node.getParent()) {
			layoutToParent(node, nodeAlign, targetAlign, offsetX, offsetY);
			return;
		}

		Vector2f v = Vector2f.getTemp();
		anchorInPixels(target, v);
		Vector2f scale = target.getScale();
		// Example: x 100, width 50, anchor at 25 px, scale 2, align 1: 100 + (50 - 25) * 2 = 150.
		float targetX = target.getX() + (targetAlign.x() * target.getWidth() - v.x) * scale.x;
		float targetY = target.getY() + (targetAlign.y() * target.getHeight() - v.y) * scale.y;

		// place overwrites v with the node's new position.
		place(node, nodeAlign.x(), nodeAlign.y(), targetX + offsetX, targetY + offsetY, v);
		node.setPosition(v.x, v.y);
		Vector2f.releaseTemp(v);
	}

	public static void layoutToParent(FlatNode node, AlignType nodeAlign, AlignType parentAlign) {
		layoutToParent(node, nodeAlign, parentAlign, 0, 0);
	}

	public static void layoutToParent(FlatNode node, AlignType nodeAlign, AlignType parentAlign,
			float offsetX, float offsetY) {
		Vector2f position = Vector2f.getTemp();
		calculateLayoutToParent(node, nodeAlign.x(), nodeAlign.y(), parentAlign.x(), parentAlign.y(),
				offsetX, offsetY, position);
		node.setPosition(position.x, position.y);
		Vector2f.releaseTemp(position);
	}

	/**
	 * Writes into result the position layoutToParent would give the node, without moving it.
	 * Align values are fractions of the width and height as AlignType.x() and y() give them.
	 */
	public static Vector2f calculateLayoutToParent(FlatNode node, float nodeAlignX, float nodeAlignY,
			float parentAlignX, float parentAlignY, float offsetX, float offsetY, Vector2f result) {
		FlatNode parent = node.getParent();
		// The node must have a parent.
		return place(node, nodeAlignX, nodeAlignY, parentAlignX * parent.getWidth() + offsetX,
				parentAlignY * parent.getHeight() + offsetY, result);
	}

	/** the position that puts the node's align point on (x, y) of its parent's space */
	private static Vector2f place(FlatNode node, float alignX, float alignY, float x, float y, Vector2f result) {
		anchorInPixels(node, result);
		Vector2f scale = node.getScale();
		// Example: align 0.5, width 40, anchor at 20 px, scale 1: the position is (x, y) itself.
		result.set(x - (alignX * node.getWidth() - result.x) * scale.x,
				y - (alignY * node.getHeight() - result.y) * scale.y);
		return result;
	}

	/** the node's own position maps onto its anchor point in local space */
	private static Vector2f anchorInPixels(FlatNode node, Vector2f result) {
		return node.convertParentToLocalSpace(node.getX(), node.getY(), result);
	}
}
