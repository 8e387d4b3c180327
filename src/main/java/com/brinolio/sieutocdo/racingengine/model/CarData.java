/*
 * Public float fields for a car's mass, body and wheel sizes and inertia, with no behaviour.
 */
package com.brinolio.sieutocdo.racingengine.model;

public class CarData {

  public float mass;
  public float b;
  public float length;
  public float width;
  public float c;
  public float wheelbase;
  public float wheellength;
  public float wheelwidth;

  public float inertia;
  public float h;

}
