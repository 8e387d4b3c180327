/*
 * Keeps a stack of windows that are also children of this flat scene node. The top of the stack is
 * the focused window: it alone gets touch and key events, and a shared dimming sprite can be
 * inserted just before it. Pushing adds and shows a window. Popping only asks the top window to
 * hide, and update removes it once it reports hidden. setWindow and show reset the stack to a
 * single window.
 */
package com.brinolio.sieutocdo.racingengine.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.scene.Scene;
import com.brinolio.sieutocdo.racingengine.ui.scene.SceneView;
import com.brinolio.sieutocdo.racingengine.util.LogUtil;

import java.util.Stack;

public class WindowManager extends FlatSceneNode {
	/**
	 * Bottom element is the root window. The child list can also hold alphaBackground, so child
	 * count and stack size can differ.
	 */
	private Stack<Window> windowStack = new Stack<Window>();
	private Window focusedWindow;
	/**
	 * A single sprite reused for every focus change; it is moved rather than duplicated.
	 */
	private Sprite alphaBackground = new Sprite("black");

	public Window getFocusedWindow() {
		return focusedWindow;
	}

	private Window hideCurrentWindow() {
		if (focusedWindow != null) {
			focusedWindow.hide();
		}
		return focusedWindow;
	}

	/**
	 * Clears every child, the dimming sprite included, before restarting the stack with just this
	 * window.
	 */
	public void setWindow(Window window) {
		clearChildren();
		windowStack.clear();
		addChild(window);
		windowStack.push(window);
		changeFocusedWindowToStackTop();
		focusedWindow.show();
	}

	public void show() {
		Window window = getSceneView().getScene().getDefaultWindow();
		setWindow(window);
	}

	public int getVisibleWindowsSize() {
		return getChildCount();
	}

	public Window pushWindow(String windowName) {
		Window newWindow = Racing.windowFactory.getWindow(windowName);
		return pushWindow(newWindow);
	}

	/**
	 * A window already on the stack is not pushed twice: windows above it are dropped instead. A
	 * window still attached to another parent is detached first so it has only one parent.
	 */
	public Window pushWindow(Window newWindow) {
		LogUtil.d(this, " push window: ", newWindow.getName());
		if (windowStack.contains(newWindow)) {
			popToWindow(newWindow);
		} else {
			LogUtil.d(this, " show contain: ", _children.contains(newWindow), " parent: ", newWindow.getParent());
			if (newWindow.getParent() == null) {
				addChild(newWindow);
			} else if (newWindow.getParent() != this) {// from other windowManager
				newWindow.getParent().removeChild(newWindow);
				addChild(newWindow);
			}
			windowStack.push(newWindow);
			changeFocusedWindowToStackTop();
			focusedWindow.show();
		}
		return newWindow;
	}

	/**
	 * Needs at least two windows. It only starts hiding the top window, which stays on the stack
	 * and focused until update finds it hidden and removes it.
	 */
	public Window popWindow() {
		if (windowStack.size() <= 1) {
			throw new WindowException("can't pop window, there is no more window in the stack. current focused window: " + focusedWindow);
		}
		Window oldWindow = hideCurrentWindow();
		LogUtil.d(this, "pop window: ", oldWindow.getName());
		return oldWindow;
	}

	public Window popToRootWindow() {
		if (windowStack.isEmpty()) {
			throw new WindowException("can't pop to root window, there are no window in the stack.");
		}
		popToWindow(windowStack.firstElement());
		return focusedWindow;
	}

	/**
	 * Windows above the target are removed at once, top down. onHideAnimationEnd is called
	 * directly because no hide animation plays. The loop compares by identity and stops at the
	 * target, so it stays focused.
	 */
	public Window popToWindow(Window window) {
		if (!windowStack.contains(window)) {
			throw new WindowException("can't pop to a window not in window stack. window name: " + window.getName());
		}
		Window topWindow = null;
		while (windowStack.peek() != window) {// no hide animation, just remove windows from the top down
			topWindow = windowStack.pop();
			topWindow.onHideAnimationEnd(topWindow);
			removeChild(topWindow);
		}
		changeFocusedWindowToStackTop();
		return focusedWindow;
	}

	private void changeFocusedWindowToStackTop() {
		// if window stack is not empty
		if (windowStack.size() > 0) {
			Window newWindow = windowStack.peek();
			changeFocusedWindow(newWindow);
		} else {
			changeFocusedWindow(null);
		}
	}

