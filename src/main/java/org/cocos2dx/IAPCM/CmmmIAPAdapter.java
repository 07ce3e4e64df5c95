/*
 * Billing adapter for the SMSPurchase SDK, with all state static and shared with IAPListener.
 * Construction starts the SDK with an IAPListener, whose init results go to recordInitResult; that
 * method records the last status, counts failures and sets limitReached. onResult orders only
 * after that point, when a matching SIM exists and the last status is 1000. The SDK then reports
 * through handleBillingResult, which informs the listener and IAPWrapper about pendingProductId.
 */
package org.cocos2dx.IAPCM;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.Hashtable;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.billing.PlatformListener;
import org.cocos2dx.lib.FlurryAPIWrapper;
import org.cocos2dx.lib.HailstoneManager;
import org.cocos2dx.lib.IAPProducts;
import org.cocos2dx.lib.IAPWrapper;
import org.cocos2dx.lib.PlatformCallback;
import org.cocos2dx.lib.Wrapper;

public class CmmmIAPAdapter implements PlatformCallback {

	private static int failCount;
	/**
	 * Last init status from the SDK: -1 until the first result, and 1000 after a successful init.
	 */
	private static int lastStatus;
	private static SMSPurchase purchase;
	private static PlatformListener listener;
	private static String pendingProductId;
	private static IAPListener purchaseListener;
	/**
	 * Set once init has either succeeded or failed three times in a row; onResult refuses to order
	 * before that. No code here sets it back to false.
	 */
	private static boolean limitReached = false;
	private static CmmmIAPAdapter instance = null;

	static {
		failCount = 0;
		lastStatus = -1;
		pendingProductId = null;
	};

