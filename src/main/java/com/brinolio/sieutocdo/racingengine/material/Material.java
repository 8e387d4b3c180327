/*
 * Describes how geometry is drawn: an ordered list of Pass objects plus a RenderState, a queue id
 * and a transparency flag. addPass sets the material as each pass's parent, and clone deep-copies
 * the passes and the render state, so editing a clone leaves the source untouched. The name is the
 * key MaterialManager uses to store and find materials.
 */
package com.brinolio.sieutocdo.racingengine.material;

import java.util.ArrayList;

public class Material implements  Cloneable {
    private String mName; // name used for key
    private boolean mTransparent;

    private int mQueueID;
    private RenderState mRenderState;

    private ArrayList<Pass> mPasses;

    public Material(){
        mTransparent = false;
        // Queue id 50 unless setQueueID changes it.
        mQueueID = 50; //default
        mRenderState = new RenderState();
        mRenderState.setBlendMode(RenderState.BlendMode.PremultAlpha); // default
        mPasses = new ArrayList<Pass>();
    }
    public Material(String name) {
        this();
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isTransparent() {
        return mTransparent;
    }
    public void setTransparent(boolean trans) {
        mTransparent = trans;
        // Turning transparency off does not restore depth writes; call setDepthWrite(true) for
        // that.
        if(trans) mRenderState.setDepthWrite(false); // non-write depth.
    }
    public void setDepthWrite(boolean write) {
        mRenderState.setDepthWrite(write);
    }
    public void setDepthTest(boolean test) {
        mRenderState.setDepthTest(test);
    }

    public void addPass(Pass pass) {
        pass.setParent(this);
        mPasses.add(pass);
    }
    public Pass getPass(int index) {
        // Throws IndexOutOfBoundsException when index is outside 0 to getPassCount()-1.
        return mPasses.get(index);
    }

    public int getQueueID() {
        return mQueueID;
    }

    public void setQueueID(int id) {
        mQueueID = id;
    }

    public int getPassCount() { return mPasses.size();}

    public void clearAllPass() { mPasses.clear();}

    public RenderState getRenderState() {return mRenderState;}

    public Material clone() {
        try {
            // super.clone copies the name, flag and queue id and would share the list and render
            // state, so both are replaced below.
            Material clone = (Material)super.clone();
            clone.mPasses = new ArrayList<Pass>();

            for(int i = 0; i < mPasses.size(); i++){
                Pass pass = mPasses.get(i).clone();
                // Each copied pass points back at the clone, not at this material.
                pass.setParent(clone);

                clone.mPasses.add(pass);
            }
            clone.mRenderState = mRenderState.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Unreachable, because the class implements Cloneable.
            throw new AssertionError();
        }
    }

}
