/*
 * Initializes the Hailstone SDK on the UI thread. It builds app info from the activity, the
 * manager's key passed twice and the channel ID, then initializes the SDK, starts a session and
 * enables logging, in that order.
 */
package org.cocos2dx.lib;

import com.jalvatia.hailstone.HSAppInfo;
import com.jalvatia.hailstone.HSInstance;

class HailstoneInitTask implements Runnable {
    final HailstoneManager owner;

    HailstoneInitTask(HailstoneManager manager) {
        owner = manager;
    }

    public void run() {
        HSAppInfo appInfo = new HSAppInfo(Wrapper.getActivity(), owner.hailstoneKey, owner.hailstoneKey, NativeWrapper.getChannalIDString(), "0000");
        HSInstance.initialized(appInfo);
        HSInstance.startSession();
        HSInstance.setIsLogEnabled(true);
    }
}
