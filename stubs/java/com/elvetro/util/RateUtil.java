// Stand-in for com.elvetro.util.RateUtil, which cannot be had here: a small working replacement
// that opens the app's page in the store.
package com.elvetro.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RateUtil {
	public static void Rate(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
