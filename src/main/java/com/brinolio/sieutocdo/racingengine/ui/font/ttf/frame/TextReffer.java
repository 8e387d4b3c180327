/*
 * Draws another text's vertex entity at this node's own scene position, so one loaded text can
 * appear in several places. Each draw first has the text load itself through its pool. The pivot
 * and size are copied again once the text's pool timestamp moves away from the stored key.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.ttf.frame;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.ParsedStyle;

import javax.microedition.khronos.opengles.GL10;

public class TextReffer extends FlatSceneNode {

	private DrawableText<? extends ParsedStyle> text;
	private long key;

	public TextReffer(DrawableText<? extends ParsedStyle> text) {
		this.text = text;
		key = text.getPoolts();
		syncVertexOriginal();
	}

	@Override
	public void draw(GL10 gl) {
		text.load(gl);
		super.draw(gl);
	}

	@Override
	protected void drawSelf(GL10 gl) {
		// A new pool timestamp can mean new pivot and size, so they are copied before drawing.
		if (key != text.getPoolts()) {
			key = text.getPoolts();
			syncVertexOriginal();
		}
		if (_isUseVertexOriginal) {
			gl.glTranslatef(_vertexOrigin.x, _vertexOrigin.y, 0);
		}
		text.getEntity().draw();
		// The pivot offset is undone after drawing, leaving the matrix as it was before.
		if (_isUseVertexOriginal) {
			gl.glTranslatef(-_vertexOrigin.x, -_vertexOrigin.y, 0);
		}
	}

	private void syncVertexOriginal() {
		setVertexOrigin(text.getVertexOriginal().x, text.getVertexOriginal().y);
		setWidthHeight(text.getWidth(), text.getHeight());
	}
}
