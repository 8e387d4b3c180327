package com.brinolio.sieutocdo.racingengine.texture;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * The id returned by the upload is the one that deleteTextureFromHardware later expects.
 */
public interface ITextureUtil {
	/**
	 * upload a texture to OpenGL system
	 * 
	 * @param gl
	 * @param bitmap
	 * @param texture
	 * @return
	 */
	public int uploadTextureToHardware(GL10 gl, Bitmap bitmap,
			Texture texture);

	/**
	 * remove the texture from OpenGL by its bind id.
	 * @param gl
	 * @param bindId
	 */
	public void deleteTextureFromHardware(GL10 gl, int bindId);	
}
