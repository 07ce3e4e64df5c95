/*
 * Lazily created singleton that registers an SMSReceiver for the two SMS send and delivery actions
 * on a given context, and unregisters it again.
 */
package org.cocos2dx.IAPCM;

import android.content.Context;
import android.content.IntentFilter;

import mm.sms.purchasesdk.sms.SMSReceiver;

public class SmsReceiverRegistry {
	private static SmsReceiverRegistry instance;
	private static SMSReceiver receiver = null;

	private SmsReceiverRegistry() {
	}

	public static SmsReceiverRegistry getInstance() {
		if (instance == null) {
			instance = new SmsReceiverRegistry();
		}
		return instance;
	}

	public void register(Context context) {
		IntentFilter filter = new IntentFilter();

		filter.addAction("aspire.iap.SMS_SEND_ACTIOIN");
		filter.addAction("aspire.iap.SMS_DELIVERED_ACTION");

		receiver = new SMSReceiver();

		// Maximum priority, so for ordered broadcasts this receiver is called before receivers of
		// lower priority.
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Removes the receiver made by the most recent register call, so register must run first on
	 * the same context.
	 */
	public void unregister(Context context) {
		context.unregisterReceiver(receiver);
	}
}
