/*
 * Installs an APK file bundled in the app's assets, using the current activity.
 */
package org.cocos2dx.lib;

class AlipayInstallTask implements Runnable {
    public void run() {
        Wrapper.installApkFromAssets(Wrapper.getActivity(), "alipay_5051.apk");
    }
}
