/*
 * A list model that keeps its items in an ArrayList and raises the inherited refresh-view flag
 * after each change. Items can be loaded from a JSON array, with each element converted by
 * initItemFromJSONObject.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.listview;

import com.brinolio.sieutocdo.racingengine.ui.datamanager.BaseDataManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractListDataModel<T> extends BaseDataManager implements IListDataModel<T>{
	protected ArrayList<T> datas = new ArrayList<T>();

	@Override
	public void append(T data) {
		datas.add(data);
		setRefreshViewFlagOn();
	}
	
	@Override
	public boolean isEmpty() {
		return datas.size() == 0;
	}
	
	@Override
	public void clear() {
		datas.clear();
		setRefreshViewFlagOn();
	}

	@Override
	public int indexOf(T data) {
		return datas.indexOf(data);
	}
	
	@Override
	public int size() {
		return datas.size();
	}
	@Override
	public T data(int index) {
		return datas.get(index);
	}
	
	public void initFromDB() {
		
	}

	/**
	 * 初始化到安全区， 重载这个函数一定要调用setRefreshViewFlagOn
	 */
	public void initFromJSONArray(JSONArray jarr) {
		// Earlier items are dropped first, so a load replaces the list rather than adding to it.
		datas.clear();
		try {
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jobj = jarr.getJSONObject(i);
				T data = initItemFromJSONObject(jobj);
				datas.add(data);
			}
		}catch (JSONException e) {
			// A malformed element stops the load with an unchecked exception, leaving the list
			// partly filled and the flag not raised.
			throw new RuntimeException(e);
		}
		setRefreshViewFlagOn();
	}

	/**
	 * With this default, each element becomes a null item.
	 */
	protected T initItemFromJSONObject(JSONObject jobj) {
		return null;
	}
}
