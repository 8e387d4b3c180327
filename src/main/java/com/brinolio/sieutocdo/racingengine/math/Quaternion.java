package com.brinolio.sieutocdo.racingengine.math;

import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

/**
 * Unit quaternion for rotations. Angles are in radians. Euler angles (x, y, z) are applied x
 * first, then y, then z, as the rotation matrix Rz * Ry * Rx (the FBX default order), the same
 * order Matrix4f.setRotation uses.
 */
public final class Quaternion implements Cloneable {

    public static final Quaternion IDENTITY = new Quaternion();

    private static final QuaternionPool pool = new QuaternionPool();

    /**
     * w = 1 with x, y and z zero is no rotation.
     */
    float x = 0, y = 0, z = 0, w = 1;

    public Quaternion() {
    }

    public Quaternion set(Quaternion q) {
        x = q.x;
        y = q.y;
        z = q.z;
        w = q.w;
        return this;
    }

    private Quaternion set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        return this;
    }

    /**
     * @param angles rotation about x, y and z in radians
     */
    public Quaternion fromAngles(Vector3f angles) {
        // A quaternion holds the sine and cosine of half the rotation angle.
        float sx = (float) Math.sin(angles.x * 0.5f), cx = (float) Math.cos(angles.x * 0.5f);
        float sy = (float) Math.sin(angles.y * 0.5f), cy = (float) Math.cos(angles.y * 0.5f);
        float sz = (float) Math.sin(angles.z * 0.5f), cz = (float) Math.cos(angles.z * 0.5f);
        // qz * qy * qx
        return set(cz * cy * sx - sz * sy * cx,
                cz * sy * cx + sz * cy * sx,
                sz * cy * cx - cz * sy * sx,
                cz * cy * cx + sz * sy * sx);
    }

    /**
     * Inverse of fromAngles: writes the x, y and z angles in radians into result.
     */
    public Vector3f toAngles(Vector3f result) {
        // r20 is row 2, column 0 of the rotation matrix and equals -sin(y). Rounding can push it
        // just past 1 or -1, where asin returns NaN, so it is clamped.
        float r20 = 2 * (x * z - y * w);
        if (r20 > 1)
            r20 = 1;
        else if (r20 < -1)
            r20 = -1;
        result.x = (float) Math.atan2(2 * (y * z + x * w), 1 - 2 * (x * x + y * y));
        result.y = (float) Math.asin(-r20);
        result.z = (float) Math.atan2(2 * (x * y + z * w), 1 - 2 * (y * y + z * z));
        return result;
    }

    /**
     * @param angle radians, counter-clockwise looking down the axis
     * @param axis  need not be unit length
     */
    public Quaternion fromAngleAxis(float angle, Vector3f axis) {
        float len = axis.length();
        // Dividing the half-angle sine by the length normalises the axis in the same step: angle
        // pi about (0, 0, 2) gives about (0, 0, 1, 0).
        float s = (float) Math.sin(angle * 0.5f) / len;
        return set(axis.x * s, axis.y * s, axis.z * s, (float) Math.cos(angle * 0.5f));
    }

    /**
     * Rotation whose matrix columns are the three given orthonormal axes.
     */
    public Quaternion fromAxes(Vector3f xAxis, Vector3f yAxis, Vector3f zAxis) {
        return fromRotationMatrix(xAxis.x, yAxis.x, zAxis.x,
                xAxis.y, yAxis.y, zAxis.y,
                xAxis.z, yAxis.z, zAxis.z);
    }

    /**
     * Rotation part of the matrix; a scale in it is divided out of each column.
     */
    public Quaternion fromMatrix(Matrix4f matrix) {
        float[] m = matrix.m;
        // The column lengths are the scale factors; a column (2, 0, 0) gives sx = 2.
        float sx = (float) Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]);
        float sy = (float) Math.sqrt(m[4] * m[4] + m[5] * m[5] + m[6] * m[6]);
        float sz = (float) Math.sqrt(m[8] * m[8] + m[9] * m[9] + m[10] * m[10]);
        return fromRotationMatrix(m[0] / sx, m[4] / sy, m[8] / sz,
                m[1] / sx, m[5] / sy, m[9] / sz,
                m[2] / sx, m[6] / sy, m[10] / sz);
    }

    private Quaternion fromRotationMatrix(float r00, float r01, float r02,
                                          float r10, float r11, float r12,
                                          float r20, float r21, float r22) {
        // Each branch takes the square root for the largest component and divides the others by
        // it, so s stays large. trace > 0 means w > 0.5.
        float trace = r00 + r11 + r22;
        float s;
        if (trace > 0) {
            // s = 4w; the identity has trace 3, s = 4 and gives (0, 0, 0, 1).
            s = (float) Math.sqrt(trace + 1) * 2;
            return set((r21 - r12) / s, (r02 - r20) / s, (r10 - r01) / s, 0.25f * s);
        } else if (r00 > r11 && r00 > r22) {
            s = (float) Math.sqrt(1 + r00 - r11 - r22) * 2;
            return set(0.25f * s, (r01 + r10) / s, (r02 + r20) / s, (r21 - r12) / s);
        } else if (r11 > r22) {
            s = (float) Math.sqrt(1 + r11 - r00 - r22) * 2;
            return set((r01 + r10) / s, 0.25f * s, (r12 + r21) / s, (r02 - r20) / s);
        } else {
            s = (float) Math.sqrt(1 + r22 - r00 - r11) * 2;
            return set((r02 + r20) / s, (r12 + r21) / s, 0.25f * s, (r10 - r01) / s);
        }
    }

    /**
     * Column i (0, 1 or 2) of the rotation matrix, i.e. where the x, y or z axis is turned to.
     */
    public Vector3f getRotationColumn(int i, Vector3f result) {
        // Any i other than 0 or 1 returns column 2.
        if (i == 0)
            return result.set(1 - 2 * (y * y + z * z), 2 * (x * y + z * w), 2 * (x * z - y * w));
        if (i == 1)
            return result.set(2 * (x * y - z * w), 1 - 2 * (x * x + z * z), 2 * (y * z + x * w));
        return result.set(2 * (x * z + y * w), 2 * (y * z - x * w), 1 - 2 * (x * x + y * y));
    }

    /**
     * this = this * q, the rotation that applies q first and then this.
     */
    public Quaternion mult(Quaternion q) {
        return mult(q, this);
    }

    /**
     * result = this * q; result may be this or q.
     */
    public Quaternion mult(Quaternion q, Quaternion result) {
        // Hamilton product; all four components are evaluated before set writes any, so result may
        // be this or q.
        return result.set(w * q.x + x * q.w + y * q.z - z * q.y,
                w * q.y - x * q.z + y * q.w + z * q.x,
                w * q.z + x * q.y - y * q.x + z * q.w,
                w * q.w - x * q.x - y * q.y - z * q.z);
    }

    /**
     * Rotates v into result; result may be v.
     */
    public Vector3f mult(Vector3f v, Vector3f result) {
        float vx = v.x, vy = v.y, vz = v.z;
        // Same matrix as getRotationColumn written out; v is copied first so result may be v.
        return result.set(
                (1 - 2 * (y * y + z * z)) * vx + 2 * (x * y - z * w) * vy + 2 * (x * z + y * w) * vz,
                2 * (x * y + z * w) * vx + (1 - 2 * (x * x + z * z)) * vy + 2 * (y * z - x * w) * vz,
                2 * (x * z - y * w) * vx + 2 * (y * z + x * w) * vy + (1 - 2 * (x * x + y * y)) * vz);
    }

    /**
     * this = spherical interpolation from q1 (t = 0) to q2 (t = 1) along the shorter arc.
     */
    public Quaternion slerp(Quaternion q1, Quaternion q2, float t) {
        // q and -q are the same rotation; when the 4D dot is negative q2 is flipped so the shorter
        // arc is taken.
        float cos = q1.x * q2.x + q1.y * q2.y + q1.z * q2.z + q1.w * q2.w;
        float sign = 1;
        if (cos < 0) {
            cos = -cos;
            sign = -1;
        }
        float s1 = 1 - t, s2 = t;
        // Close inputs use linear weights because sin(theta) nears zero; 0.9995 is about 1.8
        // degrees between the quaternions.
        if (cos < 0.9995f) {
            float theta = (float) Math.acos(cos);
            float sin = (float) Math.sin(theta);
            s1 = (float) Math.sin(s1 * theta) / sin;
            s2 = (float) Math.sin(s2 * theta) / sin;
        }
        // Negating q2's weight is the same as negating q2.
        s2 *= sign;
        set(s1 * q1.x + s2 * q2.x, s1 * q1.y + s2 * q2.y, s1 * q1.z + s2 * q2.z, s1 * q1.w + s2 * q2.w);
        // Renormalised because the linear weights leave the result a little shorter than unit.
        float len = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        return set(x / len, y / len, z / len, w / len);
    }

    @Override
    public Quaternion clone() {
        try {
            // All fields are primitives, so the shallow copy is complete.
            return (Quaternion) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Values are whatever the last user left.
     */
    public static Quaternion getTemp() {
        // Set it before reading and give it back with releaseTemp.
        return (Quaternion) pool.pop();
    }

    public static void releaseTemp(Quaternion temp) {
        pool.push(temp);
    }

    private static final class QuaternionPool extends ObjectPool {

        @Override
        public Object createInstance() {
            return new Quaternion();
        }
    }
}
