/*
 * Tracks scrolling along one axis. While dragging, the position is clamped to minBound/maxBound or
 * softened past them. After release, each frame takes the position from either a decelerating
 * flick or a short ease-back animation. When the flick animation stops it runs fixup(), which
 * eases the value back inside the bounds or onto a grid cell; when the back animation stops the
 * state becomes Stopped. A release can therefore go Dragging, Flicking, Backing, Stopped. Every
 * transition made through changState is reported to the optional listener.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.scrollview;

import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.BaseAnimation;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollView.BoundsBehavior;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollView.IAxisStateListener;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollView.MoveState;
import com.brinolio.sieutocdo.racingengine.util.LogUtil;

public class AxisData {

	/**位移下限*/
	private float minBound;

	public float getMinBound() {
		return minBound;
	}

	public void setMinBound(float minBound) {
		this.minBound = minBound;
	}

	public float getMaxBound() {
		return maxBound;
	}

	public void setMaxBound(float maxBound) {
		this.maxBound = maxBound;
	}

	/**位移上限*/
	private float maxBound;
	protected float axisLength;
	protected float visibleLength;
	protected float startMargin;
	protected float endMargin;

	protected boolean isMoved = false;

	/**释放时一个轴开始时的宫格位移*/
	protected float dragStartOffset = 0;

	/**按下时的位置*/
	protected float pressPos;

	/**当前的速度*/
	protected float currVelocity;


	/**移动的坐标值*/
	protected float currMoveValue;

	protected float flickTarget;

	/**
	 * Chooses which animation update() samples; in Dragging and Stopped, update() leaves
	 * currMoveValue untouched.
	 */
	protected MoveState state = MoveState.Stopped;

	ScrollParam scrollParam;

	protected FlipAnimation flipAnim;

	private BackAnimation backAnim;

	private IAxisStateListener listener;

	/**
	 * The flick animation decelerates at scrollParam.flickDcc. The listeners chain the end of a
	 * flick into fixup() and the end of an ease-back into Stopped.
	 */
	public AxisData(ScrollParam scrollParam) {
		this.scrollParam = scrollParam;
		flipAnim = new FlipAnimation(scrollParam.flickDcc);
		flipAnim.setAnimationListener(new BaseAnimation.BaseAnimationListener() {

			@Override
			public void onStop() {
				fixup();
			}

			@Override
			public void onAnimationStateChanged(BaseAnimation.AnimationState oldState, BaseAnimation.AnimationState newState) {
				LogUtil.d(this, "FlipAnim: " + oldState +" new: " + newState);
			}
		});

		backAnim = new BackAnimation();
		backAnim.setAnimationListener(new BaseAnimation.BaseAnimationListener() {

			@Override
			public void onStop() {
				changState(MoveState.Stopped);
			}

			@Override
			public void onAnimationStateChanged(BaseAnimation.AnimationState oldState, BaseAnimation.AnimationState newState) {
				LogUtil.d(this, "BackAnim: " + oldState +" new: " + newState);
			}
		});
	}

	/**
	 * Must be called each frame while Flicking or Backing, otherwise the animations don't advance
	 * and currMoveValue stays put.
	 */
	public void update(float dt) {
		if (state == MoveState.Backing) {
			backAnim.update(dt);
			currMoveValue  = backAnim.getMovementPosition();
		} else if (state == MoveState.Flicking) {
			flipAnim.update(dt);
			currMoveValue = flipAnim.getMovementPosition();
		}
	}
	/**
	 *  设置当前坐标
	 * @param value 更新的坐标值
	 */
	public void setCurrMoveValue(float value) {
		currMoveValue = value;
	}

	/**
	 * Assigns Stopped directly rather than through changState, so the listener is not told of this
	 * transition.
	 */
	public void reset() {
		state = MoveState.Stopped;
		flipAnim.stop();
		backAnim.stop();
		currVelocity = 0;
	}

	/**
	 * diffValue is measured from pressPos, which must already hold the position at press time.
	 * Past a bound, the StopAt behaviors clamp and the others keep half the overshoot: maxBound 0
	 * and newpos 40 gives 20.
	 */
	public void drag(float diffValue) {
		changState(MoveState.Dragging);

		float newpos = pressPos + diffValue;

		if (newpos > maxBound) {

			if (scrollParam.boundBehavior == BoundsBehavior.StopAtBounds ||
					scrollParam.boundBehavior == BoundsBehavior.StopAtGrids) {
				newpos = maxBound;
			} else {
				//超过最大值时，只移动当前偏移量的1/2
				newpos = maxBound + (newpos - maxBound) / 2;
			}

		} else if (newpos < minBound) {

			if (scrollParam.boundBehavior == BoundsBehavior.StopAtBounds ||
					scrollParam.boundBehavior == BoundsBehavior.StopAtGrids) {
				newpos = minBound;
			} else {
				newpos = minBound + (newpos - minBound) / 2;
			}
		}
		currMoveValue = newpos;
	}

	/**
	 * Flicks toward maxBound for positive velocity, else toward minBound. For the StopAt behaviors
	 * the speed is capped so braking ends exactly at that bound: current 0, target 75 and flickDcc
	 * 600 turn a velocity of 500 into 300.
	 */
	public void flick(float velocity) {
		changState(MoveState.Flicking);

		float target;

		if (velocity > 0)
			target = maxBound;
		else
			target = minBound;

		if (scrollParam.boundBehavior == BoundsBehavior.StopAtBounds ||
				scrollParam.boundBehavior == BoundsBehavior.StopAtGrids) {
			float newVelocityMax = flipAnim.calculateStartVelocity(target - currMoveValue);

			if (FastMath.abs(newVelocityMax) < FastMath.abs(velocity))
				velocity = newVelocityMax;
		}

		flipAnim.start(currMoveValue, target, velocity);
	}


	/**
	 * Under StopAtGrids, a position strictly inside the bounds snaps to a grid cell over 0.3 s.
	 * With step 100, visibleLength 300 and currMoveValue -80, basePos is 230, the cell starts at
	 * 200 and the remainder 30 is under half a step, so the target is -200. Under the other
	 * behaviors any overshoot eases back to the nearest bound in 0.4 s.
	 */
	public void fixup() {
		if (scrollParam.boundBehavior == BoundsBehavior.StopAtGrids) {
			if (currMoveValue > minBound && currMoveValue < maxBound) {
				//中心点对应的像素坐标
				float step = axisLength / scrollParam.gridCount;
				float basePos = visibleLength / 2 - currMoveValue;

				int origIndex = (int)FastMath.floor(basePos / step);
				float gspos = origIndex * step;
				float target;

				//容错范围一半
				if (basePos - gspos < 0.5f * step) {
					target = -gspos;
				} else {
					target = visibleLength  - (gspos + step);
				}

				// Keeps the snap target inside the bounds.
				if (target < minBound) {
					target = minBound;
				} else if (target > maxBound) {
					target = maxBound;
				}
				changState(MoveState.Backing);
				backAnim.start(currMoveValue, target, 0.3f);
			} else {
				changState(MoveState.Stopped);
			}

		} else {
			if (currMoveValue > maxBound) {
				changState(MoveState.Backing);
				backAnim.start(currMoveValue, maxBound, 0.4f);
			} else if (currMoveValue < minBound) {
				changState(MoveState.Backing);
				backAnim.start(currMoveValue, minBound, 0.4f);
			} else {
				changState(MoveState.Stopped);
			}
		}
	}

	/**
	 * Notifies only on a real change, so repeated drag() calls don't flood the listener.
	 */
	protected void changState(MoveState newState) {
		if (state != newState) {
			MoveState oldState = state;
			this.state = newState;
			LogUtil.d(this, "change state: " + oldState +" new State: " + newState);
			if (listener != null)
				listener.onStateChanged(oldState, newState);
		}
	}


	public void setListener(IAxisStateListener listener) {
		this.listener = listener;
	}


	@Override
	public String toString() {
		return "AxisData [minBound=" + minBound + ", maxBound=" + maxBound
				+ ", axisLength=" + axisLength + ", visibleLength=" + visibleLength + ", startMargin=" + startMargin + ", endMargin=" + endMargin
				+ ", isMoved=" + isMoved + ", dragStartOffset=" + dragStartOffset
				+ ", pressPos=" + pressPos + ", currVelocity=" + currVelocity
				+ ", currMoveValue=" + currMoveValue + ", flickTarget="
				+ flickTarget + ", state=" + state + "]";
	}
}
