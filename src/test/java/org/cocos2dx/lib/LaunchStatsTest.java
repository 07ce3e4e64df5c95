/*
 * Launches the game against GameServers and checks what start-up reports and stores: stat
 * operations, sessionsInfo records, the saved version code and the Blacklist.sqlite rows.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import org.cocos2dx.GameHost;
import org.cocos2dx.GoldenFishGame.FishingJoy;
import org.cocos2dx.standin.GameServers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The launch statistics and the payment blacklist check at the game's start. */
@RunWith(GameHost.Runner.class)
public class LaunchStatsTest {
	private static final String IMSI = "460001234567890";

	@Before
	public void setUp() {
		GameServers.statOps.clear();
		Wrapper.needsDataStatInit = true;
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId(IMSI);
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	@Test
	public void firstStartReportsInstallAndUploadsTheSessions() throws Exception {
		SharedPreferences sessions = prefs("sessionsInfo");
		// Seeds a record under a past date; launch is expected to drop it and keep only today's
		// record, whose value ends in &1&0.
		sessions.edit().putString("2000-01-01", "10:00:00&3&120").commit();
		GameHost.launch();
		String today = DataStat.getCurrentDate();
		GameHost.until("a fresh session record", () -> !sessions.contains("2000-01-01") && sessions.contains(today));
		assertTrue(GameServers.statOps.contains("install"));
		assertTrue(GameServers.statOps.contains("session"));
		assertEquals(1, sessions.getAll().size());
		assertTrue(sessions.getString(today, "").endsWith("&1&0"));
		// GameServers records a host here only for requests that came without HTTPS, so
		// stat.example being reported yet absent means its calls went over HTTPS.
		assertFalse(GameServers.plainHosts.contains("stat.example"));
	}

	@Test
	public void versionChangeReportsUpdate() throws Exception {
		// Saved version 0 and isNewUser false make this launch an upgrade for an existing user, so
		// update is expected rather than install, and version 1 saved.
		prefs("StatPreference").edit().putInt("VersionCode", 0).putBoolean("isNewUser", false).commit();
		GameHost.launch();
		GameHost.until("the new version saved", () -> prefs("StatPreference").getInt("VersionCode", 0) == 1);
		assertTrue(GameServers.statOps.contains("update"));
		assertFalse(GameServers.statOps.contains("install"));
	}

	@Test
	public void serverAnswerPutsTheSimInAndOutOfTheBlacklist() throws Exception {
		GameServers.blacklist.add(IMSI);
		// Cleared before each launch; the waits below expect the check to run both times.
		Wrapper.startChecksDone = false;
		FishingJoy game = GameHost.launch();
		// game.example answers info 1 while the IMSI is in GameServers.blacklist and 0 after it is
		// cleared; the table row follows that answer.
		GameHost.until("the SIM listed", () -> listed(game) == 1);
		assertTrue(Blacklist.isUserBlacklisted());
		GameServers.blacklist.clear();
		Wrapper.startChecksDone = false;
		GameHost.launch();
		GameHost.until("the SIM unlisted", () -> listed(game) == 0);
		assertFalse(NativeWrapper.isSmsMaybeBlocked(game.getPackageName()));
	}

	/**
	 * Reads the database file directly, so the count shows what was stored.
	 */
	private static long listed(Context context) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("Blacklist.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		long rows = DatabaseUtils.queryNumEntries(db, "userBlackList", "imsi=?", new String[] { IMSI });
		db.close();
		return rows;
	}
}
