/*
 * Runs a window as a four-state machine (hidden, showing, shown, hiding) driven by show and hide.
 * switchWindowState sets visibility, stops tweens on the window, emits start events and plays the
 * show or hide animation chosen by the AnimStyle. When an animation ends, its end event reaches
 * every listener, including the window itself, which then moves to the final state. During an
 * animation, touches are not handled and keys are swallowed, and outside an animation the back key
 * goes to onKeyBack.
 */
package com.brinolio.sieutocdo.racingengine.ui;

import android.view.KeyEvent;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quart;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode.FlatSceneNodeAccessor;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.IAnimationView;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.scene.Scene;
import com.brinolio.sieutocdo.racingengine.ui.scene.SceneView;
import com.brinolio.sieutocdo.racingengine.util.LogUtil;

import java.util.ArrayList;

/**{@link Window}
 *  Window是展示及逻辑比较完整的一个独立小单元，是{@link SceneView}的一个子控件，代表{@link SceneView}展示的不同场景。
 *  Window包装了一些通用的动画，焦点事件，按键事件
 */
public class Window extends ImageView implements IAnimationView.IViewAnimListener, IAnimationView{
	public static final float DEFUALT_BACKGROUND_ALPHA = 0;
	
	/**
	 * Notified in list order. The constructor registers the window itself through initAnimState,
	 * after the first switch to hidden.
	 */
	private ArrayList<IViewAnimListener> listeners = new ArrayList<IAnimationView.IViewAnimListener>();
	
	/**是否满屏幕展示
	 * 
	 */
	protected boolean isFullScreen;
	
	/**是否以透明背景展示
	 * 
	 */
	private boolean isTransparent;
	
	/**当前window状态
	 * 
	 */
	private ViewState windowState;
	
	/**背景的明暗度
	 * 
	 */
	private float backgroundAlpha = DEFUALT_BACKGROUND_ALPHA;
	
	/**是否处于焦点状态
	 * 
	 */
	protected boolean isFocused = false; 
	
	private AnimStyle animStyle;
	
	/**
	 * The window starts centred, transparent, not full screen and hidden. Its first switch, from a
	 * null state, emits HIDE_END while the listener list is still empty.
	 */
	public Window(String name, float width, float high, AnimStyle popupStyle) {
		super(width, high);
		isFullScreen = false;
		isTransparent = true;
		
		setAnchorPoint(0.5f, 0.5f);
		
		setName(name);
		animStyle = popupStyle;
		
		initAnimState();
	}
	
	public Window(String name){
		// isFullScreen is set after delegating because the delegated constructor resets it to
		// false.
		this(name, Racing.sceneViewManager.getWidth(), Racing.sceneViewManager.getHeight(), AnimStyle.Immediately);
		isFullScreen = true;
	}
	
	public Window(String name, float width, float high) {
		this(name, width, high, AnimStyle.JumpOut);
	}
	
	protected void initAnimState() {
		switchWindowState(ViewState.STATE_HIDDEN);
		addAnimationListener(this);
	}
	
	public WindowManager getWindowManager(){
		// This assumes the parent is a WindowManager; any other parent type throws
		// ClassCastException.
		return (WindowManager)_parent;
	}
	
	public SceneView getSceneView() {
		return (SceneView)getWindowManager().getParent();
	}
	
	public Scene getScene() {
		return getSceneView().getScene();
	}
	
	/**是否全屏
	 * 
	 * @return
	 */
	public boolean isFullScreen(){
		return isFullScreen;
	}
	
	public boolean isFullScreen(boolean full){
		isFullScreen = full;
		return isFullScreen;
	}
	
	/**取得背景明亮度
	 * 
	 * @return
	 */
	public float getBackgroundAlpha(){
		return backgroundAlpha;
	}
	
	/**设定背景明亮度
	 * 
	 * @param alpha
	 */
	public void setBackgroundAlpha(float alpha){
		backgroundAlpha = alpha;
	}
	
	/**是否以透明背景展示
	 * 
	 * @return
	 */
	public boolean isTransparent(){
		return isTransparent;
	}
	
	/**设定是否以透明背景展示
	 * 
	 * @param trans
	 */
	public void isTransparent(boolean trans){
		isTransparent = trans;
	}
	
	/**是否处于焦点状态
	 * 
	 * @return
	 */
	public boolean isFocused() {
		return isFocused;
	}
	
	/**获取当前window的状态
	 * 
	 * @return
	 */
	public ViewState getWindowState() {
		return windowState;
	}
	
	protected void onEnter() {
		super.onEnter();
		layout();
	}
	
	/**
	 * A full-screen window first takes its parent's size; both branches then centre the window in
	 * the parent.
	 */
	protected void layoutSelf() {
		if (isFullScreen) {
			float w = getParent().getWidth();
			float h = getParent().getHeight();
			setWidthHeight(w, h);
			LayoutUtil.layoutToParent(this, AlignType.CENTER, AlignType.CENTER);
		} else {
			LayoutUtil.layoutToParent(this, AlignType.CENTER, AlignType.CENTER);
		}
	};
	
