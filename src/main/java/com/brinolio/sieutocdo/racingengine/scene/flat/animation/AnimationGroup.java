/*
 * Builds a tree of animations. Each add, insert, remove or clear sets or clears the child's parent
 * link and then recomputes this group's animDuration. The recompute then asks the parent to do the
 * same, so a change at any depth reaches the root. The rule for the duration lives in
 * calculateAnimationDuration, which returns 0 at this level.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

import java.util.ArrayList;

/**
 * represents a group of animation processing together
 * 
 */
public class AnimationGroup extends BaseAnimation {
    /**
     * Children in order; the indexes used by insertAnimation and getAnimation refer to this list.
     */
    protected ArrayList<BaseAnimation> animations = new ArrayList<BaseAnimation>();

    public AnimationGroup() {
        super();
    }

    /**
     * @param animDuration : the duration of this action.
     * @param repeat : repeat number(specify only for an singly atom animation) 
     */
    public AnimationGroup(float animDuration, int repeat) {
        super(animDuration, repeat);
    }
    
    public BaseAnimation getAnimation(int index) {
        return animations.get(index);
    }
    
    public int getAnimationCount() {
        return animations.size();
    }
    public void addAnimation(BaseAnimation anim) {
        animations.add(anim);
        // With this link, a child that is itself a group forwards its own duration changes up to
        // this group.
        anim.parent = this;
        this.updateAnimationDuration();
    }

    public void insertAnimation(int index, BaseAnimation anim) {
        animations.add(index, anim);
        anim.parent = this;
        this.updateAnimationDuration();
    }
    
    public void removeAnimation(BaseAnimation anim) {
        animations.remove(anim);
        // The parent link is cleared even if the list did not hold anim.
        anim.parent = null;
        updateAnimationDuration();
    }

    public void clearAnimations() {
        int size = animations.size();
        // Parents are detached before clear(), because clear() empties the list this loop reads.
        for (int i = 0; i < size; i++) {
            BaseAnimation anim = animations.get(i);
            anim.parent = null;
        }
        animations.clear();
        updateAnimationDuration();
    }

    public void updateAnimationDuration() {
        // This group recomputes first and then pushes upward: adding to a nested group updates
        // that group, then its parent, and so on to the root.
        animDuration = calculateAnimationDuration();
        if (parent != null) {
            parent.updateAnimationDuration();
        }
    }

    /** Calculate the animation duration
     * 
     * @return the duration of the whole group
     */
    protected float calculateAnimationDuration() {
        // Returns zero here, so a plain group reports duration 0 whatever its children hold; only
        // an override gives a real total.
        return 0;
    }

    @Override
    public String toString() {
        return "AnimationGroup [animations=" + animations + ", state=" + state
                + ", beginTime=" + beginTime + ", animDuration=" + animDuration
                + ", animRepeat=" + animRepeat + ", totalRunTime="
                + totalRunTime + ", localRunTime=" + localRunTime
                + ", repeatTimes=" + repeatTimes + ", disabled=" + disabled
                + "]";
    }
}
