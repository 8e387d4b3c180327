/*
 * Builds a one-cell rectangle whose left-edge vertices take beginColor and right-edge vertices
 * take endColor, so the fill blends across its width, with vertex colouring on and texturing off.
 * creatQuad fills the colour, index, normal and texture buffers once; only the vertex buffer is
 * rebuilt from width, height and origin by creatVertexBuffer, which setOrigin and resize call
 * again.
 */
package com.brinolio.sieutocdo.racingengine.model;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;

public class ColoredQuad extends SimpleEntity {

  private float width;
  private float height;
  /**
   * Fraction of width and height that lands at local (0,0); the default centres the quad.
   */
  private Vector2f origin = new Vector2f(0.5f, 0.5f);
  private Color4f beginColor;
  private Color4f endColor;

  public ColoredQuad(float width, float high, Color4f beginColor, Color4f endColor) {
    this.beginColor = beginColor;
    this.endColor = endColor;
    creatQuad(width, high, beginColor, endColor);
    _useVertexColor = true;
    _useTextue = false;
  }

  /**
   * Rebuilds only the vertex buffer, using the stored width and height.
   */
  public void setOrigin(Vector2f orign) {
    this.origin.set(orign);
    creatVertexBuffer(width, height, origin);
  }

  public float getWidth() {
    return width;
  }

  private void creatQuad(float width, float high, Color4f beginColor, Color4f endColor) {
    this.width = width;
    this.height = high;
    creatVertexBuffer(width, high, origin);

    short[] indeices = new short[] {0, 1, 2, 2, 3, 0};// avoid buffer change
    float[] colorCoords = new float[] {beginColor.r, beginColor.g, beginColor.b, beginColor.a,
        endColor.r, endColor.g, endColor.b, endColor.a, endColor.r, endColor.g, endColor.b,
        endColor.a, beginColor.r, beginColor.g, beginColor.b, beginColor.a};
    float[] normals = new float[] {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1};// z axis

    textureBuffer =
        BufferUtils.makeFloatBuffer(new float[] {0f, 0f + 1f, 0f + 1f, 0f + 1f, 0f + 1f, 0f, 0f, 0f});

    indicesBuffer = BufferUtils.makeShortBuffer(indeices);
    colorBuffer = BufferUtils.makeFloatBuffer(colorCoords);
    _renderVerticesCount = indeices.length;

    normalBuffer = BufferUtils.makeFloatBuffer(normals);

  }

  /**
   * Shifts the corners so the origin fraction sits at (0,0). Example width 100, height 100, origin
   * (0,0): originInOpengl becomes (-50, 50), x runs 0 to 100 and y runs -100 to 0, so the point
   * sits at the top-left corner with the quad below it.
   */
  private void creatVertexBuffer(float width, float height, Vector2f origin) {
    // the x,y in openGL coordinate;
    Vector2f originInOpengl = Vector2f.getTemp();// begin: left-bottom, in opengl, y-axisup is negative
    originInOpengl.x = -(width / 2f - origin.x * width);
    originInOpengl.y = height / 2f - origin.y * height;

    float[] vertexCoords = new float[] {-width / 2f - originInOpengl.x, -height / 2f - originInOpengl.y,
        0f, width / 2f - originInOpengl.x, -height / 2f - originInOpengl.y, 0f, width / 2f - originInOpengl.x,
        height / 2f - originInOpengl.y, 0f, -width / 2f - originInOpengl.x, height / 2f - originInOpengl.y, 0f};
    Vector2f.releaseTemp(originInOpengl);
    verticesBuffer = BufferUtils.makeFloatBuffer(vertexCoords);
  }

  public void resize(float width, float high) {
    this.width = width;
    this.height = high;
    creatVertexBuffer(width, high, origin);
  }
}
