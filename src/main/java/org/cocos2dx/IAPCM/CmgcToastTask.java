/*
 * Shows a short toast with a fixed string resource; CMGCIAPAdapter.onStop posts it.
 */
package org.cocos2dx.IAPCM;

import android.widget.Toast;

import org.cocos2dx.lib.Wrapper;

class CmgcToastTask implements Runnable {

	final CMGCIAPAdapter outer;

	CmgcToastTask(CMGCIAPAdapter outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		Toast.makeText(Wrapper.getActivity(),
				2131099968,
				Toast.LENGTH_SHORT).show();
	}
}
