package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

import com.brinolio.sieutocdo.racingengine.math.Vector2f;

/**
 * A key frame: time, position, scale, center, rotation and alpha
 * 
 */
public class KeyFrame {
    protected float time;
    protected Vector2f position = new Vector2f();  // position
    protected Vector2f scale = new Vector2f();
    /**
     * The anchor offset in pixels from the node's left edge. The y value is flipped against the
     * height when used.
     */
    protected Vector2f ceneter = new Vector2f();  // CENTER btw.
    protected float rotation;  // degree.
    protected float alpha;

    public KeyFrame() 
    {
    }

    /**
     * An HELPER initialize method
     * @param time
     * @param px
     * @param py
     * @param sx
     * @param sy
     * @param cx
     * @param cy
     * @param rotation
     * @param alpha
     */
    public KeyFrame(float time, float px, float py, float sx, float sy, 
            float cx, float cy, float rotation, float alpha) {
        super();
        this.time = time;
        this.position.set(px, py);
        this.scale.set(sx, sy);
        this.ceneter.set(cx, cy);
        this.rotation = rotation;
        this.alpha = alpha;
    }
    
    /**
     * reset values of keyframe
     * @param time
     * @param px
     * @param py
     * @param sx
     * @param sy
     * @param cx
     * @param cy
     * @param rotation
     * @param alpha
     */
    public void set(float time, float px, float py, float sx, float sy, 
            float cx, float cy, float rotation, float alpha) {
        this.time = time;
        this.position.set(px, py);
        this.scale.set(sx, sy);
        this.ceneter.set(cx, cy);
        this.rotation = rotation;
        this.alpha = alpha;
    }

    public Vector2f getPosition() {
        return position;
    }

    public void setPosition(Vector2f position) {
        this.position = position;
    }

    public Vector2f getScale() {
        return scale;
    }

    public void setScale(Vector2f scale) {
        this.scale = scale;
    }

    public Vector2f getCeneter() {
        return ceneter;
    }

    public void setCeneter(Vector2f ceneter) {
        this.ceneter = ceneter;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return  "KeyFrame: " + time + " Position: " + position
        + " Scale: " + scale + " Rotation: " + rotation + " Alpha: " + alpha
        + " Center: " + ceneter;
    }

}
