/*
 * Groups renderables into lists keyed by an integer type and hands them out in ascending type
 * order for drawing. A list is created on first use and kept after clear(), which only empties it.
 */
package com.brinolio.sieutocdo.racingengine.render;

import com.brinolio.sieutocdo.racingengine.scene.NodeAttribute;
import com.brinolio.sieutocdo.racingengine.util.IntMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 
 * @see RenderableListTypes
 * 
 */
public class RenderQueue {

	private ArrayList<RenderableList> mLists = new ArrayList<RenderableList>();
	private IntMap<RenderableList> mQueues = new IntMap<RenderableList>();
	/**
	 * Orders lists by ascending type, so a type 0 list sorts before a type 50 list and is drawn
	 * first.
	 */
	static Comparator<RenderableList> comp = new Comparator<RenderableList>() {
		public int compare(RenderableList o1, RenderableList o2) {
			return (o1.getListType() > o2.getListType() ? 1 : (o1
					.getListType() == o2.getListType() ? 0 : -1));
		}
	};

	public RenderQueue() {
		getRenderableList(RenderableListTypes.RENDER_QUEUE_MAIN);
	}

	public void addRenderable(NodeAttribute renderable, int type) {
		RenderableList list = getRenderableList(type);
		list.add(renderable);
	}

	public void addRenderable(NodeAttribute renderable) {
		addRenderable(renderable, RenderableListTypes.RENDER_QUEUE_MAIN);
	}

	public RenderableList getRenderableList(int type) {
		RenderableList list;
		if (mQueues.containsKey(type)) {
			list = mQueues.get(type);
		} else {
			list = new RenderableList(type);
			mQueues.put(type, list);
		}
		return list;
	}

	/**
	 * The same ArrayList instance is cleared, refilled and returned on every call, so a caller
	 * must not hold it across calls. Lists with no items are left out.
	 */
	public ArrayList<RenderableList> getSortedList() {
		mLists.clear();
		Iterator<IntMap.Entry<RenderableList>> iter = mQueues.iterator();
		IntMap.Entry<RenderableList> entry;
		while (iter.hasNext()) {
			entry = iter.next();
			if (entry.getValue().getListSize() > 0) {
				mLists.add(entry.getValue());
			}
		}
		Collections.sort(mLists, comp);
		return mLists;
	}

	public void clear() {
		Iterator<IntMap.Entry<RenderableList>> iter = mQueues.iterator();
		IntMap.Entry<RenderableList> entry;
		while (iter.hasNext()) {
			entry = iter.next();
			entry.getValue().clear();
		}
	}

}
