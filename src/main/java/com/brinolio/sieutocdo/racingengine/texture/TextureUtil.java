/*
 * Does the OpenGL ES work for textures through a GL10 handle that setGL must store before any
 * other call. Uploading a file decodes its bitmap, generates and binds a GL id, applies the file's
 * filter and wrap settings, pads the image to power-of-two sizes when needed, and sends it with
 * texImage2D. Other methods allocate empty textures, fill regions of them, or delete them. The GL
 * id buffer and the canvas are static and shared across calls.
 */
package com.brinolio.sieutocdo.racingengine.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.util.Log;

import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.scene.flat.SimpleRenderer;
import com.brinolio.sieutocdo.racingengine.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TextureUtil 
{
	private static final String DEBUG_KEY = "TextureUtil";
	
	private static GL10 _gl;	
	/**
	 * A one-slot array reused for glGenTextures and glDeleteTextures, so each call overwrites the
	 * last id.
	 */
	private static int[] glIdBuffer = new int[1];	
	private static final Canvas canvas = new Canvas();
	/**
	 * Gives the shared canvas a 1x1 target after drawing, so that it holds no reference to the
	 * bitmap just returned.
	 */
	private static final Bitmap smallBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
	
	public static void setGL(GL10 gl)
	{
		_gl = gl;
	}
	
	public static int uploadTextureToHardware(TextureFile textureFile)
	{
		long beginTime = System.currentTimeMillis();
		InputStream in = textureFile.getFile().read();
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
		}
		long decodeTime = System.currentTimeMillis();
		
		LogUtil.d(DEBUG_KEY, "decode ", textureFile.getFile(), " Time: ", decodeTime- beginTime);
		
		// The id is stored on the file before binding, because binding goes through SimpleRenderer
		// and takes the TextureFile rather than a raw id.
		int glTextureId = createGlId();

		textureFile.setGlBindId(glTextureId);
		bindTextureId(textureFile);    
		setTexParameters(textureFile);
		
		// A bitmap whose width or height is not a power of two is redrawn into a larger padded
		// bitmap before upload, and a bitmap already sized so is uploaded as decoded.
		if(!FastMath.isPowerOfTwo(bitmap.getWidth()) || 
				!FastMath.isPowerOfTwo(bitmap.getHeight()))
		{
			bitmap = wrapBitmap(bitmap);
		}
		
		long wrapTime = System.currentTimeMillis();
		LogUtil.d(DEBUG_KEY, " wrap Time: " + (wrapTime - decodeTime));
		
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		checkGLError("glTexImage2D.error");
		
		long uploadTime = System.currentTimeMillis();
		LogUtil.d(DEBUG_KEY, "upload Time: " + (uploadTime - wrapTime));
		
		// The bitmap is recycled after texImage2D has copied its pixels to the GPU, so it cannot
		// be reused afterwards.
		bitmap.recycle();
		
    	return glTextureId;
	}
	
	public static void setTexParameters(TextureFile textureFile)
	{
		// Asks the driver to generate mipmaps automatically, and then applies the file's own
		// filter and wrap modes.
		_gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
		_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, textureFile.minFilter.glEnum);
		_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, textureFile.magFilter.glEnum);
		_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, textureFile.uWrap.glEnum);
		_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, textureFile.vWrap.glEnum);
	}
	
	public static int createGlId()
	{
		_gl.glGenTextures(1, glIdBuffer, 0);
		checkGLError("glGenTextures.error");
		
		return glIdBuffer[0];
	}
	
	/**
	 * Deletes the GL texture whose id is stored on the file. The caller resets that id afterwards.
	 */
	public static void deleteTextureFromHardware(TextureFile textureFile)
	{
		glIdBuffer[0] = textureFile.getGlBindId();
		
		_gl.glDeleteTextures(1, glIdBuffer, 0);		
		checkGLError("glDeleTextures.error");
		LogUtil.d(DEBUG_KEY, "remove texture: ", textureFile);
	}
	
	private static void bindTextureId(TextureFile file)
	{
		SimpleRenderer.getInstance().bindTextureId(file);
	}

	/**
	 * Copies the bitmap into the file's texture at the given offset, and the bitmap is recycled
	 * afterwards, so callers must not use it again.
	 */
	public static void loadSubtexture(TextureFile textureFile, Bitmap bitmap, int offsetx, int offsety)
	{
		bindTextureId(textureFile);
		
		GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, offsetx, offsety, bitmap);
		checkGLError("glTexSubImage2D.error");
		
    	bitmap.recycle();
	}

	public static void loadSubtexture(TextureFile textureFile, Buffer bitmapBuffer, int offsetx, int offsety, int width, int height)
	{
		bindTextureId(textureFile);
		
		checkGLError("before glTexSubImage2D.error");
		_gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, offsetx, offsety, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bitmapBuffer);
		checkGLError("glTexSubImage2D.error");
	}
	
	/**
	 * Allocates GPU storage at the file's wrapped size with null pixel data, so the contents are
	 * undefined until loadSubtexture fills regions.
	 */
	public static int uploadEmptyTextureToHardware(TextureFile textureFile)
	{
		int glId = createGlId();
		textureFile.setGlBindId(glId);
		
		final int w = textureFile.getWrappedWidth();
    	final int h = textureFile.getWrappedHeight();
    	
    	bindTextureId(textureFile);
    	_gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
    	setTexParameters(textureFile);
    	
    	return glId;
	}	
	
    /**
     * Draws the old image at 0,0 into a bitmap sized by FastMath.nearestPowerOfTwo, so any padding
     * lies to the right and below. The copy keeps the source config when the source has alpha,
     * falls back to ARGB_4444 when that config is null, and uses RGB_565 for images without alpha.
     * The old bitmap is recycled.
     */
    private static Bitmap wrapBitmap(Bitmap oldBitmap) 
	{
		int width = FastMath.nearestPowerOfTwo(oldBitmap.getWidth());
		int height = FastMath.nearestPowerOfTwo(oldBitmap.getHeight());
		Bitmap.Config config;
		
		if(oldBitmap.hasAlpha()) {
			if(oldBitmap.getConfig() == null)
				config = Bitmap.Config.ARGB_4444;	
			else	
				config = oldBitmap.getConfig();		
		}
		else {
			config = Bitmap.Config.RGB_565;			
		}
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		
		canvas.setBitmap(bitmap);		
		canvas.drawBitmap(oldBitmap, 0, 0, null);
		
		canvas.setBitmap(smallBitmap);
		oldBitmap.recycle();
		
		return bitmap;	
	}
   
	/**
	 * Reads glGetError and logs the code when it is not GL_NO_ERROR, and it never throws.
	 */
	private static void checkGLError(String key)
	{
		final int err = _gl.glGetError();
		
		if(err != GL10.GL_NO_ERROR) {
			Log.e("loadSubtexture.error", Integer.toString(err));
		}
	}
}
