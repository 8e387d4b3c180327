/*
 * Base for widgets in a flat scene tree. It adds an optional custom touch area, recursive layout
 * and resize passes, and touch handling with listener callbacks. onTouchEvent maps each motion
 * action to a WidgetTouchState by hit-testing the event point, notifies this widget's listeners,
 * then passes the event to child widgets from the last child to the first, converting the point
 * into each child's space. layout and resize both require a parent and walk the whole subtree.
 * WidgetTouchEvent objects come from a static pool that all widgets share.
 */
package com.brinolio.sieutocdo.racingengine.ui;

import android.view.MotionEvent;

import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.ui.layout.ILayout;
import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

import java.util.ArrayList;

public abstract class AbstractWidget extends FlatSceneNode 
						implements ILayout{
	/**
	 * When set, this rectangle replaces the node's own bounds in hit. It is in the widget's local
	 * coordinates, because the parent converts points before passing them down.
	 */
	protected Rectangle touchRect;
	/**
	 * This records the alignment last used, so handleWidthHeightChange can place the area the same
	 * way again.
	 */
	private boolean touchRectAtRight;
	protected boolean touchable = true;
	protected WidgetState state = WidgetState.DEFAULT;
	
	/**
	 * Holds the last touch state. Each new state is compared with it to decide whether listeners
	 * hear a state change.
	 */
	protected WidgetTouchState touchState = WidgetTouchState.TOUCH_CANCLE;
	protected ArrayList<ITouchListener> _onTouchListeners;

	public void modifyTouchArea(float w, float h) {
		if (touchRect == null) {
			touchRect = new Rectangle();
		}
		// The area is centred on the widget: a 100x40 widget given 140x60 gets x=-20 and y=-10, so
		// it reaches 20 past each side and 10 above and below.
		touchRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, w, h);
		touchRectAtRight = false;
	}
	
	public void modifyTouchAreaAppendLeft(float w, float h) {
		if (touchRect == null) {
			touchRect = new Rectangle();
		}
		// The area's right edge lines up with the widget's right edge and grows leftward: a 100x40
		// widget given 30x60 gets x=70 and y=-10.
		touchRect.set(getWidth() - w , (getHeight() - h) / 2, w, h);
		touchRectAtRight = true;
	}
	
	public void modifyTouchAreaWithAdditionalValue(float w, float h){
		// The extra size is split evenly: a 100x40 widget given 20,10 gets a centred 120x50 area
		// at -10,-5.
		modifyTouchArea(this.getWidth() + w, this.getHeight() + h);
	}
	
	@Override
	protected void handleWidthHeightChange() {
		super.handleWidthHeightChange();
		if(touchRect != null){
			// Only the position is recomputed here; the area's width and height stay as they were
			// set.
			float touchW = touchRect.width;
			float touchH = touchRect.height;
			// The area keeps the alignment it was set with.
			touchRect.setXY(touchRectAtRight ? getWidth() - touchW : (getWidth() - touchW) / 2, (getHeight() - touchH) / 2);
		}
	}

	@Override
	public boolean hit(float x, float y) {
		// An invisible widget never reports a hit, whatever its touch area.
		if(!_visible)
			return false;
		return touchRect != null ? touchRect.contains(x, y) : super.hit(x, y);
	}
	
	public WidgetState getState(){
		return this.state;
	}
	public boolean isTouchable() {
		return touchable;
	}

	/**
	 * Despite its name, this method sets the flag.
	 */
	public void isTouchable(boolean state) {
		this.touchable = state;
	}




	@Override
	public void layout() {
		if (_parent == null) {
			throw new RuntimeException("You should add it to scene tree before it can be layout");
		}
		// Each child is laid out before this widget's own layoutSelf, and each child checks for
		// its own parent.
		dispatchLayout();
		layoutSelf();
	}

	protected void layoutSelf() {
	};

	protected void dispatchLayout() {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			FlatNode child = getChild(i);
			if (child instanceof AbstractWidget) {
				AbstractWidget widget = (AbstractWidget) child;
				widget.layout();
			}
		}
	}

	@Override
	public void resize() {
		if (_parent == null) {
			throw new RuntimeException("You should add it to scene tree before it can be layout");
		}
		// Resize runs in the opposite order: this widget resizes first, then its children.
		resizeSelf();
		dispatchResize();
	}

	protected void resizeSelf() {
	};

	protected void dispatchResize() {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			FlatNode child = getChild(i);
			if (child instanceof AbstractWidget) {
				AbstractWidget widget = (AbstractWidget) child;
				widget.resize();
			}
		}
	}
	
	protected boolean onTouchEvent(WidgetTouchEvent event) {
		// A widget that is untouchable or invisible returns at once, so its touchState is not
		// updated and its children never see the event.
		if (!touchable || !isVisible() ) {
			return false;
		}
		boolean result = false;
		float currX = event.currentX;
		float currY = event.currentY;
		WidgetTouchState oldTouchState = this.touchState;
		// Any other action value leaves the state unchanged. Listeners then get no state-change
		// call, but the callback for the unchanged state still fires.
		WidgetTouchState newTouchState = this.touchState;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (hit(currX, currY)) {
				newTouchState = WidgetTouchState.TOUCH_DOWN_INSIDE;
			} else {
				newTouchState = WidgetTouchState.TOUCH_DOWN_OUTSIDE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (hit(currX, currY)) {
				newTouchState = WidgetTouchState.MOVE_INSIDE;
			} else {
				newTouchState = WidgetTouchState.MOVE_OUTSIDE;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (hit(currX, currY)) {
				newTouchState = WidgetTouchState.TOUCHUP_INSIDE;
			} else {
				newTouchState = WidgetTouchState.TOUCHUP_OUTSIDE;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			newTouchState = WidgetTouchState.TOUCH_CANCLE;
			break;
		}
		// Listeners run before touchState is updated, and before any child sees the event.
		result = emitWidgetTouchEvent(oldTouchState, newTouchState, event);
		touchState = newTouchState;
		// Children get the event even when a listener has already consumed it, and the result is
		// true if either one consumed it.
		boolean childResult = dispatchTouchEvent(event);
		if(childResult){
			result = true;
		}
		return result;
	}

	protected boolean dispatchTouchEvent(WidgetTouchEvent event){
		float currX = event.currentX;
		float currY = event.currentY;
		boolean result = false;
		// The temp vector comes from a pool and is released after the loop, including when the
		// loop exits through break.
		Vector2f localPoint = Vector2f.getTemp();
		int size = getChildCount();
		// The loop starts at the last child, so children added later get the event first. It stops
		// at the first child that returns true.
		for (int i = size - 1; i >= 0; i--) {
			FlatNode child = getChild(i);
			if (child instanceof AbstractWidget) {
				AbstractWidget widget = (AbstractWidget) child;
				widget.convertParentToLocalSpace(currX, currY, localPoint);
				// The shared event's coordinates are overwritten and not restored. After this call
				// they hold the local point of the last child visited.
				event.currentX = localPoint.x;
				event.currentY = localPoint.y;
				if(widget.onTouchEvent(event)){
					result = true;
					break;
				}
			}
		}
		Vector2f.releaseTemp(localPoint);
		return result;
	}

	public void addOnTouchListener(ITouchListener listener) {
		if (null == _onTouchListeners) {
			_onTouchListeners = new ArrayList<ITouchListener>();
		}
		_onTouchListeners.add(listener);
	}

	protected boolean emitWidgetTouchEvent(WidgetTouchState oldTouchState, WidgetTouchState newTouchState,
			WidgetTouchEvent event) {
		// With no listeners this returns false, though a child may still consume the event.
		if(_onTouchListeners == null){
			return false;
		}
		int size = _onTouchListeners.size();
		boolean result = false;
		// only the touch-down callback decides whether the event is consumed
		boolean retCode = false;
		for (int i = 0; i < size; i++) {
			ITouchListener listener = _onTouchListeners.get(i);
			// onTouchStateChange fires only when the state changed, and always before the callback
			// for that state.
			if (oldTouchState != newTouchState) {
				listener.onTouchStateChange(oldTouchState, newTouchState, event,
						this);
			}
			switch (newTouchState) {
			case TOUCH_DOWN_INSIDE:
				retCode = listener.onTouchDown(event, this);
				break;
			case MOVE_INSIDE:
				listener.onTouchMoveInside(event, this);
				// Enter fires only when the previous state was MOVE_OUTSIDE. A move inside right
				// after TOUCH_DOWN_OUTSIDE calls onTouchMoveInside but no enter.
				if (oldTouchState == WidgetTouchState.MOVE_OUTSIDE) {
					listener.onTouchMoveEnter(event, this);
				}
				break;
			case MOVE_OUTSIDE:
				listener.onTouchMoveOutside(event, this);
				// Out likewise fires only when the previous state was MOVE_INSIDE.
				if (oldTouchState == WidgetTouchState.MOVE_INSIDE) {
					listener.onTouchMoveOut(event, this);
				}
				break;
			case TOUCHUP_INSIDE:
				listener.onTouchUpInside(event, this);
				break;
			case TOUCHUP_OUTSIDE:
				listener.onTouchUpOutside(event, this);
				break;
			case TOUCH_DOWN_OUTSIDE:
				listener.onTouchDownOutSide(event, this);
				break;
			case TOUCH_CANCLE:
				listener.onTouchCancle(event, this);
				break;
			}
			if(retCode){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Every callback returns false, so a subclass overrides only the ones it needs. The callbacks
	 * get the source as a parameter, apart from the eventSource field the constructor sets.
	 */
	public static class BaseTouchListener implements ITouchListener {
		protected AbstractWidget eventSource;

		public BaseTouchListener(AbstractWidget source) {
			this.eventSource = source;
		}
		
		public BaseTouchListener() {
		}

		@Override
		public boolean onTouchDown(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			return false;
		}

		@Override
		public boolean onTouchMoveInside(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			return false;
		}

		@Override
		public boolean onTouchMoveOutside(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			return false;
		}

		@Override
		public boolean onTouchMoveEnter(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			return false;
		}

		@Override
		public boolean onTouchMoveOut(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			return false;
		}

		@Override
		public boolean onTouchUpInside(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			return false;
		}

		@Override
		public boolean onTouchUpOutside(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			return false;
		}

		@Override
		public boolean onTouchCancle(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			return false;
		}

		@Override
		public boolean onTouchDownOutSide(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			return false;
		}

		@Override
		public boolean onTouchStateChange(WidgetTouchState oldTouchState,
				WidgetTouchState newTouchState, WidgetTouchEvent event,
				AbstractWidget eventSource) {
			return false;
		}
	}

	/**
	 * emitWidgetTouchEvent ignores the return values of all callbacks except onTouchDown.
	 */
	public static interface ITouchListener {
		boolean onTouchDown(WidgetTouchEvent event, AbstractWidget eventSource);

		boolean onTouchMoveInside(WidgetTouchEvent event, AbstractWidget eventSource);

		boolean onTouchMoveOutside(WidgetTouchEvent event, AbstractWidget eventSource);

		boolean onTouchMoveEnter(WidgetTouchEvent event, AbstractWidget eventSource);

		boolean onTouchMoveOut(WidgetTouchEvent event, AbstractWidget eventSource);

		boolean onTouchUpInside(WidgetTouchEvent event, AbstractWidget eventSource);

		boolean onTouchUpOutside(WidgetTouchEvent event, AbstractWidget eventSource);

		boolean onTouchCancle(WidgetTouchEvent event, AbstractWidget eventSource);

		boolean onTouchDownOutSide(WidgetTouchEvent event, AbstractWidget eventSource);

		boolean onTouchStateChange(WidgetTouchState oldTouchState, WidgetTouchState newTouchState,
				WidgetTouchEvent event, AbstractWidget eventSource);
	}

	/**
	 * The state field starts at DEFAULT, and this class only reads it through getState.
	 */
	public enum WidgetState {
		DEFAULT, PRESSED, SELECTED, DISABLED
	}

	public static enum WidgetTouchState {
		TOUCH_DOWN_INSIDE, TOUCH_DOWN_OUTSIDE, MOVE_INSIDE, MOVE_OUTSIDE, TOUCHUP_INSIDE, TOUCHUP_OUTSIDE, TOUCH_CANCLE
	}

	/**
	 * Screen coordinates come from the wrapped MotionEvent. currentX and currentY hold the point
	 * in the receiving widget's local space and are rewritten as the event passes down the tree.
	 */
	public static class WidgetTouchEvent {
		public MotionEvent motionEvent;
		public AbstractWidget target;
		public float currentX;
		public float currentY;
		
		/**
		 * A single static pool serves every widget. getTemp pops an event, and releaseTemp pushes
		 * it back for reuse.
		 */
		private static EventPool pool = new EventPool();
		private static class EventPool extends ObjectPool{
            @Override
            public Object createInstance() {
                return new WidgetTouchEvent();
            }
		}
		
		public float getScreenX(){
			// MotionEvent.getX returns the first pointer's position.
			return motionEvent.getX();
		}
		
		public float getScreenY(){
			return motionEvent.getY();
		}
		
		public int getAction(){
			return motionEvent.getAction();
		}
		
		public MotionEvent getMotionEvent(){
			return this.motionEvent;
		}
		
		public void setMotionEvent(MotionEvent event) {
			motionEvent = event;
		}
		
		public static WidgetTouchEvent getTemp(){
			return (WidgetTouchEvent) pool.pop();
		}
		
		public static WidgetTouchEvent getTemp(WidgetTouchEvent event){
			// The copy lets the point be changed without touching the source event. The
			// MotionEvent reference is shared, not cloned.
			WidgetTouchEvent newEvent = getTemp();
			newEvent.target = event.target;
			newEvent.currentX = event.currentX;
			newEvent.currentY = event.currentY;
			newEvent.motionEvent = event.motionEvent;
			return newEvent;
		}
		
		public static void releaseTemp(WidgetTouchEvent event){
			pool.push(event);
		}
		
		public String toString(){
			// This calls getScreenX and getScreenY, so motionEvent must be set first.
			return "{screen = ["+ getScreenX() + ", " + getScreenY() + "], " +
					"current = [" + currentX + ", " + currentY + "] " +
					"event = " + motionEvent + " }";
		}
	}
	
}
