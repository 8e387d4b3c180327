package com.brinolio.sieutocdo.racingengine.util;

import java.util.ArrayList;

/**
 * Free list of reusable objects. pop hands out the most recently pushed instance, or a new one
 * from createInstance when the list is empty; push gives an instance back. Pools are shared
 * between the GL and UI threads, so both calls are synchronized.
 */
public abstract class ObjectPool {

    /**
     * An object pushed twice sits here twice, and two pops can then hand it to two users at once.
     */
    private final ArrayList<Object> freeObjects = new ArrayList<Object>();

    public ObjectPool() {
    }

    public abstract Object createInstance();

    public synchronized Object pop() {
        int size = freeObjects.size();
        if (size > 0) {
            // Taking from the end is constant time and reuses the most recently returned object
            // first.
            return freeObjects.remove(size - 1);
        }
        // createInstance runs while this pool's lock is held.
        return createInstance();
    }

    /**
     * The caller must not use obj after pushing it, since the next pop may hand it out again.
     */
    public synchronized void push(Object obj) {
        freeObjects.add(obj);
    }
}
