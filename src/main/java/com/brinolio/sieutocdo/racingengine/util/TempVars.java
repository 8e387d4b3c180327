package com.brinolio.sieutocdo.racingengine.util;

import com.brinolio.sieutocdo.racingengine.math.Vector3f;

/**
 * A pooled set of scratch vectors: take one with get() and hand it back with release().
 */
public class TempVars {

    /**
     * One pool serves the whole engine, so a TempVars can pass between threads. Each get needs
     * exactly one release.
     */
    private static final ObjectPool pool = new ObjectPool() {
        @Override
        public Object createInstance() {
            return new TempVars();
        }
    };

    public final Vector3f vect1 = new Vector3f();
    public final Vector3f vect2 = new Vector3f();
    public final Vector3f vect3 = new Vector3f();
    public final Vector3f vect4 = new Vector3f();
    public final Vector3f vect5 = new Vector3f();
    public final Vector3f vect6 = new Vector3f();

    private TempVars() {
    }

    /**
     * The vectors keep whatever the previous user left in them, so set them before reading.
     */
    public static TempVars get() {
        return (TempVars) pool.pop();
    }

    /**
     * The vectors must not be used after this, since the next get may hand them out again.
     */
    public void release() {
        // A TempVars that is never released is not reused; get simply builds another.
        pool.push(this);
    }
}
