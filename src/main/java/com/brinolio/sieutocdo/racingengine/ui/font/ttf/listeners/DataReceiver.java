package com.brinolio.sieutocdo.racingengine.ui.font.ttf.listeners;

/**
 * Receiver that tracks the timestamps of several data sources, indexed by
 * their id.
 */
public class DataReceiver implements IDataReceiver {
	/**
	 * Array indexed by source id; an id at or beyond the array length throws.
	 */
	protected int _tstampsid;
	protected long[] _tstamps;

	public DataReceiver(int interest) {
		_tstamps = new long[interest];
	}

	public DataReceiver() {
		// By default four sources are tracked, with ids 0 to 3.
		_tstamps = new long[4];
	}

	/**
	 * Return true if the timestamp of the source changed since the last
	 * check, and remember the new timestamp.
	 * 
	 * @param source
	 */
	@Override
	public boolean isExpired(IDataSource source) {
		final int id = source.getId();
		final long ts = source.getTimeStamp();
		// Each slot starts at zero, so the first check for a source always reports expired unless
		// its timestamp is zero.
		if (ts != _tstamps[id]) {
			_tstamps[id] = ts;
			return true;
		}
		return false;
	}
}
