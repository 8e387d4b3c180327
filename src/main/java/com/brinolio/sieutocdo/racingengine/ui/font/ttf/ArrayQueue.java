package com.brinolio.sieutocdo.racingengine.ui.font.ttf;

/**
 * Ring buffer that leaves one slot empty to tell full from empty, so it holds at most length-1
 * items.
 */
public class ArrayQueue<E> {
	protected E[] _array;

	protected int _oldest;
	protected int _next;
	protected int _capacity;
	
	
	public ArrayQueue(E[] array)
	{
		this(array, false);
	}
	
	public ArrayQueue(E[] array, boolean full)
	{
		_array = array;
		_capacity = array.length;
		if (empty() && full)
		{
			// Marks every slot but one as used, so the caller's pre-made elements can be drawn out
			// with get().
			_next = (_oldest - 1 + _capacity) % _capacity;
		}
	}
	
	protected boolean empty()
	{
		return _next == _oldest;
	}
	
	protected boolean full()
	{
		return (_next+1) % _capacity == _oldest;
	}
	
	/**
	 * add an array
	 * 
	 * @param e
	 * @return true if there is room for the new array. False if the queue was full
	 */
	public boolean put(E e)
	{
		if (full()) return false;
		
		_array[_next] = e;
		_next = (_next + 1) % _capacity;
		
		return true;
	}
	
	/**
	 * 
	 * @return the element added to the queue which implements element, or null if the queue is full
	 */
	public E fill()
	{
		E top;
		if (full())
			top = null;
		else {
			top = _array[_next];
			_next = (_next + 1) % _capacity;
		}
		return top;
	}
	
	/**
	 * take the oldest element out of the queue
	 * @return the oldest array in the queue, or null if the queue is empty
	 */
	public E get()
	{
		E top;
		if (empty())
			top = null;
		else {
			top = _array[_oldest];
			_oldest = (_oldest + 1) % _capacity;
		}
		return top;
	}
	
	public E peek()
	{
		return (empty() ? null : _array[_oldest]);
	}
	
	public void clear()
	{
		_oldest = 0;
		_next = 0;
	}
	
	public int size()
	{
		// Wraps when next has passed the end, e.g. capacity 8, oldest 6, next 2 gives 4.
		int size = _next - _oldest;
		if (size < 0) 
			size += _capacity;
		
		return size;
	}
}
