package com.brinolio.sieutocdo.racingengine.math;

import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

/**
 * 4x4 matrix in the column-major layout of android.opengl.Matrix and glLoadMatrixf: element (row,
 * column) is m[column * 4 + row] and the translation is m[12..14]. Points are column vectors, so
 * a * b applies b first. A new matrix is the identity.
 */
public class Matrix4f implements Cloneable {

    /**
     * Shared; never change it.
     */
    public static final Matrix4f IDENTITY = new Matrix4f();

    /**
     * One pool serves every caller of getTemp and releaseTemp.
     */
    private static final Matrix4fPool pool = new Matrix4fPool();

    /**
     * Must stay sixteen long; every method indexes it up to 15.
     */
    public float[] m = new float[16];

    public Matrix4f() {
        identity();
    }

    public Matrix4f identity() {
        clear();
        // Column-major diagonal: column * 4 + row with row == column gives 0, 5, 10 and 15.
        m[0] = m[5] = m[10] = m[15] = 1;
        return this;
    }

    /**
     * All sixteen entries zero, unlike identity().
     */
    public void clear() {
        for (int i = 0; i < 16; i++)
            m[i] = 0;
    }

    public Matrix4f set(Matrix4f src) {
        System.arraycopy(src.m, 0, m, 0, 16);
        return this;
    }

    /**
     * this = T * R * S: scale first, then rotation, then translation.
     */
    public Matrix4f set(Quaternion rotation, Vector3f translation, Vector3f scale) {
        // fromQuaternion rewrites the whole matrix, so it has to come before the scale and
        // translation; called later it would wipe them.
        fromQuaternion(rotation);
        // Scaling the columns after the rotation gives R * S, so each local axis is stretched
        // before it is turned.
        return scaleColumns(scale).setTranslation(translation);
    }

    /**
     * this = T * R * S with the rotation given as Euler angles in degrees (see setRotation).
     */
    public Matrix4f set(Vector3f scale, Vector3f rotation, Vector3f translation) {
        // setRotation leaves the bottom row and translation alone, so identity() resets them
        // first.
        identity();
        setRotation(rotation);
        return scaleColumns(scale).setTranslation(translation);
    }

    /**
     * result = T * R * S
     */
    public static Matrix4f create(Vector3f scale, Quaternion rotation, Vector3f translation, Matrix4f result) {
        return result.set(rotation, translation, scale);
    }

    /**
     * Column 0 is multiplied by x, column 1 by y and column 2 by z, and translation is untouched;
     * identity with scale (2, 3, 4) gets the diagonal 2, 3, 4.
     */
    private Matrix4f scaleColumns(Vector3f scale) {
        for (int i = 0; i < 3; i++) {
            m[i] *= scale.x;
            m[4 + i] *= scale.y;
            m[8 + i] *= scale.z;
        }
        return this;
    }

    /**
     * Whole matrix becomes the rotation of q.
     */
    public Matrix4f fromQuaternion(Quaternion q) {
        Vector3f column = Vector3f.getTemp();
        // Resets row 3 and the translation, which the loop does not write.
        identity();
        for (int i = 0; i < 3; i++) {
            q.getRotationColumn(i, column);
            // Column i goes to m[i * 4 .. i * 4 + 2]; i = 1 fills m[4], m[5], m[6].
            m[i * 4] = column.x;
            m[i * 4 + 1] = column.y;
            m[i * 4 + 2] = column.z;
        }
        Vector3f.releaseTemp(column);
        return this;
    }

    /**
     * Replaces the upper 3x3 with the rotation by the Euler angles in DEGREES about x, y and z,
     * applied in that order (Rz * Ry * Rx, as Quaternion.fromAngles); translation is kept.
     */
    public Matrix4f setRotation(Vector3f degrees) {
        // Degrees are turned into radians here; Quaternion.fromAngles takes radians directly.
        double ax = Math.toRadians(degrees.x), ay = Math.toRadians(degrees.y), az = Math.toRadians(degrees.z);
        float sx = (float) Math.sin(ax), cx = (float) Math.cos(ax);
        float sy = (float) Math.sin(ay), cy = (float) Math.cos(ay);
        float sz = (float) Math.sin(az), cz = (float) Math.cos(az);
        // Column 0 is where the x axis goes; with only z = 90 it becomes (0, 1, 0).
        m[0] = cy * cz;
        m[1] = cy * sz;
        m[2] = -sy;
        m[4] = sx * sy * cz - cx * sz;
        m[5] = sx * sy * sz + cx * cz;
        m[6] = sx * cy;
        m[8] = cx * sy * cz + sx * sz;
        m[9] = cx * sy * sz - sx * cz;
        m[10] = cx * cy;
        return this;
    }

