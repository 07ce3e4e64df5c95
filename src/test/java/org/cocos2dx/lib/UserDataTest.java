/*
 * Calls NativeWrapper's user-default setters and getters and its SQL methods, checking values read
 * back before any flush, what dataFlush writes to the UserDefaultsPreference file, and the Java
 * types query rows give each column.
 */
package org.cocos2dx.lib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import java.util.Hashtable;

import org.cocos2dx.GameHost;
import org.cocos2dx.GoldenFishGame.FishingJoy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The user defaults and the game database, as the native game uses them. */
@RunWith(GameHost.Runner.class)
public class UserDataTest {
	private FishingJoy game;

	@Before
	public void setUp() throws Exception {
		game = GameHost.launch();
	}

	@Test
	public void userDefaultsAnswerAndAreFlushedToThePreferences() {
		SharedPreferences prefs = game.getSharedPreferences("UserDefaultsPreference", 0);
		// Written straight to the preference file before any setter; the getter below is expected
		// to find it alongside the values set in memory.
		prefs.edit().putInt("savedGold", 77).commit();
		NativeWrapper.setIntegerForKey("gold", 1200);
		NativeWrapper.setFloatForKey("volume", 0.5f);
		NativeWrapper.setBooleanForKey("music", true);
		NativeWrapper.setStringForKey("name", "Nemo");
		NativeWrapper.setBooleanForKey("sound", false);
		assertEquals(1200, NativeWrapper.getIntegerForKey("gold", 0));
		assertEquals(0.5f, NativeWrapper.getFloatForKey("volume", 0f), 0f);
		assertTrue(NativeWrapper.getBooleanForKey("music", false));
		assertEquals("Nemo", NativeWrapper.getStringForKey("name", ""));
		assertEquals(77, NativeWrapper.getIntegerForKey("savedGold", 0));
		NativeWrapper.dataFlush();
		// The flush may complete after dataFlush returns, so the test polls for one key before
		// reading the rest.
		GameHost.until("the flush", () -> prefs.contains("name"));
		assertEquals(1200, prefs.getInt("gold", 0));
		assertEquals(0.5f, prefs.getFloat("volume", 0f), 0f);
		assertTrue(prefs.getBoolean("music", false));
		assertEquals("Nemo", prefs.getString("name", ""));
		// The true default means only a stored false passes here.
		assertFalse(prefs.getBoolean("sound", true));
	}

	@Test
	public void gameDatabaseWritesCountsAndQueries() {
		NativeWrapper.execSQL("INSERT INTO ZPLAYERENTITY (Z_PK, ZPLAYERMONEY, ZSIGNNUM, ZLASTLOGIN, ZLASTLOGOUT, ZTOTALGAMETIME,"
				+ " ZUSERID, ZNAME, ZCATCHINFO) VALUES (1, 500, 9876543210, '2013-01-01', '2013-01-02', 1.5, 'u1', 'Nemo',"
				+ " X'736861726B3A33')", false);
		NativeWrapper.execSQL("INSERT INTO ZDRRECORD (Z_PK, ZCHESTCOUNT, ZDATE, ZSIGN) VALUES (2, 3, 20130101, 'r')", true);
		NativeWrapper.execSQL("INSERT INTO ZDRRECORDDETAIL (Z_PK, ZDRRECORDID, ZITEM) VALUES (3, 2, 7)", true);
		NativeWrapper.execSQL("INSERT INTO ZDRFREEWEAPON (Z_PK, ZWEAPONID, ZSIGN) VALUES (4, 5, 'w')", true);
		// Runs the main looper's pending tasks so any SQL work posted to the main thread has
		// finished before the reads.
		shadowOf(getMainLooper()).idle();
		assertEquals(1, NativeWrapper.execSQLToGetCount("SELECT COUNT(*) FROM ZDRFREEWEAPON"));
		Hashtable<String, Object> player = NativeWrapper.querySQLToGetPlayerEntities("SELECT * FROM ZPLAYERENTITY").get(0);
		// assertEquals compares boxed objects, so each value must also have the expected class:
		// 500 must come back as Integer, since a Long 500 would not be equal.
		assertEquals(500, player.get("ZPLAYERMONEY"));
		// 9876543210 is above the int maximum of 2147483647, so this column must come back as
		// Long.
		assertEquals(9876543210L, player.get("ZSIGNNUM"));
		assertEquals(1.5f, player.get("ZTOTALGAMETIME"));
		assertEquals("Nemo", player.get("ZNAME"));
		assertEquals("shark:3", player.get("ZCATCHINFO"));
		Hashtable<String, Object> record = NativeWrapper.querySQLToGetDRRecords("SELECT * FROM ZDRRECORD").get(0);
		assertEquals(3, record.get("ZCHESTCOUNT"));
		// 20130101 fits an int, yet a Long is expected, so ZDATE is read as long whatever its
		// size.
		assertEquals(20130101L, record.get("ZDATE"));
		assertEquals("r", record.get("ZSIGN"));
		Hashtable<String, Object> detail = NativeWrapper.querySQLToGetDRRecordDetails("SELECT * FROM ZDRRECORDDETAIL").get(0);
		assertEquals(2, detail.get("ZDRRECORDID"));
		assertEquals(7, detail.get("ZITEM"));
		Hashtable<String, Object> weapon = NativeWrapper.querySQLToGetDRFreeWeapons("SELECT * FROM ZDRFREEWEAPON").get(0);
		assertEquals(5, weapon.get("ZWEAPONID"));
		assertEquals("w", weapon.get("ZSIGN"));
	}
}
