/*
 * Drives a fixed-function OpenGL ES 1.x context through the GL10 interface, turning the matrices,
 * textures, render states and meshes that callers pass in into GL calls. setGL must be called
 * before any other method, since each one uses the stored GL handle. A RenderContext mirrors the
 * GL flags last set, so applyRenderState can skip calls that would change nothing, while
 * resetToRenderState rewrites that mirror from scratch. The modelview matrix is rebuilt as view
 * times world whichever of the two is set last, and each draw turns its vertex arrays on or off
 * before calling glDrawElements.
 */
package com.brinolio.sieutocdo.racingengine.render;

import com.brinolio.sieutocdo.racingengine.core.Mesh;
import com.brinolio.sieutocdo.racingengine.core.system.RenderCaps;
import com.brinolio.sieutocdo.racingengine.material.RenderState;
import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.vos.RenderType;

import javax.microedition.khronos.opengles.GL10;

public class GLES1Renderer implements IRenderer
{

	/**
	 * Cached copy of GL state; it matches GL only while every state change goes through this
	 * class, because applyRenderState trusts it to skip calls.
	 */
	protected RenderContext context = new RenderContext();
	private GL10 gl;
	/**
	 * Kept so setViewMatrix can rebuild view times world; it holds the caller's own object, so
	 * later changes to that object show up at the next setViewMatrix.
	 */
	private Matrix4f mWorldMatrix = new Matrix4f();
	private Matrix4f mViewMatrix = new Matrix4f();
	private Matrix4f mModelViewMatrix = new Matrix4f();
	private Matrix4f mProjectionMatrix = new Matrix4f();
	/**
	 * Last unit chosen with glActiveTexture; Java's default of 0 matches GL's starting unit
	 * GL_TEXTURE0.
	 */
	private int mActiveTextureUnit;

	public void setGL(GL10 g)
	{
		gl = g;
	}

	@Override
	public void clearBuffers(boolean color, boolean depth, boolean stencil)
	{
		// Bits are OR-ed so that one glClear covers every requested buffer; color and depth give
		// GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT, and with nothing requested no GL call is
		// made.
		int clearBits = 0;
		if (color)
			clearBits |= GL10.GL_COLOR_BUFFER_BIT;
		if (depth)
			clearBits |= GL10.GL_DEPTH_BUFFER_BIT;
		if (stencil)
			clearBits |= GL10.GL_STENCIL_BUFFER_BIT;
		if (clearBits != 0)
			gl.glClear(clearBits);
	}

	@Override
	public void setViewPort(int x, int y, int width, int height)
	{
		gl.glViewport(x, y, width, height);
	}

