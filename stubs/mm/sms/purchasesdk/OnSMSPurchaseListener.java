/*
 * Stand-in for the China Mobile MM SMS purchase SDK's listener (billing is not rebuilt).
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap result);

	void onInitFinish(int code);
}
