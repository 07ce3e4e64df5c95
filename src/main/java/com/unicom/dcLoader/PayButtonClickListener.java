/*
 * Click handler that starts a fixed payment through the Utils singleton and reports the result to
 * a PayResultListener tied to the owning activity.
 */
package com.unicom.dcLoader;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener {
  final MainActivity activity;
  
  PayButtonClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
	  Utils.getInstances().pay(activity, "YOUR_APP_ID", "YOUR_CP_CODE", "\u95b2\u621d\u7af540", "10", "1234567890", 
	  		new MainActivity.PayResultListener(activity));
  }
  
}
