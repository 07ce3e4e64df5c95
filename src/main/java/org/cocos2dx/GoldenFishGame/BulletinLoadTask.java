/*
 * Shows the bulletin web view, sizes it, loads the given URL and wires the close button, but only
 * when the view is currently hidden.
 */
package org.cocos2dx.GoldenFishGame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.cocos2dx.androidUtils.BulletinWebView;
import org.cocos2dx.lib.DisplayWrapper;
import org.cocos2dx.lib.Wrapper;

class BulletinLoadTask implements Runnable {

	private final String url;

	BulletinLoadTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		BulletinWebView webView = Wrapper.getActivity()
				.findViewById(R.id.bulletin_view);
		// A view that is already visible is left as it is, so repeated calls do not reload the
		// page until BulletinHideTask sets it back to GONE.
		if (webView.getVisibility() == View.GONE) {
			webView.setVisibility(View.VISIBLE);
			webView.requestFocus();
			final int height = DisplayWrapper.getScreenHeight();
			ViewGroup.LayoutParams params = webView.getLayoutParams();
			// square view sized by the screen height
			params.height = height;
			// For a screen 720 pixels high, both sides become 720.
			params.width = params.height;
			webView.setLayoutParams(params);
			webView.loadUrl(url);
			ImageButton button = Wrapper.getActivity()
					.findViewById(R.id.bulletin_toolbar_close_button);
			// A new close listener is attached each time the bulletin is shown.
			button.setOnClickListener(new BulletinCloseClickListener(this));
		}
	}

}
