/*
 * A Node whose local matrix wraps its local rotation between a pre-rotation and a post-rotation.
 * It also stores a geometric matrix and two flags, which this class only holds and copies.
 * updateLocalMatrix builds translation times combined rotation times scale from pooled
 * temporaries, then marks the world transform stale.
 */
package com.brinolio.sieutocdo.racingengine.scene;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Quaternion;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;

public class FBXNode extends Node implements Cloneable {
	protected Quaternion preRotation = new Quaternion();
	protected Quaternion postRotation = new Quaternion();
	protected Matrix4f geometricMatrix = new Matrix4f();
	protected boolean hasGeometricMatrix = false;
	protected boolean useGeometricMatrix = true;

	@Override
	public Matrix4f updateLocalMatrix() {
		Matrix4f tempRM = Matrix4f.getTemp();
		Matrix4f tempM = Matrix4f.getTemp();
		Quaternion tempQ = Quaternion.getTemp();

		// The combined rotation is preRotation times localRotation times postRotation, with the
		// product held in tempQ.
		preRotation.mult(localRotation, tempQ);
		tempQ.mult(postRotation);
		tempRM.fromQuaternion(tempQ);
		Quaternion.releaseTemp(tempQ);

		Matrix4f tempSM = Matrix4f.getTemp();
		Matrix4f tempTM = Matrix4f.getTemp();
		tempSM.identity();
		tempSM.setScale(localScaling);
		tempTM.identity();
		tempTM.setTranslation(localTranslation);

		tempM.identity();
		// localMatrix = T * R * S, so a vertex is scaled first, then rotated, then translated.
		Matrix4f.multiply(tempTM, tempRM, tempM);
		Matrix4f.multiply(tempM, tempSM, localMatrix);

		// Each getTemp above is paired with a release here.
		Matrix4f.releaseTemp(tempM);
		Matrix4f.releaseTemp(tempTM);
		Matrix4f.releaseTemp(tempSM);
		Matrix4f.releaseTemp(tempRM);

		refreshFlags &= ~RF_LOCAL_TRANSFORM;
		setWorldTransformRefreshFlag();

		return localMatrix;
	}

	public Vector3f getPreRotation() {
		Vector3f v = new Vector3f();
		preRotation.toAngles(v);
		// Converts the angles from radians to degrees (180/π ≈ 57.2958).
		v.scale(57.295776f);
		return v;
	}

	public void setPreRotation(Vector3f vector) {
		// Converts degrees to radians (π/180) before building the quaternion.
		vector.scale(0.017453292f);
		preRotation.fromAngles(vector);
		setTransformRefreshFlag();
	}

	public Vector3f getPostRotation() {
		Vector3f v = new Vector3f();
		postRotation.toAngles(v);
		v.scale(57.295776f);
		return v;
	}

	public void setPostRotation(Vector3f vector) {
		vector.scale(0.017453292f);
		postRotation.fromAngles(vector);
		setTransformRefreshFlag();
	}

	public Matrix4f getGeometricMatrix() {
		return geometricMatrix;
	}

	public void setGeometricMatrix(Matrix4f m) {
		geometricMatrix.set(m);
	}

	public boolean hasGeometricMatrix() {
		return hasGeometricMatrix;
	}

	public void hasGeometricMatrix(boolean has) {
		hasGeometricMatrix = has;
	}

	public boolean useGeometricMatrix() {
		return useGeometricMatrix;
	}

	public void useGeometricMatrix(boolean use) {
		useGeometricMatrix = use;
	}

	@Override
	public FBXNode clone() {
		// Node.clone copies only Node's own fields, so these three are copied here to keep the
		// clone from sharing them with the original.
		FBXNode clone = (FBXNode) super.clone();
		clone.preRotation = this.preRotation.clone();
		clone.postRotation = this.postRotation.clone();
		clone.geometricMatrix = this.geometricMatrix.clone();
		return clone;
	}
}
