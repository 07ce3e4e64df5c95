/*
 * Runnable posted by CmmmIAPAdapter.onMessage; it later passes the captured product id to
 * IAPWrapper.handleMessage.
 */
package org.cocos2dx.IAPCM;

import org.cocos2dx.lib.IAPWrapper;

class CmmmCallbackTask implements Runnable {

	final CmmmIAPAdapter outer;

	private final String productId;

	CmmmCallbackTask(CmmmIAPAdapter outer, String productId) {
		this.outer = outer;
		this.productId = productId;
	}

	@Override
	public void run() {
		IAPWrapper.handleMessage(productId);
	}
}
