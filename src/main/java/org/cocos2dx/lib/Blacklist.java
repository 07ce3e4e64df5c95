/*
 * Keeps blacklist state in a SQLite file that is copied from assets on first open. It looks up the
 * device IMSI or phone number in the userBlackList table, checks for listed packages on rooted
 * devices and starts a background report request. openBlacklistDatabase must run first; until then
 * the user checks and edits do nothing and isUserBlacklisted answers false. Both checks cache
 * their result in static fields, so each is worked out once per process.
 */
package org.cocos2dx.lib;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Blacklist {
	private static SQLiteDatabase database = null;

	private static String checkUrlPrefix = "http://game.example/bydr/index.php?Payblacklist/checkIsLimit/";
	
	/**
	 * Shared by userState and listState: UNKNOWN means not yet evaluated, CHECKED means evaluated
	 * and clear, and BLACKLISTED means matched.
	 */
	private static int STATE_UNKNOWN = 0;
	private static int STATE_BLACKLISTED = 1;
	private static int STATE_CHECKED = 2;
	
	private static int userState = STATE_UNKNOWN;
	private static int listState = STATE_UNKNOWN;

	/**
	 * Opens the database in the app's databases dir, first copying the bundled asset there if no
	 * file exists; if the copy throws, database is left unset.
	 */
	public static void openBlacklistDatabase() {
		String packageName = Wrapper.getActivity().getApplication().getPackageName();
		String dbDir = Wrapper.getActivity().getDatabasePath("Blacklist.sqlite").getParent() + "/";
		String dbPath = dbDir + "Blacklist.sqlite";

		// check if db exists
		File dbFile = new File(dbPath);
		if (dbFile.exists()) {
			database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		} 
		else {
			// create db and open
			File databaseDir = new File(dbDir);
			if (!databaseDir.exists()) {
				databaseDir.mkdir();
			}

			try {
				// read db file from assets
				InputStream input = Wrapper.getActivity().getBaseContext().getAssets().open("Blacklist.sqlite");
				OutputStream outDB = new FileOutputStream(dbDir + "Blacklist.sqlite");

				byte[] buffer = new byte[1024];
				int len;
				// Copies 1024 bytes at a time until the asset is exhausted.
				while ((len = input.read(buffer)) > 0) {
					outDB.write(buffer, 0, len);
				}

				outDB.flush();
				outDB.close();
				input.close();

				// open
				database = SQLiteDatabase.openDatabase(dbPath, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the first call does any work; later calls return that answer whatever the argument. The
	 * list is split on ";", so "a;b" checks packages a and b, and only rooted devices are checked.
	 * A null list makes the answer false for good.
	 */
	public static boolean matchesBlacklist(String blacklist) {
		if (listState == STATE_UNKNOWN) {
			listState = STATE_CHECKED;
			
			if (blacklist == null)
				return false;
			
			if (Wrapper.isRooted()) {
				String[] packagenames = blacklist.split(";");
				for (int i = 0; i < packagenames.length; i++) {
					if (Wrapper.isPackageInstalled(packagenames[i])) {
						listState = STATE_BLACKLISTED;
						break;
					}
				}
			}
		}
				
		return listState == STATE_BLACKLISTED;
	}

	public static void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
	
	/**
	 * Needs both a network and an open database. The URL carries channel id, version, MAC, phone
	 * number and IMSI as query parameters and is handed to a new BlacklistCheckThread.
	 */
	public static void sendCheckRequest() {
		if (!Wrapper.isNetworkAvailable() || database == null) {
			return;
		}
		
		String url = checkUrlPrefix 
				+ "appid=" + Wrapper.getChannelId() 
				+ "&appver=" + Wrapper.getVersionName() 
				+ "&mac=" + Wrapper.getMacAddress() 
				+ "&phone=" + Wrapper.getPhoneNumber()
				+ "&imsi=" + Wrapper.getImsi();
		
		BlacklistCheckThread thread = new BlacklistCheckThread(url);
		thread.start();
	}
	
	/**
	 * The lookup runs once, on the first call made after the database opens; with neither IMSI nor
	 * phone available it records CHECKED and answers false.
	 */
	public static boolean isUserBlacklisted() {
		if (database != null && userState == STATE_UNKNOWN) {
			userState = STATE_CHECKED;
			
			String imsi = Wrapper.getImsi();
			String phone = Wrapper.getPhoneNumber();
			if (imsi != null && !imsi.equals("") || (phone != null && !phone.equals(""))) {
				String query = "select count(*) from userBlackList where imsi=? or phone=?";
				// String.valueOf turns a null value into the text "null", so a missing field is
				// compared against that literal.
				Cursor cur = database.rawQuery(query, new String[] { String.valueOf(imsi), String.valueOf(phone) });
								
				int count = 0;
				if (cur != null && cur.moveToNext()) {
					count = cur.getInt(0);
				}
				cur.close();
				
				if (count > 0) {
					userState = STATE_BLACKLISTED;
				}
			}
		}
		return userState == STATE_BLACKLISTED;
	}
	
	/**
	 * Inserts the current IMSI and phone, with null becoming "", unless a row with the same IMSI
	 * already exists. Duplicates are judged by IMSI alone, so a new phone for a known IMSI is not
	 * added. The cached userState is not changed.
	 */
	public static void addUserToBlacklist() {
		if (database != null) {
			
			String imsi = Wrapper.getImsi();
			if (imsi == null)
				imsi = "";
			
			String phone = Wrapper.getPhoneNumber();
			if (phone == null)
				phone = "";
			
			String count_query = "select count(*) from userBlackList where imsi=?";
			Cursor cur = database.rawQuery(count_query, new String[] { imsi });
			int count = 0;
			if (cur != null && cur.moveToNext()) {
				count = cur.getInt(0);
			}
			cur.close();
			
			if (count <= 0) {
				String query = "INSERT INTO userBlackList (imsi, phone) VALUES (?, ?)";
				try {
					database.execSQL(query, new Object[] { imsi, phone });
				}
				catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Missing values become "none" so that an absent IMSI or phone does not match every row
	 * addUserToBlacklist stored with "". With an IMSI but no phone, only rows with that IMSI or
	 * phone "none" are deleted. userState keeps its cached value.
	 */
	public static void removeUserFromBlacklist() {
		if (database != null) {
			
			String imsi = Wrapper.getImsi();
			if (imsi == null || imsi.equals(""))
				imsi = "none";
			
			String phone = Wrapper.getPhoneNumber();
			if (phone == null || phone.equals(""))
				phone = "none";
			
			String query = "delete from userBlackList where imsi=? or phone=?";
			try {
				database.execSQL(query, new Object[] { imsi, phone });
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
