/*
 * Message handler for the game activity that declares codes for showing and hiding an ad view but
 * ignores every message it receives.
 */
package com.brinolio.sieutocdo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public class RacingHandler extends Handler {

	public final static int SHOW_AD_VIEW = 4;
	public final static int HIDE_AD_VIEW = 5;

	protected boolean userNameState = false;

	public RacingHandler(GameActivity gameActivity) {
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		}
	}

}
