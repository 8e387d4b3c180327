/*
 * Perspective camera. `apply` loads the lens and look-at into fixed-function GL using the screen's
 * aspect ratio. `recalcProjectionMatrix` builds `projectionMatrix` from the stored viewport size
 * instead.
 */
package com.brinolio.sieutocdo.racingengine.scene.camera;

import android.opengl.GLU;

import com.brinolio.sieutocdo.racingengine.Racing;

import javax.microedition.khronos.opengles.GL10;

public class PerspectiveCamera extends Camera{

	@Override
	public void apply(GL10 gl){
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// `fovy` goes to `gluPerspective`, so it is a vertical angle in degrees.
		GLU.gluPerspective(gl, fovy,
		(float) Racing.graphics.getWidth()/Racing.graphics.getHeight(),
		zNear, zFar);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, worldTranslation.x, worldTranslation.y, worldTranslation.z,
				center.x, center.y, center.z,
				up.x, up.y, up.z);
	}
	public void setPerspective(float fovy,  float width,float height, float near, float  far){
		this.fovy = fovy;
		viewportWidth = width;
		viewportHeight = height;	
		zNear = near;
		zFar = far;
		onChange();
	}
	public void setFieldOfView(float angle) {
		fovy = angle;
		onChange();
	}
	public float getFieldOfView() { return fovy; }

	@Override
	protected void recalcProjectionMatrix(){

		// `viewportHeight` starts at 0, so set a viewport before this runs or the aspect is not
		// finite.
		float aspect = viewportWidth / viewportHeight;
		projectionMatrix.projection( zNear, zFar, fovy, aspect);
	}
	
	protected float fovy = 50;
}
