/*
 * Holds per-image-file state shared by the textures cut from it. This covers the source file, the
 * GL bind id, a reference count, the wrapped size, and the filter and wrap settings. getTextureX
 * and getTextureY turn pixel positions into coordinates normalized by the wrapped size, which
 * Texture uses to build its UVs. Changing the filters or wraps only marks the parameters dirty and
 * applies nothing itself.
 */
package com.brinolio.sieutocdo.racingengine.texture;

import android.graphics.BitmapFactory;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.math.FastMath;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class represents a full-size texture file.
 * 
 */
public class TextureFile {
	protected final FileHandle file;

	/**
	 * Set to -1 by every constructor and replaced by the id returned from uploadToHardware.
	 */
	protected int glBindId;

	/**
	 * Plain counter, changed only through increaseRefCount and decreaseRefCount.
	 */
	protected int refCount;

	protected int wrappedWidth;
	protected int wrappedHeight;

	/**
	 * texture filters
	 */
	TextureFilter minFilter = TextureFilter.Linear,
			magFilter = TextureFilter.Linear;
	TextureWrap uWrap = TextureWrap.Repeat;
	TextureWrap vWrap = TextureWrap.Repeat;

	/**
	 * flag for whether the parameters of this file is dirty, Parameters dirty
	 * means that changes were made to the uWrap etc values and glConfig needs
	 * to be called on them
	 */
	boolean parametersDirty = false;

	/**
	 * Use from TextureFilter.getGLEnum()
	 */
	public enum TextureFilter {
		Nearest(GL10.GL_NEAREST), Linear(GL10.GL_LINEAR), MipMap(
				GL10.GL_LINEAR_MIPMAP_LINEAR), MipMapNearestNearest(
				GL10.GL_NEAREST_MIPMAP_NEAREST), MipMapLinearNearest(
				GL10.GL_LINEAR_MIPMAP_NEAREST), MipMapNearestLinear(
				GL10.GL_NEAREST_MIPMAP_LINEAR), MipMapLinearLinear(
				GL10.GL_LINEAR_MIPMAP_LINEAR);

		final int glEnum;

		TextureFilter(int glEnum) {
			this.glEnum = glEnum;
		}

		/**
		 * True for every constant except Nearest and Linear; MipMap and MipMapLinearLinear map to
		 * the same GL value.
		 */
		public boolean isMipMap() {
			return glEnum != GL10.GL_NEAREST && glEnum != GL10.GL_LINEAR;
		}

		public int getGLEnum() {
			return glEnum;
		}
	}

	/**
	 * Use from TextureWrap.getGLEnum()
	 */
	public enum TextureWrap {
		ClampToEdge(GL10.GL_CLAMP_TO_EDGE), Repeat(GL10.GL_REPEAT);

		final int glEnum;

		TextureWrap(int glEnum) {
			this.glEnum = glEnum;
		}

		public int getGLEnum() {
			return glEnum;
		}
	}

	/**
	 * Leaves the file null, so getUri throws NullPointerException on such an instance.
	 */
	protected TextureFile(int wrappedWidth, int wrappedHeight) {
		file = null;
		this.wrappedWidth = wrappedWidth;
		this.wrappedHeight = wrappedHeight;

		resetGlBindId();
	}

	/**
	 * Reads the image's width and height through TextureParser.getOptions, then passes each
	 * through FastMath.nextPOT to get the wrapped size.
	 */
	protected TextureFile(FileHandle file) {

		this.file = file;
		BitmapFactory.Options opts = TextureParser.getOptions(file);

		wrappedWidth = FastMath.nextPOT(opts.outWidth);
		wrappedHeight = FastMath.nextPOT(opts.outHeight);

		resetGlBindId();
	}

	/**
	 * Uses the given wrapped size as is, without reading the file.
	 */
	protected TextureFile(FileHandle file, int wrappedWidth, int wrappedHeight) {
		this.file = file;
		this.wrappedWidth = wrappedWidth;
		this.wrappedHeight = wrappedHeight;

		resetGlBindId();
	}

	public FileHandle getFile() {
		return file;
	}

	public String getUri() {
		return file.getUri();
	}

	public int getGlBindId() {
		return glBindId;
	}

	public void setGlBindId(int glBindId) {
		this.glBindId = glBindId;
	}

	public void resetGlBindId() {
		this.glBindId = -1; // we use this -1 initial to detect if the texture
		// file is uploaded
	}

	public int getRefCount() {
		return refCount;
	}

	public int getWrappedWidth() {
		return wrappedWidth;
	}

	public int getWrappedHeight() {
		return wrappedHeight;
	}

	public TextureFilter getMinFilter() {
		return minFilter;
	}

	public TextureFilter getMagFilter() {
		return magFilter;
	}

	public TextureWrap getUWrap() {
		return uWrap;
	}

	public TextureWrap getVWrap() {
		return vWrap;
	}

	/**
	 * Marks the parameters dirty so the new wrap modes can be applied later.
	 */
	public void setWrap(TextureWrap _uWrap, TextureWrap _vWrap) {
		uWrap = _uWrap;
		vWrap = _vWrap;
		setParametersDirty(true);
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		setParametersDirty(true);
	}

	public boolean isParametersDirty() {
		return parametersDirty;
	}

	public void setParametersDirty(boolean parametersDirty) {
		this.parametersDirty = parametersDirty;
	}

	/**
	 * Divides by the wrapped width; for example, x = 128 with a wrapped width of 512 gives 0.25.
	 */
	public float getTextureX(float x) {
		return x / wrappedWidth;
	}

	public float getTextureY(float y) {
		return y / wrappedHeight;
	}

	/**
	 * Stores the bind id returned by TextureUtil; EmptyTextureFile overrides this to upload an
	 * empty texture instead.
	 */
	public void uploadToHardware() {
		glBindId = TextureUtil.uploadTextureToHardware(this);
	}

	public void increaseRefCount() {
		refCount++;
	}

	public void decreaseRefCount() {
		refCount--;
	}

	@Override
	public String toString() {
		return "TextureFile [file=" + file + ", glBindId=" + glBindId
				+ ", refCount=" + refCount + ", wrappedWidth=" + wrappedWidth
				+ ", wrappedHeight=" + wrappedHeight + ", minFilter="
				+ minFilter + ", magFilter=" + magFilter + ", uWrap=" + uWrap
				+ ", vWrap=" + vWrap + ", parametersDirty=" + parametersDirty
				+ "]";
	}
}
