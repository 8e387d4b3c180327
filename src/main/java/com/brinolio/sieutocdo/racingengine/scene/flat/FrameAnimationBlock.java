/*
 * An ordered list of frame entities with an id, a loop flag and a per-frame delay. The delay uses
 * the same units as the track's dt. Its begin index places the block in the animation's shared
 * frame numbering, and the end index is -1 until the first frame is added.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;

import java.util.ArrayList;

public class FrameAnimationBlock implements Cloneable {
	private ArrayList<SimpleEntity> _frames;
	private int _blockId;
	private int _blockEndFrameIndex = -1;
	protected int _blockBeginFrameIndex;
	private boolean _isLoop	= true;
	private long _delay = 150;
	protected FrameAnimationEntity _animEntity;

	public FrameAnimationBlock(FrameAnimationEntity anim, int blockId, int blockBeginFrameIndex) {
		_animEntity = anim;
		_blockId = blockId;
		_frames = new ArrayList<SimpleEntity>();
		_blockBeginFrameIndex = blockBeginFrameIndex;
	}

	public FrameAnimationBlock(FrameAnimationEntity anim, int blockId) {
		this(anim, blockId, 0);
	}
	
	public int getBlockId() {
		return _blockId;
	}

	public long getDelayTime() {
		return _delay;
	}
	
	public void setFrameDelayTime(long time) {
		_delay = time;
	}
	
	public boolean isLoop() {
		return _isLoop;
	}

	public void setAnimLoop(boolean isLoop) {
		this._isLoop = isLoop;
	}

	public void addFrame(SimpleEntity entity) {
		_frames.add(entity);
		// On the first frame, end starts at begin-1, so with begin 4 one frame gives end 4 and two
		// frames give end 5.
		if (_blockEndFrameIndex == -1) {
			_blockEndFrameIndex = _blockBeginFrameIndex-1;
		}
		_blockEndFrameIndex++;
	}

	public int getBlockBeginFrameIndex() {
		return _blockBeginFrameIndex;
	}

	public int getBlockEndFrameIndex() {
		return _blockEndFrameIndex;
	}

	public SimpleEntity getFrameEntity(int index) {
		// Takes an index local to this block, starting at 0, not a shared frame index.
		return _frames.get(index);
	}

	public FrameAnimationBlock clone() {
		try {
			// Shallow copy: the frame list is shared with the original.
			FrameAnimationBlock result = (FrameAnimationBlock)super.clone();

			return result;
		} catch(CloneNotSupportedException e) {
			throw new Error(e.toString());
		}
	}
}
