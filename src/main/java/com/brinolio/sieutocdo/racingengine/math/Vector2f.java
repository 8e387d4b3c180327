package com.brinolio.sieutocdo.racingengine.math;

import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

/**
 *
 * Vector2f is a simple class that describes a point or vector in 2D space.
 * This implementation is computed using floats.
 * This class can be used as both a vector and a point by setting the
 * data member name to whatever you want. The difference between a point
 * and a vector is a translation. A vector does not need to be translated.
 */
public final class Vector2f implements Cloneable {
    /**
     * Static vector constant.
     */
    public static final Vector2f ZERO = new Vector2f(0, 0);
    /**
     * Static vector constant.
     */
    public static final Vector2f ONE = new Vector2f(1, 1);

    /**
     * A shared pool for getTemp and releaseTemp. It is static and has no synchronization in this
     * class.
     */
    private static final Vector2fPool pool = new Vector2fPool();

    /**
     * Public x data member. API any way you want it!
     */
    public float x = 0;
    /**
     * Public y data member. API any way you want it!
     */
    public float y = 0;

    public Vector2f() {
    }

    /**
     * Simple constructor.
     *
     * @param x initial value
     * @param y initial value
     */
    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copy constructor. Takes any other vector and copies the values.
     *
     * @param origin Vector to copy
     */
    public Vector2f(Vector2f origin) {
        set(origin);
    }

    /**
     * Simple set data function.
     *
     * @param origin Vector values are from
     */
    public void set(Vector2f origin) {
        x = origin.x;
        y = origin.y;
    }

    /**
     * Setter.
     *
     * @param x
     * @param y
     * @return this vector
     */
    public Vector2f set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * Scales this Vector2f
     *
     * @param scale scale amt
     * @return this vector
     */
    public Vector2f scale(float scale) {
        this.x *= scale;
        this.y *= scale;
        return this;
    }

    /**
     * Scales Vector2f, result is sent out through result
     *
     * @param scale  scale amt
     * @param result
     * @return result
     */
    public Vector2f scale(float scale, Vector2f result) {
        result.set(x * scale, y * scale);
        return result;
    }

    /**
     * Scales this Vector2f
     *
     * @param scaleX x component of scale
     * @param scaleY y component of scale
     * @return this vector
     */
    public Vector2f scale(float scaleX, float scaleY) {
        this.x *= scaleX;
        this.y *= scaleY;
        return this;
    }

    /**
     * Scales Vector2f, result is sent out through result
     *
     * @param scaleX x component of scale
     * @param scaleY y component of scale
     * @param result
     * @return result
     */
    public Vector2f scale(float scaleX, float scaleY, Vector2f result) {
        result.set(x * scaleX, y * scaleY);
        return result;
    }

    /**
     * Scales Vector2f, result is sent out through result
     *
     * @param scale  vector to scale by
     * @param result
     * @return result
     */
    public Vector2f scale(Vector2f scale, Vector2f result) {
        return scale(scale.x, scale.y, result);
    }

    /**
     * Adds another vector to this vector
     *
     * @param v
     */
    public void add(Vector2f v) {
        x += v.x;
        y += v.y;
    }

    /**
     * Adds x and y coord to this vector.
     *
     * @param x
     * @param y
     */
    public void add(float x, float y) {
        this.x += x;
        this.y += y;
    }

    /**
     * Adds another vector to Vector passed, returns it out as result.
     *
     * @param v
     * @param result
     * @return result
     */
    public Vector2f add(Vector2f v, Vector2f result) {
        result.set(x + v.x, y + v.y);
        return result;
    }

    /**
     * Subract vector from this vector
     *
     * @param v
     */
    public void subtract(Vector2f v) {
        x -= v.x;
        y -= v.y;
    }

    /**
     * Subtract one vector from another
     *
     * @param v
     * @param result
     * @return result
     */
    public Vector2f subtract(Vector2f v, Vector2f result) {
        result.set(x - v.x, y - v.y);
        return result;
    }

    /**
     * Divide this vector component-wise by vec, return output through another vector.
     *
     * @param vec
     * @param result
     * @return result
     */
    public Vector2f divide(Vector2f vec, Vector2f result) {
        result.x = x / vec.x;
        result.y = y / vec.y;
        return result;
    }

    /**
     * Turns this vector into its perpendicular.
     */
    public void prep() {
        // The old x is saved first because this.x is overwritten before y is set. The result is a
        // 90 degree counter-clockwise rotation, so (1, 0) becomes (0, 1).
        float x = this.x;
        this.x = -y;
        y = x;
    }

    /**
     * Gets the Prep of this vector, result is sent out through result
     *
     * @param result
     * @return result
     */
    public Vector2f prep(Vector2f result) {
        // Do not pass this vector as result: x is read after set has already written the new x.
        // Passing itself turns (1, 0) into (0, 0).
        result.set(-y, x);
        return result;
    }

