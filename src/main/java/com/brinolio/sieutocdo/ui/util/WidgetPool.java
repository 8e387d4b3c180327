/*
 * Keeps a stack of reusable scene nodes of one type and counts how many are currently handed out.
 * Each pool registers itself with WidgetPoolManager when it is constructed, so all pools can be
 * emptied together. Subclasses supply createInstance, which fills the stack on first use and
 * covers any pop made while it is empty.
 */
package com.brinolio.sieutocdo.ui.util;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;

import java.util.ArrayList;

public abstract class WidgetPool< T extends FlatSceneNode >
{
	private int initialSize = 5;
	private ArrayList<T> objects = null;

	private int currentCount = 0;

	public WidgetPool()
	{
		WidgetPoolManager.getInstance().registerPool(this);
	}

	/**
	 * Pre-fills the stack with initialSize instances, five by default.
	 */
	private void init()
	{
		objects = new ArrayList<T>();
		currentCount = 0;
		for ( int i = 0; i < initialSize; i++ )
		{
			objects.add(createInstance());
		}
	}

	public int getUsage()
	{
		return currentCount;
	}

	/**
	 * Drops the pooled instances but leaves currentCount as is; the next pop will not refill the
	 * stack and will build new instances instead.
	 */
	public void clean()
	{
		// the list is created lazily on first pop
		if ( objects != null )
		{
			objects.clear();
		}
	}

	/**
	 * Takes the most recently pushed instance; with an empty stack it builds a fresh one, so pop
	 * never returns null unless createInstance does.
	 */
	public T pop()
	{
		if ( objects == null )
		{
			init();
		}

		synchronized ( objects )
		{
			T ret = null;

			if ( objects.size() > 0 )
			{
				ret = objects.remove(objects.size() - 1);
			}

			if ( ret == null )
			{
				ret = createInstance();
			}

			currentCount++;
			return ret;
		}
	}

	/**
	 * Relies on an earlier pop having created the list, which is also the lock object.
	 */
	public void push(T obj)
	{
		synchronized ( objects )
		{
			currentCount--;
			objects.add(obj);
		}
	}

	public abstract T createInstance();

	public T getTemp()
	{
		return pop();
	}

	public void releaseTemp(T temp)
	{
		push(temp);
	}
}
