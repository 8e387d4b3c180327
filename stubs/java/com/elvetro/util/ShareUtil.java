// Stand-in for com.elvetro.util.ShareUtil, which cannot be had here: a small working replacement
// that starts a share intent for an image file.
package com.elvetro.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareUtil {
	public static void share(Activity activity, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
