/*
 * Contract for an ordered item list that can be appended to, cleared, searched and read by index.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget.listview;

public interface IListDataModel<T> {
	public abstract void append(T data);

	public abstract void clear();

	public abstract int indexOf(T data);
	
	public abstract int size();
	
	public abstract T data(int index);
	
	public abstract boolean isEmpty();
	
}
