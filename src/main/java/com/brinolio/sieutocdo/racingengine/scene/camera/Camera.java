/*
 * Base for cameras whose pose lives in the inherited world rotation and translation. `setView`
 * turns a target, eye and up vector into an orthonormal left/up/direction basis and stores it as a
 * rotation. `onChange` then reads the basis back out of the rotation and rebuilds the view and
 * projection matrices, with the projection left to subclasses. Setters that change the pose or
 * lens call `onChange`, so the matrices follow them.
 */
package com.brinolio.sieutocdo.racingengine.scene.camera;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Quaternion;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

import javax.microedition.khronos.opengles.GL10;

public abstract class Camera extends SceneNode{
	public Camera(){
		type = SceneNodeType.Camera;
	}
	// viewport setting
	public void setViewport(float width,float height){
		viewportWidth = width;
		viewportHeight = height;		
		onChange();
	}
	public void setView(Vector3f center, Vector3f eye){
		setView(center, eye, Vector3f.Y);
	}
	public void setView(Vector3f center, Vector3f eye, Vector3f up){
		this.center.set(center);
		setWorldTransform(eye);
		
		// direction = normalize(center − eye). Then left = up × direction and up' = direction ×
		// left, so the three are mutually perpendicular even if the given up was not.
		this.center.subtract(worldTranslation,direction).normalize();
		up.cross(direction, left).normalize();
		direction.cross(left, this.up).normalize();
		setAxes(left,this.up,direction);

		onChange();
	}
	public void setAxes(Vector3f left, Vector3f up, Vector3f direction){
		// use quaternion to calc
		Quaternion tempQ = Quaternion.getTemp();
		// Pooled temporary; it must be released after use, and it is used only between `getTemp`
		// and `releaseTemp`.
		tempQ.fromAxes(left, up, direction);
		setWorldRotation(tempQ);
		Quaternion.releaseTemp(tempQ);
		
		onChange();
	}
	public void setDepthField(float near, float far){
		// Passing -1 for either bound keeps its current value, e.g. `setDepthField(-1, 5000)`
		// changes only `zFar`.
		if(near != -1)
			zNear = near;
		if(far != -1)
			zFar = far;
		onChange();
	}
	public Vector3f getDirection() {
		return direction;
	}
	public void setUp(Vector3f up) {
		// Does not call `onChange`, so the view matrix keeps the old up vector until the next call
		// that does.
		this.up.set(up);
	}
	public Vector3f getCenter(){return center;}
	public Vector3f getUp(){return up;}
	public Vector3f getLeft(){return left;}
	
	public Matrix4f getViewMatrix(){return viewMatrix;}
	public Matrix4f getProjectionMatrix(){return projectionMatrix;}

	
	protected Vector3f center = new Vector3f();
	protected Vector3f up = new Vector3f(), left = new Vector3f(); 
	private Vector3f direction	= new Vector3f();// Vector3f center - worldTranslate

	protected float zNear = 500, zFar = 3500;
	protected float viewportWidth = 0, viewportHeight = 0;
	
	// camera matrix
	protected Matrix4f viewMatrix = new Matrix4f();
	protected Matrix4f projectionMatrix = new Matrix4f();
	protected Matrix4f viewProjectionMatrix = new Matrix4f();
	
	// function use in derived class
	@Deprecated
	public abstract void apply(GL10 gl);
	
	protected void recalcViewMatrix(){
		viewMatrix.lookAt(worldTranslation, center, up);
	}
	protected abstract void recalcProjectionMatrix();
	
	protected void onChange(){
		// Overwrites `left`, `up` and `direction` with the rotation's columns 0, 1 and 2, so the
		// axes always come from `worldRotation` rather than the values last passed in.
		worldRotation.getRotationColumn(0, left);
		worldRotation.getRotationColumn(1, up);
		worldRotation.getRotationColumn(2, direction);
		recalcViewMatrix();
		recalcProjectionMatrix();
	}
}
