/*
 * Contract for a platform hook that reports enablement, status code, id, login and readiness,
 * receives start, stop, result, message and status-change events, and takes a PlatformListener.
 */
package org.cocos2dx.lib;

import org.cocos2dx.billing.PlatformListener;

public interface PlatformCallback {
	boolean isEnabled();
	int getStatusCode();
	String getPlatformId();
	boolean isLoggedIn(); 
	boolean isReady();
	void onStart();
	void onResult(String result);
	void onMessage(String message);
	void onStop();
	void onStatusChanged(int newStatus);
	void setListener(PlatformListener listener);
}
