package com.brinolio.sieutocdo.racingengine.ui;

/**
 * Creates, caches and disposes Windows by name.
 */
public interface IWindowFactory {
	
	/**
	 * Returns a Window already registered under this name.
	 */
	public Window getRegisteredWindow(String name);
	
	
	/**
	 * Get a Window instance.
	 * @param name the Window's name.
	 * @return avalibale Window, null if not found.
	 */
	public Window getWindow(String name);

	
	/**
	 * Register a Window.
	 * @param window the Window to be registered.
	 */
	public void registerWindow(Window window);
	
	
	/**
	 * Dispose a Window.
	 * @param window the Window need to destroy.
	 * @return operation valid.
	 */
	public boolean disposeWindow(Window window);
	
}
