/*
 * Drives purchases through NativeWrapper as the native game would and checks the game's callbacks
 * and what reaches GameServers. tearDown clears the static paid switches of both billing classes
 * so none carries into the next test.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import mm.sms.purchasesdk.SMSPurchase;
import org.cocos2dx.GameHost;
import org.cocos2dx.GoldenFishGame.FishingJoy;
import org.cocos2dx.standin.GameServers;
import org.cocos2dx.standin.NativeGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** In-app purchase on the China Mobile platforms, as the native game drives it. */
@RunWith(GameHost.Runner.class)
public class IapTest {
	private static final String GOLD = "PRODUCT_GOLD_1";
	private FishingJoy game;

	@Before
	public void setUp() throws Exception {
		GameServers.receipts.clear();
		GameServers.confirmedKeys.clear();
		game = GameHost.launch();
		sim("460001234567890");
		NativeGame.sendProductInfo();
	}

	@After
	public void tearDown() {
		SMSPurchase.setPaidForTest(false);
		GameInterface.setPaidForTest(false);
	}

	private void sim(String imsi) {
		shadowOf(game.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	private void toast(int id) {
		// Polls until the newest toast shows the string with this resource id.
		GameHost.until("toast " + id, () -> game.getString(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void initSwitchSetsThePlatformAskedFor() {
		// The two expected toasts differ, so each shows which platform the last init picked.
		NativeWrapper.initCMSDK(0);
		NativeWrapper.networkUnReachableNotify();
		toast(2131099967);
		NativeWrapper.initCMSDK(1);
		NativeWrapper.networkUnReachableNotify();
		toast(2131099968);
	}

	@Test
	public void gameReceivesItsProducts() {
		NativeWrapper.requestProductData(GOLD, 0, 2);
		GameHost.received("nativeDidReceivedProducts(" + NativeGame.PRODUCTS + ")");
	}

	private void buy(int platform, Consumer<Boolean> paid, String id) {
		NativeWrapper.initCMSDK(platform);
		NativeWrapper.addPayment(GOLD);
		// With no paid switch set, SMSPurchase answers unpaid and GameInterface answers failed, so
		// the first payment is expected to fail with no receipt posted.
		GameHost.received("nativeDidFailedTransaction(" + GOLD + ")");
		assertFalse(NativeWrapper.getBooleanForKey("isPaying", true));
		assertTrue(GameServers.receipts.isEmpty());
		paid.accept(true);
		NativeWrapper.addPayment(GOLD);
		GameHost.received("nativeDidCompleteTransaction(" + GOLD + ")");
		// GameServers adds a key here only when a p/doput request sends back a key it issued for
		// an earlier p/put/ receipt.
		GameHost.until("the confirmation", () -> GameServers.confirmedKeys.size() == 1);
		assertTrue(GameServers.receipts.get(0).contains("\"platform\":\"" + id + "\",\"product\":\"" + GOLD));
	}

	@Test
	public void mmBillsThePurchase() {
		buy(0, SMSPurchase::setPaidForTest, "cmmm");
	}

	@Test
	public void cmgcBillsThePurchase() {
		buy(1, GameInterface::setPaidForTest, "CMGC");
	}

	@Test
	public void mmWithoutChinaMobileSimBillsNothing() throws Exception {
		sim("460011234567890");
		SMSPurchase.setPaidForTest(true);
		NativeWrapper.initCMSDK(0);
		NativeWrapper.addPayment(GOLD);
		toast(2131099968);
		// Runs an empty task on the GL view's single event thread and waits, so any callback the
		// payment queued there earlier has already run.
		FutureTask<Void> gl = new FutureTask<>(() -> null);
		Wrapper.getGLSurfaceView().queueEvent(gl);
		gl.get();
		assertFalse(NativeGame.calls().toString().contains("Transaction"));
	}

	@Test
	public void monthlyPaymentUserFollowsTheVipFlag() {
		NativeWrapper.initCMSDK(1);
		assertFalse(NativeWrapper.getIsMonthlyPaymentUser());
		// This switch also sets what GameInterface.getActivateFlag answers, and initCMSDK(1) runs
		// again before the flag is read.
		GameInterface.setPaidForTest(true);
		NativeWrapper.initCMSDK(1);
		assertTrue(NativeWrapper.getIsMonthlyPaymentUser());
	}
}
