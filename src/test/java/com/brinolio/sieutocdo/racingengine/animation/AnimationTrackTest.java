/*
 * Checks that an animation stack limited to 200–400 ms, played once with looping off, holds the
 * bone at the stack's last key when the clock runs far past the stack's end.
 */
package com.brinolio.sieutocdo.racingengine.animation;

import static org.junit.Assert.assertEquals;

import com.brinolio.sieutocdo.racingengine.math.Vector3f;

import org.junit.Test;

public class AnimationTrackTest {

	@Test
	public void aStackPlayedOnceHoldsAtItsEnd() {
		// keys every 100 ms from 0 to 1000, the bone at x = time
		Animation animation = new Animation();
		AnimationTrack track = new AnimationTrack();
		for (long t = 0; t <= 1000; t += 100) {
			track.addKeyFrame(new KeyFrame(t, new Vector3f(t, 0, 0), new Vector3f(), new Vector3f(1, 1, 1)));
		}
		track.update();
		animation.addTrack(track);
		BoneNode bone = new BoneNode();
		track.bindNode(bone);
		animation.addAnimationStack(new AnimationStack(200L, 400L));
		animation.setCurrentStack(0);
		animation.setAnimationStackState(true);
		animation.animationLoop(false);

		// 5000 ms is well past the stack's end; the key at 400 ms is index 4 of keys 0, 100, …,
		// 1000, and its x is 400.
		animation.CurrentTime = 5000;
		bone.getLocalMatrix();
		assertEquals(4, track.getCurrentKeyFrameIndex());
		assertEquals(400, bone.getLocalTranslation().x, 1e-3f);
	}
}