	/**
	 * Any exception from SDK setup is caught and printed, so construction never throws and
	 * initInstance still registers the instance.
	 */
	private CmmmIAPAdapter() {
		try {
			CmmmIAPAdapter.purchase = SMSPurchase.getInstance();
			purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
			IAPHandler handler = new IAPHandler(
					Wrapper.getActivity());
			CmmmIAPAdapter.purchaseListener = new IAPListener(
					Wrapper.getActivity(), handler);
			purchase.smsInit(Wrapper.getActivity(),
					CmmmIAPAdapter.purchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getFailCount() {
		return CmmmIAPAdapter.failCount;
	}

	public static void handleBillingResult(int code) {
		log("billing finish, status code = " + code);
		// Codes 1001 and 1214 count as success; every other code is a failure.
		if (code == 1001 || code == 1214) { // if purchase success

			CmmmIAPAdapter.listener.onSuccess(IAPWrapper.cmmmType);
			// pendingProductId must have been set by onResult before the SDK calls back.
			IAPWrapper.onPaymentSucceeded(pendingProductId);
			Wrapper.setBooleanForKey("CMGCBillingSuccess", true);
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put(IAPProducts.getProductName(pendingProductId),
					"" + IAPProducts.getPrice(pendingProductId));
			FlurryAPIWrapper.logEventWithParams("Payment From CMMM", params);
			HailstoneManager.getInstance().logCustomEvent(
					Wrapper.getDeviceId(), "", "", "PaymentType", "ok|3");

			CmmmIAPAdapter.pendingProductId = null;
		} else {
			CmmmIAPAdapter.listener.onFailure(
					IAPWrapper.cmmmType);
			IAPWrapper.onPaymentFailed(pendingProductId);
			String _failure_reason = SMSPurchase.getReason(code);
		}
	}

	public static void onInitFinish(int code) {
		// nothing to do once the SDK reports a successful init
	}

	private static void log(String msg) {
		Wrapper.logWithTag("CMMMAdapter", msg);
	}

	public static void recordInitResult(int code) {
		// Example: statuses 1001, 1002 and 1003 raise failCount to 1, 2 and then 3, which sets
		// limitReached and resets failCount to 0. A 1000 at any point sets lastStatus to 1000,
		// resets the count and sets limitReached.
		if (code == 1000) {
			lastStatus = code;
			failCount = 0;
			markLimitReached();
		} else {
			lastStatus = code;
			failCount++;
			if (failCount >= 3) {
				markLimitReached();
				failCount = 0;
			}
		}
	}

	/**
	 * Reads the subscriber IMSI; a thrown exception, such as one caused by a missing phone
	 * permission, leaves it null, which yields false.
	 */
	public static boolean hasMobileSim() {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) Wrapper.getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// China Mobile IMSI prefixes
		return imsi != null && (imsi.startsWith("46000")
				|| imsi.startsWith("46002") || imsi.startsWith("46007"));
	}

	/**
	 * Replaces any earlier instance and registers the new one with IAPWrapper; IAPListener calls
	 * this again to retry after a failed init.
	 */
	public static void initInstance() {
		instance = new CmmmIAPAdapter();
		IAPWrapper.setAdapter(instance);
	}

	public static void markLimitReached() {
		limitReached = true;
	}

	@Override
	public void onStatusChanged(int status) {

	}

	@Override
	public void onMessage(final String productId) {
		Wrapper.getGLSurfaceView().post(new CmmmCallbackTask(this, productId));
	}

	@Override
	public void setListener(PlatformListener listener) {
		CmmmIAPAdapter.listener = listener;
	}

	@Override
	public void onResult(String productId) {
		// Before initInstance has run, no order can be placed, so the payment fails at once.
		if (instance == null) {
			IAPWrapper.onPaymentFailed(productId);
			return;
		}
		if (hasMobileSim()) {
			// Init has not settled yet (neither a success nor three failures), so the user sees a
			// toast and the payment fails.
			if (!limitReached) {
				Toast.makeText(Wrapper.getActivity(),
						Wrapper.getActivity().getString(2131100029),
						Toast.LENGTH_SHORT).show();
				IAPWrapper.onPaymentFailed(productId);
				return;
			}
			// After three failed inits, the description of the last failure is shown instead of
			// placing an order.
			if (limitReached && lastStatus != 1000) {
				String msg = SMSPurchase.getDescription(lastStatus);
				Toast.makeText(Wrapper.getActivity(), msg,
						Toast.LENGTH_SHORT).show();
				IAPWrapper.onPaymentFailed(productId);
				return;
			}
			pendingProductId = productId;
			String smsAppKey = "CMMMSMSKey";
			String price = IAPProducts.getAttribute(pendingProductId, smsAppKey);
			purchase.smsOrder(Wrapper.getActivity(), price,
					purchaseListener);
		} else {
			// Without a matching SIM, a toast is shown and isPaying is cleared, but
			// onPaymentFailed is not called.
			Toast.makeText(Wrapper.getActivity(),
					Wrapper.getActivity().getString(2131099968),
					Toast.LENGTH_SHORT).show();
			Wrapper.setBooleanForKey("isPaying", false);
			return;
		}
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void onStart() {
		IAPWrapper.onLoginFinished();
	}

	@Override
	public void onStop() {
		Wrapper.getGLSurfaceView().post(new CmmmToastTask(this));
	}

	@Override
	public boolean isEnabled() {
		TelephonyManager manager = (TelephonyManager) Wrapper.getActivity()
				.getSystemService("phone");
		boolean hasMobilePlan = false;
		String sim = manager.getSubscriberId();
		// A missing subscriber id, or one of 10 characters or fewer, falls back to network
		// availability; a 15-digit IMSI returns true without checking the network.
		if (sim == null || sim.length() <= 10) {
			ConnectivityManager connectManager = (ConnectivityManager) Wrapper
					.getActivity().getSystemService("connectivity");
			NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				hasMobilePlan = true;
			}
		} else {
			hasMobilePlan = true;
		}
		return hasMobilePlan;
	}

	@Override
	public String getPlatformId() {
		return "cmmm";
	}

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public int getStatusCode() {
		return IAPWrapper.cmmmType;
	}
}
