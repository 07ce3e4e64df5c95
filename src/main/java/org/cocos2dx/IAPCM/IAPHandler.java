/*
 * Handler for SDK UI messages: a message whose what is 10000 shows a long toast with a fixed
 * prefix followed by the message's string form, and other what values are ignored.
 */
package org.cocos2dx.IAPCM;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {

	private Activity activity;

	public IAPHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000:
			Toast toast = Toast.makeText(activity, "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd" + msg, Toast.LENGTH_LONG);
			toast.show();
			break;
		}
	}

}
