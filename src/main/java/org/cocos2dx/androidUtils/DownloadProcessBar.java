/*
 * A ProgressBar with no behaviour of its own; its three constructors pass straight through, so it
 * can be built in code or inflated from layouts with or without a style.
 */
package org.cocos2dx.androidUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DownloadProcessBar extends ProgressBar {

	public DownloadProcessBar(Context context) {
		super(context);
	}

	public DownloadProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownloadProcessBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
