/*
 * A WebView that attaches a BulletinWebViewClient to itself in both constructors, so the client is
 * set whether the view is built in code or inflated from XML.
 */
package org.cocos2dx.androidUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BulletinWebView extends WebView {

	public BulletinWebView(Context context) {
		super(context);
		setWebViewClient(new BulletinWebViewClient(this));
	}

	public BulletinWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new BulletinWebViewClient(this));
	}
}
