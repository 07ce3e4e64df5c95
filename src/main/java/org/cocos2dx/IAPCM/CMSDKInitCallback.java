/*
 * Callback for a status code, delivered by CMSDKInitController.notifyStatus.
 */
package org.cocos2dx.IAPCM;

public interface CMSDKInitCallback {

	public void onStatus(int status);
}
