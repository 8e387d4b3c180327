/*
 * Builds a rectangle centred on (0,0) as a grid of segmentsWidth by segmentsHeight cells, each
 * with its own four vertices, six indices, +z normals, the color field's RGBA and full 0..1
 * texture coordinates. creatQuad fills every buffer and rewinds each to position 0. setTexture
 * swaps in coordinates for a texture covering part of its image, and resize swaps in a four-corner
 * vertex buffer.
 */
package com.brinolio.sieutocdo.racingengine.model;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class Quad extends SimpleEntity {
  public float width;
  public float high;
  /**
   * Read by creatQuad for every vertex colour; the initializer runs before the constructor body,
   * so it is set in time.
   */
  Color4f color = new Color4f(1f, 0f, 0f, 1f);

  public Quad(float width, float high, int segmentsWidth, int segmentsHeight) {
    creatQuad(width, high, segmentsWidth, segmentsHeight);
  }

  public Quad(float width, float high) {
    creatQuad(width, high, 1, 1);
  }

  public Quad() {
    creatQuad(70.0f, 70.0f, 1, 1);
  }

  @Override
  public void setTexture(Texture texure) {
    super.setTexture(texure);
    // Only a sub-region texture replaces the buffer; with u and v spanning exactly 0 to 1 the
    // existing coordinates stay. Vertex 0 gets (u0, v1), so u0=0.25, u1=0.5 puts u 0.25 on the
    // left two vertices.
    if (texure.u0 != 0.0f || texure.u1 != 1.0f || texure.v0 != 0.0f || texure.v1 != 1.0f) {
      float[] txtureCoods = new float[] {texure.u0, texure.v1, // top-left
          texure.u1, texure.v1,// bottom-left
          texure.u1, texure.v0,// bottom-right
          texure.u0, texure.v0};// top -right
      textureBuffer = BufferUtils.makeFloatBuffer(txtureCoods);
    }
  }

  public FloatBuffer getTextureBuffer(Texture txture) {
    float[] txtureCoods = new float[] {txture.u0, txture.v1, // top-left
        txture.u1, txture.v1,// bottom-left
        txture.u1, txture.v0,// bottom-right
        txture.u0, txture.v0};// top -right
    return BufferUtils.makeFloatBuffer(txtureCoods);
  }

  private void creatQuad(float width, float high, int segmentsWidth, int segmentsHeight) {
    this.width = width;
    this.high = high;
    // Its initial values are overwritten per cell in the loop; the array serves as twelve floats
    // of scratch.
    float[] vertexCoords = new float[] {-width / 2.f, -high / 2.f, 0, // left-bottom
        width / 2.f, -high / 2.f, 0,// right-bottom
        width / 2.f, high / 2.f, 0,// right -top
        -width / 2.f, high / 2.f, 0};// left -top
    float[] txtureCoods = new float[] {0f, 0f + 1f, // left-bottom
        0f + 1f, 0f + 1f,
        // right-bottom
        0f + 1f, 0f, // right-top
        0f, 0f}; // left-top
    float[] normals = new float[] {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1};// z axis
    float[] colorData = {color.r, color.g, color.b, color.a, // left-bottom
        color.r, color.g, color.b, color.a,// right-bottom
        color.r, color.g, color.b, color.a, // right-top
        color.r, color.g, color.b, color.a};// left-top

    short[] indices1 = {0, 1, 2, 2, 3, 0};// avoid buffer change

    // Four unshared vertices per cell: 2 by 3 segments gives 24 vertices.
    int vertices = segmentsWidth * segmentsHeight * 4;
    int indicesCount = segmentsWidth * segmentsHeight * INDEX_PROPERTIES_PER_QUAD;

    normalBuffer = BufferUtils.createFloatBuffer(vertices * NORMAL_COORD_PROPERTIES_PER_VERTEX);// one vertices is a vector3D
    verticesBuffer = BufferUtils.createFloatBuffer(vertices * VERTEX_COORD_PROPERTIES_PER_VERTEX);// one vertices is a vector3D
    textureBuffer = BufferUtils.createFloatBuffer(vertices * UV_COORD_PROPERTIES_PER_VERTEX);// one vertices is a vector2D
    colorBuffer = BufferUtils.createFloatBuffer(vertices * COLOR_COORD_PROPERTIES_PER_VERTEX);// one vertices is a color(RGBA)
    indicesBuffer = BufferUtils.creatShortBuffer(indicesCount);
    int bufindex = 0;

    // Example width 70 with two segments: segW is 35, so cell 0 spans x -35 to 0 and cell 1 spans
    // 0 to 35. With zero segments the loops never run and the count stays 0.
    float segW = width / segmentsWidth;
    float segH = high / segmentsHeight;
    for (int i = 0; i < segmentsWidth; i++) {
      for (int j = 0; j < segmentsHeight; j++) {
        vertexCoords[0] = i * segW - width / 2.f;
        vertexCoords[1] = j * segH - high / 2.f;
        vertexCoords[2] = 0;

        vertexCoords[3] = (i + 1) * segW - width / 2.f;
        vertexCoords[4] = j * segH - high / 2.f;
        vertexCoords[5] = 0;

        vertexCoords[6] = (i + 1) * segW - width / 2.f;
        vertexCoords[7] = (j + 1) * segH - high / 2.f;
        vertexCoords[8] = 0;

        vertexCoords[9] = i * segW - width / 2.f;
        vertexCoords[10] = (j + 1) * segH - high / 2.f;
        vertexCoords[11] = 0;


        // Each put advances the buffer position, so cells append in order; the rewind after the
        // loops lets drawing read from the start.
        verticesBuffer.put(vertexCoords);
        normalBuffer.put(normals);
        colorBuffer.put(colorData);
        textureBuffer.put(txtureCoods);
        indicesBuffer.put(indices1);
        // Moves the pattern onto the next cell's vertices: the first cell uses 0,1,2,2,3,0, the
        // second 4,5,6,6,7,4.
        for (int k = 0; k < indices1.length; k++) {
          indices1[k] += 4;
        }
        bufindex += INDEX_PROPERTIES_PER_QUAD;
      }
    }

    // This is the index count, e.g. 6 for a single cell.
    _renderVerticesCount = bufindex;

    ((Buffer) verticesBuffer).position(0);
    ((Buffer) normalBuffer).position(0);
    ((Buffer) textureBuffer).position(0);
    ((Buffer) colorBuffer).position(0);
    ((Buffer) indicesBuffer).position(0);

  }

  /**
   * Only the vertex buffer is rebuilt, as four centred corners; normals, colours, texture
   * coordinates and indices stay as they were.
   */
  public void resize(float width, float high) {
    this.width = width;
    this.high = high;
    float[] vertexCoords = new float[] {-width / 2.f, -high / 2.f, 0, // left-bottom
        width / 2.f, -high / 2.f, 0,// right-bottom
        width / 2.f, high / 2.f, 0,// right -top
        -width / 2.f, high / 2.f, 0};// left -top
    verticesBuffer = BufferUtils.makeFloatBuffer(vertexCoords);
  }



}
