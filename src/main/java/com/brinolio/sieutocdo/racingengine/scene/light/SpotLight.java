/*
 * Light subclass that adds no members of its own.
 */
package com.brinolio.sieutocdo.racingengine.scene.light;

public class SpotLight extends Light {
}
