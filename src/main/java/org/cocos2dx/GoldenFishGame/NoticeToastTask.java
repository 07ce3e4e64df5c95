/*
 * Shows a short toast with a fixed string resource over the current activity.
 */
package org.cocos2dx.GoldenFishGame;

import android.widget.Toast;

import org.cocos2dx.lib.Wrapper;

class NoticeToastTask implements Runnable {
	@Override
	public void run() {
		Toast.makeText(Wrapper.getActivity(),
				2131099967, Toast.LENGTH_SHORT).show();
	}
}
