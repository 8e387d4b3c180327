package com.brinolio.sieutocdo.racingengine.math;

/**
 * One face of a Frustum. Nothing reads a plane's values yet, so it holds none.
 */
public class Plane {
}
