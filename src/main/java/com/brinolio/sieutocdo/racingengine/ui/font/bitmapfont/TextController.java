/*
 * Turns a string into textured quads in a SimpleEntity's buffers. Color tags are stripped first.
 * Each character then adds four vertices and six indices while the total width, height and origin
 * offsets are measured. There is one instance per thread, and the measured values hold until the
 * next parse on that thread.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;
import com.brinolio.sieutocdo.racingengine.vos.Uv;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * SimpleText maintainer
 * 
 * @see com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.TextController#getInstance()
 */
public class TextController {
	private static ThreadLocal<TextController> threadLocal = new ThreadLocal<TextController>() {
		@Override
		protected TextController initialValue() {
			return new TextController();
		}
	};
	private Vector3f normal = new Vector3f(0, 0, 1);
	/**
	 * Four vertices and six indices (two triangles) per character.
	 */
	private static int VERTICES_NUM_FOR_A_TEXT = 4 * 1;
	private static int INDEX_NUM_FOR_A_TEXT = 6 * 1;

	private float allWidth, allHeight, allBearingX, allBearingY;

	private Color4f color = new Color4f();
	private Vector3f point = new Vector3f();
	private Uv textureUv = new Uv();
	private Vector2f textScale = new Vector2f(1, 1);
	private float textScaleRemedy = 1;
	private ColorTags colorTags = new ColorTags();

	private TextController() {
	}

	public static TextController getInstance() {
		return threadLocal.get();
	}

	public void setTextScale(float scale) {
		// The scale is divided by the remedy, so the remedy must be set first. Example: scale 2
		// with remedy 2 gives 1.
		this.textScale.set(scale / this.textScaleRemedy, scale / this.textScaleRemedy);
	}

	public void setTextScaleRemedy(float remedy) {
		this.textScaleRemedy = remedy;
	}

	public float getWidth() {
		return allWidth;
	}

	public float getHeight() {
		return allHeight;
	}

	public float getVerticesOriginX() {
		return allBearingX;
	}

	public float getVerticesOriginY() {
		return allBearingY;
	}

	public boolean hasColor() {
		return colorTags.hasColor();
	}

	public void parse(BitmapFont mFont, String rawText, SimpleEntity entity, boolean useVertexColor) {
		this.color.set(1, 1, 1, 1);

		colorTags.parseText(rawText);
		String text = colorTags.getPlainText();
		// Any color tag forces per-vertex color, whatever the caller passed.
		if (colorTags.getTags().size() > 0) {
			useVertexColor = true;
		}

		// The vertex buffer holds 3 floats per vertex, 4 vertices per character. Example: capacity
		// 120 gives room for 10 characters, so an 11-character text reallocates all four buffers.
		// Buffers are never shrunk.
		if (entity.getVerticesBuffer() == null
				|| text.length() > entity.getVerticesBuffer().capacity() / (VERTICES_NUM_FOR_A_TEXT * 3)) {
			int size = VERTICES_NUM_FOR_A_TEXT * text.length();
			entity.setVerticesBuffer(BufferUtils.createFloatBuffer(size * 3));
			entity.setTextureBuffer(BufferUtils.createFloatBuffer(size * 2));
			entity.setColorBuffer(BufferUtils.createFloatBuffer(size * 4));
			entity.setIndicesBuffer(BufferUtils.creatShortBuffer(size / VERTICES_NUM_FOR_A_TEXT * INDEX_NUM_FOR_A_TEXT));
		}
		// Rewinds so writing starts at the front and the index position maps to the glyph count.
		entity.getColorBuffer().position(0);
		entity.getTextureBuffer().position(0);
		entity.getVerticesBuffer().position(0);
		entity.getIndicesBuffer().position(0);

		Pen pen = new Pen(); // location for drawing next char;
		char c;
		CharGlyph glyph;
		allWidth = 0;
		allHeight = 0;
		allBearingX = 0;
		allBearingY = 0;

		ArrayList<ColorTags.Range> tags = colorTags.getTags();
		int colorTagIndexForDraw = 0;
		for (int i = 0; i < text.length(); i++) {
			c = text.charAt(i);
			glyph = mFont.getGlyph(c);

			// Moves at most one tag forward per character. Color stays at the last applied tag,
			// and is white before the first tag starts.
			if (tags != null) {
				if (colorTagIndexForDraw + 1 < tags.size()
						&& i >= tags.get(colorTagIndexForDraw + 1).start) {
					colorTagIndexForDraw++;
				}
				if (colorTagIndexForDraw < tags.size() && i >= tags.get(colorTagIndexForDraw).start) {
					this.color.set(tags.get(colorTagIndexForDraw).color);
				}
			}
			
			addGlyphToBuffer(pen, glyph, entity);

			// Height tracks the tallest scaled glyph. The Y origin is measured from that glyph's
			// bearing.
			if (glyph.height * textScale.y > allHeight) {
				allHeight = glyph.height * textScale.y;
				allBearingY = allHeight - glyph.bearingY * textScale.y;
			}
			float widthAdvance = 0;
			// The last character counts only bearing plus width, so its trailing spacing is left
			// out. A single-character text takes this branch too. Example: three glyphs with
			// advance 10, width 8, bearing 0 at scale 1 give 10 + 10 + 8 = 28.
			if (i == text.length() - 1) {
				widthAdvance = glyph.bearingX + glyph.width;
			} else if (i == 0) {
				widthAdvance = glyph.advanceX - glyph.bearingX;
			} else {
				widthAdvance = glyph.advanceX;
			}
			allWidth += textScale.x * widthAdvance; // add widthAdvance of each char
			if (i == 0) { // the origin point X of Vertices in canvas coordinate system;
				allBearingX = -glyph.bearingX * textScale.x;
			}
		}

		// Rewinds again so the renderer reads from the start.
		entity.getColorBuffer().position(0);
		entity.getTextureBuffer().position(0);
		entity.getVerticesBuffer().position(0);
		entity.getIndicesBuffer().position(0);

		entity.setUseIndices(true);
		entity.setUseVertexColor(useVertexColor);
		entity.setUseTexture(true);
		entity.setRenderType(GL10.GL_TRIANGLES);
		// Count is the number of indices, since drawing uses the index buffer.
		entity.setRenderVerticesCount(text.length() * INDEX_NUM_FOR_A_TEXT);
	}

