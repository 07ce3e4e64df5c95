/*
 * Handles link taps in a bulletin web view by reloading network URLs into the same view and
 * dropping every other URL.
 */
package org.cocos2dx.androidUtils;

import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BulletinWebViewClient extends WebViewClient {

	final BulletinWebView bulletinView;

	BulletinWebViewClient(BulletinWebView bulletinView) {
		this.bulletinView = bulletinView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (URLUtil.isNetworkUrl(url)) {
			view.loadUrl(url);
		}
		return true;
	}
}
