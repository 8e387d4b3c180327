/*
 * Singleton registry of every WidgetPool ever constructed, so that all of them can be emptied in
 * registration order with one call; pools are never removed.
 */
package com.brinolio.sieutocdo.ui.util;

import java.util.ArrayList;

public class WidgetPoolManager
{
	private static WidgetPoolManager INSTANCE = new WidgetPoolManager();
	
	ArrayList< WidgetPool< ? >> objects = new ArrayList<WidgetPool<?>>();
	
	public static WidgetPoolManager getInstance()
	{
		return INSTANCE;
	}
	
	public void registerPool(WidgetPool< ? > pool)
	{
		objects.add(pool);
	}
	
	public void cleanPools()
	{
		for (int i = 0; i < objects.size(); i++)
		{
			WidgetPool< ? > pool = objects.get(i);
			pool.clean();
		}
	}

}
