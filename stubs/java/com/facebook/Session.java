// Stand-in for the Facebook Android SDK's Session, which cannot be had here. No session ever opens:
// a silent open finds no cached token and gives null; an open with the login UI reports a closed
// session through the callback, as a failed or cancelled login does.
package com.facebook;

import android.app.Activity;

import java.util.List;

public class Session {
	/**
	 * Unlike the SDK's, this callback gets no SessionState.
	 */
	public interface StatusCallback {
		void call(Session session, Exception exception);
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			List<String> permissions, StatusCallback callback) {
		if (!allowLoginUI) {
			return null;
		}
		Session session = new Session();
		callback.call(session, new Exception("Facebook login is not available"));
		return session;
	}

	public boolean isOpened() {
		return false;
	}

	public String getAccessToken() {
		return null;
	}
}
