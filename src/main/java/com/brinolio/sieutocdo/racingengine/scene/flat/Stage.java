/*
 * Root of a flat scene: it holds a viewport rectangle and an orthographic camera, applies both
 * before drawing its own content and children, and maps Android touch coordinates into the
 * camera's OpenGL space. Touch and key messages arrive as GameMessage objects whose data is cast
 * to the event type and handed to hooks that return false unless a subclass overrides them. The
 * conversion methods run the other way, turning world positions and rectangles into
 * viewport-relative screen values.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.scene.camera.OrthoCamera;

import javax.microedition.khronos.opengles.GL10;

public class Stage extends FlatSceneNode {
    /**
     * Sized to the full screen when the stage is built, so Racing.graphics must already report its
     * size; onResize restores this default.
     */
    protected Rectangle viewPort = new Rectangle(0, 0, Racing.graphics
            .getWidth(), Racing.graphics.getHeight());
    protected OrthoCamera camera = new OrthoCamera();

    public Stage() {
        super();
        // The stage is the root of what is shown, so it is in the scene from the start and
        // whatever is added under it enters the scene.
        onEnter();
    }

    public void setViewPort(float x, float y, float width, float height) {
        viewPort.set(x, y, width, height);
    }

    public OrthoCamera getCamera() {
        return camera;
    }
    
    public void onResize() {
        viewPort.set(0, 0, Racing.graphics
                .getWidth(), Racing.graphics.getHeight());
    }

    @Override
    public void draw(GL10 gl) {
        if (_visible == false)
            return;

        // Viewport and camera are set before initDrawState and drawing, and restoreDrawState runs
        // only after the children, so they draw under the state this stage set up.
        gl.glViewport((int) viewPort.x, (int) viewPort.y, (int) viewPort.width,
                (int) viewPort.height);
        camera.apply(gl);
        initDrawState(gl);
        drawSelf(gl);
        drawChildren(gl);
        restoreDrawState(gl);
    }

    protected boolean onStageTouchEvent(float x, float y, MotionEvent mEvent) {
        return false;
    }

    protected boolean onStageKeyEvent(KeyEvent mEvent) {
        return false;
    }

    /**
     * Throws ClassCastException if the message data is not a MotionEvent; x and y are converted
     * before the hook sees them, and the raw event is passed along too.
     */
    public boolean handleTouchMessage(GameMessage message) {
        MotionEvent mEvent = (MotionEvent) message.data;
        float x = getOpenglX(mEvent.getX());
        float y = getOpenglY(mEvent.getY());
        return onStageTouchEvent(x, y, mEvent);
    }

    public boolean handleKeyMessage(GameMessage message) {
        return onStageKeyEvent((KeyEvent) (message.data));
    }

    public float getOpenglX(float x) {
        // The viewport offset is removed first, then the camera scales by the viewport width.
        x = x - viewPort.x;
        return camera.getOpenglX(x, viewPort.width);
    }

    public float getOpenglY(float y) {
        // Android measures y down from the top, so it is flipped against the screen height before
        // the viewport offset is removed: screen height 800, touch y 100 and viewport y 0 give
        // 700.
        y = Racing.graphics.getHeight() - y - viewPort.y;
        return camera.getOpenglY(y, viewPort.height);
    }

    public Vector2f getOpenglPosition(Vector2f input, Vector2f result) {
        float x = getOpenglX(input.x);
        float y = getOpenglY(input.y);
        result.set(x, y);
        return result;
    }

    public Vector2f convertWorldToGLScreen(Vector2f worldPos, Vector2f result) {
        float x = worldPos.x;
        float y = worldPos.y;
        result.x = camera.getViewPortX(x, viewPort.width);
        // The camera's y is subtracted from the viewport height, flipping the axis back.
        result.y = viewPort.height - camera.getViewPortY(y, viewPort.height);
        return result;
    }

    /**
     * Only the corner is converted as a point; width and height are scaled by viewport pixels per
     * visible camera unit, so a width of 10 with an 800-pixel viewport and 400 visible units
     * becomes 20.
     */
    public Rectangle convertWorldRectToGLScreen(Rectangle rect,
                                                Rectangle result) {
        Vector2f tempV = Vector2f.getTemp();
        tempV.set(rect.x, rect.y);
        convertWorldToGLScreen(tempV, tempV);
        float width = rect.width
                * (viewPort.width / camera.getVisibleWidth());
        float height = rect.height
                * (viewPort.height / camera.getVisibleHeight());
        result.set(tempV.x, tempV.y, width, height);
        Vector2f.releaseTemp(tempV);
        return result;

    }
}
