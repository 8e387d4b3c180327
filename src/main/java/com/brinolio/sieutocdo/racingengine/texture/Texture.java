package com.brinolio.sieutocdo.racingengine.texture;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.util.ITextureMapper;
import com.brinolio.sieutocdo.racingengine.vos.Uv;

public class Texture implements ITexture, ITextureMapper {
	
	/**
	 * the name of the texture, typically this the key of the texture in cache,
	 * such as the most common character 'h' may be named as h.png.
	 */
	private String name;

	/**
	 * The file that this texture is located in.
	 */
	protected final TextureFile textureFile;

	/**
	 * The width of this texture. its actual width before trimmed
	 */
	public final int width;

	/**
	 * The height of this texture. its actual height before trimmed
	 */
	public final int height;
	
	/**
	 * trimmed texture width 
	 */
	public final int trimmedWidth;
	
	/**
	 * trimmed texture height
	 */
	public final int trimmedHeight;
	

	/**
	 * The x location of this texture within its file (left).
	 */
	public final int x;
	/**
	 * The y location of this texture within its file (top).
	 */
	public final int y;

	/**
	 * The left U value.
	 */
	public float u0 = 0;
	/**
	 * The top V value.
	 */
	public float v0 = 0;
	/**
	 * The right U value.
	 */
	public float u1 = 1;
	/**
	 * The bottom V value.
	 */
	public float v1 = 1;
	
	/**
	 * whether this texture is rotated in the file or not.
	 */
	protected boolean isRotated = false;
	
	/**
	 * Set when transparent borders were cut away, leaving the trimmed size smaller than
	 * width/height.
	 */
	protected boolean isTrimmed = false;
	
	/**
	 * Where the trimmed region sits inside the untrimmed width/height.
	 */
	public final float offsetX;
	public final float offsetY;

	/**
	 * whether this texture is rotated in the file or not
	 * 
	 * @param rotated
	 *            new value for rotate statement
	 */
	public void setRotated(boolean rotated) {
		this.isRotated = rotated;
	}
	
	/**
	 * width/height are the untrimmed size and textureWidth/textureHeight the trimmed region in the
	 * file. A null file throws. UVs are computed once here from the file's wrapped size: x=64,
	 * trimmedWidth=32 on a 256-wide file gives u0=0.25, u1=0.375.
	 */
	public Texture(String name, TextureFile textureFile, int x, int y,
			int textureWidth, int textureHeight, boolean isRotated, boolean isTrimmed,
			int offsetX, int offsetY, int width, int height) {
		this.name=name;
		if (textureFile == null) {
			throw new TextureException("no file for " + name);
		}
		this.textureFile = textureFile;

		this.width = width;
		this.height = height;

		this.trimmedWidth = textureWidth;
		this.trimmedHeight = textureHeight;

		this.x = x;
		this.y = y;

		this.offsetX = offsetX;
		this.offsetY = offsetY;

		this.isTrimmed = isTrimmed;
		this.isRotated = isRotated;

		updateUVInfo();

	}

	/**
	 * Not rotated.
	 */
	public Texture(String name, TextureFile textureFile, int x, int y,
			int textureWidth, int textureHeight) {
		this(name, textureFile, x, y, textureWidth, textureHeight, false);
	}

	/**
	 * Untrimmed, so the full size equals the region and the offsets are 0.
	 */
	public Texture(String name, TextureFile textureFile, int x, int y,
			int textureWidth, int textureHeight, boolean isRotated) {
		this(name, textureFile, x, y, textureWidth, textureHeight, isRotated,
				false, 0, 0, textureWidth, textureHeight);
	}

	@Override
	public String getKey() {
		return name;
	}	
	
	@Override
	public void setKey(String key) {
		this.name= key;
	}
	
	@Override
	public TextureType getType() {
		return TextureType.Texture;
	}
	
	public TextureFile getTextureFile() {
		return textureFile;
	}

