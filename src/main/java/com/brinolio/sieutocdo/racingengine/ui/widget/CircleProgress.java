/*
 * Draws a texture as a pie-shaped progress fill that sweeps clockwise from straight up, clipped to
 * the texture's trimmed rectangle. handleWidthHeightChange must run before fillEntity. It sets the
 * centre, the texture-to-widget scale, the trimmed rectangle in widget space, and eight boundary
 * angles. fillEntity turns the current percent into an end angle and emits one triangle fan
 * segment from the centre per boundary crossed. getVertexX and getVertexY find where each ray
 * meets the rectangle's edge. addVertex maps each point back into texture space for its UV.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.QuadFiller;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.vos.Uv;

import javax.microedition.khronos.opengles.GL10;

/**
 * 圆形进度条
 */
public class CircleProgress extends TextureProgress {

    private boolean clockwise = true;

    private float centerX, centerY;
    private float scaleX, scaleY;

    /**
     * Boundary angles in radians, strictly descending from pi/2. Even slots are the four axis
     * directions: up, right, down and left (-pi). Odd slots are the trimmed rectangle's corners:
     * top-right, bottom-right, bottom-left and top-left.
     */
    private float[] angles = new float[8];

    /**
     * Trimmed texture rectangle expressed in widget coordinates, rebuilt on every size change.
     */
    private Rectangle vertexRect = new Rectangle();

    public CircleProgress(String textureKey, boolean clockwise) {
        this.clockwise = clockwise;
        SimpleEntity entity = new SimpleEntity();
        entity.setUseTexture(true);
        setEntity(entity);

        Texture texture = TextureManager.getInstance().getTextureByName(textureKey);
        setTexture(texture);
        setWidthHeight(texture.getWidth(), texture.getHeight());

        setPercent(_percent);
    }

    public CircleProgress(String texture) {
        this(texture, true);
    }

    @Override
    public void fillEntity() {
        Texture texture = getEntity().getTexture();
        SimpleEntity entity = getEntity();
        // A percent of 0 gives pi/2, pointing up. A percent of 0.25 gives 0, pointing right. A
        // percent of 1 gives -3pi/2, a full turn, so the angle decreases as progress grows.
        float angle = 1.5707964f - _percent * 3.1415927f * 2f;

        // 当前角度angle所在的三角形序号
        int idx = 0;
        // Counts how many boundary angles lie strictly above the end angle. At 0.25 the end angle
        // is 0. Slots 0 and 1 are positive and slot 2 equals 0, so idx is 2. At percent 0 idx is 0
        // and nothing is drawn. At percent 1 no slot matches and all 8 segments are drawn.
        for (; idx < angles.length; idx++) {
            if (angle >= angles[idx]) break;
        }
        int trangles = idx;

        QuadFiller.getInstance().ensureMesh(trangles * 3, 0, entity);
        for (int i = 0; i < trangles; i++) {

            // 开始角度与结束角度
            float lastVertexAngle;
            float currentVertexAngle;

            // Segment i runs from angles[i] to angles[i+1], except the last one. The last is cut
            // short at the end angle, so the fill stops mid-edge.
            if (i + 1 >= trangles) {
                lastVertexAngle = angle;
                currentVertexAngle = angles[i];
            } else {
                lastVertexAngle = angles[i + 1];
                currentVertexAngle = angles[i];
            }

            // Each triangle is the far edge point, the near edge point and then the centre. With
            // GL_TRIANGLES that gives three unshared vertices per segment, matching the count
            // passed to ensureMesh.
            addVertex(getVertexX(lastVertexAngle), getVertexY(lastVertexAngle), texture, entity);
            addVertex(getVertexX(currentVertexAngle), getVertexY(currentVertexAngle), texture, entity);
            addVertex(centerX, centerY, texture, entity);

        }


        entity.postionZero();
        entity.setRenderVerticesCount(trangles * 3);
        entity.setRenderType(GL10.GL_TRIANGLES);
    }

