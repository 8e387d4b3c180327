package com.brinolio.sieutocdo.racingengine.ui.scene;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.Stage;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.IAnimationView;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.util.LogUtil;

public class SceneViewManager extends Stage {
    private boolean isDynamicLoad = false;
    private SceneView currSceneView;
    private SceneView oldSceneView;
    private SceneView newSceneView;
    private boolean isLoading = false;
    private boolean isSwitched = false;
    // used for resolution div
    private static final float DEFAULT_WIDTH = 480;
    private static final float DEFAULT_HEIGHT = 800;
    private IAnimationView.AnimTriggerType animTriggerType = IAnimationView.AnimTriggerType.Sequence;

    /**
     * Holder idiom: the instance is created lazily on first getInstance call, and class loading
     * makes that thread-safe.
     */
    private static class SingletonHolder {
        public static final SceneViewManager INSTANCE = new SceneViewManager();
    }

    private SceneViewManager() {
    }

    public static SceneViewManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isSwitched() {
        return isSwitched;
    }

    public void createAdditionalView() {
    }

    public SceneView getCurrentSceneView() {
        return currSceneView;
    }

    public SceneView getOldScene() {
        return oldSceneView;
    }

    /**
     * The new view is added at z-order -2 and kept hidden; update skips it while loading. With
     * dynamic load, the switch finishes later in update once all textures are loaded.
     */
    public void switchTo(SceneView sceneView, boolean isDynamic) {
        isDynamicLoad = isDynamic;
        newSceneView = sceneView;
        newSceneView.setVisible(false);
        // Shown, the view holds only its default window (WindowManager.setWindow); the windows
        // left from its last visit go first, so none of them enters the scene again.
        newSceneView.getWindowManager().clearChildren();

        addChild(newSceneView, -2);
        isLoading = true;
        isSwitched = false;
        if (isDynamicLoad) {
            TextureManager.getInstance().setLoadDynamic(true);
        } else {
            TextureManager.getInstance().setLoadDynamic(false);
            onResourcesLoaded();
        }
    }

    /**
     * Completes the switch: the current view becomes old and the new view becomes current.
     */
    private void onResourcesLoaded() {
        oldSceneView = currSceneView;
        currSceneView = newSceneView;
        newSceneView = null;
        TextureManager.getInstance().setLoadDynamic(false);
        isLoading = false;
        switch (animTriggerType) {
            // Sequence mode shows the new view only after the old one is hidden and removed in
            // removeOldView.
            case Sequence:
                if (oldSceneView != null) {
                    // wait for animation end
                    oldSceneView.hide();
                } else {
                    // no old view, so we can show the new one
                    showNewSceneView();
                }
                break;
            case Parallel:
                if (oldSceneView != null) {
                    // we don't need to wait for animation
                    // so hide it as soon as possible
                    oldSceneView.hide();
                }
                showNewSceneView();
                break;
        }

        // For a static load this trims the stage to its last two children and shows the new view
        // at once, without waiting for the hide to finish, unless it is shown already.
        if (!isDynamicLoad && getChildCount() > 2) {
            // remove all children except the last two
            int childCount = getChildCount();
            for (int i = (childCount - 1); i >= 0; i--) {
                if (i < (childCount - 2)) {
                    removeChild(i);
                }
            }
            if (!isSwitched) {
                showNewSceneView();
            }
        }
    }

    private void showNewSceneView() {
        currSceneView.show();
        isSwitched = true;
        // Cleared here, the old view is no longer awaited; once it is hidden removeOldView only
        // takes it off.
        oldSceneView = null;
        Racing.uiSceneManager.onViewSwitched();
        LogUtil.d(this, "new Scene switched: " + currSceneView);
    }

    @Override
    public void update(long dt) {
        // first update all SceneView
        int size = 0;
        if (_children != null) {
            for (int i = 0; i < _children.size(); i++) {
                // Skipped while loading, so its update does not run before its textures are ready.
                if (isLoading && (_children.get(i) == newSceneView)) {
                    // new SceneView is not showing, DON'T TOUCH IT !!!
                    continue;
                }
                FlatSceneNode scene = (FlatSceneNode) _children.get(i);
                scene.update(dt);
            }
        }

        // check if all resources is loaded
        if (isDynamicLoad
                && isLoading
                && TextureManager.getInstance()
                .isAllTextureLoaded()) {
            onResourcesLoaded();
        }
        // Views are removed only once loading has finished.
        if (isLoading || _children == null) {
            return;
        }

        // we will scan all its children the remove unused SceneView
        // reversed scan
        size = _children.size();
        SceneView view = null;
        // The scan runs in reverse because removeChild shortens the list during the loop.
        for (int i = size - 1; i >= 0; i--) {
            FlatNode child = _children.get(i);
            if (child instanceof SceneView) {
                view = (SceneView) child;
                if (view.isHidden() && (view != currSceneView)) {
                    removeOldView(view);
                }
            }
        }
    }

    /**
     * In Sequence mode, while the new view waits, only the view recorded as old may be removed;
     * any other hidden view throws.
     */
    private void removeOldView(SceneView sceneView) {
        removeChild(sceneView);
        if (animTriggerType == IAnimationView.AnimTriggerType.Sequence && !isSwitched) {
            if (sceneView != oldSceneView) {
                throw new RuntimeException("view not the old view: " + sceneView + " old: "
                        + oldSceneView);
            }
            // the old view has finished hiding, so the new one can be shown now
            showNewSceneView();
        }
    }

    @Override
    public void onResize() {
        super.onResize();

        // Example: a 1080x2400 screen gives ratio 2.22, above 800/480 = 1.667, so the stage is 480
        // x 1066.7. A 1200x1600 screen gives ratio 1.333, so the stage is 600 x 800.
        float defaultRatio = DEFAULT_HEIGHT / DEFAULT_WIDTH;
        float ratio = (float) Racing.graphics.getHeight()
                / Racing.graphics.getWidth();
        float width = DEFAULT_WIDTH;
        float height = DEFAULT_HEIGHT;

        // when the screen is taller than DEFAULT_HEIGHT / DEFAULT_WIDTH, we keep the
        // width at 480, but change the height to keep the same ratio with the screen
        if (ratio > defaultRatio) {
            width = DEFAULT_WIDTH;
            height = DEFAULT_WIDTH * ratio;
        }
        // and vise versa
        else {
            height = DEFAULT_HEIGHT;
            width = DEFAULT_HEIGHT / ratio;
        }
        camera.setOrtho(width, height);
        setWidthHeight(width, height);

        setAnchorPoint(0, 0);
        setPosition(0, 0);
        // The camera is centered on the stage, so the origin is at the bottom-left corner.
        camera.setEye(getWidth() / 2, getHeight() / 2);

        // update all the SceneViews in this Stage
        int size = getChildCount();
        FlatNode child = null;
        for (int i = 0; i < size; i++) {
            child = _children.get(i);
            if (child instanceof SceneView) {
                ((SceneView) child).onResize();
            }
        }
    }

    public float getWidthScale() {
        return _width / DEFAULT_WIDTH;
    }

    public float getHeightScale() {
        return _height / DEFAULT_HEIGHT;
    }

    /**
     * Converts stage units to pixels, e.g. 1080 / 480 = 2.25.
     */
    public float getScreenWidthScale() {
        return Racing.graphics.getWidth() / _width;
    }

    public float getScreenHeightScale() {
        return Racing.graphics.getHeight() / _height;
    }
}