	public boolean isRotated() {
		return isRotated;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getTrimmedWidth() {
		return trimmedWidth;
	}

	public int getTrimmedHeight() {
		return trimmedHeight;
	}

	@Override
	public float getGLX(float x) {
		return getPicX(x);
	}

	@Override
	public float getGLY(float y) {
		// y is flipped against the untrimmed height: height 100, y 30 looks up picture row 70.
		return getPicY(height - y);
	}

	/**
	 * For a rotated region, u and v are swapped.
	 */
	public void getUVInGL(float x, float y, Uv uv) {
		if (isRotated) {
			uv.u = getGLY(y);
			uv.v = getGLX(x);
		} else {
			uv.u = getGLX(x);
			uv.v = getGLY(y);
		}
	}

	public void getUVInGL(Vector2f pos, Uv uv) {
		getUVInGL(pos.x, pos.y, uv);
	}

	/**
	 *get the float x value in current texture
	 * @param x
	 * @return
	 */
	public float getPicX(float x) {

		// x is in untrimmed space and must lie within [offsetX, offsetX + trimmedWidth]; otherwise
		// a RuntimeException is thrown. With this.x=64, offsetX=4 and x=10, the result is 70 /
		// wrappedWidth.
		clampX(x);
		return isRotated ? textureFile.getTextureY(this.y - offsetX + x)
		: textureFile.getTextureX(this.x - offsetX + x);
	}

	/**
	 * get the float y value in current texture
	 * @param y
	 * @return
	 */
	public float getPicY(float y) {

		// y must lie within [offsetY, offsetY + trimmedHeight]. A rotated region is read along the
		// file's x axis, mirrored against the region's top.
		clampY(y);
		return isRotated ? textureFile.getTextureX(this.x + (offsetY + trimmedHeight) - y)
				: textureFile.getTextureY(this.y - offsetY + y);
	}

	/**
	 * get the float u v value in current texture
	 * @param uv
	 */
	public void getUVInPic(float x, float y, Uv uv) {
		if (isRotated) {
			uv.u = getPicY(y);
			uv.v = getPicX(x);
		} else {
			uv.u = getPicX(x);
			uv.v = getPicY(y);
		}
	}

	private void clampX(float x) {
		if(x<this.offsetX || x >this.offsetX + this.trimmedWidth){
			throw new RuntimeException("x value error: "+x+" texture: " + this);
		}
	}
	
	private void clampY(float y) {
		if(y<this.offsetY || y >this.offsetY + this.trimmedHeight){
			throw new RuntimeException("y value error: "+y+" texture: " + this);
		}
	}
	
	
	/**
	 * get the trimmed texture rectangle 
	 */
	public Rectangle getTrimmedRect(Rectangle rect) {
		// The rectangle's y is measured from the bottom: height 100, offsetY 10, trimmedHeight 50
		// gives y 40.
		rect.set(offsetX, height-offsetY-trimmedHeight, trimmedWidth, trimmedHeight);
		return rect;
	}
	
	

	@Override
	public void load() {
		Racing.textureManager.load(this);
	}


	@Override
	public void unload(){
		Racing.textureManager.unload(this);
	}
	
	public void clear() {
	}
	

	/**
	 * Recalculates U/V based on the wrapped size of the file of this texture.
	 */
	private void updateUVInfo() {

		// Normalised by the wrapped (file) size, not the image size.
		u0 = this.x / (float) textureFile.getWrappedWidth();
		v0 = this.y / (float) textureFile.getWrappedHeight();
		u1 = (this.x + this.trimmedWidth)
				/ (float) textureFile.getWrappedWidth();
		v1 = (this.y + this.trimmedHeight)
				/ (float) textureFile.getWrappedHeight();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append(" key: ").append(name);
		
		
		sb.append(" isRotated: ").append(isRotated);
		sb.append(" isTrimmed: ").append(isTrimmed);
		sb.append(" trimmedWH: ").append("[").append(trimmedWidth).append(", ").append(trimmedHeight).append("]");
		sb.append(" originalWH: ").append("[").append(width).append(", ").append(height).append("]");
		sb.append(" offsetXY: ").append("[").append(offsetX).append(", ").append(offsetY).append("]");
		sb.append(" UV0: ").append("[").append(u0).append(", ").append(v0).append("]");
		sb.append(" UV1: ").append("[").append(u1).append(", ").append(v1).append("]");
		
		sb.append("}");
		return sb.toString();
		
	}

	@Override
	public void register() {
		TextureManager.getInstance().registerTexture(this);
	}
}
