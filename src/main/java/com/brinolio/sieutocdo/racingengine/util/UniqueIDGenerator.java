package com.brinolio.sieutocdo.racingengine.util;

/**
 * Hands out 1, 2, 3, ... ; each generator counts on its own.
 */
public class UniqueIDGenerator {

    private long lastID = 0;

    public synchronized long next() {
        // Pre-increment makes the first ID 1, never 0. The lock keeps two threads from getting the
        // same ID.
        return ++lastID;
    }
}
