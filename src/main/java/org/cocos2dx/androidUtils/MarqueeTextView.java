/*
 * Scrolls its text sideways by moving the view's scroll offset on the UI thread. initMarquee sets
 * the text and starts the offset one screen width to the left, so the text enters from the right.
 * startScroll posts the view itself as a Runnable, and each run moves the offset by scrollStep and
 * posts again after the step delay. When the text plus the gap has passed, the offset wraps and
 * one pass is counted; stopScroll cancels pending runs and parks the text.
 */
package org.cocos2dx.androidUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

public class MarqueeTextView extends TextView implements Runnable {
	/**
	 * Pixels moved per step; it may be set at any time with setScrollStep.
	 */
	private float scrollStep = 1f;
	private float position = 0f;
	private int screenWidth = 0;
	private int gap = 0;
	private long stepDelay = 10;
	/**
	 * 0 or below means passes are never counted, so scrolling runs until stopScroll.
	 */
	private int passesLeft = 0;
	private boolean scrolling = false;

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// text and caption scroll in from the right edge of the screen, with gap pixels
	// between passes, one step every speed milliseconds, count passes (0: until stopped)
	public void initMarquee(WindowManager windowManager, String text, String caption, int gap, float speed,
			int width, int height, int count) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		setText(caption == null || caption.length() == 0 ? text : text + "  " + caption);
		this.gap = Math.max(gap, 0);
		// Speed is milliseconds per step; zero or a negative value falls back to 10, and fractions
		// are truncated.
		stepDelay = speed > 0 ? (long) speed : 10;
		passesLeft = count;
		position = -screenWidth;
		scrollTo((int) position, 0);
	}

	public void setScrollStep(float step) {
		scrollStep = step;
	}

	public void startScroll() {
		// The guard stops a second call from posting a second runnable, which would double the
		// speed.
		if (!scrolling) {
			scrolling = true;
			postDelayed(this, stepDelay);
		}
	}

	public void stopScroll(int restPosition) {
		scrolling = false;
		removeCallbacks(this);
		position = restPosition;
		scrollTo(restPosition, 0);
	}

	@Override
	public void run() {
		if (!scrolling) {
			return;
		}
		position += scrollStep;
		// A pass ends once the offset exceeds the text's width plus the gap: text 300 px wide with
		// gap 50 wraps when the offset passes 350.
		if (position > getPaint().measureText(getText().toString()) + gap) {
			position = -screenWidth;
			// With count 2 the first wrap leaves 1 pass and the second reaches 0 and parks the
			// text at offset 0; a count of 0 is never decremented.
			if (passesLeft > 0 && --passesLeft == 0) {
				stopScroll(0);
				return;
			}
		}
		scrollTo((int) position, 0);
		postDelayed(this, stepDelay);
	}
}
