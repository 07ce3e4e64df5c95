/*
 * Posts a notification each time its broadcast arrives, with the app name as title; tapping it
 * opens FishingJoy and dismisses it. Each notification uses id 3020, so a new one replaces the one
 * before.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, FishingJoy.class), 0);
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getText(R.string.app_name)).setContentIntent(pendingIntent)
				.setAutoCancel(true);
		// Only the startandhint action adds the hint as body text; any other action posts a
		// notification with a title only.
		if ("startandhint".equals(intent.getAction())) {
			builder.setContentText(context.getText(R.string.notification_hint));
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(3020,
				builder.build());
	}
}
