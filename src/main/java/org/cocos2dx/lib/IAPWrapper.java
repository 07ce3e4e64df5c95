/*
 * Connects the game's in-app purchases to one payment platform adapter. The game calls
 * handleProduct to buy, the platform answers through onPaymentSucceeded or onPaymentFailed, and
 * each result is queued to the GL thread as a runnable for the game. handleProduct sets the
 * isPaying flag and either result clears it. A success also sends DataStat a receipt with the
 * device, channel, platform, product and price.
 */
package org.cocos2dx.lib;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPWrapper {
	public static final int cmmmType = 3;
	public static final int cmgcType = 4;

	private static PlatformCallback adapter = null;

	private static void log(String message) {
		Wrapper.logWithTag("IAPWrapper", message);
	}

	// tells the game on its own thread
	private static void queueToGame(Runnable event) {
		Cocos2dxGLSurfaceView view = Wrapper.getGLSurfaceView();
		// With no GL view the event is dropped, not held for later.
		if (view != null) {
			view.queueEvent(event);
		}
	}

	public static void setAdapter(PlatformCallback platform) {
		log("platform: " + platform.getPlatformId());
		adapter = platform;
		// This replaces any earlier adapter, and the listener it receives only logs.
		adapter.setListener(new PaymentResultLogger());
	}

	public static boolean isIapEnabled() {
		return NativeWrapper.nativeIAPEnabled();
	}

	public static void requestProductData(String productId, int type, int price) {
		log("requestProductData(" + productId + ", " + type + ", " + price + ")");
		// The arguments are only logged; the game is always sent the whole product table.
		queueToGame(new ReceivedProductsRunnable(IAPProducts.getProductInfo()));
	}

	public static void handleProduct(String productId) {
		// With no adapter, or a disabled one, the purchase fails at once and isPaying is never
		// set.
		if (adapter == null || !adapter.isEnabled()) {
			onPaymentFailed(productId);
			return;
		}
		Wrapper.setBooleanForKey("isPaying", true);
		adapter.onMessage(productId);
	}

	public static void handleMessage(String productId) {
		if (adapter == null) {
			onPaymentFailed(productId);
			return;
		}
		adapter.onResult(productId);
	}

	public static void onPaymentSucceeded(String productId) {
		Wrapper.setBooleanForKey("isPaying", false);
		queueToGame(new CompleteTransactionRunnable(productId));
		try {
			JSONObject receipt = new JSONObject();
			receipt.put("uid", Wrapper.getDeviceId());
			receipt.put("channel", NativeWrapper.getChannalIDString());
			// The platform is an empty string when no adapter is set.
			receipt.put("platform", adapter == null ? "" : adapter.getPlatformId());
			receipt.put("product", productId);
			// The price is 0 for a product that is missing from the table.
			receipt.put("price", IAPProducts.getPrice(productId));
			DataStat.sendIapReceipt(receipt.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void onPaymentFailed(String productId) {
		Wrapper.setBooleanForKey("isPaying", false);
		queueToGame(new FailedTransactionRunnable(productId));
	}

	// the stat server keeps the receipt under this key: confirm it
	static void onKeyPrepared(String key) {
		DataStat.sendIapConfirm(key);
	}

	public static void onLoginFinished() {
		// Login counts as successful only when an adapter is set and reports itself ready.
		if (adapter != null && adapter.isReady()) {
			queueToGame(new LoginSuccessRunnable());
		} else {
			queueToGame(new LoginFailedRunnable());
		}
	}

	public static boolean isMonthlyPaymentUser() {
		return adapter != null && adapter.isLoggedIn();
	}

	public static boolean isNetworkReachable() {
		return adapter != null && adapter.isEnabled();
	}

	public static void notifyNetworkUnreachable() {
		if (adapter != null) {
			adapter.onStop();
		}
	}
}
