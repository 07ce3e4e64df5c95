/*
 * The listener that IAPWrapper sets on each adapter; it only logs each success or failure with the
 * platform type, under IAPWrapper's tag.
 */
package org.cocos2dx.lib;

import org.cocos2dx.billing.PlatformListener;

class PaymentResultLogger implements PlatformListener {

	@Override
	public void onSuccess(int platformType) {
		Wrapper.logWithTag("IAPWrapper", "payment succeeded on platform " + platformType);
	}

	@Override
	public void onFailure(int platformType) {
		Wrapper.logWithTag("IAPWrapper", "payment failed on platform " + platformType);
	}
}
