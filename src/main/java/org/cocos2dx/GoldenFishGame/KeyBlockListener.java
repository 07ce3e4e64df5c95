/*
 * Key listener for a dialog that reports each key event as handled, so the dialog's own key
 * handling never runs.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlockListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int which, KeyEvent event) {
		return true;// consume every key, including back
	}
}
