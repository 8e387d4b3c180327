/*
 * Holds one touch sample (position, action code, pointer id) in instances recycled through a
 * static pool. obtainEvent takes an instance from the pool and overwrites all of its fields;
 * releaseTemp returns it so a later obtainEvent or getTemp can hand it out again. A released event
 * can therefore change under a caller that keeps using it, so callers should release it only when
 * finished. The action constants reuse the MotionEvent codes, so getAction can be compared
 * directly against either set.
 */
package com.brinolio.sieutocdo.racingengine.input.touch;

import android.view.MotionEvent;

import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

public class TouchEvent {
    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
    public static final int ACTION_OUTSIDE = MotionEvent.ACTION_OUTSIDE;


    //---------------------------------------------------------------------------------------------
    // Internal Types
    //---------------------------------------------------------------------------------------------
    private static final class TouchEventPool extends ObjectPool {
        /**
         * Tells the pool how to build a fresh TouchEvent.
         */
        @Override
        public Object createInstance() {
            return new TouchEvent();
        }
    }


    //---------------------------------------------------------------------------------------------
    // Members
    //---------------------------------------------------------------------------------------------
    protected float mX;
    protected float mY;
    protected int mAction;
    protected int mPointerID;


    //---------------------------------------------------------------------------------------------
    // Statics
    //---------------------------------------------------------------------------------------------
    private static final TouchEventPool pool = new TouchEventPool();


    //---------------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------------
    public void set(final float pX, final float pY, final int pAction, final int pPointerID) {
        // Overwrites all four fields, so a recycled instance carries nothing over from its
        // previous use.
        this.mX = pX;
        this.mY = pY;
        this.mAction = pAction;
        this.mPointerID = pPointerID;
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public int getAction() {
        return this.mAction;
    }

    /**
     * obtainEvent(10f, 20f, ACTION_DOWN, 0) returns a pooled event whose getX is 10 and getAction
     * is ACTION_DOWN.
     */
    public static TouchEvent obtainEvent(final float x, final float y, final int action,
                                         final int pointerID) {

        final TouchEvent touchEvent = getTemp();
        touchEvent.set(x, y, action, pointerID);

        return touchEvent;
    }

    /**
     * The returned event still holds whatever values it last carried; call set before reading it.
     */
    public static TouchEvent getTemp() {
        return (TouchEvent) pool.pop();
    }
    /**
     * Returns the event to the shared pool; the caller must not keep using it.
     */
    public static void releaseTemp(TouchEvent event) {
        pool.push(event);
    }
}
