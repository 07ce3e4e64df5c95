/*
 * Forwards download broadcasts to the game's UI handler as messages. A progress broadcast becomes
 * message 3012 with its extras attached, and a file-size broadcast becomes 3011. Every other
 * action, including a download error, becomes -1.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class AutoUpdateReceiver extends BroadcastReceiver {
	public static final String downloadProcessAction = "org.cocos2dx.GoldenFishGame.DOWNLOAD_PROCESS";
	public static final String downloadErrorAction = "org.cocos2dx.GoldenFishGame.DOWNLOAD_ERROR";
	public static final String fileSizeAction = "org.cocos2dx.GoldenFishGame.FILE_SIZE";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Until the game has set its UI handler, each broadcast is dropped.
		if (FishingJoyWrapper.uiHandler == null) {
			return;
		}
		Message message;
		if (downloadProcessAction.equals(intent.getAction())) {
			message = FishingJoyWrapper.uiHandler.obtainMessage(3012);
			message.setData(intent.getExtras());
		} else if (fileSizeAction.equals(intent.getAction())) {
			// The size broadcast's extras are not passed on, only the message code.
			message = FishingJoyWrapper.uiHandler.obtainMessage(3011);
		} else {
			message = FishingJoyWrapper.uiHandler.obtainMessage(-1);
		}
		FishingJoyWrapper.uiHandler.sendMessage(message);
	}
}
