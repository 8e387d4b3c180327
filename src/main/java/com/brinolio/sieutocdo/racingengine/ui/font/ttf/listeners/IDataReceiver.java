package com.brinolio.sieutocdo.racingengine.ui.font.ttf.listeners;

/**
 * Implementations both test for a change and record it, so isExpired is not a pure query.
 */
public interface IDataReceiver {

	/**
	 * Return true if the data source changed since the last check.
	 * 
	 * @param source
	 */
	public boolean isExpired(IDataSource source);

}
