/*
 * Checks that with IAP off in the native game, the unreachable-network notice shows no toast and a
 * purchase fails, whichever platform init asked for.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.cocos2dx.GameHost;
import org.cocos2dx.standin.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** With IAP switched off no platform is set, and a purchase without a platform is refused. */
@RunWith(GameHost.Runner.class)
public class IapSwitchedOffTest {
	@Test
	public void noPlatformRefusesThePurchase() throws Exception {
		NativeGame.iapEnabled = false;
		shadowOf(GameHost.launch().getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		NativeWrapper.initCMSDK(0);
		NativeWrapper.initCMSDK(1);
		NativeWrapper.networkUnReachableNotify();
		NativeWrapper.addPayment("PRODUCT_GOLD_1");
		GameHost.received("nativeDidFailedTransaction(PRODUCT_GOLD_1)");
		// With IAP on, IapTest expects a toast after the same init and notice.
		assertEquals(0, ShadowToast.shownToastCount());
		// Restores the static flag for later tests.
		NativeGame.iapEnabled = true;
	}
}
