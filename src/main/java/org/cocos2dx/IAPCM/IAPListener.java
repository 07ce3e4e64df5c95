/*
 * Listener passed to the SMSPurchase SDK; it logs the description of each result and forwards
 * billing results to CmmmIAPAdapter.handleBillingResult and init results to recordInitResult.
 */
package org.cocos2dx.IAPCM;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {

	public IAPListener(Context context, IAPHandler iapHandler) {
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.e("onBillingFinish", SMSPurchase.getDescription(code));
		CmmmIAPAdapter.handleBillingResult(code);
	}

	@Override
	public void onInitFinish(int code) {
		Log.e("onInitFinish Description", SMSPurchase.getDescription(code));
		if (code == 1000) {
			CmmmIAPAdapter.onInitFinish(code);
			CmmmIAPAdapter.recordInitResult(code);
		} else {
			// A failed init is recorded only when a matching SIM is present; without one, the
			// failure is only logged and limitReached stays as it was.
			if (code != 1000 && CmmmIAPAdapter.hasMobileSim()) {
				Log.e("onInitFinish Reason", SMSPurchase.getReason(code));
				CmmmIAPAdapter.recordInitResult(code);
				// While fewer than three failures are counted, a new adapter is created, which
				// starts the SDK init again.
				if (CmmmIAPAdapter.getFailCount() < 3) {
					CmmmIAPAdapter.initInstance();
				}
			}
		}
	}

}
