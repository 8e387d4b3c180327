/*
 * Builds a mesh of quads laid out as segments of a ring, one per tile, and textures each quad with
 * a bitmap-font glyph so that a row of glyph ids draws as an arc. init must run once first: it
 * allocates the vertex, texture and index buffers for maxCount quads and writes the fixed
 * geometry. update then rewrites only the texture coordinates and the number of indices to render,
 * so the visible tiles can change every frame without rebuilding geometry.
 */
package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.CharGlyph;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;

import java.nio.Buffer;

public class CircTileFiller
{
	public static final int FRAME_POINTS = 4;
	SimpleEntity entity;
	BitmapFont font;
	private int maxTileCount;

	private float tileAngle = 0;
	private float intervalAngle = 0;

	private float innerRadius = 0;
	private float outerRadius = 0;

	public void init(SimpleEntity entity, BitmapFont font, float innerRadius, float outerRadius, float tileAngle, int maxCount)
	{
		this.entity = entity;
		this.font = font;

		this.maxTileCount = maxCount;

		this.tileAngle = tileAngle;
		this.innerRadius = innerRadius;
		this.outerRadius = outerRadius;

		// Buffers are sized for 4 vertices per tile with 3 floats each for position, 2 for UV, and
		// 6 indices per tile.
		initAsMultyFrames(maxCount);

		float initAngle = 0;
		short firstVertex = 0;
		short[] tileIndices = new short[6];
		// The z components at indices 2, 5, 8 and 11 are never written and stay 0.
		float[] tileVertices = new float[12];

		((Buffer) entity.verticesBuffer).position(0);

		// each tile is a ring segment between innerRadius and outerRadius
		for (int i = 0; i < maxTileCount; i++)
		{
			// Vertex 0 is inner at the start angle, 1 inner at the end angle, 2 outer at the end
			// angle, 3 outer at the start angle; the negated cosine puts angle 0 on the negative x
			// axis, and the factor turns degrees into radians.
			tileVertices[0] = -FastMath.cos(0.017453292f * initAngle) * innerRadius;
			tileVertices[1] = FastMath.sin(0.017453292f * initAngle) * innerRadius;
			tileVertices[9] = -FastMath.cos(0.017453292f * initAngle) * outerRadius;
			tileVertices[10] = FastMath.sin(0.017453292f * initAngle) * outerRadius;
			tileVertices[3] = -FastMath.cos((initAngle + tileAngle) * 0.017453292f) * innerRadius;
			tileVertices[4] = FastMath.sin((initAngle + tileAngle) * 0.017453292f) * innerRadius;
			tileVertices[6] = -FastMath.cos((initAngle + tileAngle) * 0.017453292f) * outerRadius;
			tileVertices[7] = FastMath.sin((initAngle + tileAngle) * 0.017453292f) * outerRadius;

			entity.verticesBuffer.put(tileVertices);
			// With intervalAngle at 0 each tile starts where the last ended; the Autometer's 20
			// tiles of 7.5 degrees span 150 degrees.
			initAngle += (intervalAngle + tileAngle);

			for (int k = 0; k < 6; k++)
			{
				// QUAD_INDICES splits each quad into triangles 0-1-3 and 1-2-3, offset by 4 per
				// tile to reach that tile's vertices.
				tileIndices[k] = (short) (QUAD_INDICES[k] + firstVertex);
			}

			entity.indicesBuffer.put(tileIndices);
			firstVertex += 4;
		}

		entity.postionZero();
	}

	float[] cache = new float[2];

	/**
	 * Tile k of the mesh always gets charsArray[start + k], since writing starts at the buffer's
	 * beginning; length must not exceed the tile count fixed in init or the buffer overflows.
	 */
	public void update(int[] charsArray, int start, int length)
	{
		((Buffer) entity.textureBuffer).position(0);
		int end = start + length;
		for (int i = start; i < end; i++)
		{
			int charid = charsArray[i];
			CharGlyph glyph = font.getGlyph(charid);

			// UV corners follow the vertex order in init, so u runs from inner to outer radius and
			// v along the arc.
			cache[0] = glyph.u0;
			cache[1] = glyph.v0;
			entity.textureBuffer.put(cache);

			cache[0] = glyph.u0;
			cache[1] = glyph.v1;
			entity.textureBuffer.put(cache);

			cache[0] = glyph.u1;
			cache[1] = glyph.v1;
			entity.textureBuffer.put(cache);

			cache[0] = glyph.u1;
			cache[1] = glyph.v0;
			entity.textureBuffer.put(cache);

		}
		((Buffer) entity.textureBuffer).position(0);
		// Six indices per tile, so only the first length tiles are drawn.
		entity.setRenderVerticesCount(length * 6);
	}

	// ---------------multy frames
	protected static final short[] QUAD_INDICES = { 0, 1, 3, 1, 2, 3 };
	
	private void initAsMultyFrames(int maxChars)
	{
		entity.verticesBuffer = BufferUtils.createFloatBuffer(maxChars * FRAME_POINTS * 3);
		entity.textureBuffer = BufferUtils.createFloatBuffer(maxChars * FRAME_POINTS * 2);
		entity.indicesBuffer = BufferUtils.creatShortBuffer(maxChars * 6);

	}

}
