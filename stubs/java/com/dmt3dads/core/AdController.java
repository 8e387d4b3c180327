// Stand-in for the dmt3dads ad/payment SDK (com.dmt3dads.core.AdController), which cannot be had
// here. Ads show nothing; a coin purchase is never paid (the payment is reported hidden and nothing
// is credited); the activation check always refuses; the score board and the rate call do nothing
// visible; the exit pop-up finishes the activity given to loadAd, as confirming the exit would.
// Every call is recorded in lastCall, e.g. "rateApp(com.dxst.dxm3td)".
package com.dmt3dads.core;

import android.app.Activity;

public class AdController {
	public static volatile String lastCall;

	private static Activity activity;
	private static IPaymentEvent paymentEvent;

	public static void loadAd(Activity act, String partner, int code) {
		activity = act;
		lastCall = "loadAd(" + partner + "," + code + ")";
	}

	public static void setPaymentEvent(IPaymentEvent event) {
		paymentEvent = event;
		lastCall = "setPaymentEvent";
	}

	public static void hideAd() {
		lastCall = "hideAd()";
	}

	public static void showPopUp() {
		lastCall = "showPopUp()";
	}

	public static void showPopUpExit() {
		lastCall = "showPopUpExit()";
		final Activity act = activity;
		if (act != null) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					act.finish();
				}
			});
		}
	}

	public static void rateApp(String packageName) {
		lastCall = "rateApp(" + packageName + ")";
	}

	public static void onShowVipScore() {
		lastCall = "onShowVipScore()";
	}

	public static void submitVipScore(int score) {
		lastCall = "submitVipScore(" + score + ")";
	}

	public static void checkActive() {
		lastCall = "checkActive()";
		post(new Runnable() {
			@Override
			public void run() {
				paymentEvent.onActiveFailed();
			}
		});
	}

	public static void confirmBuyCoin(int itemType, String unit, int smsType, int coinValue) {
		lastCall = "confirmBuyCoin(" + itemType + "," + unit + "," + smsType + "," + coinValue + ")";
		post(new Runnable() {
			@Override
			public void run() {
				paymentEvent.onPaymentHide();
			}
		});
	}

	// SDK callbacks arrive on the main thread.
	private static void post(Runnable r) {
		if (activity != null && paymentEvent != null) {
			activity.runOnUiThread(r);
		}
	}
}
