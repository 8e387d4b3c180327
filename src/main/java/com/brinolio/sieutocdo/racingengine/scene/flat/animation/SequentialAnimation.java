/*
 * Plays child animations one after another. Only the current child is updated. When that child
 * reports Stopped, the index moves on and the next child is started; after the last child, the
 * whole group stops. The group's duration is the sum of the children's total durations.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

public class SequentialAnimation extends AnimationGroup {

	/**
	 * Null until reset assigns it. startImpl and updateImpl use it without a null check, while
	 * stop does check.
	 */
	protected BaseAnimation currAnimation = null;
	protected int currAnimationIndex = 0;

	public SequentialAnimation(float duration, int repeatCount) {
		super(duration, repeatCount);
	}

	@Override
	public void updateImpl(float dt) {
		super.updateImpl(dt);
		currAnimation.update(dt);
		if (currAnimation.getState() == AnimationState.Stopped) {
			currAnimationIndex++;
			// If the index has passed the last child, every child has finished.
			if (currAnimationIndex > getAnimationCount() - 1) {
				stop();
			} else {
				changeCurrentAnimation();
			}
		}
	}

	protected void changeCurrentAnimation() {
		BaseAnimation oldAnim = currAnimation;
		currAnimation = getAnimation(currAnimationIndex);
		currAnimation.start();
		// The listener is told only if it implements the sequential interface. It receives the
		// child that just finished and the child that was just started.
		if (this.listener != null
				&& this.listener instanceof ISequentialAnimationListener) {
			((ISequentialAnimationListener) this.listener)
					.onCurrentAnimationChanged(oldAnim, currAnimation);
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Rewinds to the first child and starts it at once, so the sequence begins again from the
		// start.
		currAnimationIndex = 0;
		currAnimation = getAnimation(currAnimationIndex);
		currAnimation.start();
	}

	@Override
	protected void startImpl() {
		super.startImpl();
		currAnimation.start();
	}

	@Override
	public void stop() {
		super.stop();
		if (currAnimation != null) {
			currAnimation.stop();
		}
	}

	public BaseAnimation getCurrentAnimation() {
		return currAnimation;
	}

	/**
	 * Sums each child's total duration; for example, children of 1.5 and 2 give 3.5.
	 */
	@Override
	protected float calculateAnimationDuration() {
		final int size = getAnimationCount();
		float totalDuration = 0;
		for (int i = 0; i < size; i++) {
			final BaseAnimation anim = getAnimation(i);
			totalDuration += anim.getTotalDuration();
		}
		return totalDuration;
	}

	public interface ISequentialAnimationListener extends
			BaseAnimation.IAnimationListener {
		void onCurrentAnimationChanged(BaseAnimation oldAnimation,
				BaseAnimation newAnimation);
	}
}
