/*
 * Holds an ordered list of TextureUnitState objects and a link to the owning Material.
 * addTextureUnit points each unit back at this pass; clone copies every unit and repoints each
 * copy at the new pass. The cloned pass still names the source's material until Material.clone
 * reassigns it.
 */
package com.brinolio.sieutocdo.racingengine.material;

import java.util.ArrayList;

public class Pass implements Cloneable {
    private String mName;
    private int mPassIndex; //index in material

    private ArrayList<TextureUnitState> mTexUnits;

    private Material mParent;

    public Pass() {
        mTexUnits = new ArrayList<TextureUnitState>();
    }
    public void setParent(Material material) {
        mParent = material;
    }

    public void addTextureUnit(TextureUnitState tex) {
        // Sets the back-reference before storing, so every unit in the list knows its pass.
        tex.setParent(this);
        mTexUnits.add(tex);
    }

    public TextureUnitState getTextureUnit(int index){
        return mTexUnits.get(index);
    }

    public int getTextureUnitCount() { return mTexUnits.size();}

    public void clearTextureUnits() { mTexUnits.clear();}
    public Pass clone() {
        try {
            // The shallow copy keeps mName and mParent; only the unit list is rebuilt.
            Pass clone = (Pass)super.clone();

            clone.mTexUnits = new ArrayList<TextureUnitState>();
            for(int i = 0; i < mTexUnits.size(); i++) {
                TextureUnitState texTU = mTexUnits.get(i).clone();
                texTU.setParent(clone);

                clone.mTexUnits.add(texTU);
            }

            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

}
