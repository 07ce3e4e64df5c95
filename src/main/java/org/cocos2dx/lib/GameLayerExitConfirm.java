/*
 * Posts an ExitDialogTask to the UI handler. Skips it when the handler is null.
 */
package org.cocos2dx.lib;

import android.os.Handler;

public class GameLayerExitConfirm {
    public static void show() {
        Handler h = Wrapper.getUIHandler();
        if (h != null)
            h.post(new ExitDialogTask());
    }
}
