/*
 * Hides the bulletin web view by setting it to GONE, which lets the next BulletinLoadTask run show
 * and load it again.
 */
package org.cocos2dx.GoldenFishGame;

import android.view.View;

import org.cocos2dx.androidUtils.BulletinWebView;
import org.cocos2dx.lib.Wrapper;

class BulletinHideTask implements Runnable {

	@Override
	public void run() {
		BulletinWebView webView = Wrapper.getActivity()
				.findViewById(R.id.bulletin_view);
		webView.setVisibility(View.GONE);
	}
}