    /**
     * Sets the diagonal only; on an identity matrix this gives a scale matrix.
     */
    public Matrix4f setScale(Vector3f scale) {
        // Off-diagonal entries stay, so on a rotated matrix this overwrites the diagonal rather
        // than scaling it.
        m[0] = scale.x;
        m[5] = scale.y;
        m[10] = scale.z;
        return this;
    }

    /**
     * Overwrites the translation column only.
     */
    public Matrix4f setTranslation(Vector3f translation) {
        return setTranslation(translation.x, translation.y, translation.z);
    }

    public Matrix4f setTranslation(float x, float y, float z) {
        m[12] = x;
        m[13] = y;
        m[14] = z;
        return this;
    }

    public Vector3f getTranslation(Vector3f result) {
        return result.set(m[12], m[13], m[14]);
    }

    public Quaternion getRotation(Quaternion result) {
        return result.fromMatrix(this);
    }

    /**
     * result = the rotation alone (no translation, scale divided out).
     */
    public Matrix4f getRotation(Matrix4f result) {
        // Its old values do not matter: fromMatrix overwrites all four before they are read.
        Quaternion q = Quaternion.getTemp();
        result.fromQuaternion(getRotation(q));
        Quaternion.releaseTemp(q);
        return result;
    }

    /**
     * result = a * b; result may be a or b.
     */
    public static Matrix4f multiply(Matrix4f a, Matrix4f b, Matrix4f result) {
        // All sixteen entries go into locals before result.m is written, which is why result may
        // be a or b.
        float[] l = a.m, r = b.m;
        // Entry (row, col) is the sum over k of a(row, k) * b(k, col), where a(row, k) is l[k * 4
        // + row] and b(k, col) is r[col * 4 + k].
        float m00 = l[0] * r[0] + l[4] * r[1] + l[8] * r[2] + l[12] * r[3];
        float m10 = l[1] * r[0] + l[5] * r[1] + l[9] * r[2] + l[13] * r[3];
        float m20 = l[2] * r[0] + l[6] * r[1] + l[10] * r[2] + l[14] * r[3];
        float m30 = l[3] * r[0] + l[7] * r[1] + l[11] * r[2] + l[15] * r[3];
        float m01 = l[0] * r[4] + l[4] * r[5] + l[8] * r[6] + l[12] * r[7];
        float m11 = l[1] * r[4] + l[5] * r[5] + l[9] * r[6] + l[13] * r[7];
        float m21 = l[2] * r[4] + l[6] * r[5] + l[10] * r[6] + l[14] * r[7];
        float m31 = l[3] * r[4] + l[7] * r[5] + l[11] * r[6] + l[15] * r[7];
        float m02 = l[0] * r[8] + l[4] * r[9] + l[8] * r[10] + l[12] * r[11];
        float m12 = l[1] * r[8] + l[5] * r[9] + l[9] * r[10] + l[13] * r[11];
        float m22 = l[2] * r[8] + l[6] * r[9] + l[10] * r[10] + l[14] * r[11];
        float m32 = l[3] * r[8] + l[7] * r[9] + l[11] * r[10] + l[15] * r[11];
        float m03 = l[0] * r[12] + l[4] * r[13] + l[8] * r[14] + l[12] * r[15];
        float m13 = l[1] * r[12] + l[5] * r[13] + l[9] * r[14] + l[13] * r[15];
        float m23 = l[2] * r[12] + l[6] * r[13] + l[10] * r[14] + l[14] * r[15];
        float m33 = l[3] * r[12] + l[7] * r[13] + l[11] * r[14] + l[15] * r[15];
        float[] o = result.m;
        o[0] = m00; o[1] = m10; o[2] = m20; o[3] = m30;
        o[4] = m01; o[5] = m11; o[6] = m21; o[7] = m31;
        o[8] = m02; o[9] = m12; o[10] = m22; o[11] = m32;
        o[12] = m03; o[13] = m13; o[14] = m23; o[15] = m33;
        return result;
    }

