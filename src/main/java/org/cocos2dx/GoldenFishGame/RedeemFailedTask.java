/*
 * Tells native code that a redeem failed. RedeemWrapper posts it through the GL view.
 */
package org.cocos2dx.GoldenFishGame;

import org.cocos2dx.lib.NativeWrapper;

class RedeemFailedTask implements Runnable {
	@Override
	public void run() {
		NativeWrapper.nativeRedeemFailed();
	}

}