	/**
	 * Rerunning layout lets a full-screen window follow a new parent size.
	 */
	protected void resizeSelf() {
		layout();
	}
	
	public final void show() {
		LogUtil.d(this, "name: ", _name, " isShown: ", isShown(), " Visable: ", _visible, " State: ", windowState);
		// Skipped when already shown or already showing. A window that is hiding reverses into
		// showing, and the state switch stops the hide tween.
		if (!isShown() && windowState != ViewState.STATE_IN_SHOW) {
			switchWindowState(ViewState.STATE_IN_SHOW);
			LogUtil.d(this, " show: ", _name);
		}
	}

	public final void hide(){
		if (!isHidden() && windowState != ViewState.STATE_IN_HIDE) {
			switchWindowState(ViewState.STATE_IN_HIDE);
		}
	}
	
	/**执行显示动画
	 * 
	 */
	protected void playShowAnimation() {
		// Immediately emits SHOW_END synchronously, so within show() the state goes from showing
		// to shown: the window's own listener switches to shown, and no second SHOW_END is sent
		// because the previous state is showing.
		if (animStyle == AnimStyle.Immediately) {
			emitEvent(ViewAnimEvent.SHOW_END);
		} else if(animStyle == AnimStyle.JumpOut) {
			jumpOut();
		} else if(animStyle == AnimStyle.SlideIn) {
			slideIn();
		}
	}
	
	/**执行隐藏动画
	 * 
	 */
	protected void playHideAnimation() {
		if (animStyle == AnimStyle.Immediately) {
			emitEvent(ViewAnimEvent.HIDE_END);
		} else if(animStyle == AnimStyle.JumpOut) {
			fadeOut();
		} else if(animStyle == AnimStyle.SlideIn) {
			slideOut();
		}
	}
	
	public boolean isHidden() {
		// Both the state and the visibility must agree.
		return windowState == ViewState.STATE_HIDDEN && !isVisible();
	}

	public boolean isShown() {
		return windowState == ViewState.STATE_SHOWN && isVisible();
	}
	
	public boolean isInAnim() {
		return windowState == ViewState.STATE_IN_HIDE || windowState == ViewState.STATE_IN_SHOW;
	}

	public AnimStyle getAnimStyle() {
		return animStyle;
	}

	public void setAnimStyle(AnimStyle style) {
		animStyle = style;
	}
	
	public void popFromManager() {
		getWindowManager().popWindow();
	}

	@Override
	public void onShowAnimationStart(IAnimationView view) {
	}

	@Override
	public void onHideAnimationStart(IAnimationView view) {
	}

	@Override
	public void onShowAnimationEnd(IAnimationView view) {
		// The window reaches this through its own listener entry when the show animation's end
		// event is emitted.
		switchWindowState(ViewState.STATE_SHOWN);
	}

	@Override
	public void onHideAnimationEnd(IAnimationView view) {
		switchWindowState(ViewState.STATE_HIDDEN);
	}
	
	/**切换window状态
	 * 
	 * @param state
	 */
	private void switchWindowState(ViewState state) {
		// Re-entering the current state does nothing, so no events repeat.
		if(windowState != state) {
			ViewState last = windowState;
			windowState = state;
			// Stops any tween still running on this window, so an interrupted animation does not
			// keep moving it after the opposite request.
			Racing.tweenManager.killTarget(this);
			switch (windowState) {
			case STATE_HIDDEN:
				setVisible(false);
				// Entering a final state emits its end event, unless the state comes from the
				// animation whose end event is being emitted already; the window's own listener then
				// sees a state it already has and does nothing, avoiding a loop.
				if (last != ViewState.STATE_IN_HIDE)
					emitEvent(ViewAnimEvent.HIDE_END);
				break;
			case STATE_IN_HIDE:
				// The window stays visible while the hide animation plays and becomes invisible
				// only on reaching hidden.
				setVisible(true);
				emitEvent(ViewAnimEvent.HIDE_START);
				playHideAnimation();
				break;
			case STATE_IN_SHOW:
				setVisible(true);
				emitEvent(ViewAnimEvent.SHOW_START);
				playShowAnimation();
				break;
			case STATE_SHOWN:
				setVisible(true);
				if (last != ViewState.STATE_IN_SHOW)
					emitEvent(ViewAnimEvent.SHOW_END);
				break;

			default:
				break;
			}
		}
	}
	
