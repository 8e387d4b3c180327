package com.brinolio.sieutocdo.racingengine.ui.font.ttf.listeners;

/**
 * The id is used as an array index by DataReceiver and must be small and non-negative.
 */
public interface IDataSource {
	/** Return last signature of the data */
	public long getTimeStamp();

	/** Return the identify of this data provider. */
	public int getId();
}
