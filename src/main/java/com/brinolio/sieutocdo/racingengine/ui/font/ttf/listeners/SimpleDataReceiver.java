/*
 * Tracks one source's timestamp: isExpired is true once per change, and on the first call unless
 * the stamp is zero.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.ttf.listeners;

public class SimpleDataReceiver {
	private long _tstamps;

	private IDataSource source;

	public SimpleDataReceiver(IDataSource source) {
		super();
		this.source = source;
	}

	public boolean isExpired() {
		final long ts = source.getTimeStamp();
		if (ts != _tstamps) {
			_tstamps = ts;
			return true;
		}
		return false;
	}
}
