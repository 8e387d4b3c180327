/*
 * Models a flick as constant deceleration from a start velocity down to zero. start() derives the
 * stop time v/a and the distance v²/(2a), and the position follows a parabola that ends at rest.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.scrollview;

import android.util.FloatMath;

import com.brinolio.sieutocdo.racingengine.scene.flat.animation.BaseAnimation;

public class FlipAnimation extends BaseAnimation {
	//加速度
	private float dcc;
	/**滚动最大值*/
	private float dccEndPos;
	/**减速结束的时间*/
	private float dccEndTime;
	/**实际终点*/
	private float endPos;
	private float stopTime;

	private float defaultDcc;

	public FlipAnimation(float acc) {
		defaultDcc = acc;
		setRepeatCount(1);
	}

	/**
	 * The deceleration takes the velocity's sign so the stop time stays positive: velocity 300
	 * with deceleration 600 gives 0.5 s and 75 units.
	 */
	public void start(float start, float end, float startVelocity) {
		if (startVelocity > 0)
			dcc = defaultDcc;
		else
			dcc = -defaultDcc;

		//减速到0所需时间 v/a
		float dcctime = startVelocity/dcc;
		//减速到0可走距离 v2/(2a)
		float maxDis = startVelocity * dcctime / 2;
		dccEndTime = dcctime;

		dccEndPos = start + maxDis;

		stopTime = dccEndTime;
		endPos = dccEndPos;
		setDuration(stopTime);
		start();
	}


	/**
	 * The bracket equals (T - t)²/2, so the position is dccEndPos minus the distance still to
	 * travel, which gives start at t = 0.
	 */
	public float getMovementPosition() {
		float pos;
		if (state == AnimationState.Stopped) {
			pos = endPos;
		} else {
				//v2/(2a) - vt + at2/2
				float offset = (dccEndTime * dccEndTime / 2 - dccEndTime * localRunTime + localRunTime * localRunTime / 2) * dcc;
				pos = dccEndPos - offset;
		}
		return pos;
	}

	//计算flip动作执行到指定速度可执行的距离,产生的滑动效果等价
	public float calculateFlipEnd(float currPos, float uplimit, float velocityMax) {
		// Returns where braking from |velocityMax| would stop, capped at uplimit; 300 at
		// deceleration 600 covers 75.
		if (velocityMax < 0)
			velocityMax = -velocityMax;

		//到达最大速度时消耗的时间
		float timeMax = velocityMax / defaultDcc;
		//到达最大速度时可走过的距离
		float maxMax = velocityMax * timeMax / 2;

		//到终点的距离
		float distance = Math.abs(currPos - uplimit);
		float flipEnd;
		if (maxMax > distance) {
			flipEnd = uplimit;
		} else {
			if (currPos > uplimit) {
				flipEnd = currPos - maxMax;
			} else
				flipEnd = currPos + maxMax;
		}
		return flipEnd;
	}

	//根据位移得到起始速度
	public float calculateStartVelocity(float distance) {
		// Inverse of the braking distance: sqrt(2·|d|·a) carrying d's sign, so a distance of 75 at
		// 600 gives 300.
		float velocity;
		if (distance < 0) {
			velocity = -FloatMath.sqrt(-2 * distance *  defaultDcc);
		} else {
			velocity = FloatMath.sqrt(2 * distance *  defaultDcc);
		}
		return velocity;
	}

}
