package com.brinolio.sieutocdo.racingengine.ui.font.ttf.listeners;

/**
 * Small and simple data Checker. Return true if the data changed.
 */
public class DataSignatureChecker {
	/**
	 * Last seen timestamp of the source.
	 */
	protected long _tstamps;

	/**
	 * The last seen timestamp starts at zero, so the first check reports expired for any source
	 * stamped with the current time.
	 */
	protected DataSource _source;

	public DataSignatureChecker(DataSource source) {
		_source = source;
	}

	/**
	 * Return true if the timestamp of the source changed since the last
	 * check, and remember the new timestamp.
	 */
	public boolean isExpired() {
		final long ts = _source.getTimeStamp();
		if (ts != _tstamps) {
			_tstamps = ts;
			return true;
		}
		return false;
	}
}
