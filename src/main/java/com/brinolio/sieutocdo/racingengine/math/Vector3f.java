package com.brinolio.sieutocdo.racingengine.math;

import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

/**
 * A point or vector in 3D space. Methods taking a result vector write into it and return it;
 * the others work on this vector in place.
 */
public final class Vector3f implements Cloneable {
    /**
     * Unit axes. They are shared, so never pass them as a result.
     */
    public static final Vector3f X = new Vector3f(1, 0, 0);
    /**
     * Shared like X; never pass them as a result.
     */
    public static final Vector3f Y = new Vector3f(0, 1, 0);
    public static final Vector3f Z = new Vector3f(0, 0, 1);

    private static final Vector3fPool pool = new Vector3fPool();

    public float x = 0;
    public float y = 0;
    public float z = 0;

    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3f set(Vector3f v) {
        x = v.x;
        y = v.y;
        z = v.z;
        return this;
    }

    public Vector3f set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public void clear() {
        x = y = z = 0;
    }

    /**
     * result = a + b
     */
    public static Vector3f Add(Vector3f a, Vector3f b, Vector3f result) {
        // The static forms only delegate; result may be a or b.
        return a.add(b, result);
    }

    /**
     * result = a - b
     */
    public static Vector3f Subtract(Vector3f a, Vector3f b, Vector3f result) {
        return a.subtract(b, result);
    }

    public Vector3f add(Vector3f v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public Vector3f add(Vector3f v, Vector3f result) {
        // All three sums are evaluated before set writes, so result may be this or v.
        return result.set(x + v.x, y + v.y, z + v.z);
    }

    public Vector3f subtract(Vector3f v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    public Vector3f subtract(Vector3f v, Vector3f result) {
        return result.set(x - v.x, y - v.y, z - v.z);
    }

    public Vector3f scale(float s) {
        x *= s;
        y *= s;
        z *= s;
        return this;
    }

    public Vector3f scale(float s, Vector3f result) {
        return result.set(x * s, y * s, z * s);
    }

    public float dot(Vector3f v) {
        return x * v.x + y * v.y + z * v.z;
    }

    /**
     * result = this x v; result may be this or v.
     */
    public Vector3f cross(Vector3f v, Vector3f result) {
        // All three components are evaluated first; X cross Y gives Z.
        return result.set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * A zero vector stays zero.
     */
    public Vector3f normalize() {
        float len = length();
        // Only an exact zero is skipped; a very short vector still divides.
        if (len != 0) {
            x /= len;
            y /= len;
            z /= len;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector3f))
            return false;
        Vector3f v = (Vector3f) obj;
        // Exact float compare: 0f equals -0f, and a vector holding NaN is not equal to itself.
        return x == v.x && y == v.y && z == v.z;
    }

    @Override
    public Vector3f clone() {
        try {
            // All fields are primitives, so the shallow copy is complete.
            return (Vector3f) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Values are whatever the last user left; set it before reading and give it back with
     * releaseTemp.
     */
    public static Vector3f getTemp() {
        return (Vector3f) pool.pop();
    }

    public static void releaseTemp(Vector3f temp) {
        pool.push(temp);
    }

    private static final class Vector3fPool extends ObjectPool {

        @Override
        public Object createInstance() {
            return new Vector3f();
        }
    }
}
