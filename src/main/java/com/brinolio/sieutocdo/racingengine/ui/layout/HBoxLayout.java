package com.brinolio.sieutocdo.racingengine.ui.layout;

/**
 * Lines run from left to right and stack downwards; one child per line gives a column of rows.
 */
public class HBoxLayout extends BoxLayout {
	/**
	 * countPerLine children per row; spacing also separates the rows.
	 */
	public HBoxLayout(int countPerLine, float marginX, float marginY, float spacing) {
		super(countPerLine, marginX, marginY, spacing, true);
	}
}
