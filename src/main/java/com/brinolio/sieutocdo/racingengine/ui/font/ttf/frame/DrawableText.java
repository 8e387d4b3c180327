package com.brinolio.sieutocdo.racingengine.ui.font.ttf.frame;

import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.DrawPrefference;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.ParsedStyle;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.TextPool;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.listeners.IDataReceiver;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.listeners.IDataSource;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Represent one chunk of text. This class cooperate with {@link TextPool}
 * class to draw the text held by its {@link ParsedStyle}.
 * 
 * @param <E>
 *            type of the parsed style data drawn by this text
 */
public class DrawableText<E extends ParsedStyle> extends FlatSceneNode implements IDataReceiver {

	/**
	 * Default DrawPrefference for this class. Text is drawn without line
	 * wrapping.
	 */
	private static final DrawPrefference DEFAULT_PREFFER = getDefault();

	/**
	 * Need reload
	 */
	protected boolean _dirty = true;

	/**
	 * Pool that contain this text. Reference to its original pool
	 */
	protected TextPool _pool;

	/**
	 * Pool signature. Used to rebuild its texture if pool's signature changes.
	 */
	protected long _poolts;

	/**
	 * Parsed data shared with the pool; copies made by the copy constructors point at the same
	 * object, so changes to it affect every copy.
	 */
	protected E _parsedstyle;

	/**
	 * Character drawing prefference.
	 */
	protected DrawPrefference _drawPrep = DEFAULT_PREFFER;

	/**
	 * Bind to the TextPool object specificated, using the default drawing
	 * prefference.
	 * 
	 * @param pool
	 *            is the text pool contains font character we need.
	 * @param texture
	 *            texture used to draw the text
	 * @param text
	 *            is the parsed {@link ParsedStyle} object.
	 */
	public DrawableText(TextPool pool, Texture texture, E text) {
		_pool = pool;
		// Record the pool timestamp now so the first isExpired check does not report a change
		// unless the pool changes later.
		_poolts = pool.getTimeStamp();
		_parsedstyle = text;
		setEntity(getFontEntity());
		setTexture(texture);
	}

	/**
	 * Same as the basic constructor, but with a caller-supplied drawing prefference instead of the
	 * shared default.
	 */
	public DrawableText(TextPool pool, Texture texture, E text, DrawPrefference drawPrep) {
		_pool = pool;
		_poolts = pool.getTimeStamp();
		_parsedstyle = text;
		setEntity(getFontEntity());
		setTexture(texture);
		_drawPrep = drawPrep;
	}

	/**
	 * Copy from original entity. It will share the same pool, texture, parsed
	 * data and drawing prefference with the original text.
	 */
	public DrawableText(DrawableText<E> text) {
		_pool = text._pool;
		_poolts = text._poolts;
		_parsedstyle = text._parsedstyle;
		setEntity(getFontEntity());
		setTexture(text.getTexture());
		_drawPrep = text._drawPrep;
		// A copy starts dirty so it loads into the pool on its first draw, even if the original
		// was already loaded.
		_dirty = true;
	}

	/**
	 * Copy that uses a different drawing prefference; the size is recalculated because wrapping
	 * and alignment can change it.
	 */
	public DrawableText(DrawableText<E> text, DrawPrefference drawPrep) {
		_pool = text._pool;
		_poolts = text._poolts;
		_parsedstyle = text._parsedstyle;
		setEntity(getFontEntity());
		setTexture(text.getTexture());
		_drawPrep = drawPrep;
		_dirty = true;
		// recalculate size
		_pool.calcSize(this, _parsedstyle);
	}

	/** Create default {@link DrawPrefference} for create this object. */
	private static DrawPrefference getDefault() {
		// One shared instance is created here and reused by every text that takes the default, so
		// changing it changes all of them.
		DrawPrefference defaultdp = new DrawPrefference();
		defaultdp.setLineWrap(false);
		defaultdp.setAline(0f);
		return defaultdp;
	}

	/**
	 * Create simple entity with these specification.
	 * 
	 * @return Fixed simple entity for storing font data.
	 */
	private SimpleEntity getFontEntity() {
		final SimpleEntity entity = new SimpleEntity();
		// Glyphs are sent as plain triangle lists with no index buffer, three vertices per
		// triangle, textured and without per-vertex colour.
		entity.setUseIndices(false);
		entity.setUseVertexColor(false);
		entity.setUseTexture(true);
		entity.setRenderType(GL10.GL_TRIANGLES);
		return entity;
	}

	/**
	 * Load to TextPool. Rebuild if necessary.
	 */
	@Override
	public void draw(GL10 gl) {
		// Loading must come before the parent draw so the entity buffers are current when they are
		// rendered.
		load(gl);
		super.draw(gl);
	}

	/**
	 * Load the object to the TextPool if the text is dirty or the pool marks
	 * it as dirty.
	 */
	public void load(GL10 gl) {
		// The pool is asked as well, because it can invalidate this text even when nothing on the
		// text itself changed.
		if (isDirty() || _pool.isDirty(this)) {
			_pool.load(this, _parsedstyle, gl);
			_dirty = false;
		}
	}

	/**
	 * Create a node that refers to this text and loads it whenever drawn.
	 */
	public TextReffer createReffer() {
		return new TextReffer(this);
	}

	/** Check if there are something happen and need to update */
	public boolean needReload() {
		// Unlike isDirty, this call stores the pool's new timestamp as a side effect, so a second
		// call right after a change returns false.
		return isDirty() || isExpired(_pool);
	}

	/**
	 * Are there something need to update ? If method return true, the string
	 * will be require to load again in next cycle
	 */
	public boolean isDirty() {
		return _dirty;
	}

	/** Turn on the dirty label. The text will be reupdate in next update */
	public void setDirty(boolean dirty) {
		_dirty = dirty;
	}

	/**
	 * Rebind texture and vertex buffers into self simple entity.
	 * 
	 * @param textureBuffer
	 *            texture coordinates buffer
	 * @param vertexBuffer
	 *            vertices buffer
	 * @param vertexesCount
	 *            number of vertices to render
	 */
	public void rebind(ByteBuffer textureBuffer, ByteBuffer vertexBuffer, int vertexesCount) {
		final SimpleEntity entity = getEntity();
		// The buffers are read as float views; vertex and texture coordinates are expected as
		// floats in the buffer's byte order.
		entity.setTextureBuffer(textureBuffer.asFloatBuffer());
		entity.setVerticesBuffer(vertexBuffer.asFloatBuffer());
		entity.setRenderVerticesCount(vertexesCount);
		// Resets the entity's buffer positions to zero so rendering starts from the first vertex.
		entity.postionZero();
	}

	/**
	 * Default size of this entity
	 * 
	 * @param w
	 * @param h
	 * @param pivotx
	 * @param pivoty
	 */
	public void setSize(float w, float h, float pivotx, float pivoty) {
		setVertexOrigin(pivotx, pivoty);
		setWidthHeight(w, h);
	}

	public DrawPrefference getDrawPreffer() {
		return _drawPrep;
	}

	public void setDrawPreffer(DrawPrefference _drawPrep) {
		this._drawPrep = _drawPrep;
	}

	public E getParsedStyle() {
		return _parsedstyle;
	}

	public long getPoolts() {
		return _poolts;
	}

	public void setPoolts(long _poolts) {
		this._poolts = _poolts;
	}

	@Override
	public boolean isExpired(IDataSource source) {
		long tstamp = source.getTimeStamp();
		// Any difference in the timestamp counts as a change, whether it is newer or older.
		if (tstamp != _poolts) {
			_poolts = tstamp;
			return true;
		}
		return false;

	}
}
