/*
 * Holds a button's press state and click listener, and supplies an inner touch listener that turns
 * widget touch events into state changes and a click. A touch down sets isTouchDown and shows
 * PRESSED. Moving out and back in only toggles between DEFAULT and PRESSED. A touch up inside
 * calls the listener once if the press began on this button, while a touch up outside or a cancel
 * clears the flag without a click.
 */
package com.brinolio.sieutocdo.racingengine.ui;

public class BaseButton extends AbstractWidget {
	public interface ClickListener {
		public void onButtonClick(AbstractWidget button);
	}
	
	protected ClickListener listener = null;
	
	protected boolean isTouchDown = false;
	protected long touchDownTime = 0;
	
	public BaseButton() {
	}
	
	/**
	 * Subclass must provide the representation drawable in this state.
	 * Button is different from other Widget in term of responsive to touch.
	 */
	public void switchState(WidgetState newState) {
		// Here the new state is only stored; subclasses such as BitmapButton override this to also
		// change what is shown.
		if (state != newState) {
			state = newState;
		}
	}
	
	/**
	 * Set the button click listener.
	 * @param listener ClickListener.
	 * @return this.
	 */
	public BaseButton setClickListener(ClickListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * As an inner class, each instance reads and writes the enclosing button's isTouchDown and
	 * listener fields, and every handler returns true so the event is consumed.
	 */
	public class ButtonTouchListener extends BaseTouchListener {
		public ButtonTouchListener(AbstractWidget source) {
			super(source);
		}
		@Override
		public boolean onTouchDown(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			isTouchDown = true;
			touchDownTime = System.currentTimeMillis();
			switchState(WidgetState.PRESSED);
			return true;
		}
		@Override
		public boolean onTouchMoveEnter(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			switchState(WidgetState.PRESSED);
			return true;
		}
		@Override
		public boolean onTouchMoveOut(WidgetTouchEvent event,
				AbstractWidget eventSource) {
			switchState(WidgetState.DEFAULT);
			return true;
		}
		@Override
		public boolean onTouchUpInside(
				WidgetTouchEvent event,
				AbstractWidget widget) {
			switchState(WidgetState.DEFAULT);
			if (isTouchDown) {
				if (null != listener) {
					listener.onButtonClick(eventSource);
				}
				isTouchDown = false;
			}
			return true;
		}
		@Override
		public boolean onTouchUpOutside(
				WidgetTouchEvent event,
				AbstractWidget eventSource) {
			switchState(WidgetState.DEFAULT);
			isTouchDown = false;
			return true;
		}
		@Override
		public boolean onTouchCancle(
				WidgetTouchEvent event,
				AbstractWidget eventSource) {
			switchState(WidgetState.DEFAULT);
			isTouchDown = false;
			return true;
		}
	}
}
