package com.brinolio.sieutocdo.racingengine.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scratch float arrays kept by length, shared by the whole engine.
 */
public class FloatArrayPool {

    private static final FloatArrayPool instance = new FloatArrayPool();

    /**
     * Free arrays are grouped by exact length, and one is handed out again only for a request of
     * that same length.
     */
    private final HashMap<Integer, ArrayList<float[]>> freeArrays = new HashMap<Integer, ArrayList<float[]>>();

    public static FloatArrayPool get() {
        return instance;
    }

    /**
     * An array of exactly the given length; its values are whatever its last user left.
     */
    public synchronized float[] getFixed(int length) {
        // A missing or empty list gives a fresh, zero-filled array.
        ArrayList<float[]> list = freeArrays.get(length);
        if (list == null || list.isEmpty())
            return new float[length];
        return list.remove(list.size() - 1);
    }

    /**
     * The caller must stop using the array once it is released. A null array throws on
     * array.length.
     */
    public synchronized void release(float[] array) {
        ArrayList<float[]> list = freeArrays.get(array.length);
        if (list == null) {
            list = new ArrayList<float[]>();
            freeArrays.put(array.length, list);
        }
        list.add(array);
    }
}
