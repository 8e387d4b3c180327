/*
 * Keeps the elapsed time and frame index within the animation's current block, and writes the
 * frame to draw back into the animation on reset and on each frame step.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

public class FrameAnimationTrack implements Cloneable {
	private long _localAnimationTime;
	private int _localFrameIndex;
	protected FrameAnimation _animation;
	public FrameAnimationTrack(FrameAnimation anim) {
		this._animation = anim;
	}
	
	public FrameAnimation getFrameAnimation() {
		return _animation;
	}
	
	public int getFrameIndex() {
		return _localFrameIndex;
	}
	
	public float getAnimFrameTime() {
		return _localAnimationTime;
	}

	public void reset() {
		_localAnimationTime = 0;
		_localFrameIndex = 0;
		FrameAnimationBlock currBlock = _animation.getCurrentBlock();
		if (currBlock == null) {
			_animation._currEntity = null;
		}else{
			// Needs at least one frame in the block, because frame 0 is fetched.
			_animation._currEntity = currBlock.getFrameEntity(_localFrameIndex);
		}
	}

	public void update(long dt) {
		FrameAnimationBlock currBlock = _animation.getCurrentBlock();
		if (currBlock!=null) {
			// Power scales elapsed time, so a dt of 16 at power 2 adds 32.
			_localAnimationTime += (dt*_animation.getAnimationPower());

			if (_localAnimationTime > currBlock.getDelayTime()) {
				// Time past the delay is dropped, so at most one frame advances per update.
				_localAnimationTime = 0;
				_localFrameIndex++;

				// With begin 4 and end 6, local index 3 maps to frame 7 and passes the end, so the
				// track wraps to 0 or clamps at 2.
				if (currBlock.getBlockBeginFrameIndex()+_localFrameIndex > currBlock.getBlockEndFrameIndex()) {
					if (currBlock.isLoop() && _animation.isAnimationLoop()) {
						_localFrameIndex = 0;
					} else {
						// A block that does not loop, or any block of an animation set not to loop,
						// stops on its last frame and pauses the whole animation; run() resumes it.
						_localFrameIndex = currBlock.getBlockEndFrameIndex()-currBlock.getBlockBeginFrameIndex();
						_animation.pause();
					}
				} 
				_animation._currEntity = currBlock.getFrameEntity(_localFrameIndex);
			}
		}
	}

	/**
	 * Shallow copy; the caller must repoint _animation, as FrameAnimation.clone does.
	 */
	public FrameAnimationTrack clone() {
		try {
			FrameAnimationTrack result = (FrameAnimationTrack)super.clone();

			return result;
		} catch(CloneNotSupportedException e) {
			throw new Error(e.toString());
		}
	}
}
