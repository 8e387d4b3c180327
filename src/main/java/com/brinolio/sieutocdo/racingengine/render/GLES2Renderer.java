/*
 * Implements every renderer call as an empty method, so callers can run their full frame sequence
 * through it while no GL state changes and nothing is drawn.
 */
package com.brinolio.sieutocdo.racingengine.render;

import com.brinolio.sieutocdo.racingengine.core.Mesh;
import com.brinolio.sieutocdo.racingengine.material.RenderState;
import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.texture.Texture;

public class GLES2Renderer implements IRenderer
{
	private RenderContext context = new RenderContext();
	private Matrix4f mWorldMatrix = new Matrix4f();
	private Matrix4f mViewMatrix = new Matrix4f();
	private Matrix4f mModelViewMatrix = new Matrix4f();
	private Matrix4f mProjectionMatrix = new Matrix4f();

	@Override
	public void setViewPort(int x, int y, int width, int height)
	{
	}

	@Override
	public void setWorldMatrix(Matrix4f m)
	{
	}

	@Override
	public void setViewMatrix(Matrix4f m)
	{
	}

	@Override
	public void setProjectionMatrix(Matrix4f m)
	{
	}

	@Override
	public void setTexture(int unit, boolean useTexture, Texture texture)
	{
	}

	@Override
	public void setTextureMatrix(int unit, Matrix4f m)
	{
	}

	@Override
	public void clearBuffers(boolean color, boolean depth, boolean stencil)
	{
	}

	@Override
	public void setBackgroundColor(Color4f color)
	{
	}

	/**
	 * Returns at once without reading the mesh, so even a null mesh passes.
	 */
	@Override
	public void renderMesh(Mesh m)
	{
	}

	/**
	 * Accepts any render state, including stencil test, which GLES1Renderer rejects with an
	 * exception.
	 */
	@Override
	public void applyRenderState(RenderState renderState)
	{
	}

	@Override
	public void renderSimpleMesh(SimpleEntity entity)
	{
	}
}
