/*
 * Stand-in for the ad service that PBAdsManager drives (the ad SDK is not rebuilt):
 * it keeps each call it receives, so that a run or a test reads them.
 */
package org.cocos2dx.jalvatia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PBAdsAdapter implements PBAdsListener {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void onAdShow() {
		calls.add("show");
	}

	@Override
	public void onAdHide() {
		calls.add("hide");
	}

	@Override
	public void onAdClose() {
		calls.add("close");
	}

	@Override
	public void onAdDismiss() {
		calls.add("dismiss");
	}
}
