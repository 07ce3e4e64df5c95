/*
 * Static redeem entry points. The dialog task is posted to Wrapper's UI handler and the failure
 * task to the GL surface view. Each call is skipped when its target is null.
 */
package org.cocos2dx.GoldenFishGame;

import android.os.Handler;
import android.view.View;

import org.cocos2dx.lib.Wrapper;

public class RedeemWrapper {
	private static String redeemCode = null;

	public static void showRedeemDialog() {
		Handler handler = Wrapper.getUIHandler();
		if (handler != null) {
			handler.post(new RedeemCodeDialogTask());
		}
	}
	
	public static void notifyRedeemFailed() {
		View view = Wrapper.getGLSurfaceView();
		if (view != null) {
			view.post(new RedeemFailedTask());
		}
	}
}
