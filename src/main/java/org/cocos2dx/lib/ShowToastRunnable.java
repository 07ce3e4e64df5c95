/*
 * Shows a short toast on the Wrapper activity with the confirm_update_payment_method string
 * resource.
 */
package org.cocos2dx.lib;

import android.widget.Toast;

/*package*/
class ShowToastRunnable implements Runnable {
	@Override
	public void run() {
		Toast.makeText(Wrapper.getActivity(), 
				org.cocos2dx.GoldenFishGame.R.string.confirm_update_payment_method, 
				Toast.LENGTH_SHORT).show();
	}
}
