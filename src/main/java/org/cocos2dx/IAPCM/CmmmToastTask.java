package org.cocos2dx.IAPCM;

import android.widget.Toast;

import org.cocos2dx.lib.Wrapper;

/**
 * Shows a short toast with fixed text from a string resource.
 */
class CmmmToastTask implements Runnable {

	final CmmmIAPAdapter outer;

	CmmmToastTask(CmmmIAPAdapter outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		Toast.makeText(Wrapper.getActivity(),
				2131099967,
				Toast.LENGTH_SHORT).show();
	}
}