	private void emitEvent(ViewAnimEvent event) {
		// The size is read once, so a listener added during emission is not called in that pass.
		int size = listeners.size();
		for(int i = 0; i < size; ++i) {
			IViewAnimListener l = listeners.get(i);
			switch (event) {
			case HIDE_END:
				l.onHideAnimationEnd(this);
				break;
			case HIDE_START:
				l.onHideAnimationStart(this);
				break;
			case SHOW_END:
				l.onShowAnimationEnd(this);
				break;
			case SHOW_START:
				l.onShowAnimationStart(this);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void addAnimationListener(IViewAnimListener listener) {
		listeners.add(listener);
	}

	
	private void jumpOut() {
		Racing.tweenManager.killTarget(this);
		
		// Start values are set before the tweens, so the animation always begins from scale 0.6
		// and alpha 0.1.
		float sourceScale = 0.6f;
		
		setScale(sourceScale);
		setAlpha(0.1f);
		
		// Opacity and scale tweens run in parallel for 0.4 s, both to 1.0, from scale 0.6 and alpha
		// 0.1; only the second tween's END reports completion.
		Timeline.createParallel()
		.push(Tween.to(this, FlatSceneNodeAccessor.OPACITY, 0.4f).target(1.0f))
		.push(Tween.to(this, FlatSceneNodeAccessor.SCALE, 0.4f).target(1.0f).ease(Quart.OUT).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// Triggers are set to ANY, so this filter keeps every other callback type from
					// ending the show.
					if(type == TweenCallback.END) {
						emitEvent(ViewAnimEvent.SHOW_END);
					}
				}
			}).setCallbackTriggers(TweenCallback.ANY))
			.start(Racing.tweenManager);
	}
	
	private void fadeOut() {
		Racing.tweenManager.killTarget(this);
		
		setScale(1);
		setAlpha(1);
		
		// Over 0.2 s, opacity goes from 1 to 0.4 and scale from 1 to 0.7 with Cubic.IN. The scale
		// tween's END emits HIDE_END.
		Timeline.createParallel()
		.push(Tween.to(this, FlatSceneNodeAccessor.OPACITY, 0.2f).target(0.4f))
		.push(Tween.to(this, FlatSceneNodeAccessor.SCALE, 0.2f).target(0.7f).ease(Cubic.IN).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if(type == TweenCallback.END) {
						emitEvent(ViewAnimEvent.HIDE_END);
					}
				}
			}).setCallbackTriggers(TweenCallback.ANY))
			.start(Racing.tweenManager);
	}
	
	private void slideIn() {
		Racing.tweenManager.killTarget(this);
		
		float sourceY = Racing.sceneViewManager.getHeight();
		// Example: a scene height of 720 and a window height of 300 move the window from y 720 to
		// y 420.
		float targetY = Racing.sceneViewManager.getHeight() - getHeight();
		
		setScale(1.0f);
		setAlpha(0.4f);
		setPositionY(sourceY);
		
		Timeline.createParallel()
		.push(Tween.to(this, FlatSceneNodeAccessor.OPACITY, 0.4f).target(1.0f))
		.push(Tween.to(this, FlatSceneNodeAccessor.POSITION_Y, 0.4f).target(targetY).ease(Quart.OUT).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if(type == TweenCallback.END) {
						emitEvent(ViewAnimEvent.SHOW_END);
					}
				}
			}).setCallbackTriggers(TweenCallback.ANY))
			.start(Racing.tweenManager);
	}
	
	private void slideOut() {
		Racing.tweenManager.killTarget(this);
		
		// The window returns to the scene height, the same y that slideIn starts from.
		float targetY = Racing.sceneViewManager.getHeight();
		
		setScale(1);
		setAlpha(1);
		
		Timeline.createParallel()
		.push(Tween.to(this, FlatSceneNodeAccessor.OPACITY, 0.2f).target(0.4f))
		.push(Tween.to(this, FlatSceneNodeAccessor.POSITION_Y, 0.2f).target(targetY).ease(Cubic.IN).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if(type == TweenCallback.END) {
						emitEvent(ViewAnimEvent.HIDE_END);
					}
				}
			}).setCallbackTriggers(TweenCallback.ANY))
			.start(Racing.tweenManager);
	}
	
	protected boolean onTouchEvent(WidgetTouchEvent event) {
		// During an animation the touch is reported as not handled, and the inherited handling is
		// skipped.
		if(isInAnim()) {
			return false;
		}
		return super.onTouchEvent(event);
	}
	
	protected boolean onKeyEvent(KeyEvent event) {
		if (isInAnim()) {
			// Keys are consumed during an animation, so the back key cannot act mid-transition.
			return true;
		} 
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return onKeyBack();
		} 
		
		// Keys other than back are reported as not handled.
		return false;
	}
	
	/**后退键响应
	 * 
	 * @return True if consume this event
	 */
	protected boolean onKeyBack() {
		// By default back is not consumed; subclasses return true to handle it.
		return false;
	}
	
	/**成为焦点后的事件
	 * 
	 */
	protected void onGotFocuse(){}
	
	/**失去焦点的事件
	 * 
	 */
	protected void onLostFocuse(){}
	
	@Override
	public String toString() {
		return "Window [name=" + _name + ", animStyle="
				+ animStyle + ", backgroundAlpha=" + backgroundAlpha
				+ ", windowState=" + windowState + ", isFocused=" + isFocused
				+ ", isFullScreen=" + isFullScreen + ", isTransparent="
				+ isTransparent + "]";
	}
	
}
