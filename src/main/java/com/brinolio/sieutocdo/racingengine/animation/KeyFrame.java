/*
 * One pose sample at a given time, made of translation, a rotation quaternion and scale, with a
 * transform matrix built from them on demand. AnimationTrack reads the three parts to interpolate
 * between neighbouring frames, and every constructor starts from freshly constructed parts.
 */
package com.brinolio.sieutocdo.racingengine.animation;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Quaternion;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;

public class KeyFrame {
    private Matrix4f matrix;
    private String name;
    private long time;
    private Vector3f translation;
    private Quaternion rotation;
    private Vector3f scaling;

    public KeyFrame() {
        this.matrix = null;
        this.time = 0;
        this.translation = new Vector3f();
        this.rotation = new Quaternion();
        this.scaling = new Vector3f();
    }

    public KeyFrame(long time) {
        this();
        this.time = time;
    }

    /**
     * rotateV is an angle vector, converted to a quaternion by setRotation(Vector3f).
     */
    public KeyFrame(long time, Vector3f translateV, Vector3f rotateV, Vector3f scaleV) {
        this();
        this.time = time;
        this.translation.set(translateV);
        this.setRotation(rotateV);
        this.scaling.set(scaleV);
    }

    public String getName() {
        return this.name;
    }

    /**
     * The matrix is allocated on first use and rebuilt from scale, rotation and translation on
     * each call, so getMatrix always reflects the latest setters.
     */
    public void calcMatrix() {
        if (this.matrix == null) {
            this.matrix = new Matrix4f();
        }

        this.matrix = Matrix4f.create(this.scaling, this.rotation, this.translation, this.matrix);
    }

    public long getTime() {
        return this.time;
    }

    public Vector3f getTranslate() {
        return this.translation;
    }

    public Quaternion getRotation() {
        return this.rotation;
    }

    public Vector3f getScale() {
        return this.scaling;
    }

    public Matrix4f getMatrix() {
        this.calcMatrix();
        return this.matrix;
    }

    public void setTranslate(Vector3f v) {
        this.translation.set(v);
    }

    /**
     * The angles are scaled into a pooled temporary before fromAngles builds the quaternion, and
     * the temporary is then returned to the pool.
     */
    public void setRotation(Vector3f vector) {
        Vector3f tempVector = Vector3f.getTemp();
        this.rotation.fromAngles(vector.scale(0.017453292F, tempVector));
        Vector3f.releaseTemp(tempVector);
    }

    public void setRotation(Quaternion v) {
        this.rotation.set(v);
    }

    public void setScale(Vector3f v) {
        this.scaling.set(v);
    }
}