	/**
	 * The old window is told it lost focus before the field changes. With a nonzero alpha the
	 * sprite is reinserted at the focused window's index, so it sits just before it. Example:
	 * children [A, B], B focused with alpha 0.5, indexOf(B) is 1, giving [A, sprite, B].
	 */
	protected Window changeFocusedWindow(Window newWindow) {
		if (focusedWindow != null) {
			focusedWindow.onLostFocuse();
		}
		focusedWindow = newWindow;
		if (focusedWindow == null) {
			return null;
		}
		LogUtil.d(this, "change focuse window: ", newWindow.getName());
		if (focusedWindow.getBackgroundAlpha() != 0) {
			alphaBackground.setAlpha(focusedWindow.getBackgroundAlpha());
			alphaBackground.setVisible(true);
			if (_children.contains(alphaBackground)) {
				removeChild(alphaBackground);
			}
			// Index is read after the sprite is removed, so the sprite's old slot cannot shift it.
			int index = _children.indexOf(focusedWindow);
			addChild(alphaBackground, index);
		} else {
			alphaBackground.setVisible(false);
			removeChild(alphaBackground);
		}
		focusedWindow.onGotFocuse();
		return focusedWindow;
	}

	/**
	 * if there is a hidden window, remove it from the children and the stack (then it will not be updated and
	 * rendered anymore)
	 */
	@Override
	public void update(long dt) {
		// Only the first hidden window found is handled per frame; others wait for later updates.
		Window window = checkHiddenWindow();
		if (window != null) {
			onWindowHidden(window);
		}
		super.update(dt);
	}

	private Window checkHiddenWindow() {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			FlatSceneNode child = getChild(i);
			if (child instanceof Window) {
				Window window = (Window) child;
				if (window.isHidden()) {
					return window;
				}
			}
		}
		return null;
	}

	private void onWindowHidden(Window window) {
		// The last window on the stack is never removed, even when hidden.
		if (windowStack.size() > 1) {
			removeChild(window);
			if (windowStack.contains(window)) {
				windowStack.remove(window);
			}
			changeFocusedWindowToStackTop();
		}
	}

	public void onResize() {
		// Size comes from the scene view manager; the sprite is stretched to cover the whole
		// manager.
		setWidthHeight(Racing.sceneViewManager.getWidth(), Racing.sceneViewManager.getHeight());
		alphaBackground.setWidthHeight(getWidth(), getHeight());
		resizeChildren();
	}

	private void resizeChildren() {
		for (int i = 0, size = getChildCount(); i < size; i++) {
			FlatSceneNode node = getChild(i);
			if (node instanceof Window) {
				Window window = (Window) getChild(i);
				window.resize();
				window.layout();
			}
		}
	}

	public boolean onTouchEvent(float localX, float localY, MotionEvent event) {
		boolean swallowTouch = false;
		// Multi-touch events are ignored and reported as not swallowed.
		if (event.getPointerCount() > 1) {
			return false;
		}
		if (focusedWindow != null) {
			// convert into this layer's coordinate system
			localX -= getX();
			localY -= getY();

			Vector2f coord = Vector2f.getTemp();
			focusedWindow.convertParentToLocalSpace(localX, localY, coord);
			float x = coord.x;
			float y = coord.y;
			Vector2f.releaseTemp(coord);
			AbstractWidget.WidgetTouchEvent touchEvent = AbstractWidget.WidgetTouchEvent.getTemp();
			touchEvent.currentX = x;
			touchEvent.currentY = y;
			touchEvent.motionEvent = event;
			swallowTouch = focusedWindow.onTouchEvent(touchEvent);
			AbstractWidget.WidgetTouchEvent.releaseTemp(touchEvent);
		}
		return swallowTouch;
	}

	public boolean onKeyEvent(KeyEvent event) {
		boolean swallowKey = false;
		if (focusedWindow != null) {
			if (focusedWindow.onKeyEvent(event)) {
				swallowKey = true; // focused windows processed
			} else {// focused window didn't handle the key
				// Back key not consumed by the window: with more than one window it pops and
				// swallows. Otherwise the current scene handles it and the key is reported
				// unswallowed.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if (windowStack.size() > 1) {// back key hides a window, swallow key
						popWindow();
						swallowKey = true;
					} else {
						Scene curScene = Racing.uiSceneManager.getCurrentScene();
						curScene.dealUnprocessedBackKey();
					}
				}
			}
		}
		return swallowKey;
	}

	public SceneView getSceneView() {
		// Assumes the parent is a SceneView; any other parent makes this cast throw
		// ClassCastException.
		return (SceneView) _parent;
	}

	public Scene getCurrScene() {
		return getSceneView().getScene();
	}

	@Override
	public String toString() {
		return "windowManger " + getCurrScene();
	}

	public static class WindowException extends RuntimeException {
		private static final long serialVersionUID = 3094797289092261319L;

		public WindowException(String msg) {
			super(msg);
		}
	}
}
