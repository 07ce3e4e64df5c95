/*
 * A dialog with a transparent window background, so only its own content is drawn over the screen.
 */
package org.cocos2dx.androidUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class WaitingDialog extends Dialog {

	public WaitingDialog(Context context) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
