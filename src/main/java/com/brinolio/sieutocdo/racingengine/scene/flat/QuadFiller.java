/*
 * Builds and fills SimpleEntity meshes for flat drawing: textured quads and solid-colour
 * rectangles drawn as two triangles each, and rectangle outlines drawn as GL_LINES.
 * getTextureEntity and ensureMesh set the entity flags and size its buffers. addOriginalQuad then
 * clamps the requested texture area to the texture's trimmed rectangle and writes six vertices
 * through addVertex, which advances the buffer positions. Buffers must be sized before any
 * addVertex call, and rewound with postionZero afterwards so GL reads from the start. Scratch
 * vectors, rectangles and UVs come from getTemp pools and are released once the method is done
 * with them.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;
import com.brinolio.sieutocdo.racingengine.util.FloatArrayPool;
import com.brinolio.sieutocdo.racingengine.vos.Uv;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds no per-instance state, so the single instance from getInstance can be shared by any
 * caller.
 */
public class QuadFiller {
	/**
	 * Four index pairs, one line segment per pair, tracing the corners 0→1→2→3 and closing back to
	 * 0.
	 */
	private static final short[] BOX_INDICES = { 0, 1, 1, 2, 2, 3, 3, 0 };
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static QuadFiller _instance;
	protected static final int VERTICES_PRE_QUAD = 4;

	public static QuadFiller getInstance() {
		if (_instance == null)
			_instance = new QuadFiller();
		return _instance;
	}

	/**
	 * Makes a one-quad entity, reusing resultEntity when it is non-null, that spans (0,0) to
	 * (width,height) and maps the full texture area (0,0) to (texture width, texture height);
	 * getUVInGL turns those texture units into GL coordinates.
	 */
	public SimpleEntity getEntity(Texture p_Texture, float width, float height,
			SimpleEntity resultEntity) {
		SimpleEntity ret = getTextureEntity(1, resultEntity);

		ret.setTexture(p_Texture);

		ret.postionZero();

		Vector2f vlb = Vector2f.getTemp();
		Vector2f vrt = Vector2f.getTemp();

		Vector2f tlb = Vector2f.getTemp();
		Vector2f trt = Vector2f.getTemp();
		vlb.set(0, 0);
		vrt.set(width, height);

		tlb.set(0, 0);
		trt.set(p_Texture.getWidth(), p_Texture.getHeight());

		// clamp inside addOriginalQuad can shrink this quad when the texture's trimmed rectangle
		// is smaller than its full size.
		addOriginalQuad(vlb, vrt, tlb, trt, p_Texture, ret);
		Vector2f.releaseTemp(vlb);
		Vector2f.releaseTemp(vrt);
		Vector2f.releaseTemp(tlb);
		Vector2f.releaseTemp(trt);

		// addVertex left every buffer position after the sixth vertex, so they are rewound before
		// drawing.
		ret.postionZero();

		return ret;

	}