    /**
     * Positions are in widget space. Multiplying by scaleX/scaleY gives the matching texel
     * position, which the texture converts to a GL UV. The temporaries are returned to their pools
     * after use.
     */
    private void addVertex(float vx, float vy, Texture texture, SimpleEntity entity) {
        Vector2f vertex = Vector2f.getTemp();
        Vector2f texturePosition = Vector2f.getTemp();
        Uv uv = Uv.getTemp();

        vertex.set(vx, vy);

        vertex.scale(scaleX, scaleY, texturePosition);
        texture.getUVInGL(texturePosition, uv);
        QuadFiller.getInstance().addVertex(vertex, uv, entity);
        Uv.releaseTemp(uv);

        Vector2f.releaseTemp(texturePosition);
        Vector2f.releaseTemp(vertex);
    }

    @Override
    protected void handleWidthHeightChange() {
        super.handleWidthHeightChange();
        centerX = _width / 2f;
        centerY = _height / 2f;
        // Scale is texture size over widget size. For example, a 100-pixel texture shown 50 wide
        // gives scaleX 2, so the trimmed rect is halved into widget space.
        scaleX = getTexture().getWidth() / _width;
        scaleY = getTexture().getHeight() / _height;


        Rectangle textureRect = Rectangle.getTemp();
        getTexture().getTrimmedRect(textureRect);
        float left = textureRect.getLeft() / scaleX;
        float bottom = textureRect.getBottom() / scaleY;
        float width = textureRect.getWidth() / scaleX;
        float height = textureRect.getHeight() / scaleY;
        Rectangle.releaseTemp(textureRect);
        vertexRect.set(left, bottom, width, height);

        angles[0] = 1.5707964f;
        // Corner angles use atan of the offset from the centre. The left-side corners give a
        // negative x offset, so pi is subtracted. This keeps them below -pi/2 and keeps the array
        // descending.
        angles[1] = FastMath.atan((vertexRect.getTop() - centerY) / (vertexRect.getRight() - centerX));
        angles[2] = 0;
        angles[3] = FastMath.atan((vertexRect.getBottom() - centerY) / (vertexRect.getRight() - centerX));
        angles[4] = -1.5707964f;
        angles[5] = FastMath.atan((vertexRect.getBottom() - centerY) / (vertexRect.getLeft() - centerX)) - 3.1415927f;
        angles[6] = -3.1415927f;
        angles[7] = FastMath.atan((vertexRect.getTop() - centerY) / (vertexRect.getLeft() - centerX)) - 3.1415927f;
    }

    /**
     * Vertex Position X, Y should be in the range
     * vertexRect {left, bottom, width, height}
     */
    private float getVertexX(float angle) {
        float v;
        // Picks the rectangle edge the ray hits. Between the top-right and bottom-right corners it
        // hits the right edge, so x is fixed. On the bottom and top edges, x comes from the fixed
        // y offset divided by tan. Angles above angles[1] or below angles[7] fall through to the
        // top edge.
        if (angle <= angles[1] && angle > angles[3]) {
            v = vertexRect.getRight();
        } else if (angle <= angles[3] && angle > angles[5]) {
            v = centerX + (vertexRect.getBottom() - centerY) / FastMath.tan(angle);
        } else if (angle <= angles[5] && angle > angles[7]) {
            v = vertexRect.getLeft();
        } else {
            v = centerX + (vertexRect.getTop() - centerY) / FastMath.tan(angle);
        }

        return v;
    }

    private float getVertexY(float angle) {
        float v;
        // Mirrors getVertexX with the same angle bands. On the right or left edge, y is the fixed
        // x offset times tan. On the bottom and top edges, y is that edge's coordinate.
        if (angle <= angles[1] && angle > angles[3]) {
            v = centerY + (vertexRect.getRight() - centerX) * FastMath.tan(angle);
        } else if (angle <= angles[3] && angle > angles[5]) {
            v = vertexRect.getBottom();
        } else if (angle <= angles[5] && angle > angles[7]) {
            v = centerY + (vertexRect.getLeft() - centerX) * FastMath.tan(angle);
        } else {
            v = vertexRect.getTop();
        }

        return v;
    }
}
