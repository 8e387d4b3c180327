/*
 * Scrolls a single child container inside this widget's bounds and clips drawing to them with a
 * scissor. A press inside the view records the start point. Moves farther than 12 pixels from it
 * become drags on each axis that can flick. On release, each such axis either flicks with the
 * tracked velocity, clamped, or calls fixup. Two AxisData objects hold the position, bounds and
 * animation for each axis. update advances them every frame and copies their values onto the
 * container. resetAxis reloads bounds and lengths from the container, and runs after every layout
 * and every press.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.scrollview;

import android.view.MotionEvent;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.scene.flat.SimpleRenderer;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

import javax.microedition.khronos.opengles.GL10;

public class ScrollView extends AbstractWidget {

	public enum BoundsBehavior {
		StopAtGrids, StopAtBounds, DragOverBounds, DragAndOvershootBounds
	}

	/**
	 * With Auto, an axis can flick only when the container is at least as large as the view along
	 * it.
	 */
	public enum FlickableDirection {
		Horizontal, Vertical, All, Auto
	}

	/**
	 * Each axis reports these states to its IAxisStateListener.
	 */
	public enum MoveState {
		Stopped, Dragging, Flicking, Backing
	}

	public interface IAxisStateListener {
		void onStateChanged(MoveState oldState, MoveState newState);
	}
	
	protected AbstractWidget container;

	public interface ScrollListener {
		void onDragStarted();

		void onFlickStarted();

		void onBackStarted();

		void onDragEnded();

		void onFlickEnded();

		void onBackEnded();

		void onMovementStarted();

		void onMovementEnded();
	}

	/**
	 * pressTouch is fixed at ACTION_DOWN, and diffTouch is currTouch minus pressTouch. Drags
	 * therefore pass the total offset since the press, not the change since the last move.
	 */
	private Vector2f pressTouch = new Vector2f();
	private Vector2f prevTouch = new Vector2f();
	private Vector2f currTouch = new Vector2f();
	private Vector2f diffTouch = new Vector2f();

	/**
	 * Limit used by clip in pixels per second, which matches computeCurrentVelocity(1000). The
	 * default constructor also passes it to ScrollParam.
	 */
	private static final int DEFAULT_MAX_VELOCITY = 600; // pixel /s
	/**
	 * Squared, so it can be compared with lengthSquared without a square root: (9, 9) gives 162 >
	 * 144 and starts a move, while (8, 8) gives 128 and is still a tap.
	 */
	protected static final int LOWEST_MOVED_LIMIT = 12 * 12; // pixel^2

	protected boolean isFocused = false;
	protected boolean isMoved = false;

	/**
	 * When false, ACTION_MOVE is ignored, so isMoved stays false and the release reaches the
	 * children as a tap.
	 */
	private boolean isMoveAble = true;

	private VelocityTracker velocityTracker = VelocityTracker.obtain();

	protected ScrollListener listener;

	/**
	 * currMoveValue of each axis is the container's x or y, and update writes it back every frame.
	 */
	protected AxisData hAxis;
	protected AxisData vAxis;

	private ScrollParam scrollParam;

	/**
	 * Scrolls horizontally only and allows dragging and overshooting past the bounds.
	 */
	public ScrollView() {
		scrollParam = new ScrollParam(FlickableDirection.Horizontal,
				BoundsBehavior.DragAndOvershootBounds, DEFAULT_MAX_VELOCITY);

		init();
	}

	public ScrollView(ScrollParam param) {
		scrollParam = param;

		init();
	}

	private void init() {
		hAxis = new AxisData(scrollParam);
		vAxis = new AxisData(scrollParam);
	}

	public AxisData getHAxisData() {
		return hAxis;
	}

	public AxisData getVAxisData() {
		return vAxis;
	}

	public void setMoveAble(boolean able) {
		isMoveAble = able;
	}

	/**
	 * Any previous container is removed, and the new one is inserted first among the children.
	 */
	public void setContainer(AbstractWidget container) {
		if (this.container != null) {
			this.removeChild(this.container);
		}
		this.container = container;
		this.addChild(container, 0);
	}

	public AbstractWidget getContainer() {
		return container;
	}

	/**
	 * Jumps without animation; both axes and the container agree, so the next update changes
	 * nothing.
	 */
	public void setContainerPosition(float x, float y) {
		this.hAxis.setCurrMoveValue(x);
		this.vAxis.setCurrMoveValue(y);
		this.container.setPosition(x, y);
	}

	// set position of container's top-left corner when flick end
	public void flickTo(float x, float y) {

		// Example: currMoveValue -50 and x -200 ask flipAnim for a start velocity that covers
		// -150.
		if (this.isXFlickAble()) {
			float newVelocity = hAxis.flipAnim.calculateStartVelocity(x
					- hAxis.currMoveValue);
			hAxis.flick(newVelocity);
		}

		if (isYFlickAble()) {
			float newVelocity = vAxis.flipAnim.calculateStartVelocity(y
					- vAxis.currMoveValue);
			vAxis.flick(newVelocity);
		}

	}

	public void setScrollListener(ScrollListener listener) {
		this.listener = listener;
	}

	/**
	 * The world bounding box is converted to GL screen coordinates and pushed as a scissor, which
	 * clips children to the view. restoreDrawState pops it, so every push must be matched by a
	 * pop.
	 */
	@Override
	protected void initDrawState(GL10 gl) {
		super.initDrawState(gl);

		getWorldBoundingBox(screenRect);
		Racing.sceneViewManager.convertWorldRectToGLScreen(screenRect,
				screenRect);
		SimpleRenderer.getInstance().pushScissor(screenRect);
	}

	private Rectangle screenRect = new Rectangle();

	@Override
	protected void restoreDrawState(GL10 gl) {
		super.restoreDrawState(gl);

		SimpleRenderer.getInstance().popScissor();
	}

	@Override
	public void update(long ldt) {
		super.update(ldt);

		// ldt is in milliseconds; 16 becomes 0.016 s.
		float dt = ldt / 1000.0f;

		// Only the axes the scroll type enables are advanced. Auto advances both, even an axis
		// that cannot flick.
		switch (scrollParam.scrollType) {
		case Horizontal:
			hAxis.update(dt);
			break;
		case Vertical:
			vAxis.update(dt);
			break;
		case All:
			hAxis.update(dt);
			vAxis.update(dt);
			break;
		case Auto:
			hAxis.update(dt);
			vAxis.update(dt);
			break;
		}

		// The container is written only when it differs from the axis value.
		if (container.getPostion().x != hAxis.currMoveValue) {
			container.setPositionX(hAxis.currMoveValue);
		}

		if (container.getPostion().y != vAxis.currMoveValue) {
			container.setPositionY(vAxis.currMoveValue);
		}
	}

	/**
	 * Aligns the container's right-top anchor to the parent's, offset left by endMargin. The
	 * resulting x becomes the horizontal min bound in resetAxis.
	 */
	public float getMinXExtent() {
		Vector2f result = Vector2f.getTemp();
		LayoutUtil.calculateLayoutToParent(container, AlignType.RIGHT_TOP.x(),
				AlignType.RIGHT_TOP.y(), AlignType.RIGHT_TOP.x(),
				AlignType.RIGHT_TOP.y(), -hAxis.endMargin, 0, result);

		float value = result.x;
		Vector2f.releaseTemp(result);

		return value;
	}

	/**
	 * Left-top alignment offset by startMargin; used as the horizontal max bound.
	 */
	public float getMaxXExtent() {
		Vector2f result = Vector2f.getTemp();
		LayoutUtil.calculateLayoutToParent(container, AlignType.LEFT_TOP.x(),
				AlignType.LEFT_TOP.y(), AlignType.LEFT_TOP.x(),
				AlignType.LEFT_TOP.y(), hAxis.startMargin, 0, result);

		float value = result.x;
		Vector2f.releaseTemp(result);

		return value;
	}

	/**
	 * Left-top alignment offset up by endMargin; used as the vertical min bound.
	 */
	public float getMinYExtent() {
		Vector2f result = Vector2f.getTemp();
		LayoutUtil.calculateLayoutToParent(container, AlignType.LEFT_TOP.x(),
				AlignType.LEFT_TOP.y(), AlignType.LEFT_TOP.x(),
				AlignType.LEFT_TOP.y(), 0, -vAxis.endMargin, result);

		float value = result.y;
		Vector2f.releaseTemp(result);

		return value;
	}

	/**
	 * Left-bottom alignment offset by startMargin; used as the vertical max bound.
	 */
	public float getMaxYExtent() {
		Vector2f result = Vector2f.getTemp();
		LayoutUtil.calculateLayoutToParent(container, AlignType.LEFT_BOTTOM.x(),
				AlignType.LEFT_BOTTOM.y(), AlignType.LEFT_BOTTOM.x(),
				AlignType.LEFT_BOTTOM.y(), 0, vAxis.startMargin, result);

		float value = result.y;
		Vector2f.releaseTemp(result);

		return value;
	}

	/**
	 * With Auto, a 480-wide container in a 320-wide view gives true. Other types give a fixed
	 * answer.
	 */
	public boolean isXFlickAble() {
		return scrollParam.scrollType == FlickableDirection.Auto ? (container
				.getBoundingBoxWidth() >= getWidth())
				: (scrollParam.scrollType == FlickableDirection.Horizontal || scrollParam.scrollType == FlickableDirection.All);
	}

	public boolean isYFlickAble() {
		return scrollParam.scrollType == FlickableDirection.Auto ? container
				.getBoundingBoxHeight() >= getHeight()
				: (scrollParam.scrollType == FlickableDirection.Vertical || scrollParam.scrollType == FlickableDirection.All);
	}

	/**
	 * Only a press inside the view returns true. That press resets the axes, cancels the
	 * children's touches, then dispatches the down to them again. On release, a moved gesture goes
	 * to handleTouchReleaseEvent without reaching the children, and an unmoved one is dispatched
	 * as a tap.
	 */
	@Override
	protected boolean onTouchEvent(WidgetTouchEvent event) {

		if (touchable == false || isVisible() == false) {
			return false;
		}

		boolean handled = false;

		float currX = event.currentX;
		float currY = event.currentY;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			if (hit(currX, currY)) {

				isFocused = true;
				isMoved = false;

				handleTouchDownEvent(event);

				cancelAllCell(event);

				dispatchTouchEvent(event);

				handled = true;

			} else {
				isFocused = false;
				isMoved = false;
			}

			break;
		case MotionEvent.ACTION_MOVE:

			if (isFocused && isMoveAble) {
				handleTouchMoveEvent(event);
			}

			break;
		case MotionEvent.ACTION_UP:

			if (isFocused && isMoved) {

				handleTouchReleaseEvent(event);

			} else if (isFocused) {
				dispatchTouchEvent(event);
			}

			isFocused = false;
			isMoved = false;

			handled = false;

			break;
		}

		return handled;
	}

	/**
	 * resetAxis runs first, so pressPos is read from the container's current position and fresh
	 * bounds.
	 */
	private void handleTouchDownEvent(WidgetTouchEvent event) {

		resetAxis();

		hAxis.pressPos = hAxis.currMoveValue;
		vAxis.pressPos = vAxis.currMoveValue;

		pressTouch.set(event.currentX, event.currentY);
		currTouch.set(event.currentX, event.currentY);
		prevTouch.set(event.currentX, event.currentY);

	}

	/**
	 * currMoveValue is reloaded from the container, so the axes resume from wherever layout or
	 * earlier animation left it.
	 */
	protected void resetAxis() {

		hAxis.reset();
		vAxis.reset();

		hAxis.setMinBound(getMinXExtent());
		hAxis.setMaxBound(getMaxXExtent());
		hAxis.axisLength = container.getBoundingBoxWidth();
		hAxis.visibleLength = this.getWidth();

		vAxis.setMinBound(getMinYExtent());
		vAxis.setMaxBound(getMaxYExtent());
		vAxis.axisLength = container.getBoundingBoxHeight();
		vAxis.visibleLength = this.getHeight();

		hAxis.currMoveValue = container.getX();
		vAxis.currMoveValue = container.getY();

	}

	
	/**
	 * Every move feeds the velocity tracker, including moves under the threshold. On the move that
	 * crosses the threshold, the children get one cancel, and that same event already drags.
	 */
	private void handleTouchMoveEvent(WidgetTouchEvent event) {

		prevTouch.set(currTouch.x, currTouch.y);
		currTouch.set(event.currentX, event.currentY);

		velocityTracker.addPoint(currTouch.x, currTouch.y, event.motionEvent.getEventTime());

		currTouch.subtract(pressTouch, diffTouch);

		if (!isMoved) {

			if (diffTouch.lengthSquared() > LOWEST_MOVED_LIMIT) {

				isMoved = true;

				cancelAllCell(event);
			}
		}

		if (isMoved) {

			if(isXFlickAble())
			hAxis.drag(diffTouch.x);

			if(isYFlickAble())
			vAxis.drag(diffTouch.y);

		}

	}

	
	/**
	 * An axis flicks only if the tracked speed reaches minimumFlickVelocity and the total offset
	 * reaches flickThreshold. Otherwise it calls fixup.
	 */
	private void handleTouchReleaseEvent(WidgetTouchEvent event) {

		currTouch.set(event.currentX, event.currentY);
		currTouch.subtract(pressTouch, diffTouch);

		velocityTracker.computeCurrentVelocity(1000);

		if (isXFlickAble()) {
			if (FastMath
					.abs(velocityTracker.getXVelocity()) >= scrollParam.minimumFlickVelocity
					&& FastMath.abs(diffTouch.x) >= scrollParam.flickThreshold) {
				hAxis.flick(clip(velocityTracker.getXVelocity(),
						DEFAULT_MAX_VELOCITY));
			} else {
				hAxis.fixup();
			}
		}

		if (isYFlickAble()) {
			if (FastMath
					.abs(velocityTracker.getYVelocity()) >= scrollParam.minimumFlickVelocity
					&& FastMath.abs(diffTouch.y) >= scrollParam.flickThreshold) {
				vAxis.flick(clip(velocityTracker.getYVelocity(),
						DEFAULT_MAX_VELOCITY));
			} else {
				vAxis.fixup();
			}
		}

	}

	
	/**
	 * With max 600, 900 gives 600, -750 gives -600 and 300 is returned as is.
	 */
	private float clip(float v, float max) {

		if (v > max) {
			return max;
		} else if (v < -max) {
			return -max;
		}

		return v;

	}


	// sends a cancel copy of the event to the children, then restores the original event
	private void cancelAllCell(WidgetTouchEvent event) {

		// The caller keeps using event after this call, so its coordinates and action are saved
		// here and restored at the end.
		float oldX = event.currentX;
		float oldY = event.currentY;
		int oldAction = event.getAction();

		WidgetTouchEvent ev = WidgetTouchEvent.getTemp(event);

		// The cancel goes on a copy of the MotionEvent, and the copy is recycled after dispatch.
		MotionEvent motionEvent = MotionEvent.obtain(event.getMotionEvent());
		motionEvent.setAction(MotionEvent.ACTION_CANCEL);
		ev.setMotionEvent(motionEvent);

		dispatchTouchEvent(ev);

		WidgetTouchEvent.releaseTemp(ev);
		motionEvent.recycle();

		event.currentX = oldX;
		event.currentY = oldY;
		event.motionEvent.setAction(oldAction);
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();

		// isAutoAlign always pins the container's left-top to the view. Otherwise it is pinned
		// only when the type's axes cannot all flick, such as All with a container narrower than
		// the view.
		if (scrollParam.isAutoAlign) {
			LayoutUtil.layoutToParent(container, AlignType.LEFT_TOP,
					AlignType.LEFT_TOP);
		} else {
			boolean isNeedAlign = false;

			switch (scrollParam.scrollType) {
			case Horizontal:
				isNeedAlign = !isXFlickAble();
				break;

			case Vertical:
				isNeedAlign = !isYFlickAble();
				break;
			case All:
				isNeedAlign = !(isXFlickAble() && isYFlickAble());
				break;
			case Auto:
				isNeedAlign = !(isXFlickAble() && isYFlickAble());
				break;
			}

			if (isNeedAlign) {
				LayoutUtil.layoutToParent(container, AlignType.LEFT_TOP,
						AlignType.LEFT_TOP);
			}

		}

		// Bounds follow the new layout.
		resetAxis();
	}

}
