/*
 * Holds a volatile flag that subclasses raise when views need refreshing and that callers clear
 * after refreshing.
 */
package com.brinolio.sieutocdo.racingengine.ui.datamanager;

public abstract class BaseDataManager {
	// may be changed from multiple threads
	private volatile boolean refreaseViewFlag = false;

	public boolean isRefreshViewFlagOn() {
		return refreaseViewFlag;
	}

	protected boolean setRefreshViewFlagOn() {
		return refreaseViewFlag = true;
	}

	public void resetRefreshViewFlag() {
		refreaseViewFlag = false;
	}
}
