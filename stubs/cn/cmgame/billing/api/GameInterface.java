/*
 * Stand-in for the China Mobile game billing SDK (CMGC), which is not rebuilt. A billing
 * answers failed (2) and the monthly VIP flag is unset, unless a test's own call set them paid.
 */
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {
	public static final int BILLING_SUCCESS = 1;
	public static final int BILLING_FAILED = 2;

	private static boolean paid = false;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	/** Only a test's own call makes billings paid and the VIP flag set. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public static void initializeApp(Activity activity, String gameName, String companyName, String servicePhone) {
	}

	public static boolean getActivateFlag(String billingIndex) {
		return paid;
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(paid ? BILLING_SUCCESS : BILLING_FAILED, billingIndex, null);
	}
}