	private void addGlyphToBuffer(Pen pen, CharGlyph g, SimpleEntity entity) {
		addGlyphToVertices(pen, g, entity);

		// Glyph number comes from the index buffer position. After k glyphs it is 6k, so this quad
		// uses vertices 4k to 4k+3 as triangles (0,1,2) and (2,3,0).
		int indexPos = entity.getIndicesBuffer().position() / INDEX_NUM_FOR_A_TEXT;

		entity.getIndicesBuffer().put((short) (indexPos * VERTICES_NUM_FOR_A_TEXT + 0));
		entity.getIndicesBuffer().put((short) (indexPos * VERTICES_NUM_FOR_A_TEXT + 1));
		entity.getIndicesBuffer().put((short) (indexPos * VERTICES_NUM_FOR_A_TEXT + 2));

		entity.getIndicesBuffer().put((short) (indexPos * VERTICES_NUM_FOR_A_TEXT + 2));
		entity.getIndicesBuffer().put((short) (indexPos * VERTICES_NUM_FOR_A_TEXT + 3));
		entity.getIndicesBuffer().put((short) (indexPos * VERTICES_NUM_FOR_A_TEXT + 0));

	}

	private void addGlyphToVertices(Pen pen, CharGlyph g, SimpleEntity entity) {
		float x0, y0, x1, y1;
		x0 = pen.x + g.bearingX * textScale.x;
		// Y grows upward here: the top edge is pen.y plus the bearing, and the bottom is one glyph
		// height below it.
		y0 = pen.y + g.bearingY * textScale.y;
		x1 = x0 + g.width * textScale.x;
		y1 = y0 - g.height * textScale.y;

		// top left
		point.set(x0, y0, 0);
		textureUv.set(g.u0, g.v0);
		addVertex(point, textureUv, normal, color, entity);

		// bottom left
		point.set(x0, y1, 0);
		textureUv.set(g.u0, g.v1);
		addVertex(point, textureUv, normal, color, entity);

		// bottom right
		point.set(x1, y1, 0);
		textureUv.set(g.u1, g.v1);
		addVertex(point, textureUv, normal, color, entity);

		// top right
		point.set(x1, y0, 0);
		textureUv.set(g.u1, g.v0);
		addVertex(point, textureUv, normal, color, entity);

		// The pen moves only after the quad is written, so the next glyph starts at the advanced
		// position.
		pen.x += g.advanceX * textScale.x;
		pen.y += g.advanceY * textScale.y;
	}

	private void addVertex(Vector3f point, Uv uv, Vector3f normal, Color4f color, SimpleEntity entity) {
		// pos
		entity.getVerticesBuffer().put(point.x);
		// Each vertex writes 3 position floats, 2 texture floats and 4 color floats, matching the
		// buffer sizes set in parse.
		entity.getVerticesBuffer().put(point.y);
		entity.getVerticesBuffer().put(point.z);
		// texture
		entity.getTextureBuffer().put(uv.u);
		entity.getTextureBuffer().put(uv.v);
		// color
		entity.getColorBuffer().put(color.r);
		entity.getColorBuffer().put(color.g);
		entity.getColorBuffer().put(color.b);
		entity.getColorBuffer().put(color.a);
	}
}
