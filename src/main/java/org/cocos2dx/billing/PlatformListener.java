package org.cocos2dx.billing;

public interface PlatformListener {
	// a payment on the platform of that type succeeded
	void onSuccess(int platformType);

	/**
	 * platformType is as in onSuccess.
	 */
	void onFailure(int platformType);
}
