/*
 * Standalone 2D orthographic camera, not a `Camera` subclass. A base width and height, divided by
 * `scale`, give the visible area, centred on an eye point. `apply` loads that box into
 * fixed-function GL. The conversion helpers map between pixel positions and world coordinates
 * using the same visible bounds.
 */
package com.brinolio.sieutocdo.racingengine.scene.camera;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public class OrthoCamera{
	private float orthoBaseWidth, orthoBaseHeight;
	private float eyeX, eyeY;
	private float scale = 1.0f;
	
	public void setOrtho(float width, float height) {
		orthoBaseWidth = width;
		orthoBaseHeight = height;
	}
	public void setEye(float x, float y){
		eyeX = x;
		eyeY = y;
	}
	public void setEyeX(float x){eyeX = x;}
	public void setEyeY(float y){eyeY = y;}
	public float getEyeX(){return eyeX;}
	public float getEyeY(){return eyeY;}
	public void setScale(float scale){
		this.scale = scale;
	}
	public float getScale(){
		return scale;
	}
	public void apply(GL10 gl){
		gl.glMatrixMode(GL10.GL_PROJECTION);
	    gl.glLoadIdentity();
	    // Box is symmetric about the eye after `gluLookAt`; e.g. base 800 with scale 2 gives x
	    // from -200 to 200, and depth spans -5 to 5.
	    gl.glOrthof(-orthoBaseWidth/2f/scale,
	         orthoBaseWidth/2f/scale,
	         -orthoBaseHeight/2f/scale,
	         orthoBaseHeight/2f/scale,
	         -5, 5);
	   
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Eye sits at z=1 looking toward z=0 with +Y up, so drawing must lie within the ±5 depth
		// range around it.
		GLU.gluLookAt(gl, eyeX, eyeY, 1, eyeX, eyeY, 0, 0, 1, 0); 
	}
	public float getOrthoBaseWidth(){return orthoBaseWidth;}
	public float getOrthoBaseHeight(){return orthoBaseHeight;}
	public float getOpenglX(float point, float width){
		// Pixel 0 maps to the left edge. E.g. base width 800, scale 2, eyeX 100 gives visible
		// width 400 and left -100, so point 200 of width 800 gives -100 + 0.25·400 = 0.
		return getLeft() + point / width * getVisibleWidth();
	}
	public float getOpenglY(float point, float height){
		// Pixel 0 maps to the bottom edge here.
		return getBottom() + point / height * getVisibleHeight();
	}
	public float getViewPortX(float point, float width){
		return (point - getLeft()) / getVisibleWidth() * width;
	}
	public float getViewPortY(float point, float height){
		// Measured down from the top edge, so the world top maps to 0 and the bottom to `height`.
		return (getTop() - point) / getVisibleHeight() * height;
	}
	public float getLeft(){
		return eyeX - getVisibleWidth() / 2f;
	}
	public float getRight(){
		return eyeX + getVisibleWidth() / 2f;
	}
	public float getTop(){
		return eyeY + getVisibleHeight() / 2f;
	}
	public float getBottom(){
		return eyeY - getVisibleHeight() / 2f;
	}
	public float getVisibleWidth(){return orthoBaseWidth / scale;}
	public float getVisibleHeight(){return orthoBaseHeight / scale;}
	
}
