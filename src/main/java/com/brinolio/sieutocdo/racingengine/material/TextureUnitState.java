/*
 * Combines a texture transform (U/V offset, U/V scale, rotation) with a list of texture frames and
 * an active frame index. Transform setters only mark the cached matrix dirty;
 * getTextureTransformMatrix rebuilds it through recalcTextureMatrix when it is next read. Until a
 * setter or recalcTextureMatrix has run, the cached matrix is null and getTextureTransformMatrix
 * returns null. getActiveTexture reads the frame at the index chosen by setActiveTextureFrame,
 * which starts at 0. clone deep-copies the cached matrix and builds a new frame list, but both
 * copies share the same Texture objects.
 */
package com.brinolio.sieutocdo.racingengine.material;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.texture.Texture;

import java.util.ArrayList;

public class TextureUnitState implements Cloneable{

    private String mName;

    // mParent
    private Pass mParent;

    // Texture offset/scale
    private float mOffsetU;
    private float mOffsetV;
    private float mScaleU;
    private float mScaleV;
    private float mRotate;
    private Matrix4f mCachedTexMatrix; //cached texture matrix
    private boolean mUseTexMatrix; //whether the texture matrix is used
    private boolean mCachedTexMatrixDirty; // dirty state

    //TextureFrames
    private ArrayList<Texture> mFrames;
    private int mActiveTextureIndex;
    private Texture mActiveTexture;
    private boolean activeTextureDirty = true;


    public TextureUnitState() {
        // A scale of 1 leaves coordinates unscaled until a setter changes it.
        mScaleU = 1.0f;
        mScaleV = 1.0f;
        // Nothing is built yet, so the first read returns null unless a setter or
        // recalcTextureMatrix runs first.
        mCachedTexMatrixDirty = false;


        mFrames = new ArrayList<Texture>();
    }
    public void setParent(Pass p) {
        mParent = p;
    }
    //Texture offset
    public void setTextureUOffset(float offset) {
        this.mOffsetU = offset;
        // Only marks the matrix dirty; the rebuild waits for getTextureTransformMatrix, so several
        // setter calls lead to a single rebuild.
        mCachedTexMatrixDirty = true;
    }
    public float getTextureUOffset() {
        return mOffsetU;
    }
    public void setTextureVOffset(float offset) {
        this.mOffsetV = offset;
        mCachedTexMatrixDirty = true;
    }
    public float getTextureVOffset() {
        return mOffsetV;
    }
    public void setTextureOffset(float u, float v) {
        this.mOffsetU = u;
        this.mOffsetV = v;
        mCachedTexMatrixDirty = true;
    }

    //Texture scale
    public void setTextureUScale(float scale) {
        this.mScaleU = scale;
        mCachedTexMatrixDirty = true;
    }
    public float getTextureUScale() {
        return mScaleU;
    }
    public void setTextureVScale(float scale) {
        this.mScaleV = scale;
        mCachedTexMatrixDirty = true;
    }
    public float getTextureVScale() {
        return mScaleV;
    }
    public void setTextureScale(float u, float v) {
        this.mScaleU = u;
        this.mScaleV = v;
        mCachedTexMatrixDirty = true;
    }

    //Texture rotate
    public void setTextureRotate(float angle) {
        mRotate = angle;
        mCachedTexMatrixDirty = true;
    }
    public float getTextureRotate() {
        return mRotate;
    }
    /**
     * Rebuilds only when dirty; callers get the cached instance itself, and a later rebuild
     * overwrites it in place.
     */
    public Matrix4f getTextureTransformMatrix(){
        if(mCachedTexMatrixDirty)
            recalcTextureMatrix();
        return mCachedTexMatrix;
    }
    public boolean useTextureTransformMatrix(){
        return mUseTexMatrix;
    }
    /**
     * Only stores the flag; nothing in this class reads it when building the matrix.
     */
    public void useTextureTransformMatrix(boolean use) {
        mUseTexMatrix = use;
    }
    /**
     * Builds scale, translation and z-rotation matrices from pooled temporaries and combines them
     * with Matrix4f.multiply into the cached matrix. mRotate is in radians and setRotation
     * receives degrees: 1.5707964 becomes about 90. Every temporary taken here is released before
     * returning.
     */
    public void recalcTextureMatrix() {
        // Allocated on the first rebuild and then reused.
        if(mCachedTexMatrix == null) mCachedTexMatrix = new Matrix4f();
        Vector3f tempV = Vector3f.getTemp();
        Matrix4f SM = Matrix4f.getTemp();
        Matrix4f TM = Matrix4f.getTemp();
        Matrix4f RM = Matrix4f.getTemp();
        Matrix4f tempM = Matrix4f.getTemp();


        SM.setScale(tempV.set(mScaleU, mScaleV, 1.0f));// set scale
        TM.setTranslation(mOffsetU, mOffsetV, 0.0f);// set translation
        RM.setRotation(tempV.set(0.0f, 0.0f, mRotate * 57.295776f)); // radians to degrees
        Matrix4f.multiply(SM, TM, tempM);
        Matrix4f.multiply(tempM, RM, mCachedTexMatrix);

        Matrix4f.releaseTemp(tempM);
        Matrix4f.releaseTemp(RM);
        Matrix4f.releaseTemp(TM);
        Matrix4f.releaseTemp(SM);
        Vector3f.releaseTemp(tempV);

        mCachedTexMatrixDirty = false;
    }


    //TextureFrames
    public void addTextureFrame(Texture tex) {
        mFrames.add(tex);
    }

    public Texture getTextureFrame(int index) {
        return mFrames.get(index);
    }
    /**
     * Throws IndexOutOfBoundsException when the index is out of range, for example index 0 with no
     * frames added.
     */
    public Texture getActiveTexture() {
        if( activeTextureDirty || mActiveTexture == null)
            mActiveTexture = mFrames.get(mActiveTextureIndex);

        return mActiveTexture;
    }

    /**
     * The index is not range-checked here; a bad value fails only when getActiveTexture reads it.
     */
    public void setActiveTextureFrame(int index) {
        activeTextureDirty = true;
        mActiveTextureIndex = index;
    }

    public int getTextureFrameCount() {return mFrames.size();}

    /**
     * Keeps mActiveTextureIndex, so frames must be added again before getActiveTexture is called.
     */
    public void clearAllTextureFrame() {
        mFrames.clear();

        activeTextureDirty = true;
    }

    public TextureUnitState clone() {
        try {
            // super.clone copies the scalars, the flags, mParent and the mActiveTexture reference;
            // the matrix and frame list are replaced below.
            TextureUnitState clone = (TextureUnitState)super.clone();
            if(mCachedTexMatrix != null)
                clone.mCachedTexMatrix = mCachedTexMatrix.clone();

            clone.mFrames = new ArrayList<Texture>(); //new one, not reference shared
            // Copies references only, so both units share the same Texture objects.
            for(int i = 0; i < mFrames.size(); i++) {
                Texture texTP = mFrames.get(i);
                clone.mFrames.add(texTP);
            }

            return clone;
        } catch (CloneNotSupportedException e){
            throw new AssertionError();
        }
    }


}
