/*
 * Stops the marquee's scrolling with stopScroll(0) and then hides the text view, reversing what
 * MarqueeShowTask starts.
 */
package org.cocos2dx.GoldenFishGame;

import android.view.View;

import org.cocos2dx.androidUtils.MarqueeTextView;
import org.cocos2dx.lib.Wrapper;

class MarqueeHideTask implements Runnable {

	@Override
	public void run() {
		MarqueeTextView marquee = Wrapper.getActivity()
				.findViewById(R.id.marquee_text);
		marquee.stopScroll(0);
		marquee.setVisibility(View.GONE);
	}
}