    /**
     * result = this * b, the same product as the static multiply.
     */
    public Matrix4f multiply(Matrix4f b, Matrix4f result) {
        return multiply(this, b, result);
    }

    /**
     * this = b * this: b is applied after this matrix, in the outer (world) frame. Car moves its
     * state by a world velocity and RotateUtil turns it about a world pivot this way.
     */
    public Matrix4f multiply(Matrix4f b) {
        // Arguments swapped on purpose: b stands on the left of the product.
        return multiply(b, this, this);
    }

    /**
     * Transforms the point v (w = 1) into result; result may be v.
     */
    public Vector3f multiply(Vector3f v, Vector3f result) {
        float vx = v.x, vy = v.y, vz = v.z;
        // The bottom row is not applied and nothing is divided by w, so this holds for affine
        // matrices, not projections.
        return result.set(m[0] * vx + m[4] * vy + m[8] * vz + m[12],
                m[1] * vx + m[5] * vy + m[9] * vz + m[13],
                m[2] * vx + m[6] * vy + m[10] * vz + m[14]);
    }

    /**
     * result = inverse(src); result may be src.
     */
    public static Matrix4f invert(Matrix4f src, Matrix4f result) {
        float[] a = src.m;
        // 2x2 minors of the first two columns (b00-b05) and of the last two (b06-b11); the
        // determinant and every cofactor reuse them.
        float b00 = a[0] * a[5] - a[1] * a[4];
        float b01 = a[0] * a[6] - a[2] * a[4];
        float b02 = a[0] * a[7] - a[3] * a[4];
        float b03 = a[1] * a[6] - a[2] * a[5];
        float b04 = a[1] * a[7] - a[3] * a[5];
        float b05 = a[2] * a[7] - a[3] * a[6];
        float b06 = a[8] * a[13] - a[9] * a[12];
        float b07 = a[8] * a[14] - a[10] * a[12];
        float b08 = a[8] * a[15] - a[11] * a[12];
        float b09 = a[9] * a[14] - a[10] * a[13];
        float b10 = a[9] * a[15] - a[11] * a[13];
        float b11 = a[10] * a[15] - a[11] * a[14];
        // Laplace expansion over pairs of minors. A singular matrix gives 1 / 0, so the result
        // holds infinities or NaN and nothing is thrown.
        float inv = 1f / (b00 * b11 - b01 * b10 + b02 * b09 + b03 * b08 - b04 * b07 + b05 * b06);
        // Every entry is computed before result.m is written, so result may be src.
        float r0 = (a[5] * b11 - a[6] * b10 + a[7] * b09) * inv;
        float r1 = (a[2] * b10 - a[1] * b11 - a[3] * b09) * inv;
        float r2 = (a[13] * b05 - a[14] * b04 + a[15] * b03) * inv;
        float r3 = (a[10] * b04 - a[9] * b05 - a[11] * b03) * inv;
        float r4 = (a[6] * b08 - a[4] * b11 - a[7] * b07) * inv;
        float r5 = (a[0] * b11 - a[2] * b08 + a[3] * b07) * inv;
        float r6 = (a[14] * b02 - a[12] * b05 - a[15] * b01) * inv;
        float r7 = (a[8] * b05 - a[10] * b02 + a[11] * b01) * inv;
        float r8 = (a[4] * b10 - a[5] * b08 + a[7] * b06) * inv;
        float r9 = (a[1] * b08 - a[0] * b10 - a[3] * b06) * inv;
        float r10 = (a[12] * b04 - a[13] * b02 + a[15] * b00) * inv;
        float r11 = (a[9] * b02 - a[8] * b04 - a[11] * b00) * inv;
        float r12 = (a[5] * b07 - a[4] * b09 - a[6] * b06) * inv;
        float r13 = (a[0] * b09 - a[1] * b07 + a[2] * b06) * inv;
        float r14 = (a[13] * b01 - a[12] * b03 - a[14] * b00) * inv;
        float r15 = (a[8] * b03 - a[9] * b01 + a[10] * b00) * inv;
        float[] o = result.m;
        o[0] = r0; o[1] = r1; o[2] = r2; o[3] = r3;
        o[4] = r4; o[5] = r5; o[6] = r6; o[7] = r7;
        o[8] = r8; o[9] = r9; o[10] = r10; o[11] = r11;
        o[12] = r12; o[13] = r13; o[14] = r14; o[15] = r15;
        return result;
    }

