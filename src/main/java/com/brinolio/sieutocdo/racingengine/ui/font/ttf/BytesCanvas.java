/*
 * Draws a run of text into a bitmap with an Android Canvas and copies its pixels into a byte array
 * of four bytes per pixel. It then uploads the drawn area as part of a texture. draw must be
 * called before load, since load works on the bytes draw copied. The margin pads the text on every
 * side, both when drawing and when uploading.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.ttf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BytesCanvas {

	private Canvas canvas;
	private Bitmap bitmap;

	private int width;
	private int height;
	private int margin;

	private byte[] corebytes;
	private ByteBuffer byteBuffer;
	private boolean _initbitmap;

	public BytesCanvas(int width, int height, int margin) {
		this(width, height, margin, true);
	}

	public BytesCanvas(int width, int height, int margin, boolean bmap) {
		this.width = width;
		this.height = height;
		this.margin = margin;
		_initbitmap = bmap;
		if (bmap) {
			bitmap = Bitmap.createBitmap(width, height, TextLoader.BITMAP_CONFIG);
			canvas = new Canvas(bitmap);
		} else {
			canvas = new Canvas();
		}
		corebytes = new byte[(width * height) << 2];
		byteBuffer = ByteBuffer.wrap(corebytes);
	}

	/**
	 * Uses the bitmap made by the constructor, so it needs bmap true. The bitmap is cleared to
	 * transparent, then the text is drawn at margin, y plus margin.
	 */
	public void draw(char[] text, int start, int end, int y, Paint paint) {
		bitmap.eraseColor(0);
		canvas.drawText(text, start, end - start, margin, y + margin, paint);
		((Buffer) byteBuffer).clear();
		bitmap.copyPixelsToBuffer(byteBuffer);
	}

	public void draw(Bitmap bmp, char[] text, int start, int end, int y,
			Paint paint) {
		bmp.eraseColor(0);
		canvas.setBitmap(bmp);
		canvas.drawText(text, start, end - start, margin, y + margin, paint);
		((Buffer) byteBuffer).clear();
		bmp.copyPixelsToBuffer(byteBuffer);
	}

	public void load(Texture texture, GL10 gl, int x, int y, int textwidth,
			int textheight) {

		int numrows = textheight + (margin * 2);
		int outrow = width;
		int inrow = textwidth + (margin * 2);
		int copylen = textwidth + (margin * 2);
		int bytestomove = copylen << 2;
		// pack the rows of the drawn area tightly behind the first row
		for (int i = 1; i < numrows && _initbitmap; i++) {
			// For example, with width 256, margin 2 and textwidth 10, row 1 moves from byte 1024
			// to byte 56 and row 2 from byte 2048 to byte 112, each 56 bytes long.
			System.arraycopy(corebytes, outrow << 2, corebytes, inrow << 2,
					bytestomove);
			outrow += width;
			inrow += copylen;
		}

		((Buffer) byteBuffer).flip();
		((Buffer) byteBuffer).limit(inrow << 2);
		// The region starts at x minus margin and y minus margin, so x and y mark where the text
		// begins inside the margin.
		TextureUtil.loadSubtexture(texture.getTextureFile(), byteBuffer, x
				- margin, y - margin, textwidth + (margin * 2), textheight
				+ (margin * 2));
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		// Usable height inside the top and bottom margins.
		return height - margin * 2;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width - margin * 2;
	}
}
