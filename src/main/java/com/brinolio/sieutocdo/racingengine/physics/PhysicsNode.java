/*
 * Empty abstract base that bounds what collision objects may bind.
 */
package com.brinolio.sieutocdo.racingengine.physics;

public abstract class PhysicsNode {
}
