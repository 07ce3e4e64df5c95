/*
 * Shows a single Pay button as the whole screen and hands its clicks to PayButtonClickListener;
 * PayResultListener receives the pay SDK's outcome and shows it as a long toast.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

/**
 * The China Unicom pay screen: its button pays, and the pay SDK's answer is shown.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button payButton = new Button(this);
		payButton.setText("Pay");
		payButton.setOnClickListener(new PayButtonClickListener(this));
		setContentView(payButton);
	}

	/**
	 * A static nested class, so it reaches the activity only through the field set in its
	 * constructor.
	 */
	public static class PayResultListener implements Utils.PayResultCallback {
		final MainActivity activity;

		public PayResultListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPayResult(String orderId, int resultCode, String message) {
			// Any result code other than Utils.PAY_SUCCESS counts as a failure, and the SDK's
			// message follows the prefix.
			String text = resultCode == Utils.PAY_SUCCESS ? "Payment succeeded: " : "Payment failed: ";
			Toast.makeText(activity, text + message, Toast.LENGTH_LONG).show();
		}
	}
}
