/*
 * Four named values held in a collision object's collType field.
 */
package com.brinolio.sieutocdo.racingengine.physics.collision;

public enum CollType {
	FRONT, BOTTOM, RIGHT, LEFT;
}
