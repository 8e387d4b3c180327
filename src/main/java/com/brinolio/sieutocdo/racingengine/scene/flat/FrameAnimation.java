/*
 * Sequences frame blocks for one FrameAnimationEntity through a single track. setCurrentBlock
 * picks a block by id and resets the track, which sets the current frame entity that the entity
 * draws. update advances the track only while running. Blocks share one frame numbering in which
 * each new block begins after the previous block's end, and power scales the time the track sees.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;

import java.util.ArrayList;

public class FrameAnimation implements Cloneable {
	public static final int	DEFAULT_ANIMATION_BLOCK_ID = 0;
	
	private ArrayList<FrameAnimationBlock> _blocks;
	private FrameAnimationTrack _track;
	private FrameAnimationBlock _currBlock;
	private boolean looping = true;
	private float power = 1;
	protected boolean _isRuning = true;
	protected FrameAnimationEntity _animEntity;
	protected SimpleEntity _currEntity;

	public FrameAnimation(FrameAnimationEntity anim) {
		this._animEntity = anim;
		_blocks = new ArrayList<FrameAnimationBlock>();
		_track = new FrameAnimationTrack(this);
	}

	public FrameAnimationBlock addAnimationBlock() {
		// The id is the current block count, so the third block added gets id 2.
		return addAnimationBlock(_blocks.size());
	}
	
	public FrameAnimationBlock addAnimationBlock(int blockId) {
		FrameAnimationBlock block;
		if (_blocks.size() > 0) {
			// The new block begins right after the previous block's last frame. If the previous
			// block ends at frame 3, this one begins at 4, so each block should be filled before
			// the next is added.
			block = new FrameAnimationBlock(_animEntity, blockId, _blocks.get(_blocks.size() -1).getBlockEndFrameIndex()+1);
		}else {
			block = new FrameAnimationBlock(_animEntity, blockId);
		}
		_blocks.add(block);
		return block;
	}

	public int getBlockCount() {
		return _blocks.size();
	}

	public FrameAnimationBlock getBlock(int blockIndex) {
		return _blocks.get(blockIndex);
	}

	public FrameAnimationTrack getAnimationTrack() {
		return _track;
	}
	
	public void update(long dt) {
		if (_isRuning) {
			_track.update(dt);			
		}
	}

	public float getAnimationPower() {
		return power;
	}

	public void setAnimationPower(float power) {
		this.power = power;
	}	
	
	public boolean isAnimationLoop() {
		return looping;
	}
	
	public void isAnimationLoop(boolean loop) {
		looping = loop;
	}	

	public FrameAnimationBlock getCurrentBlock() {
		return _currBlock;
	}

	public void pause() {
		_isRuning = false;
	}

	public void run() {
		_isRuning = true;
	}

	public boolean isRunning() {
		return _isRuning;
	}

	public SimpleEntity getCurrentFrameEntity() {
		return _currEntity;
	}

	public void setCurrentBlock(int id) {
		// The first block with a matching id wins. An unknown id leaves no current block, so
		// nothing is drawn. With no blocks at all, nothing changes and the track is not reset. The
		// running flag is untouched, so a paused animation stays paused.
		if (getBlockCount() > 0) {
			int index = -1;
			for (int i = 0; i < getBlockCount(); i++) {
				if (getBlock(i).getBlockId() == id) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				_currBlock = getBlock(index);
			} else {
				_currBlock = null;
			}
			_track.reset();
		}
	}

	public FrameAnimation clone() {
		FrameAnimation result = null;
		try {
			result = (FrameAnimation)super.clone();
		} catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// The block list and current block stay shared with the original, but the track is copied
		// and pointed at the copy.
		result._track = _track.clone();
		result._track._animation = result;

		return result;
	}
}
