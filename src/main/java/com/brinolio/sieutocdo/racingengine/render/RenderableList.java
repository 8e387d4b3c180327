/*
 * Holds the attributes of one render queue type in insertion order.
 */
package com.brinolio.sieutocdo.racingengine.render;

import com.brinolio.sieutocdo.racingengine.scene.NodeAttribute;

import java.util.ArrayList;

/**
 * 
 * @see RenderableListTypes
 * 
 */
public class RenderableList {

	private int mListType;
	private ArrayList<NodeAttribute> mObjectes = new ArrayList<NodeAttribute>();
	/**
	 * Cached count, refreshed only by getListSize and clear; add does not update it.
	 */
	private int mSize;

	public RenderableList(int type) {
		mListType = type;
	}

	public int getListType() {
		return mListType;
	}

	public void setListType(int type) {
		mListType = type;
	}

	/**
	 * Duplicates are kept, so an attribute added twice is drawn twice.
	 */
	public void add(NodeAttribute o) {
		mObjectes.add(o);
	}

	public NodeAttribute get(int index) {
		return mObjectes.get(index);
	}

	public int getListSize() {
		mSize = mObjectes.size();
		return mSize;
	}

	public void clear() {
		mObjectes.clear();
		mSize = 0;
	}

}