    /**
     * Dot product of this Vector2f and passed in Vector2f
     *
     * @param v
     * @return dot product
     */
    public float dot(Vector2f v) {
        return x * v.x + y * v.y;
    }

    /**
     * Returns cross product of this vector and the Vector2f sent in.
     *
     * @param v
     * @return cross product
     */
    public float cross(Vector2f v) {
        // This is the z component of the 3D cross product. A positive value means v is
        // counter-clockwise from this vector.
        return x * v.y - y * v.x;
    }

    /**
     * Interpolate this Vector2f to a final Vector2f, result output through result
     *
     * @param finalVector
     * @param changeAmnt
     * @param result
     * @return result
     */
    public Vector2f interpolate(Vector2f finalVector, float changeAmnt, Vector2f result) {
        result.x = this.x * (1 - changeAmnt) + finalVector.x * changeAmnt;
        result.y = this.y * (1 - changeAmnt) + finalVector.y * changeAmnt;
        return result;
    }

    /**
     * Interpolate from Vector2f to a final Vector2f
     *
     * @param beginVector
     * @param finalVector
     * @param changeAmnt
     * @return this vector
     */
    public Vector2f interpolate(Vector2f beginVector, Vector2f finalVector, float changeAmnt) {
        this.x = beginVector.x * (1 - changeAmnt) + finalVector.x * changeAmnt;
        this.y = beginVector.y * (1 - changeAmnt) + finalVector.y * changeAmnt;
        return this;
    }

    /**
     * Gets length of this vector
     *
     * @return length of vector
     */
    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Gets squared length of this vector
     *
     * @return squared length
     */
    public float lengthSquared() {
        // Skips the square root, so use this when only comparing lengths.
        return x * x + y * y;
    }

    /**
     * Gets length of Distance between this Vector2f and a passed in Vector2f
     *
     * @param p
     * @return distance
     */
    public float length(Vector2f p) {
        float tx = this.x - p.x;
        float ty = this.y - p.y;
        return (float) Math.sqrt(tx * tx + ty * ty);
    }

    /**
     * Gets length of Distance between these Vector2f's
     *
     * @param v1
     * @param v2
     * @return distance
     */

    public static float length(Vector2f v1, Vector2f v2) {
        float tx = v1.x - v2.x;
        float ty = v1.y - v2.y;
        return (float) Math.sqrt(tx * tx + ty * ty);
    }

    /**
     * Normalize this Vector2f
     */

    public void normalize() {
        // No zero check here, so a zero vector becomes NaN, NaN. Use normalize(result) to get ZERO
        // instead.
        float len = length();
        this.x = x / len;
        this.y = y / len;
    }

    /**
     * Normalize this Vector2f
     *
     * @param result
     * @return result
     */

    public Vector2f normalize(Vector2f result) {
        float len = length();
        if (len != 0.0f) {
            result.x = x / len;
            result.y = y / len;
        } else
            result.set(ZERO);

        return result;
    }

    /**
     * Returns boolean value as to weather a Vector2f parameter is equal to this Vector2f
     *
     * @param obj Vector2f to compare with
     * @return true if both components are equal
     */
    @Override
    public boolean equals(Object obj) {
        // null or any object that is not a Vector2f is not equal. hashCode is not overridden, so
        // equal vectors can hash differently.
        if (!(obj instanceof Vector2f))
            return false;
        Vector2f v = (Vector2f) obj;
        return this.x == v.x && this.y == v.y;
    }

    /**
     * returns Vector2f as a string with parameter info
     *
     * @return string with values
     */
    @Override
    public String toString() {
        return "V( " + x + ", " + y + " )";
    }

    /**
     * Retrieves a Vector2f from static pool of Vector2f.
     *
     * @return vector retrieved from pool
     */
    public static Vector2f getTemp() {
        // Values are whatever the last user left in the vector. Set it before reading, and return
        // it with releaseTemp.
        return (Vector2f) pool.pop();
    }

    /**
     * Stores a Vector2f in a static pool of Vector2f
     *
     * @param temp vector to place in pool
     */
    public static void releaseTemp(Vector2f temp) {
        // The caller must not keep using temp after release, since getTemp may hand it out again.
        pool.push(temp);
    }

    @Override
    /**
     * Copy of this Vector2f.
     *
     * @return clone object
     */
    public Vector2f clone() {
        try {
            return (Vector2f) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable. The copy is shallow,
            // which is enough for two floats.
            throw new AssertionError();
        }
    }

    private static final class Vector2fPool extends ObjectPool {

        @Override
        public Object createInstance() {
            return new Vector2f();
        }
    }
}
