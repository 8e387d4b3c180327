// Stand-in for the Facebook Android SDK's UiLifecycleHelper, which cannot be had here. It takes the
// activity and the session callback; every lifecycle call does nothing, and no session opens here.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * The SDK's one completes login here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