	/**
	 * Appends m to whatever modelview is current. mWorldMatrix is not updated, so a later
	 * setViewMatrix or setWorldMatrix rebuilds from the stored matrices and drops this product.
	 */
	public void multiplyWorldMatrix(Matrix4f m)
	{
		// glMatrixMode is sent only when the cached mode differs, which saves a GL call on
		// repeated matrix updates.
		if (context.matrixMode != GL10.GL_MODELVIEW)
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			context.matrixMode = GL10.GL_MODELVIEW;
		}
		gl.glMultMatrixf(m.m, 0);
	}

	@Override
	public void setWorldMatrix(Matrix4f m)
	{
		mWorldMatrix = m;
		if (context.matrixMode != GL10.GL_MODELVIEW)
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			context.matrixMode = GL10.GL_MODELVIEW;
		}
		// Loading the view and then multiplying by the world gives view times world, the same
		// product setViewMatrix builds, so the two can be set in either order.
		gl.glLoadMatrixf(mViewMatrix.m, 0);
		gl.glMultMatrixf(m.m, 0);
	}

	@Override
	public void setViewMatrix(Matrix4f m)
	{
		// The view is stored so that later setWorldMatrix calls can reload it before multiplying.
		mViewMatrix.set(m);

		if (context.matrixMode != GL10.GL_MODELVIEW)
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			context.matrixMode = GL10.GL_MODELVIEW;
		}

		gl.glLoadMatrixf(m.m, 0);
		gl.glMultMatrixf(mWorldMatrix.m, 0);
	}

	@Override
	public void setProjectionMatrix(Matrix4f m)
	{
		mProjectionMatrix = m;

		// Projection is loaded in its own matrix mode, then the mode is set back to MODELVIEW and
		// cached, so later world and view calls need no switch.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(m.m, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		context.matrixMode = GL10.GL_MODELVIEW;
	}

	@Override
	public void setTexture(int unit, boolean useTexture, Texture texture)
	{
		// When the unit is beyond what the hardware offers, nothing changes and texturing on that
		// unit stays as it was; with useTexture true, texture must not be null.
		if (activiteTextureUnit(unit))
		{
			if (useTexture)
			{
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureFile().getGlBindId());
			}
			else
			{
				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			}
		}
	}

	/**
	 * Returns true when the unit is already active or can be made active. Both the server and
	 * client active units are switched, so glBindTexture and glTexCoordPointer target the same
	 * unit: unit 1 gives GL_TEXTURE0 + 1. With maxTextureUnits 2, unit 2 returns false and
	 * mActiveTextureUnit keeps its old value.
	 */
	private boolean activiteTextureUnit(int unit)
	{
		if (mActiveTextureUnit != unit)
		{
			if (unit < RenderCaps.maxTextureUnits())
			{
				gl.glActiveTexture(GL10.GL_TEXTURE0 + unit);
				gl.glClientActiveTexture(GL10.GL_TEXTURE0 + unit);
			}
			else
				return false;
			mActiveTextureUnit = unit;
		}
		return true;
	}

	@Override
	public void setTextureMatrix(int unit, Matrix4f m)
	{
		// The GL call loads m into the texture matrix of whichever unit is active, then returns to
		// MODELVIEW; unit picks only the context flag that restoreTextureMatrix checks.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadMatrixf(m.m, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		context.textureUnits.get(unit).textureMatrixEnabled = true;
	}

	public void restoreTextureMatrix(int unit)
	{
		// Only units flagged by setTextureMatrix are reset to identity, so calling this every
		// frame issues GL calls only after a texture matrix was set.
		if (context.textureUnits.get(unit).textureMatrixEnabled)
		{
			setTextureMatrix(unit, Matrix4f.IDENTITY);
			context.textureUnits.get(unit).textureMatrixEnabled = false;
		}
	}

	@Override
	public void setBackgroundColor(Color4f color)
	{
		gl.glClearColor(color.r, color.g, color.b, color.a);
	}

	public void setClearDepth(float depth)
	{
		gl.glClearDepthf(depth);
	}

	@Override
	public void renderMesh(Mesh m)
	{
		// Each client array is either enabled with its pointer or disabled, so a pointer left by
		// an earlier mesh is never read for an attribute this mesh lacks.
		if (m.hasNormals())
		{
			gl.glNormalPointer(GL10.GL_FLOAT, 0, m.getVertices().normals().buffer());
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		}
		else
		{
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		}

		if (m.hasVertexColors())
		{
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, m.getVertices().colors().buffer());
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		}
		else
		{
			// Without per-vertex colors, the mesh's single default color becomes the current GL
			// color and applies to every vertex.
			setCurrentColor(m.defaultColor());
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		// Point size and smoothing are set only for point meshes; for other types those GL
		// settings stay as the last point mesh left them.
		if (m.renderType() == RenderType.POINTS)
		{
			if (m.pointSmoothing())
			{
				gl.glEnable(GL10.GL_POINT_SMOOTH);
				gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_NICEST);
			}
			else
				gl.glDisable(GL10.GL_POINT_SMOOTH);
			gl.glPointSize(m.pointSize());
		}

		if (m.renderType() == RenderType.LINES || m.renderType() == RenderType.LINE_STRIP
				|| m.renderType() == RenderType.LINE_LOOP)
		{
			if (m.lineSmoothing())
			{
				gl.glEnable(GL10.GL_LINE_SMOOTH);
				gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
			}
			else
				gl.glDisable(GL10.GL_LINE_SMOOTH);
			gl.glLineWidth(m.lineWidth());
		}

		// UVs alone turn 2D texturing on; the texture drawn is whatever setTexture last bound on
		// the active unit, and only that unit gets coordinates.
		if (m.hasUvs())
		{
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m.getVertices().uvs().buffer()); // TODO: multitexturing
		}
		else
		{
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}

		// Positions are three floats per vertex; indices are 16-bit, so each must lie in 0 to
		// 65535, and getDrawCount is passed as the number of indices read.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m.getVertices().points().buffer());

		gl.glDrawElements(m.renderType().glValue(), m.getFaces().getDrawCount(), GL10.GL_UNSIGNED_SHORT, m
				.getFaces().buffer());
	}

	@Override
	public void renderSimpleMesh(SimpleEntity m)
	{
		// Only GL_LINES gets smoothing and a fixed 4-pixel width; strips and loops keep the
		// current line settings.
		if (m.getRenderType() == GL10.GL_LINES)
		{
			gl.glEnable(GL10.GL_LINE_SMOOTH);
			gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
			gl.glLineWidth(4f);
		}

		if (m.isUseNormal())
		{
			gl.glNormalPointer(GL10.GL_FLOAT, 0, m.normalBuffer);
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		}
		else
		{
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		}

		if (m.isUseVertexColor())
		{
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, m.colorBuffer);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		}
		else
		{
			// Without vertex colors the entity is drawn white, so a texture shows its own colors
			// under GL's default modulate environment.
			setCurrentColor(Color4f.White);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		if (m.isUseTexture())
		{
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m.textureBuffer); // TODO: multitexturing
			gl.glBindTexture(GL10.GL_TEXTURE_2D, m.getTexture().getTextureFile().getGlBindId());
		}
		else
		{
			// With no texture, texturing and the coordinate array are turned off so a previous
			// draw's pointer is not read; -1 is bound instead of 0.
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, -1);
		}

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m.verticesBuffer);

		gl.glDrawElements(m.getRenderType(), m.getRenderVerticesCount(), GL10.GL_UNSIGNED_SHORT, m.indicesBuffer);

		// Leaves the current color white for whatever is drawn next.
		if (!m.isUseVertexColor())
			gl.glColor4f(1f, 1f, 1f, 1f);
	}

	@Override
	public void applyRenderState(RenderState renderState)
	{
		// Wireframe is only tracked in the context; no GL call follows from it here.
		if (renderState.isWireframe() && !context.wireframe)
		{
			context.wireframe = true;
		}
		else if (!renderState.isWireframe() && context.wireframe)
		{
			context.wireframe = false;
		}

		// Each block issues GL calls only when the request differs from the cached flag. The alpha
		// reference value is also re-sent when a new fall-off comes while alpha test stays on.
		if (renderState.isDepthTest() && !context.depthTestEnabled)
		{
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			context.depthTestEnabled = true;
		}
		else if (!renderState.isDepthTest() && context.depthTestEnabled)
		{
			gl.glDisable(GL10.GL_DEPTH_TEST);
			context.depthTestEnabled = false;
		}
		if (renderState.isDepthWrite() && !context.depthWriteEnabled)
		{
			gl.glDepthMask(true);
			context.depthWriteEnabled = true;
		}
		else if (!renderState.isDepthWrite() && context.depthWriteEnabled)
		{
			gl.glDepthMask(false);
			context.depthWriteEnabled = false;
		}
		// Pixels pass only when their alpha is greater than the fall-off; going from 0.5 to 0.3
		// with the test kept on takes the middle branch. Turning the test back on always sends the
		// fall-off through the first branch.
		if (renderState.isAlphaTest() && !context.alphaTestEnabled)
		{
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glAlphaFunc(GL10.GL_GREATER, renderState.getAlphaFallOff());
			context.alphaTestEnabled = true;
			context.alphaFallOff = renderState.getAlphaFallOff();
		}
		else if (renderState.isAlphaTest() && renderState.getAlphaFallOff() != context.alphaFallOff)
		{
			gl.glAlphaFunc(GL10.GL_GREATER, renderState.getAlphaFallOff());
			context.alphaFallOff = renderState.getAlphaFallOff();
		}
		else if (!renderState.isAlphaTest() && context.alphaTestEnabled)
		{
			gl.glDisable(GL10.GL_ALPHA_TEST);
			context.alphaTestEnabled = false;
		}
		if (renderState.isColorWrite() && !context.colorWriteEnabled)
		{
			gl.glColorMask(true, true, true, true);
			context.colorWriteEnabled = true;
		}
		else if (!renderState.isColorWrite() && context.colorWriteEnabled)
		{
			gl.glColorMask(false, false, false, false);
			context.colorWriteEnabled = false;
		}
		// Factor and units are compared separately, so a change to either one re-sends
		// glPolygonOffset; disabling zeroes the cached pair. Only filled polygons are offset.
		if (renderState.isPolyOffset())
		{
			if (!context.polyOffsetEnabled)
			{
				gl.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
				gl.glPolygonOffset(renderState.getPolyOffsetFactor(), renderState.getPolyOffsetUnits());
				context.polyOffsetEnabled = true;
				context.polyOffsetFactor = renderState.getPolyOffsetFactor();
				context.polyOffsetUnits = renderState.getPolyOffsetUnits();
			}
			else if (renderState.getPolyOffsetFactor() != context.polyOffsetFactor
					|| renderState.getPolyOffsetUnits() != context.polyOffsetUnits)
			{
				gl.glPolygonOffset(renderState.getPolyOffsetFactor(), renderState.getPolyOffsetUnits());
				context.polyOffsetFactor = renderState.getPolyOffsetFactor();
				context.polyOffsetUnits = renderState.getPolyOffsetUnits();
			}
		}
		else
		{
			if (context.polyOffsetEnabled)
			{
				gl.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
				context.polyOffsetEnabled = false;
				context.polyOffsetFactor = 0;
				context.polyOffsetUnits = 0;
			}
		}
		// GL_CULL_FACE is toggled first and the face chosen after; Off skips glCullFace, so the
		// last face stays set for when culling is turned back on.
		if (renderState.getFaceCullMode() != context.cullMode)
		{
			if (renderState.getFaceCullMode() == RenderState.FaceCullMode.Off)
				gl.glDisable(GL10.GL_CULL_FACE);
			else
				gl.glEnable(GL10.GL_CULL_FACE);

			switch (renderState.getFaceCullMode())
			{
				case Front:
					gl.glCullFace(GL10.GL_FRONT);
					break;
				case Back:
					gl.glCullFace(GL10.GL_BACK);
					break;
				case Off:
					break;
				case FrontAndBack:
					gl.glCullFace(GL10.GL_FRONT_AND_BACK);
					break;
				default:
					throw new UnsupportedOperationException("Unrecognized face cull mode: "
							+ renderState.getFaceCullMode());
			}
			context.cullMode = renderState.getFaceCullMode();
		}
		// Each mode maps to one factor pair: Alpha gives src*a + dst*(1-a), Additive gives src +
		// dst, Modulate gives src*dst, and ModulateX2 gives 2*src*dst.
		if (renderState.getBlendMode() != context.blendMode)
		{
			if (renderState.getBlendMode() == RenderState.BlendMode.Off)
			{
				gl.glDisable(GL10.GL_BLEND);
			}
			else
			{
				gl.glEnable(GL10.GL_BLEND);
				switch (renderState.getBlendMode())
				{
					case Additive:
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
						break;
					case PremultAlpha:
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
						break;
					case AlphaAdditive:
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
						break;
					case Color:
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
						break;
					case Alpha:
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
						break;
					case Modulate:
						gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
						break;
					case ModulateX2:
						gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
						break;
					case Off:
						break;
					default:
						throw new UnsupportedOperationException("Unrecognized blend mode: "
								+ renderState.getBlendMode());
				}
			}
			context.blendMode = renderState.getBlendMode();
		}
		// Stencil is checked last, so when it throws, every setting above has already been sent
		// and cached.
		if (renderState.isStencilTest())
		{
			throw new UnsupportedOperationException("OpenGL 1.1 doesn't support two sided stencil operations.");
		}
	}

	/**
	 * Sends every setting regardless of the cache and overwrites the cached values, so afterwards
	 * GL and the context agree on these settings even if they did not before. Wireframe, polygon
	 * offset and stencil are not touched.
	 */
	public void resetToRenderState(RenderState renderState)
	{
		if (renderState.isDepthTest())
		{
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			context.depthTestEnabled = true;
		}
		else if (!renderState.isDepthTest())
		{
			gl.glDisable(GL10.GL_DEPTH_TEST);
			context.depthTestEnabled = false;
		}
		if (renderState.isDepthWrite())
		{
			gl.glDepthMask(true);
			context.depthWriteEnabled = true;
		}
		else if (!renderState.isDepthWrite())
		{
			gl.glDepthMask(false);
			context.depthWriteEnabled = false;
		}
		if (renderState.isAlphaTest())
		{
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glAlphaFunc(GL10.GL_GREATER, renderState.getAlphaFallOff());
			context.alphaTestEnabled = true;
			context.alphaFallOff = renderState.getAlphaFallOff();
		}
		else if (!renderState.isAlphaTest())
		{
			gl.glDisable(GL10.GL_ALPHA_TEST);
			context.alphaTestEnabled = false;
		}
		if (renderState.isColorWrite())
		{
			gl.glColorMask(true, true, true, true);
			context.colorWriteEnabled = true;
		}
		else if (!renderState.isColorWrite())
		{
			gl.glColorMask(false, false, false, false);
			context.colorWriteEnabled = false;
		}
		if (renderState.getFaceCullMode() == RenderState.FaceCullMode.Off)
			gl.glDisable(GL10.GL_CULL_FACE);
		else
			gl.glEnable(GL10.GL_CULL_FACE);
		switch (renderState.getFaceCullMode())
		{
			case Front:
				gl.glCullFace(GL10.GL_FRONT);
				break;
			case Back:
				gl.glCullFace(GL10.GL_BACK);
				break;
			case Off:
				break;
			case FrontAndBack:
				gl.glCullFace(GL10.GL_FRONT_AND_BACK);
				break;
			default:
				throw new UnsupportedOperationException("Unrecognized face cull mode: "
						+ renderState.getFaceCullMode());
		}
		context.cullMode = renderState.getFaceCullMode();
		if (renderState.getBlendMode() == RenderState.BlendMode.Off)
		{
			gl.glDisable(GL10.GL_BLEND);
		}
		else
		{
			gl.glEnable(GL10.GL_BLEND);
			switch (renderState.getBlendMode())
			{
				case Additive:
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
					break;
				case PremultAlpha:
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					break;
				case AlphaAdditive:
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					break;
				case Color:
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
					break;
				case Alpha:
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					break;
				case Modulate:
					gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
					break;
				case ModulateX2:
					gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
					break;
				case Off:
					break;
				default:
					throw new UnsupportedOperationException("Unrecognized blend mode: "
							+ renderState.getBlendMode());
			}
		}
		context.blendMode = renderState.getBlendMode();
	}

	/**
	 * The GL current color persists for later draws until another glColor call replaces it.
	 */
	private void setCurrentColor(Color4f currentColor)
	{
		gl.glColor4f(currentColor.r, currentColor.g, currentColor.b, currentColor.a);
	}
}
