/*
 * Runs a group of child animations at the same time. Each lifecycle call (start, update, stop,
 * pause, resume, reset) first runs the group's own handling in AnimationGroup, then forwards the
 * same call to every child in index order. The group's duration is the longest child duration, so
 * the group covers its slowest child.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

/**
 * run animations in parallel
 */
public class ParallelAnimation extends AnimationGroup {

	public ParallelAnimation() {
		super();
	}

	public ParallelAnimation(float duration, int repeatCount) {
		super(duration, repeatCount);
	}

	@Override
	public void updateImpl(float dt) {
		// The group's own update runs before any child receives the same dt.
		super.updateImpl(dt);
		final int size = getAnimationCount();
		for (int i = 0; i < size; i++) {
			final BaseAnimation anim = getAnimation(i);
			anim.update(dt);
		}
	}

	@Override
	protected void startImpl() {
		super.startImpl();
		final int size = getAnimationCount();
		for (int i = 0; i < size; i++) {
			final BaseAnimation anim = getAnimation(i);
			anim.start();
		}
	}

	@Override
	public void stop() {
		super.stop();
		final int size = getAnimationCount();
		for (int i = 0; i < size; i++) {
			final BaseAnimation anim = getAnimation(i);
			anim.stop();
		}
	}

	@Override
	public void pause() {
		super.pause();
		final int size = getAnimationCount();
		for (int i = 0; i < size; i++) {
			final BaseAnimation anim = getAnimation(i);
			anim.pause();
		}
	}

	@Override
	public void resume() {
		super.resume();
		final int size = getAnimationCount();
		for (int i = 0; i < size; i++) {
			final BaseAnimation anim = getAnimation(i);
			anim.resume();
		}
	}

	@Override
	public void reset() {
		super.reset();
		final int size = getAnimationCount();
		for (int i = 0; i < size; i++) {
			final BaseAnimation anim = getAnimation(i);
			anim.reset();
		}
	}

	/**
	 * Takes the maximum child duration. A child that repeats forever counts for one cycle only, so
	 * it cannot make the group endless; for example, children with totals 2 and 3 and a forever
	 * child of 4 per cycle give 4.
	 */
	@Override
	protected float calculateAnimationDuration() {
		final int size = getAnimationCount();
		// An empty group has a duration of 0.
		float maxDuration = 0;
		for (int i = 0; i < size; i++) {
			final BaseAnimation anim = getAnimation(i);
			float duration;
			// -1 means the animation repeats forever
			if (anim.getRepeatCount() == REPEAT_FOREVER)
				duration = anim.getDuration();
			else
				duration = anim.getTotalDuration();
			if (duration > maxDuration)
				maxDuration = duration;
		}
		return maxDuration;
	}
}
