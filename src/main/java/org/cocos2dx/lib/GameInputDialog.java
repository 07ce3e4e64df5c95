/*
 * Posts an InputDialogTask with this title and content to the UI handler. Does nothing when the
 * handler is null.
 */
package org.cocos2dx.lib;

import android.os.Handler;

public class GameInputDialog {
	public static void show(String title, String content){
        Handler h = Wrapper.getUIHandler();
        if(h != null)
        	h.post(new InputDialogTask(title, content));
	}
}