	/**
	 * Fills entity with a closed rectangle outline in one colour; entity is dereferenced at once,
	 * so it must not be null.
	 */
	public SimpleEntity getDebugEntity(Vector2f leftBottom,
			Vector2f widthHeight, Color4f lineColor, SimpleEntity entity) {
		entity.postionZero();

		int nLine = 4;
		int nCoorUnitSize = 3;
		// Four corners times x, y and z gives 12 floats.
		int vertexSize = nLine * nCoorUnitSize;
		entity.verticesBuffer = ensureFloatBuffer(entity.verticesBuffer,
				vertexSize);
		float[] arrayPoints = FloatArrayPool.get().getFixed(vertexSize);
		// Corners go in the order left-bottom, left-top, right-top, right-bottom; for example
		// leftBottom (10,20) and widthHeight (30,40) give (10,20), (10,60), (40,60), (40,20), and
		// BOX_INDICES joins them into the four edges.
		arrayPoints[0] = leftBottom.x;
		arrayPoints[1] = leftBottom.y;
		arrayPoints[nCoorUnitSize * 0 + 2] = 0;
		arrayPoints[nCoorUnitSize * 1 + 0] = leftBottom.x;
		arrayPoints[nCoorUnitSize * 1 + 1] = leftBottom.y + widthHeight.y;
		arrayPoints[nCoorUnitSize * 1 + 2] = 0;
		arrayPoints[nCoorUnitSize * 2 + 0] = leftBottom.x + widthHeight.x;
		arrayPoints[nCoorUnitSize * 2 + 1] = leftBottom.y + widthHeight.y;
		arrayPoints[nCoorUnitSize * 2 + 2] = 0;
		arrayPoints[nCoorUnitSize * 3 + 0] = leftBottom.x + widthHeight.x;
		arrayPoints[nCoorUnitSize * 3 + 1] = leftBottom.y;
		arrayPoints[nCoorUnitSize * 3 + 2] = 0;

		entity.verticesBuffer.put(arrayPoints);
		FloatArrayPool.get().release(arrayPoints);
		entity.verticesBuffer.position(0);

		// ---Color buffer--
		int colorSize = nLine * 4;
		// One RGBA colour per corner gives 16 floats, all set to lineColor.
		entity.colorBuffer = ensureFloatBuffer(entity.colorBuffer, colorSize);
		entity.colorBuffer.position(0);

		float[] colorArray = FloatArrayPool.get().getFixed(colorSize);
		colorArray[0] = lineColor.r;
		colorArray[1] = lineColor.g;
		colorArray[2] = lineColor.b;
		colorArray[3] = lineColor.a;

		colorArray[4] = lineColor.r;
		colorArray[5] = lineColor.g;
		colorArray[6] = lineColor.b;
		colorArray[7] = lineColor.a;

		colorArray[8] = lineColor.r;
		colorArray[9] = lineColor.g;
		colorArray[10] = lineColor.b;
		colorArray[11] = lineColor.a;

		colorArray[12] = lineColor.r;
		colorArray[13] = lineColor.g;
		colorArray[14] = lineColor.b;
		colorArray[15] = lineColor.a;
		entity.colorBuffer.put(colorArray);
		FloatArrayPool.get().release(colorArray);
		entity.colorBuffer.position(0);
		// ---End Color buffer

		// --- Indices buffer ---
		int indicesSize = BOX_INDICES.length;
		ShortBuffer indicesBuffers = ensureShortBuffer(entity.indicesBuffer,
				indicesSize);
		indicesBuffers.put(BOX_INDICES);
		entity.setIndicesBuffer(indicesBuffers);
		// --- End Indices buffer
		entity.setUseIndices(true);
		entity.setUseTexture(false);
		entity.setUseVertexColor(true);

		// The puts above advanced the vertex, colour and index positions; rewinding them lets GL
		// read from index zero.
		entity.postionZero();
		entity.setRenderType(GL10.GL_LINES);
		return entity;
	}

	/**
	 * Fills a solid rectangle as two triangles of six unindexed vertices, each carrying the same
	 * colour and the constant UV (0,0).
	 */
	public SimpleEntity getColoredRect(Rectangle rect, Color4f color,
			SimpleEntity entity) {
		if (entity == null)
			entity = new SimpleEntity();

		int vertexCount = 6; // Quad

		// Always render color model as triangle
		entity.setUseIndices(false);
		entity.setRenderType(GL10.GL_TRIANGLES);
		// addVertex always writes texture coordinates, so the texture flag is set here to make
		// ensureMesh allocate a texture buffer even for a plain colour fill.
		entity.setUseTexture(true);
		entity.setUseVertexColor(true);

		// Must come after the flags, because ensureMesh reads them to choose which buffers to
		// allocate.
		ensureMesh(vertexCount, 0, entity);

		Vector2f vertexLB = Vector2f.getTemp();
		Vector2f vertexRT = Vector2f.getTemp();

		rect.getLeftBottom(vertexLB);
		rect.getRightTop(vertexRT);
		Vector3f vertex = Vector3f.getTemp();
		Uv uv = Uv.getTemp();
		uv.set(0, 0);
		// The first triangle is left-bottom, right-bottom, left-top; the second is right-bottom,
		// right-top, left-top, so both share the same winding.
		vertex.set(vertexLB.x, vertexLB.y, 0);
		addVertex(vertex, uv, null, color, entity);

		vertex.set(vertexRT.x, vertexLB.y, 0);
		addVertex(vertex, uv, null, color, entity);

		vertex.set(vertexLB.x, vertexRT.y, 0);
		addVertex(vertex, uv, null, color, entity);

		// Second triangle
		vertex.set(vertexRT.x, vertexLB.y, 0);
		addVertex(vertex, uv, null, color, entity);

		vertex.set(vertexRT.x, vertexRT.y, 0);
		addVertex(vertex, uv, null, color, entity);

		vertex.set(vertexLB.x, vertexRT.y, 0);
		addVertex(vertex, uv, null, color, entity);
		
		Uv.releaseTemp(uv);
		Vector3f.releaseTemp(vertex);
		Vector2f.releaseTemp(vertexLB);
		Vector2f.releaseTemp(vertexRT);

		// addVertex moved the buffer positions, so they are rewound here before drawing.
		entity.postionZero();
		entity.setRenderVerticesCount(vertexCount);
		return entity;
	}

