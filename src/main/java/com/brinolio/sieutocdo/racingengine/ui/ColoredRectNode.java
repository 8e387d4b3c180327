/*
 * Draws a solid coloured rectangle. QuadFiller rebuilds its quad into the node's own predefined
 * entity each time the size, colour or alpha changes, because the colour is passed in when the
 * quad is built.
 */
package com.brinolio.sieutocdo.racingengine.ui;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.QuadFiller;

public class ColoredRectNode extends FlatSceneNode {
	public ColoredRectNode() {
		super();
		_entity = new SimpleEntity();
		_usePredefinedEntity = true;
	}
	
	@Override
	public void setColor(Color4f color) {
		super.setColor(color);
		handleWidthHeightChange();
	}
	
	@Override
	public void setAlpha(float a) {
		super.setAlpha(a);
		handleWidthHeightChange();
	}
	
	@Override
	protected void handleWidthHeightChange() {
		super.handleWidthHeightChange();
		// The temporary rectangle comes from a shared pool and must be released right after use.
		Rectangle rect = Rectangle.getTemp();
		rect.set(0, 0, _width, _height);
		QuadFiller.getInstance().getColoredRect(rect, _color, _entity);
		Rectangle.releaseTemp(rect);
	}
}
