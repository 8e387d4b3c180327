/*
 * A full-screen flat node that owns a scene's WindowManager and runs a four-state show/hide
 * machine. show and hide move it into an in-transition state; switchState then sets visibility and
 * emits the start event, and with the Immediately style the play methods emit the end event at
 * once. Because the view listens to itself, that end event re-enters switchState and settles it in
 * STATE_SHOWN or STATE_HIDDEN. A bound texture group is loaded while the view is in the scene and
 * unloaded when it leaves. Touch and key messages are converted into local coordinates and
 * forwarded to the window manager.
 */
package com.brinolio.sieutocdo.racingengine.ui.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.IAnimationView;
import com.brinolio.sieutocdo.racingengine.texture.TextureGroup;
import com.brinolio.sieutocdo.racingengine.ui.WindowManager;

import java.util.ArrayList;

public class SceneView extends FlatSceneNode implements IAnimationView.IViewAnimListener, IAnimationView,
        IResourceBindableView {
    protected Scene scene;
    protected WindowManager windowManager;
    /**
     * Starts as STATE_SHOWN so the constructor's switch to STATE_HIDDEN is a real change and is
     * not skipped by the equality check in switchState.
     */
    protected ViewState state = ViewState.STATE_SHOWN;
    private ArrayList<IViewAnimListener> listeners = new ArrayList<IViewAnimListener>();
    private AnimStyle animStyle = AnimStyle.Immediately;
    private TextureGroup textureGroup;

    public SceneView(Scene scene) {
        super();
        setVisible(false);
        this.scene = scene;
        // Sizes come from Racing.sceneViewManager, so it must exist before any view is built.
        setWidthHeight(Racing.sceneViewManager.getWidth(), Racing.sceneViewManager.getHeight());
        windowManager = new WindowManager();
        windowManager.onResize();
        addChild(windowManager);
        // Self-registration is what turns SHOW_END and HIDE_END into the settled states.
        addAnimationListener(this);
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialized.
        initAnimState();
    }

    protected void initAnimState() {
        switchState(ViewState.STATE_HIDDEN);
        animStyle = AnimStyle.Immediately;
    }

    public Scene getScene() {
        return scene;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public SceneViewManager getSceneViewManager() {
        return (SceneViewManager) _parent;
    }

    public ViewState getState() {
        return state;
    }

    @Override
    public void show() {
        // A no-op when already shown or already showing; a view in STATE_IN_HIDE can be turned
        // back to showing.
        if ((isShown() == false) && (state != ViewState.STATE_IN_SHOW)) {
            switchState(ViewState.STATE_IN_SHOW);
        }
    }

    @Override
    public void hide() {
        if ((isHidden() == false) && (state != ViewState.STATE_IN_HIDE)) {
            switchState(ViewState.STATE_IN_HIDE);
        }
    }

    protected void playShowAnimation() {
        // Only Immediately finishes here; with any other style, nothing in this class moves the
        // view on until something emits SHOW_END.
        if (animStyle == AnimStyle.Immediately) {
            emitEvent(ViewAnimEvent.SHOW_END);
        }
    }

    protected void playHideAnimation() {
        if (animStyle == AnimStyle.Immediately) {
            emitEvent(ViewAnimEvent.HIDE_END);
        }
    }

    @Override
    public void onShowAnimationEnd(IAnimationView view) {
        switchState(ViewState.STATE_SHOWN);
    }

    @Override
    public void onHideAnimationEnd(IAnimationView view) {
        switchState(ViewState.STATE_HIDDEN);
    }

    @Override
    public void onShowAnimationStart(IAnimationView view) {
    }

    @Override
    public void onHideAnimationStart(IAnimationView view) {
    }

    @Override
    public boolean isHidden() {
        // Both conditions are needed: during STATE_IN_HIDE the view is still visible, so it does
        // not count as hidden until the hide ends.
        return (state == ViewState.STATE_HIDDEN) && !isVisible();
    }

    @Override
    public boolean isShown() {
        return (state == ViewState.STATE_SHOWN && isVisible());
    }

    @Override
    public boolean isInAnim() {
        return state == ViewState.STATE_IN_HIDE || state == ViewState.STATE_IN_SHOW;
    }

    @Override
    public AnimStyle getAnimStyle() {
        return animStyle;
    }

    @Override
    public void setAnimStyle(AnimStyle style) {
        animStyle = style;
    }

    public boolean handleTouchMessage(GameMessage msg) {
        // msg.data must be a MotionEvent, or the cast throws.
        MotionEvent event = (MotionEvent) msg.data;
        // Screen pixels are first mapped to stage coordinates by the manager, then into this
        // node's local space.
        float x = getSceneViewManager().getOpenglX(event.getX());
        float y = getSceneViewManager().getOpenglY(event.getY());
        // The pooled temporary vector is released before forwarding, so it is not held during
        // window handling.
        Vector2f v = Vector2f.getTemp();
        convertParentToLocalSpace(x, y, v);
        x = v.x;
        y = v.y;
        Vector2f.releaseTemp(v);
        return onTouchEvent(x, y, event);
    }

    public boolean handleKeyMessage(GameMessage msg) {
        return onKeyEvent((KeyEvent) msg.data);
    }

    private boolean onTouchEvent(float x, float y, MotionEvent event) {
        return getWindowManager().onTouchEvent(x, y, event);
    }

    private boolean onKeyEvent(KeyEvent event) {
        getWindowManager().onKeyEvent(event);
        // Key events are always reported as handled, whatever the window manager does with them.
        return true;
    }

    public void onResize() {
        setWidthHeight(Racing.sceneViewManager.getWidth(),
                Racing.sceneViewManager.getHeight());
        getWindowManager().onResize();
    }

    @Override
    public void addAnimationListener(IViewAnimListener listener) {
        listeners.add(listener);
    }

    /**
     * Setting the state before acting lets the nested call from an immediate end event finish
     * cleanly. With Immediately, show() runs IN_SHOW, then SHOW_START, then SHOW_END, then
     * STATE_SHOWN, all in one call.
     */
    private void switchState(ViewState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        // Called on every real state change, before the new state's actions run.
        Racing.tweenManager.killTarget(this);
        switch (state) {
            case STATE_IN_SHOW:
                setVisible(true);
                windowManager.show();
                emitEvent(ViewAnimEvent.SHOW_START);
                playShowAnimation();
                break;
            case STATE_IN_HIDE:
                // The view stays visible while hiding so the hide animation can draw; visibility
                // is only dropped in STATE_HIDDEN.
                setVisible(true);
                emitEvent(ViewAnimEvent.HIDE_START);
                playHideAnimation();
                break;
            case STATE_SHOWN:
                setVisible(true);
                break;
            case STATE_HIDDEN:
                setVisible(false);
                break;
        }
    }

    private void emitEvent(ViewAnimEvent event) {
        // The size is read once, so listeners added during an emission are not called in that
        // pass.
        int size = listeners.size();
        IViewAnimListener listener = null;
        for (int i = 0; i < size; i++) {
            listener = listeners.get(i);
            switch (event) {
                case HIDE_START:
                    listener.onHideAnimationStart(this);
                    break;
                case SHOW_START:
                    listener.onShowAnimationStart(this);
                    break;
                case HIDE_END:
                    listener.onHideAnimationEnd(this);
                    break;
                case SHOW_END:
                    listener.onShowAnimationEnd(this);
                    break;
            }
        }
    }

    @Override
    public void bindTextureGroup(TextureGroup newTextureGroup) {
        TextureGroup oldTextureGroup = textureGroup;
        textureGroup = newTextureGroup;
        // When the view is in the scene, the new group is loaded before the old one is unloaded;
        // otherwise only the reference changes, and onEnter loads it later.
        if (isInScene()) {
            textureGroup.load();
            if (oldTextureGroup != null)
                oldTextureGroup.unload();
        }
    }

    @Override
    protected void onEnter() {
        // Loading happens after the base enter, and unloading happens before the base exit, so the
        // textures span the whole time the view is in the scene.
        super.onEnter();
        if (textureGroup != null) {
            textureGroup.load();
        }
    }

    @Override
    protected void onExit() {
        if (textureGroup != null) {
            textureGroup.unload();
        }
        super.onExit();
    }

    @Override
    public String toString() {
        return "sceneView{" + getScene() + "}";
    }
}
