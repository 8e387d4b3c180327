package com.brinolio.sieutocdo.racingengine.math;

import android.opengl.Matrix;

/**
 * Its scratch arrays are per-instance and reused on every call, so one instance must not be used
 * from several threads at once.
 */
public class FbxXMatrix4f extends Matrix4f {


    /**
     * Temporary array to copy glfloat array values
     */
    float[] tmp = new float[4];

    /**
     * Input array to multiplyMV method
     */
    float[] srcArray = new float[4];

    public FbxXMatrix4f() {
        super();
    }

    /***
     * Multiplies vector to matrix
     *
     * @param srcVector input vector
     * @return result of Matrix * Vector multiplication
     */
    public Vector3f MultT(Vector3f srcVector) {
        // Treats the vector as a point with w = 1, so translation applies. The result is a new
        // vector.
        Vector3f dstVector = new Vector3f();

        srcArray[0] = srcVector.x;
        srcArray[1] = srcVector.y;
        srcArray[2] = srcVector.z;
        srcArray[3] = 1.0f;

        Matrix.multiplyMV(tmp, 0, m, 0, srcArray, 0);
        // The w component in tmp[3] is dropped with no perspective divide.
        dstVector.set(tmp[0], tmp[1], tmp[2]);

        return dstVector;
    }

    /***
     * Multiplies vector to matrix. The result is placed in vector 'dstVector'
     *
     * @param srcVector input vector
     * @param dstVector result of Matrix * Vector multiplication
     * @return result of Matrix * Vector multiplication
     */
    @Override
    public Vector3f multiply(Vector3f srcVector, Vector3f dstVector) {
        // Same as MultT, but writes into dstVector instead of allocating a new vector.
        srcArray[0] = srcVector.x;
        srcArray[1] = srcVector.y;
        srcArray[2] = srcVector.z;
        srcArray[3] = 1.0f;

        Matrix.multiplyMV(tmp, 0, m, 0, srcArray, 0);
        dstVector.set(tmp[0], tmp[1], tmp[2]);
        return dstVector;
    }

    public Vector3f GetT() {
        Vector3f tmp = new Vector3f();

        // Elements 12 to 14 hold the translation in the column-major layout that
        // android.opengl.Matrix uses.
        tmp.x = m[12];
        tmp.y = m[13];
        tmp.z = m[14];

        return tmp;
    }
}
