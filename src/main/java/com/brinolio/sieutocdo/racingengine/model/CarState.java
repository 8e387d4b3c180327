/*
 * Six named states a car can be in, with no fields or methods.
 */
package com.brinolio.sieutocdo.racingengine.model;

public enum CarState {
  Prepare, GearNormal, GearUp, Crash, TurnLeft, TurnRight
}
