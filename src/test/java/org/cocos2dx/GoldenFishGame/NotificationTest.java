/*
 * Checks the reminders that NativeWrapper.pushNotification schedules through AlarmManager, and
 * what happens when one fires. The tag selects the alarm action, true for onlystart and false for
 * startandhint, and each alarm targets AlarmReceiver with RTC_WAKEUP at now plus the delay in
 * seconds. fire triggers an alarm and waits for notification 3020, whose tap intent opens
 * FishingJoy; only the startandhint kind carries the hint text.
 */
package org.cocos2dx.GoldenFishGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.GameHost;
import org.cocos2dx.lib.NativeWrapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The reminder the game schedules: the alarm, its cancelling, and the notification it shows. */
@RunWith(GameHost.Runner.class)
public class NotificationTest {
	private FishingJoy game;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		game = GameHost.launch();
		alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
	}

	private ScheduledAlarm schedule(boolean tag, int delay, String action) {
		long now = System.currentTimeMillis();
		NativeWrapper.pushNotification(tag, delay);
		ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
				.filter(a -> action.equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst().get();
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// A one-second tolerance covers the time between taking now and scheduling; a delay of
		// 3600 expects now plus 3600000 ms.
		assertEquals(now + delay * 1000L, alarm.triggerAtTime, 1000);
		return alarm;
	}

	private Notification fire(ScheduledAlarm alarm) {
		NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		alarms.fireAlarm(alarm);
		GameHost.until("notification", () -> shadowOf(manager).getNotification(3020) != null);
		Notification notification = shadowOf(manager).getNotification(3020);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(FishingJoy.class.getName(), tap.getComponent().getClassName());
		assertEquals(game.getText(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		// Clearing 3020 makes the next fire wait for a fresh notification instead of finding this
		// one.
		manager.cancelAll();
		return notification;
	}

	@Test
	public void reminderAlarmsAreSetAndCancelled() {
		schedule(true, 3600, "onlystart");
		schedule(false, 7200, "startandhint");
		assertEquals(2, alarms.getScheduledAlarms().size());
		NativeWrapper.cancelNotification();
		// A single cancel removes both alarms.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void firedAlarmShowsTheNotificationThatOpensTheGame() {
		Notification hint = fire(schedule(false, 60, "startandhint"));
		assertEquals(game.getText(R.string.notification_hint), hint.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertNull(fire(schedule(true, 60, "onlystart")).extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
