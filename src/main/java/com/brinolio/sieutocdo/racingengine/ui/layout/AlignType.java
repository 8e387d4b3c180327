package com.brinolio.sieutocdo.racingengine.ui.layout;

/**
 * Nine points of a node's box, as fractions of its width (x) and height (y) from the bottom-left
 * corner: left 0, centre 0.5, right 1; bottom 0, centre 0.5, top 1.
 */
public enum AlignType {
	/**
	 * The fractions multiply width and height: RIGHT_TOP on a 100 by 40 box is (100, 40).
	 */
	CENTER(0.5f, 0.5f),
	CENTER_BOTTOM(0.5f, 0f),
	CENTER_TOP(0.5f, 1f),
	LEFT_TOP(0f, 1f),
	LEFT_CENTER(0f, 0.5f),
	LEFT_BOTTOM(0f, 0f),
	RIGHT_TOP(1f, 1f),
	RIGHT_CENTER(1f, 0.5f),
	RIGHT_BOTTOM(1f, 0f);

	private final float x;
	private final float y;

	private AlignType(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float x() {
		return x;
	}

	public float y() {
		return y;
	}
}
