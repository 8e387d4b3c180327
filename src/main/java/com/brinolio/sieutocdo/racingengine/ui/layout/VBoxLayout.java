package com.brinolio.sieutocdo.racingengine.ui.layout;

/**
 * Lines run from top to bottom and stand side by side; one child per line gives a row of columns.
 */
public class VBoxLayout extends BoxLayout {
	/**
	 * countPerLine children per column; spacing also separates the columns.
	 */
	public VBoxLayout(int countPerLine, float marginX, float marginY, float spacing) {
		super(countPerLine, marginX, marginY, spacing, false);
	}
}
