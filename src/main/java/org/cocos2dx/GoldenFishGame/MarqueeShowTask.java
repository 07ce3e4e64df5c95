/*
 * Captures marquee settings; when run, it configures the marquee view with them, starts scrolling
 * with a step of 1 and makes the view visible.
 */
package org.cocos2dx.GoldenFishGame;

import android.view.View;

import org.cocos2dx.androidUtils.MarqueeTextView;
import org.cocos2dx.lib.Wrapper;

class MarqueeShowTask implements Runnable {

	private final String text;
	private final String caption;
	private final int count;
	private final float speed;
	private final int width;
	private final int height;
	private final int gap;

	/**
	 * Arguments come in the order text, caption, gap, speed, width, height, count, which differs
	 * from the field order, so callers must match this list.
	 */
	MarqueeShowTask(String text, String caption, int gap, float speed,
			int width, int height, int count) {
		this.text = text;
		this.caption = caption;
		this.gap = gap;
		this.speed = speed;
		this.width = width;
		this.height = height;
		this.count = count;
	}

	@Override
	public void run() {
		MarqueeTextView marquee = Wrapper.getActivity()
				.findViewById(R.id.marquee_text);
		marquee.initMarquee(Wrapper.getActivity().getWindowManager(), text, caption, gap,
				speed, width, height, count);
		marquee.setScrollStep(1f);
		marquee.startScroll();
		// The view is shown only after scrolling has started.
		marquee.setVisibility(View.VISIBLE);
	}
}
