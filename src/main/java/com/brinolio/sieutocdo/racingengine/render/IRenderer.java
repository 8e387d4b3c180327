package com.brinolio.sieutocdo.racingengine.render;

import com.brinolio.sieutocdo.racingengine.core.Mesh;
import com.brinolio.sieutocdo.racingengine.material.RenderState;
import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.texture.Texture;

/**
 * Backend-neutral rendering calls. Implementations may cache state, so callers should route state
 * changes through these methods.
 */
public interface IRenderer
{
	/**
	 * Sets the viewport for OpenGL to draw in
	 * 
	 * @param x The x-origin
	 * @param y The y-origin
	 * @param width The width in pixels
	 * @param height The height in pixels
	 */
	public void setViewPort(int x, int y, int width, int height);

	/**
	 * Combined with the current view matrix to form the modelview.
	 */
	public void setWorldMatrix(Matrix4f m);

	public void setViewMatrix(Matrix4f m);

	public void setProjectionMatrix(Matrix4f m);

	/**
	 * unit is zero-based. When useTexture is true, texture must be non-null.
	 */
	public void setTexture(int unit, boolean useTexture, Texture texture);

	public void setTextureMatrix(int unit, Matrix4f m);

	/**
	 * Each flag selects one buffer; passing all false does nothing.
	 */
	public void clearBuffers(boolean color, boolean depth, boolean stencil);

	public void setBackgroundColor(Color4f color);

	public void renderMesh(Mesh m);

	public void applyRenderState(RenderState renderState);

	public void renderSimpleMesh(SimpleEntity entity);

}
