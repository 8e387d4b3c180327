package com.brinolio.sieutocdo.racingengine.vos;

import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

/**
 * A class defining a two-dimensional texture coordinate.
 */
public class Uv {
    /**
     * Pool of Uv for use as temporaries.
     *
     * @see getTemp()
     * @see releaseTemp()
     */
    private static UvPool pool = new UvPool();
    /**
     * U: Zero to one, horizontal position in the texture.
     */
    public float u;
    /**
     * V: Zero to one, vertical position in the texture.
     */
    public float v;

    /**
     * Create a new, zeroed Uv.
     */
    public Uv() {
        u = 0.0f;
        v = 0.0f;
    }

    /**
     * Create a new Uv from already-known values.
     *
     * @param u The horizontal coordinate, from 0.0 to 1.0.
     * @param v The vertical coordinate, from 0.0 to 1.0.
     */
    public Uv(float u, float v) {
        this.u = u;
        this.v = v;
    }

    /**
     * Set this Uv's coordinates.
     *
     * @param u The horizontal coordinate, from 0.0 to 1.0.
     * @param v The vertical coordinate, from 0.0 to 1.0.
     */
    public void set(final float u, final float v) {
        this.u = u;
        this.v = v;
    }

    /**
     * Return a copy of this Uv.
     *
     * @return The clone.
     */
    @Override
    public Uv clone() {
        return new Uv(u, v);
    }

    // See getTemp(), releaseTemp(), and pool declaration.
    private static class UvPool extends ObjectPool {

        @Override
        public Object createInstance() {
            return new Uv();
        }
    }

    /**
     * Get a temporary copy of a Uv. Release it when you're done with
     * releaseTemp() to avoid allocating more new Uv objects.
     * <p/>
     * WARNING: Do not release a Uv that you are still using!
     *
     * @return A new or recycled Uv with undefined values.
     */
    public static Uv getTemp() {
        return (Uv) pool.pop();
    }

    /**
     * Give a temporary Uv back to the Uv pool for reuse.
     * <p/>
     * WARNING: Do not release a Uv that you are still using!
     *
     * @param temp The Uv to release.
     */
    public static void releaseTemp(Uv temp) {
        pool.push(temp);
    }
    
    @Override
    public String toString()
    {
        return "UV(" + u + ", " + v + ")";
    }
}
