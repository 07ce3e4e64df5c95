/*
 * Stand-in for the China Unicom pay SDK (billing is not rebuilt): a payment answers unpaid
 * unless a test's own call set it paid.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILED = 2;

	private static Utils instance = null;
	private static boolean paid = false;

	public interface PayResultCallback {
		void onPayResult(String orderId, int resultCode, String message);
	}

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/** Only a test's own call makes payments paid. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public void pay(Context context, String appId, String cpCode, String productName, String price, String orderId,
			PayResultCallback callback) {
		if (paid) {
			callback.onPayResult(orderId, PAY_SUCCESS, productName + " paid: " + price);
		} else {
			callback.onPayResult(orderId, PAY_FAILED, productName + " not paid");
		}
	}
}
