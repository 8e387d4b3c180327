// Stand-in for the cross-promotion library's MoreExchange ("more games" ads), which cannot be had
// here. Registering does nothing.
package com.elvetro;

import android.app.Activity;
import android.content.Context;

public class MoreExchange {
	public static void register(Activity activity, Context context) {
	}
}
