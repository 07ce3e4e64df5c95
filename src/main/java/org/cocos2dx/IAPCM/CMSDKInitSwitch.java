/*
 * Init callback that, while IAP is enabled, posts an InitSwitchTask to the UI thread; code is the
 * status that task falls back on.
 */
package org.cocos2dx.IAPCM;

import org.cocos2dx.lib.IAPWrapper;
import org.cocos2dx.lib.Wrapper;

public class CMSDKInitSwitch implements CMSDKInitCallback {

	public int code;

	public CMSDKInitSwitch(int code) {
		this.code = code;
	}

	@Override
	public void onStatus(final int status) {

		if (IAPWrapper.isIapEnabled()) {
			Wrapper.getActivity().runOnUiThread(new InitSwitchTask(this, status));
		}
	}

}
