/*
 * Receives the GameInterface billing result for the product stored in CMGCIAPAdapter.productId. It
 * reports that result to the adapter's listener, to IAPWrapper and to analytics, then clears
 * productId.
 */
package org.cocos2dx.IAPCM;

import cn.cmgame.billing.api.GameInterface;

import java.util.Hashtable;

import org.cocos2dx.lib.FlurryAPIWrapper;
import org.cocos2dx.lib.HailstoneManager;
import org.cocos2dx.lib.IAPProducts;
import org.cocos2dx.lib.IAPWrapper;
import org.cocos2dx.lib.Wrapper;

class CmgcPayCallback implements GameInterface.IPayCallback {

	final CMGCIAPAdapter outer;

	CmgcPayCallback(CMGCIAPAdapter outer) {
		this.outer = outer;
	}


	@Override
	public void onResult(int resultCode, String billingId, Object arg) {
		// Code 1 is handled as success and 2 as failure; every other code is treated as a user
		// cancel that only reports failure to IAPWrapper.
		switch (resultCode) {
		case 1:
			// The null check makes any result that arrives after productId was cleared do nothing,
			// so each billing is reported once.
			if (CMGCIAPAdapter.productId != null) {
				CMGCIAPAdapter.listener.onSuccess(IAPWrapper.cmgcType);
				IAPWrapper.onPaymentSucceeded(CMGCIAPAdapter.productId);
				// Success also stores true under the key CMGCBillingSuccess.
				Wrapper.setBooleanForKey("CMGCBillingSuccess", true);
				CMGCIAPAdapter.log("onBillingSuccess" + CMGCIAPAdapter.productId);
				Hashtable<String, String> params = new Hashtable<String, String>();
				// The event map has a single entry, keyed by the product id, with the product's
				// price converted to a string.
				params.put(CMGCIAPAdapter.productId, "" + IAPProducts.getPrice(CMGCIAPAdapter.productId));
				FlurryAPIWrapper.logEventWithParams("Payment From CMGC", params);
				HailstoneManager.getInstance().logCustomEvent(
						Wrapper.getDeviceId(), "", "", "PaymentType", "ok|4");
				CMGCIAPAdapter.productId = null;
			}
			break;
		case 2:
			if (CMGCIAPAdapter.productId != null) {
				CMGCIAPAdapter.listener.onFailure(IAPWrapper.cmgcType);
				IAPWrapper.onPaymentFailed(CMGCIAPAdapter.productId);
				CMGCIAPAdapter.log("onBillingFail" + CMGCIAPAdapter.productId);
				Hashtable<String, String> params = new Hashtable<String, String>();
				params.put(CMGCIAPAdapter.productId, "" + IAPProducts.getPrice(CMGCIAPAdapter.productId));
				FlurryAPIWrapper.logEventWithParams("CMGC Billing Failed", params);
				CMGCIAPAdapter.productId = null;
			}
			break;
		default:
			// The cancel path does not call listener.onFailure, unlike code 2.
			if (CMGCIAPAdapter.productId != null) {
				CMGCIAPAdapter.log("onUserOperCancel" + CMGCIAPAdapter.productId);
				IAPWrapper.onPaymentFailed(CMGCIAPAdapter.productId);
				CMGCIAPAdapter.productId = null;
			}
			break;
		}
	}
}
