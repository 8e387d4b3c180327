package com.brinolio.sieutocdo.racingengine.math;

/**
 * Half line from origin along direction.
 */
public class Ray {
    public Vector3f origin = new Vector3f();
    /**
     * Nothing in this class normalises the direction.
     */
    public Vector3f direction = new Vector3f();
}
