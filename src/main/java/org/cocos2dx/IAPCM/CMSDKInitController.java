/*
 * Holds one static CMSDKInitCallback; notifyStatus forwards a status to it and does nothing until
 * setListener has set one, and a later setListener replaces it.
 */
package org.cocos2dx.IAPCM;

public class CMSDKInitController {

	private static CMSDKInitCallback listener;

	public static void notifyStatus(int status) {
		if (listener != null) {
			listener.onStatus(status);
		}
	}

	public static void setListener(CMSDKInitCallback listener) {
		CMSDKInitController.listener = listener;
	}
}
