/*
 * Stand-in for the China Mobile MM SMS purchase SDK (billing is not rebuilt). Init succeeds
 * (1000); an order answers unpaid (1201) unless a test's own call set it paid (1001).
 */
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 1000;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_UNPAID = 1201;

	private static SMSPurchase instance = null;
	private static boolean paid = false;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	/** Only a test's own call makes the next orders paid. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("paycode", payCode);
		listener.onBillingFinish(paid ? ORDER_OK : ORDER_UNPAID, result);
	}

	public static String getReason(int code) {
		return getDescription(code);
	}

	public static String getDescription(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case ORDER_OK:
			return "order ok";
		case ORDER_UNPAID:
			return "order not paid";
		default:
			return "code " + code;
		}
	}
}
