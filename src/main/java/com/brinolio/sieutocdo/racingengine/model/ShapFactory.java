/*
 * Lazily created single instance that writes shape geometry into a caller's core Mesh. getShap
 * dispatches on the shape type; only Quad changes the mesh, using size for both sides, and
 * meshType is not read.
 */
package com.brinolio.sieutocdo.racingengine.model;

import com.brinolio.sieutocdo.racingengine.core.Mesh;

public class ShapFactory {

  public enum MeshType {
    SimpleMesh, BaseMesh, Mesh
  }

  private static ShapFactory INSTANCE = null;

  public static ShapFactory getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new ShapFactory();
    }
    return INSTANCE;
  }

  public enum ShapType {
    Triangle, Quad, Cube, Ball
  }

  /**
   * mesh must be a core Mesh for the Quad case, or the cast throws ClassCastException.
   */
  public void getShap(ShapType shap, MeshType meshType, Object mesh, float size) {
    switch (shap) {
    case Quad:
      creatQuad((Mesh) mesh, size, size);
      break;
    default:
      break;
    }
  }


  private ShapFactory() {
  }

  /**
   * Clears the mesh first, so earlier geometry is replaced. Example size 2: corners at plus or
   * minus 1, texture v is 1 on the bottom pair and 0 on the top pair, and faces 0-1-2 and 2-3-0
   * cover the square.
   */
  private void creatQuad(com.brinolio.sieutocdo.racingengine.core.Mesh mesh, float width, float high) {
    mesh.getVertices().clear();
    mesh.getFaces().clear();
    mesh.getVertices().addVertex(-width / 2.f, -high / 2.f, 0, // left-bottom
        0f, 1f, 
        0, 0, 1, 
        (short) 255, (short) 0, (short) 0, (short) 255);
    mesh.getVertices().addVertex(width / 2.f, -high / 2.f, 0,// right-bottom
        1f , 1f, 
        0, 0, 1, 
        (short) 255, (short) 0, (short) 0, (short) 255);
    mesh.getVertices().addVertex(width / 2.f, high / 2.f, 0,// right -top
        1f, 0f, 
        0, 0, 1, 
        (short) 255, (short) 0, (short) 0, (short) 255);
    mesh.getVertices().addVertex(-width / 2.f, high / 2.f, 0,// left -top
        0f, 0f, 
        0, 0, 1, 
        (short) 255, (short) 0, (short) 0, (short) 255);
    mesh.getFaces().add(0, 1, 2);
    mesh.getFaces().add(2, 3, 0);
    mesh.getVertices().postionZero();
    mesh.getFaces().postionZero();
  }

}
