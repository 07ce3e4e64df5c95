/*
 * Gates the more-games callback on a native flag: showMoreGame calls the stored VoidCallback only
 * when one is set and native code reports the feature enabled, and logs when it is not.
 */
package org.cocos2dx.lib;

/**
 * 更多游戏 类
 */
public class MoreGameWrapper {
    private static VoidCallback moreGameDialog = null;
    private static boolean showing = false;

    public static boolean isMoreGameEnabled() {
        boolean nativeEnabled = NativeWrapper.nativeMoreGameEnabled();

        if (!nativeEnabled) {
            log("nativeEnabled return false!");
        }

        return nativeEnabled;
    }

    public static void showMoreGame() {
        log("showMoreGame");
        if (moreGameDialog == null || !isMoreGameEnabled()) {
            return;
        }
        moreGameDialog.onFinished();
    }

    private static void log(String msg) {
        Wrapper.logWithTag("MoreGameWrapper", msg);
    }
}
