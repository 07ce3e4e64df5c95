/*
 * Checks that the pay screen's button reports the payment SDK's answer in a toast: it fails first,
 * then succeeds once Utils.setPaidForTest(true) is set.
 */
package com.unicom.dcLoader;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The China Unicom pay screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@After
	public void unpaid() {
		// The paid flag is static, so it is cleared so that later tests start unpaid.
		Utils.setPaidForTest(false);
	}

	@Test
	public void payButtonShowsTheAnswerOfThePaySdk() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first child of the content frame is taken to be the pay button.
		View payButton = activity.findViewById(android.R.id.content);
		((android.view.ViewGroup) payButton).getChildAt(0).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment failed"));

		Utils.setPaidForTest(true);
		((android.view.ViewGroup) payButton).getChildAt(0).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment succeeded"));
	}
}