	/**
	 * Grows each buffer the flags require to fit vertexCount vertices: 3 floats of position, 2 of
	 * UV, 4 of colour, plus indicesCount shorts when indices are used; for example 6 vertices need
	 * 18, 12 and 24 floats.
	 */
	public void ensureMesh(int vertexCount, int indicesCount,
			SimpleEntity entity) {
		FloatBuffer vertexBuff = ensureFloatBuffer(
				entity.getVerticesBuffer(), vertexCount * 3);
		entity.setVerticesBuffer(vertexBuff);
		if (entity.isUseTexture()) {
			FloatBuffer textureBuff = ensureFloatBuffer(
					entity.getTextureBuffer(), vertexCount * 2);
			entity.setTextureBuffer(textureBuff);
		}
		if (entity.isUseVertexColor()) {
			FloatBuffer colorBuff = ensureFloatBuffer(
					entity.getColorBuffer(), vertexCount * 4);
			entity.setColorBuffer(colorBuff);
		}
		if (entity.isUseIndices()) {
			ShortBuffer indicesBuff = ensureShortBuffer(
					entity.getIndicesBuffer(), indicesCount);
			entity.setIndicesBuffer(indicesBuff);
		}
		entity.postionZero();
	}

	/**
	 * A new buffer is made only when there is none or it is too small, so a kept buffer may hold
	 * more than size and still carry its old contents.
	 */
	private FloatBuffer ensureFloatBuffer(FloatBuffer buffer, int size) {
		if (buffer == null || buffer.capacity() < size) {
			buffer = BufferUtils.createFloatBuffer(size);
		}
		return buffer;
	}

	private ShortBuffer ensureShortBuffer(ShortBuffer buffer, int size) {
		if (buffer == null || buffer.capacity() < size) {
			buffer = BufferUtils.creatShortBuffer(size);
		}
		return buffer;
	}

	/**
	 * Prepares an unindexed textured entity for quadCount quads; for example quadCount 3 gives 18
	 * vertices, 54 position floats and 36 UV floats, which the caller fills with one
	 * addOriginalQuad per quad.
	 */
	public SimpleEntity getTextureEntity(int quadCount, SimpleEntity resultEntity) {
		if (resultEntity == null)
			resultEntity = new SimpleEntity();

		resultEntity.setUseIndices(false);
		resultEntity.setRenderType(GL10.GL_TRIANGLES);
		resultEntity.setUseTexture(true);
		resultEntity.setUseVertexColor(false);
		// Each quad is drawn as two triangles (6 vertices)
		ensureMesh(quadCount * 6, 0, resultEntity);
		resultEntity.setRenderVerticesCount(quadCount * 6);

		return resultEntity;
	}

	/**
	 * Turns both rectangles into corner vectors and delegates; the temporaries are released only
	 * after the quad is written.
	 */
	public void addOriginalQuad(Rectangle rect,
			Rectangle textureRect, Texture p_Texture,
			SimpleEntity modelEntity) {
		Vector2f v0 = Vector2f.getTemp();
		Vector2f v1 = Vector2f.getTemp();
		Vector2f v2 = Vector2f.getTemp();
		Vector2f v3 = Vector2f.getTemp();
		addOriginalQuad(rect.getLeftBottom(v0), rect.getRightTop(v1), textureRect.getLeftBottom(v2),
				textureRect.getRightTop(v3), p_Texture, modelEntity);
		Vector2f.releaseTemp(v0);
		Vector2f.releaseTemp(v1);
		Vector2f.releaseTemp(v2);
		Vector2f.releaseTemp(v3);
	}
	
