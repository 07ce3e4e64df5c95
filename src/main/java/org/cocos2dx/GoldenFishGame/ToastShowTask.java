/*
 * Shows the given message as a short toast placed at the bottom of the screen.
 */
package org.cocos2dx.GoldenFishGame;

import android.view.Gravity;
import android.widget.Toast;

import org.cocos2dx.lib.Wrapper;

class ToastShowTask implements Runnable {

	private final String message;

	ToastShowTask(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(Wrapper.getActivity(), this.message,
				Toast.LENGTH_SHORT);
		// Gravity.BOTTOM with a y offset of 50 lifts the toast 50 pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 50);
		toast.show();
	}
}
