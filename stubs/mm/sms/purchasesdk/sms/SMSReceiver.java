/*
 * Stand-in for the China Mobile MM SMS purchase SDK's SMS receiver (billing is not rebuilt):
 * it receives the SMS broadcasts and does nothing with them.
 */
package mm.sms.purchasesdk.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
