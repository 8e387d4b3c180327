/*
 * A FlatSceneNode that draws children like its base class, but reads the child count only once.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

import javax.microedition.khronos.opengles.GL10;

public class Layer extends FlatSceneNode {
	/**
	 * draws every child that passes the visibility check
	 */
	@Override
	public void drawChildren(GL10 gl) {
		if(_children != null) {
			// Children added during drawing are not drawn in this pass.
			for(int i = 0, size = _children.size(); i < size; i ++) {
				FlatSceneNode child = (FlatSceneNode) _children.get(i);
				if (checkChildrenVisibility(child)) child.draw(gl);
			}
		}
	}
}