	/**
	 * clamp changes the four corner vectors in place, so a caller's own vectors hold the clamped
	 * values after this call.
	 */
	public void addOriginalQuad(Vector2f vertexLB, Vector2f vertexRT,
			Vector2f textureLB, Vector2f textureRT, Texture p_Texture,
			SimpleEntity modelEntity) {
		Rectangle rect = Rectangle.getTemp();
		// The trimmed rectangle is needed only by clamp, so it is released right after.
		p_Texture.getTrimmedRect(rect);
		clamp(rect, textureLB, textureRT, vertexLB, vertexRT);
		Rectangle.releaseTemp(rect);
		Vector2f vertex = Vector2f.getTemp();
		Uv uv = Uv.getTemp();

		// Left Bottom
		vertex.set(vertexLB.x, vertexLB.y);
		p_Texture.getUVInGL(textureLB.x, textureLB.y, uv);
		addVertex(vertex, uv, modelEntity);

		// Right Bottom
		vertex.set(vertexRT.x, vertexLB.y);
		p_Texture.getUVInGL(textureRT.x, textureLB.y, uv);
		addVertex(vertex, uv, modelEntity);

		// Left Top
		vertex.set(vertexLB.x, vertexRT.y);
		p_Texture.getUVInGL(textureLB.x, textureRT.y, uv);
		addVertex(vertex, uv, modelEntity);

		// Second triangle

		// Right Bottom
		vertex.set(vertexRT.x, vertexLB.y);
		p_Texture.getUVInGL(textureRT.x, textureLB.y, uv);
		addVertex(vertex, uv, modelEntity);

		// Right Top
		vertex.set(vertexRT.x, vertexRT.y);
		p_Texture.getUVInGL(textureRT.x, textureRT.y, uv);
		addVertex(vertex, uv, modelEntity);

		// Left Top
		vertex.set(vertexLB.x, vertexRT.y);
		p_Texture.getUVInGL(textureLB.x, textureRT.y, uv);
		addVertex(vertex, uv, modelEntity);
		
		Uv.releaseTemp(uv);
		Vector2f.releaseTemp(vertex);
	}

	/**
	 * z is fixed at 0 and no colour is passed, so an entity that uses vertex colour gets no colour
	 * data from this overload.
	 */
	public void addVertex(Vector2f point, Uv uv, SimpleEntity modelEntity) {
		Vector3f temp = Vector3f.getTemp();
		temp.set(point.x, point.y, 0);
		addVertex(temp, uv, null, null, modelEntity);
		Vector3f.releaseTemp(temp);
	}

	/**
	 * Each put writes at the buffer's current position and advances it, so ensureMesh must have
	 * made room first; otherwise FloatBuffer.put throws BufferOverflowException. The normal
	 * argument is never written, and colour is written only when color is non-null.
	 */
	public void addVertex(Vector3f point, Uv uv, Vector3f normal,
			Color4f color, SimpleEntity model) {
		FloatBuffer verticesBuff = model.getVerticesBuffer();
		verticesBuff.put(point.x);
		verticesBuff.put(point.y);
		verticesBuff.put(point.z);
		FloatBuffer textureBuff = model.getTextureBuffer();
		textureBuff.put(uv.u);
		textureBuff.put(uv.v);
		if (color != null) {
			FloatBuffer colorBuff = model.getColorBuffer();
			colorBuff.put(color.r);
			colorBuff.put(color.g);
			colorBuff.put(color.b);
			colorBuff.put(color.a);
		}
	}

