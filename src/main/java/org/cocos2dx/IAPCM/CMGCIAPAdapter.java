/*
 * Billing adapter for the GameInterface SDK. init registers an instance with IAPWrapper only for
 * matching IMSI prefixes, starts the SDK and reads the VIP activation flag. onResult stores the
 * requested product in the static productId and starts doBilling with a CmgcPayCallback. That
 * callback later reports through the static listener and clears productId.
 */
package org.cocos2dx.IAPCM;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.androidUtils.NativeUtils;
import org.cocos2dx.billing.PlatformListener;
import org.cocos2dx.lib.IAPProducts;
import org.cocos2dx.lib.IAPWrapper;
import org.cocos2dx.lib.PlatformCallback;
import org.cocos2dx.lib.Wrapper;

public class CMGCIAPAdapter implements PlatformCallback {

	/**
	 * Set through setListener and read by CmgcPayCallback on success and failure, so it must be
	 * set before any billing result arrives.
	 */
	static PlatformListener listener;
	
	private static boolean vipActive = false;

	/**
	 * Product of the billing in progress; a new onResult overwrites it, and CmgcPayCallback resets
	 * it to null after reporting.
	 */
	static String productId;
	private static CMGCIAPAdapter instance = null;

	@Override
	public void onStatusChanged(int status) {

	}

	public static void init() {
		String imsi = Wrapper.getImsi();
		// only for China Mobile subscribers
		if (imsi != null && (imsi.startsWith("46000")
				|| imsi.startsWith("46002") || imsi.startsWith("46007"))) {
			NativeUtils.logDebug(" CMGC  Initial -- 1");
			instance = new CMGCIAPAdapter();
			IAPWrapper.setAdapter(instance);
			GameInterface.initializeApp(Wrapper.getActivity(), Wrapper
					.getActivity().getString(2131099941), Wrapper
					.getActivity().getString(2131100028),
					"400 123 4567");
			// Without a billing code for the monthly VIP product, the flag stays false.
			if (IAPProducts.getBillingCode("PRODUCT_VIP_ONEMONTH") != null) {
				vipActive = GameInterface.getActivateFlag(IAPProducts
						.getBillingCode("PRODUCT_VIP_ONEMONTH"));
			}
		}
	}

	@Override
	public void onMessage(final String productId) {
		IAPWrapper.handleMessage(productId);
	}

	@Override
	public void setListener(PlatformListener listener) {
		CMGCIAPAdapter.listener = listener;
	}

	@Override
	public void onResult(String product) {
		log("addPayment" + product);
		if (product != null && Wrapper.getActivity() != null) {
			productId = product;

			// The VIP product is billed only while the VIP flag is false; with the flag set, no
			// billing starts and IAPWrapper is not notified.
			if (!productId.equals("PRODUCT_VIP_ONEMONTH")
					|| this.isLoggedIn() == false) {
				String GCId = IAPProducts.getBillingCode(product);
				CmgcPayCallback payCallback = new CmgcPayCallback(this);
				NativeUtils.logDebug(Wrapper.getActivity() + "  " + GCId + "   "
						+ payCallback);
				GameInterface.doBilling(Wrapper.getActivity(), true, true,
						GCId, null, payCallback);
				return;
			}
		}else {
			// Reached when the product or the activity is null; IAPWrapper is told the payment
			// failed, possibly with a null product.
			IAPWrapper.onPaymentFailed(product);
		}
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void onStart() {
		log("loginAsync needn't be called!!!");
	}

	@Override
	public void onStop() {
		if (Wrapper.getUIHandler() != null) {
			Wrapper.getGLSurfaceView().post(new CmgcToastTask(this));
		}
	}

	@Override
	public boolean isEnabled() {
		return Wrapper.isNetworkAvailable();
	}

	@Override
	public String getPlatformId() {
		return "CMGC";
	}

	static void log(String log) {
		Wrapper.logWithTag("CMGCIAPAdapter", log);
	}

	@Override
	public boolean isLoggedIn() {
		return this.vipActive;
	}

	@Override
	public int getStatusCode() {
		return IAPWrapper.cmgcType;
	}
}
