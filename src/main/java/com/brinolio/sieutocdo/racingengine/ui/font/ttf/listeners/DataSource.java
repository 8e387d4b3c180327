package com.brinolio.sieutocdo.racingengine.ui.font.ttf.listeners;

public class DataSource implements IDataSource {

	/** Timestamp represent for a stateof datasource */
	protected long _timestamp;
	protected int _id;

	public DataSource(int id) {
		_id = id;
		// Stamped with the current time at construction, so new sources differ from receivers that
		// start at zero.
		resign();
	}

	@Override
	public long getTimeStamp() {
		return _timestamp;
	}

	/** Rewrite data signature with the current time. */
	public void resign() {
		// A second call within the same millisecond still gives a new stamp, one past the last.
		setTimeStemp(Math.max(System.currentTimeMillis(), _timestamp + 1));
	}

	/** Rewrite data signature. */
	public void setTimeStemp(long timestamp) {
		this._timestamp = timestamp;
	}

	@Override
	public int getId() {
		return _id;
	}
}
