// Stand-in for the dmt3dads ad/payment SDK's callback interface (com.dmt3dads.core.IPaymentEvent),
// which cannot be had here. GameActivity implements it; the stand-in AdController calls it.
package com.dmt3dads.core;

public interface IPaymentEvent {
	void doAddCoin(int iType, int iCoinValue);

	void onActivedSuccess();

	void onActiveFailed();

	void onPaymentHide();

	void onItemSuccess(int iItemType, int iSmsType);
}
