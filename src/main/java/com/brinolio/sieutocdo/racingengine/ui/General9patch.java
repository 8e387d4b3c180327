/*
 * Renders a nine-patch as nine textured quads in one entity, drawn as plain triangles. Two
 * NineGrid objects describe the patch by its left-bottom and right-top corner rectangles. One is
 * in texture space, taken from the center rectangle and paddings. The other is in vertex space,
 * where the corners keep their padding size and the middle cells stretch to the node's size. Each
 * size change goes through setWidthHeight, which clamps to the padding sums, and NinePatch then
 * calls rebind to refill all nine quads.
 */
package com.brinolio.sieutocdo.racingengine.ui;

import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.QuadFiller;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;

import javax.microedition.khronos.opengles.GL10;

/**
 * 9patch implement.
 * 
 */
public class General9patch extends NinePatch {
	
	private static final int QUAD_COUNT = 9;
	/**
	 * Each quad is two triangles of three vertices with no index buffer, so 9 × 6 = 54 vertices.
	 */
	private static final int VERTEX_COUNT = 54;
	
	/**
	 * Only the corner rectangles lb and rt are stored; every other cell is derived from their
	 * edges.
	 */
	public class NineGrid {
		Rectangle lb;
		Rectangle rt;
		/**
		 * @param type the region of the grid.
		 * @param rect result Rectangle
		 */
		public Rectangle getRect(AlignType type, Rectangle rect) {
			Vector2f tempLB = Vector2f.getTemp();
			Vector2f tempRT = Vector2f.getTemp();
			// Example: lb (0,0,16,16) and rt (184,84,16,16) on a 200 by 100 node give CENTER from
			// (16,16) to (184,84) and RIGHT_TOP from (184,84) to (200,100).
			switch (type) {
			case LEFT_TOP:
				tempLB.set(lb.getLeft(), rt.getBottom());
				tempRT.set(lb.getRight(), rt.getTop());
				break;
			case CENTER_TOP:
				tempLB.set(lb.getRight(), rt.getBottom());
				tempRT.set(rt.getLeft(), rt.getTop());
				break;
			case RIGHT_TOP:
				tempLB.set(rt.getLeft(), rt.getBottom());
				tempRT.set(rt.getRight(), rt.getTop());
				break;
			case LEFT_CENTER:
				tempLB.set(lb.getLeft(), lb.getTop());
				tempRT.set(lb.getRight(), rt.getBottom());
				break;
			case CENTER:
				tempLB.set(lb.getRight(), lb.getTop());
				tempRT.set(rt.getLeft(), rt.getBottom());
				break;
			case RIGHT_CENTER:
				tempLB.set(rt.getLeft(), lb.getTop());
				tempRT.set(rt.getRight(), rt.getBottom());
				break;
			case LEFT_BOTTOM:
				tempLB.set(lb.getLeft(), lb.getBottom());
				tempRT.set(lb.getRight(), lb.getTop());
				break;
			case CENTER_BOTTOM:
				tempLB.set(lb.getRight(), lb.getBottom());
				tempRT.set(rt.getLeft(), lb.getTop());
				break;
			case RIGHT_BOTTOM:
				tempLB.set(rt.getLeft(), lb.getBottom());
				tempRT.set(rt.getRight(), lb.getTop());
				break;
			default:
				throw new RuntimeException("not supported type: " + type);
			}
			rect.setFromVertices(tempLB, tempRT);
			Vector2f.releaseTemp(tempLB);
			Vector2f.releaseTemp(tempRT);
			return rect;
		}
	}
	
	private NineGrid vertexGrid = new NineGrid();
	private NineGrid textureGrid;
	public General9patch(Texture tex) {
		super(tex);
		// The grid rectangles are created here because this class's field initializers run only
		// after NinePatch's constructor, which calls init.
		vertexGrid.lb = new Rectangle();
		vertexGrid.rt = new Rectangle();
		textureGrid = new NineGrid();
		textureGrid.lb = new Rectangle();
		textureGrid.rt = new Rectangle();
	}
	
	@Override
	public float getMinWidth() {
		// Only the corners must fit, so this node can shrink below the texture size, unlike
		// NinePatch's default minimum of the full texture width.
		return getLeftPadding() + getRightPadding();
	}
	
	@Override
	public float getMinHeight() {
		return getBottomPadding() + getTopPadding();
	}
	
	@Override
	protected void init() {
		SimpleEntity entity = QuadFiller.getInstance().getTextureEntity(QUAD_COUNT, null);
		entity.setTexture(getTexture());
		setEntity(entity);
	}
	
	@Override
	protected void rebind() {
		SimpleEntity entity = getEntity();
		Texture texture = getTexture();
		
		entity.postionZero();
		
		// filling lb
		textureGrid.lb.set(0, 0, getLeftPadding(), getBottomPadding());
		vertexGrid.lb.set(0, 0, getLeftPadding(), getBottomPadding());
		// filling rt
		textureGrid.rt.set(centerRect.getRight(), centerRect.getTop(),
				getRightPadding(), getTopPadding());
		// The vertex rt rectangle is pinned to the node's top-right corner, so only the middle row
		// and column stretch.
		vertexGrid.rt.set(getWidth() - getRightPadding(), getHeight() - getTopPadding(),
				getRightPadding(), getTopPadding());
		
		addQuad(AlignType.LEFT_BOTTOM, texture, entity);
		addQuad(AlignType.LEFT_CENTER, texture, entity);
		addQuad(AlignType.LEFT_TOP, texture, entity);
		addQuad(AlignType.CENTER_TOP, texture, entity);
		addQuad(AlignType.RIGHT_TOP, texture, entity);
		addQuad(AlignType.RIGHT_CENTER, texture, entity);
		addQuad(AlignType.RIGHT_BOTTOM, texture, entity);
		addQuad(AlignType.CENTER_BOTTOM, texture, entity);
		addQuad(AlignType.CENTER, texture, entity);
		entity.postionZero();
		
		entity.setRenderVerticesCount(VERTEX_COUNT);
		entity.setUseIndices(false);
		entity.setRenderType(GL10.GL_TRIANGLES);
	}
	
	private void addQuad(AlignType type, Texture texture, SimpleEntity entity) {
		QuadFiller filler = QuadFiller.getInstance();
		Rectangle vertexRect = Rectangle.getTemp();
		Rectangle textureRect = Rectangle.getTemp();
		vertexGrid.getRect(type, vertexRect);
		textureGrid.getRect(type, textureRect);
		filler.addOriginalQuad(vertexRect, textureRect, texture, entity);
		Rectangle.releaseTemp(textureRect);
		Rectangle.releaseTemp(vertexRect);
	}
	
	@Override
	public void setWidthHeight(float w, float h) {
		// The early return compares the requested size before clamping. Example: with 16-pixel
		// paddings the minimum is 32, so a request for 10 by 10 becomes 32 by 32.
		if (w == _width && h == _height) return;
		if (w < getMinWidth()) {
			w = getMinWidth();
		}
		if (h < getMinHeight()) {
			h = getMinHeight();
		}
		super.setWidthHeight( w, h);
	}
}
