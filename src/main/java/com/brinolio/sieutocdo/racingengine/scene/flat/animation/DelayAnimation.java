package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

/**
 * Sequential animation that supports inserting delays between animations
 * 
 */
public class DelayAnimation extends SequentialAnimation {
    /**
     * Duration 0 and one pass; added delays and children set the length.
     */
    public DelayAnimation() {
        super(0, 1);
    }

    /**
     * Add wait to the next animation or action
     * @param dt
     * @return the empty BaseAnimation container
     */
    public BaseAnimation delay(float dt) {
        BaseAnimation delayAnim = new BaseAnimation(dt, 1);
        addAnimation(delayAnim);
        return delayAnim;
    }
}
