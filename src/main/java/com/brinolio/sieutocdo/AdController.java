/*
 * Holds a set of three ad keywords, filled in the static initializer, and one shared instance
 * created only after that set is filled; both ad methods have empty bodies.
 */
package com.brinolio.sieutocdo;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

public class AdController {
	public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	public static final AdController INSTANCE;

	private static final long serialVersionUID = 1L;

	public static final Set<String> KEYWORDS = new HashSet<String>();

	static {
		KEYWORDS.add("traffic");
		KEYWORDS.add("moto");
		KEYWORDS.add("racing");
		INSTANCE = new AdController();
	}

	public static void loadAd(final Activity activity) {
	}

	private void showAdInLayout(final Activity activity, LinearLayout layout) {
	}

}
