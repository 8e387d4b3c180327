package com.brinolio.sieutocdo.racingengine.math;

import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

/**
 * Axis-aligned rectangle with y up: (x, y) is the left-bottom corner, so right = x + width and
 * top = y + height. The edge getters are another view of the same four fields.
 */
public class Rectangle {

    private static final RectanglePool pool = new RectanglePool();

    /**
     * Public and unchecked; a negative width or height is kept and makes contains always false.
     */
    public float x, y, width, height;

    public Rectangle() {
    }

    public Rectangle(float x, float y, float width, float height) {
        set(x, y, width, height);
    }

    public Rectangle set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public Rectangle set(Rectangle r) {
        return set(r.x, r.y, r.width, r.height);
    }

    /**
     * Moves the rectangle, keeping its size.
     */
    public void setXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Rectangle setFromVertices(float left, float bottom, float right, float top) {
        // (1, 2, 4, 7) gives x 1, y 2, width 3, height 5; swapped corners give a negative size.
        return set(left, bottom, right - left, top - bottom);
    }

    public Rectangle setFromVertices(Vector2f leftBottom, Vector2f rightTop) {
        return setFromVertices(leftBottom.x, leftBottom.y, rightTop.x, rightTop.y);
    }

    public float getLeft() {
        return x;
    }

    public float getBottom() {
        return y;
    }

    public float getRight() {
        return x + width;
    }

    public float getTop() {
        return y + height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * The edge setters move one edge and keep the opposite one, so the size changes.
     */
    public void setLeft(float left) {
        // The right edge is read before x changes: x 2, width 5, left 4 gives width 3 and the
        // right edge stays at 7.
        width = x + width - left;
        x = left;
    }

    public void setBottom(float bottom) {
        // As in setLeft, the top edge is read before y changes.
        height = y + height - bottom;
        y = bottom;
    }

    public void setRight(float right) {
        width = right - x;
    }

    public void setTop(float top) {
        height = top - y;
    }

    public Vector2f getLeftBottom(Vector2f result) {
        return result.set(x, y);
    }

    public Vector2f getRightTop(Vector2f result) {
        return result.set(x + width, y + height);
    }

    /**
     * Edges count as inside.
     */
    public boolean contains(float px, float py) {
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    /**
     * True when r lies wholly inside this rectangle; shared edges count as inside.
     */
    public boolean containsWithGrid(Rectangle r) {
        // A rectangle equal to this one counts as contained.
        return r.x >= x && r.x + r.width <= x + width && r.y >= y && r.y + r.height <= y + height;
    }

    /**
     * True when the two share some area; rectangles that only touch at an edge do not overlap.
     */
    public boolean overlaps(Rectangle r) {
        // Strict comparisons: spans [0, 1] and [1, 2] share only x = 1 and give false.
        return x < r.x + r.width && r.x < x + width && y < r.y + r.height && r.y < y + height;
    }

    /**
     * Values are whatever the last user left.
     */
    public static Rectangle getTemp() {
        return (Rectangle) pool.pop();
    }

    public static void releaseTemp(Rectangle temp) {
        pool.push(temp);
    }

    private static final class RectanglePool extends ObjectPool {

        @Override
        public Object createInstance() {
            return new Rectangle();
        }
    }
}
