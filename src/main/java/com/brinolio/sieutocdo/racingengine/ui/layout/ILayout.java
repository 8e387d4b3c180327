package com.brinolio.sieutocdo.racingengine.ui.layout;

public interface ILayout {
	/** place the children, then this node */
	void layout();

	/** adapt this node, then the children, to a new size */
	void resize();
}