	/**
	 * Adjusts the texture corners to fit clampRect and moves the vertex corners to match, in one
	 * of three cases: already inside (no change), no overlap at all, or partial overlap.
	 */
	private void clamp(Rectangle clampRect, Vector2f textureLB, Vector2f textureRT,
			Vector2f vertexLB, Vector2f vertexRT) {
		Rectangle oldTextureRect = Rectangle.getTemp();
		Rectangle oldVertexRect = Rectangle.getTemp();
		oldTextureRect.setFromVertices(textureLB, textureRT);
		oldVertexRect.setFromVertices(vertexLB, vertexRT);
		if (clampRect.containsWithGrid(oldTextureRect)) {

		} else {
			if (!clampRect.overlaps(oldTextureRect)) {
				// With no overlap on this axis, both texture x values snap to the nearest clamp
				// edge and both vertex x values to one old vertex edge, so the quad has zero
				// width.
				if (oldTextureRect.getRight() <= clampRect.getLeft()) {
					textureLB.x = textureRT.x = clampRect.getLeft();
					vertexLB.x = vertexRT.x = oldVertexRect.getRight();
				} else if (oldTextureRect.getLeft() >= clampRect.getRight()) {
					textureLB.x = textureRT.x = clampRect.getRight();
					vertexLB.x = vertexRT.x = oldVertexRect.getLeft();
				}
				if (oldTextureRect.getBottom() >= clampRect.getTop()) {
					textureLB.y = textureRT.y = clampRect.getTop();
					vertexLB.y = vertexRT.y = oldVertexRect.getBottom();
				} else if (oldTextureRect.getTop() <= clampRect.getBottom()) {
					textureLB.y = textureRT.y = clampRect.getBottom();
					vertexLB.y = vertexRT.y = oldVertexRect.getTop();
				}

				// Keeps the corners within clampRect on any axis that was not collapsed above.
				if (textureLB.x < clampRect.getLeft())
					textureLB.x = clampRect.getLeft();
				if (textureLB.y < clampRect.getBottom())
					textureLB.y = clampRect.getBottom();
				if (textureRT.x > clampRect.getRight())
					textureRT.x = clampRect.getRight();
				if (textureRT.y > clampRect.getTop())
					textureRT.y = clampRect.getTop();

			} else {
				Rectangle newTextureRect = Rectangle.getTemp();
				newTextureRect.set(oldTextureRect);
				// Left and Right
				if (oldTextureRect.getLeft() < clampRect.getLeft()) {
					newTextureRect.setLeft(clampRect.getLeft());
					textureLB.x = newTextureRect.getLeft(); // Turn to new left
															// position

					vertexLB.x = (newTextureRect.getLeft() - oldTextureRect
							.getLeft())
							* (oldVertexRect.getWidth() / oldTextureRect.getWidth())
							+ oldVertexRect.getLeft();
					// Cho lan xu li tiep theo
					oldTextureRect.setLeft(newTextureRect.getLeft());
					// Updating the old rectangles makes the right-side step use the trimmed
					// widths; continuing the example, texture 20..100 and vertex 10..50 with clamp
					// right 90 give vertexRT.x = (90 - 100) * (40 / 80) + 50 = 45.
					oldVertexRect.setLeft(vertexLB.x);
				}
				if (oldTextureRect.getRight() > clampRect.getRight()) {
					newTextureRect.setRight(clampRect.getRight());
					textureRT.x = newTextureRect.getRight(); // Turn to new right
															// position

					vertexRT.x = (newTextureRect.getRight() - oldTextureRect
							.getRight())
							* (oldVertexRect.getWidth() / oldTextureRect.getWidth())
							+ oldVertexRect.getRight();
					// Cho lan xu li tiep theo
					oldTextureRect.setRight(newTextureRect.getRight());
					oldVertexRect.setRight(vertexRT.x);
				}
				// Top and Bottom
				if (oldTextureRect.getTop() > clampRect.getTop()) {
					newTextureRect.setTop(clampRect.getTop());
					textureRT.y = newTextureRect.getTop(); // Turn to new top
														// position

					vertexRT.y = (newTextureRect.getTop() - oldTextureRect.getTop())
							* (oldVertexRect.getHeight() / oldTextureRect
									.getHeight())
							+ oldVertexRect.getTop();
					// Cho lan xu li tiep theo
					oldTextureRect.setTop(newTextureRect.getTop());
					oldVertexRect.setTop(vertexRT.y);
				}
				if (oldTextureRect.getBottom() < clampRect.getBottom()) {
					newTextureRect.setBottom(clampRect.getBottom());
					textureLB.y = newTextureRect.getBottom(); // Turn to new bottom
															// position

					vertexLB.y = (newTextureRect.getBottom() - oldTextureRect
							.getBottom())
							* (oldVertexRect.getHeight() / oldTextureRect
									.getHeight())
							+ oldVertexRect.getBottom();
					// Cho lan xu li tiep theo
					oldTextureRect.setBottom(newTextureRect.getBottom());
					oldVertexRect.setBottom(vertexLB.y);
				}
				Rectangle.releaseTemp(newTextureRect);
			}
		}
		Rectangle.releaseTemp(oldVertexRect);
		Rectangle.releaseTemp(oldTextureRect);
	}
}
