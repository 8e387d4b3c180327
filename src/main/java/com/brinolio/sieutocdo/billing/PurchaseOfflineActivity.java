package com.brinolio.sieutocdo.billing;

import com.brinolio.sieutocdo.racingengine.BaseActivity;

import java.util.ArrayList;

/**
 * Base of the game activity for in-app billing. It keeps the public key purchase signatures are
 * checked with and the request code that marks billing results, and declares the hooks billing
 * results go to (on the GL thread through runOnGLThread). Nothing in the game starts a purchase, so
 * no billing service is bound here.
 */
public abstract class PurchaseOfflineActivity extends BaseActivity {
	protected final String mBase64PublicKey;
	protected final int mRequestCode;

	public PurchaseOfflineActivity(String base64PublicKey, int requestCode) {
		mBase64PublicKey = base64PublicKey;
		mRequestCode = requestCode;
	}

	/**
	 * Skus whose prices are queried; null for none.
	 */
	protected abstract ArrayList<String> getSkuListForPrice();

	protected abstract void setSkuPrice(String skuId, String price);

	protected abstract void queryInventoryStarted();

	protected abstract void queryInventoryFinished(boolean result);

	protected abstract void buyItemFinished(String sku, String purchaseData, String signature);

	protected abstract void logPurchase(String sku, String price);

	protected abstract void runOnGLThread(Runnable r);
}