    /**
     * result = inverse(this), the same as the static invert.
     */
    public Matrix4f invert(Matrix4f result) {
        return invert(this, result);
    }

    /**
     * View matrix of an eye at eye looking at center, as gluLookAt builds it.
     */
    public Matrix4f lookAt(Vector3f eye, Vector3f center, Vector3f up) {
        Vector3f f = Vector3f.getTemp();
        Vector3f s = Vector3f.getTemp();
        Vector3f u = Vector3f.getTemp();
        // f is the unit forward direction from eye to center.
        center.subtract(eye, f).normalize();
        // s = f x up; if up is parallel to f the cross is zero and normalize keeps it zero.
        f.cross(up, s).normalize();
        // u is rebuilt from s and f so the three axes are orthogonal even when up is not
        // perpendicular to f.
        s.cross(f, u);
        identity();
        // The axes go in as rows (m[0], m[4], m[8] is row 0), the transpose of the camera
        // rotation.
        m[0] = s.x;
        m[4] = s.y;
        m[8] = s.z;
        m[1] = u.x;
        m[5] = u.y;
        m[9] = u.z;
        // The camera looks down -z, so the forward row is negated.
        m[2] = -f.x;
        m[6] = -f.y;
        m[10] = -f.z;
        // Translation is -R * eye; the third row is -f, hence the plus sign for m[14].
        m[12] = -s.dot(eye);
        m[13] = -u.dot(eye);
        m[14] = f.dot(eye);
        Vector3f.releaseTemp(u);
        Vector3f.releaseTemp(s);
        Vector3f.releaseTemp(f);
        return this;
    }

    /**
     * Perspective projection as gluPerspective builds it; fovy is the vertical field of view in
     * degrees. Note the argument order.
     */
    public Matrix4f projection(float zNear, float zFar, float fovy, float aspect) {
        // f = cot(fovy / 2); fovy 90 gives f = 1.
        float f = 1f / (float) Math.tan(Math.toRadians(fovy) / 2);
        // clear() rather than identity(): m[15] must be 0 so that w comes only from -z.
        clear();
        m[0] = f / aspect;
        m[5] = f;
        // With near 1 and far 3, m[10] = -2 and m[14] = -3: z = -1 maps to -1 and z = -3 to 3 / 3
        // = 1.
        m[10] = (zFar + zNear) / (zNear - zFar);
        // Copies -z into w for the perspective divide.
        m[11] = -1;
        m[14] = 2 * zFar * zNear / (zNear - zFar);
        return this;
    }

    @Override
    public Matrix4f clone() {
        try {
            Matrix4f clone = (Matrix4f) super.clone();
            // super.clone copies only the array reference; the array is cloned so the two matrices
            // do not share it.
            clone.m = m.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Unreachable: the class implements Cloneable.
            throw new AssertionError();
        }
    }

    /**
     * Hands out an identity matrix; give it back with releaseTemp.
     */
    public static Matrix4f getTemp() {
        // identity() because a pooled matrix keeps whatever the last user left.
        return ((Matrix4f) pool.pop()).identity();
    }

    public static void releaseTemp(Matrix4f temp) {
        pool.push(temp);
    }

    private static final class Matrix4fPool extends ObjectPool {

        @Override
        public Object createInstance() {
            return new Matrix4f();
        }
    }
}
