/*
 * Keeps one lazily created SQLiteHandler connection and runs caller-supplied SQL against it.
 * execute runs statements and queryInt reads a single number. The four query methods copy each
 * cursor row into a Hashtable, reading every column by position. Callers must therefore SELECT the
 * columns in exactly the order each reader expects. clearData closes the handles and drops the
 * instance, so the next getInstance opens a fresh connection.
 */
package org.cocos2dx.lib;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Hashtable;

public class FishGameDBManager {
	private SQLiteHandler dbHelper = null;
	private SQLiteDatabase database = null;
	private static FishGameDBManager instance = null;
	
	/**
	 * Creates and opens the database on the first call. Later calls return that same open instance
	 * until clearData clears it.
	 */
	public static FishGameDBManager getInstance(){
		if(instance == null){
			instance = new FishGameDBManager();
			instance.open();
		}
		return instance;
	}
	
	public static void log(String content){
		Wrapper.logWithTag("FishGameDBManager", content);
	}
	
	/**
	 * Returns the first column of the first row as an int, or 0 when the query yields no rows. A
	 * real 0 looks the same as no rows.
	 */
	public int queryInt(String sql){
		int i = 0;
		Cursor c = database.rawQuery(sql, null);
		if(c.moveToNext()){
			i = c.getInt(0);
		}
		c.close();
		return i;
	}
	
	/**
	 * Needs Wrapper.getActivity() to supply the context before the helper can create or open the
	 * writable database.
	 */
	public void open() {
		dbHelper = new SQLiteHandler(Wrapper.getActivity());
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Nulling dbHelper makes a second close a no-op. The database field still points at the closed
	 * handle afterwards.
	 */
	public void close() {
		if (dbHelper != null) {
			database.close();
			dbHelper.close();
			dbHelper = null;
		}
	}

	/**
	 * Any reference to the old instance still holds closed handles. Only getInstance gives a
	 * usable, reopened connection.
	 */
	public void clearData() {
		close();
		instance = null;
	}
	
	/**
	 * Reports an SQLException as false and a log line instead of throwing. Other runtime
	 * exceptions still propagate.
	 */
	public boolean execute(String sql){
		boolean result = true;
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			log(e.toString());
			result = false;
		}
		return result;
	}
	
	/**
	 * Expects 19 columns in this order and returns an empty list when no rows match. Column 7 is
	 * read as a long, 12 as a float, and 15 to 18 as blobs. Hashtable rejects null values, so the
	 * blob columns go through blobText, which never returns null.
	 */
	public ArrayList<Hashtable<String, Object>> queryGameData(String sql){
		ArrayList<Hashtable<String, Object>> a = new ArrayList<Hashtable<String, Object>>();
		Cursor c = database.rawQuery(sql, null);
		while(c.moveToNext()){
			Hashtable<String, Object> h = new Hashtable<String, Object>();
			h.put("Z_PK"			   , c.getInt(0));
			h.put("Z_ENT"			   , c.getInt(1));
			h.put("Z_OPT"			   , c.getInt(2));
			h.put("ZGAINMONEYEX"	   , c.getInt(3));  
			h.put("ZGAMECOUNT"		   , c.getInt(4));  
			h.put("ZNORMALGAIN"		   , c.getInt(5));  
			h.put("ZPLAYERMONEY"	   , c.getInt(6));  
			h.put("ZSIGNNUM"		   , c.getLong(7)); 
			h.put("ZTOTALCONSUME"	   , c.getInt(8));  
			h.put("ZTOTALGAIN"		   , c.getInt(9));  
			h.put("ZLASTLOGIN"		   , c.getString(10));
			h.put("ZLASTLOGOUT"		   , c.getString(11));
			h.put("ZTOTALGAMETIME"	   , c.getFloat(12));
			h.put("ZUSERID"			   , c.getString(13));
			h.put("ZNAME"			   , c.getString(14));
			h.put("ZCATCHINFO"		   , blobText(c, 15));
			h.put("ZACHIEVEMENTDATA"   , blobText(c, 16));
			h.put("ZBOATITEMDATA"	   , blobText(c, 17));
			h.put("ZSHOPITEMDATA"	   , blobText(c, 18));
			a.add(h);
		}
		c.close();
		return a;
	}
	
	// a blob column's bytes as text; "null" for NULL, as before
	private static String blobText(Cursor c, int column) {
		byte[] blob = c.getBlob(column);
		// new String uses the platform default charset to turn the bytes into text.
		return blob == null ? "null" : new String(blob);
	}
	
	/**
	 * Expects nine columns in this order, with ZDATE read as a long and ZSIGN as text.
	 */
	public ArrayList<Hashtable<String, Object>> queryChestRecords(String sql){
		ArrayList<Hashtable<String, Object>> a = new ArrayList<Hashtable<String, Object>>();
		Cursor c = database.rawQuery(sql, null);
		while(c.moveToNext()){
			Hashtable<String, Object> h = new Hashtable<String, Object>();
			h.put("Z_PK"			   , c.getInt(0));
			h.put("Z_ENT"			   , c.getInt(1));
			h.put("Z_OPT"			   , c.getInt(2));
			h.put("ZCHESTCOUNT"		   , c.getInt(3));
			h.put("ZCHESTOPENEDCOUNT"  , c.getInt(4));
			h.put("ZCONTINUES"		   , c.getInt(5));
			h.put("ZDATE"			   , c.getLong(6));
			h.put("ZID"				   , c.getInt(7));
			h.put("ZSIGN"			   , c.getString(8));
			a.add(h);
		}
		c.close();
		return a;
	}
	
	/**
	 * Expects eight integer columns in this order, one Hashtable per row.
	 */
	public ArrayList<Hashtable<String, Object>> queryItems(String sql){
		ArrayList<Hashtable<String, Object>> a = new ArrayList<Hashtable<String, Object>>();
		Cursor c = database.rawQuery(sql, null);
		while(c.moveToNext()){
			Hashtable<String, Object> h = new Hashtable<String, Object>();
			h.put("Z_PK"			   , c.getInt(0));
			h.put("Z_ENT"			   , c.getInt(1));
			h.put("Z_OPT"			   , c.getInt(2));
			h.put("ZCOUNT"		 	   , c.getInt(3));
			h.put("ZDRRECORDID"		   , c.getInt(4));
			h.put("ZID"				   , c.getInt(5));
			h.put("ZITEM"			   , c.getInt(6));
			h.put("ZRELATIONSHIP"	   , c.getInt(7));
			a.add(h);
		}
		c.close();
		return a;
	}
	
	/**
	 * Expects seven columns in this order. ZGAINDATE is read as an int here, while ZSIGN is text.
	 */
	public ArrayList<Hashtable<String, Object>> queryCannons(String sql){
		ArrayList<Hashtable<String, Object>> a = new ArrayList<Hashtable<String, Object>>();
		Cursor c = database.rawQuery(sql, null);
		while(c.moveToNext()){
			Hashtable<String, Object> h = new Hashtable<String, Object>();
			h.put("Z_PK"			   , c.getInt(0));
			h.put("Z_ENT"			   , c.getInt(1));
			h.put("Z_OPT"			   , c.getInt(2));
			h.put("ZCANNONNUM"	 	   , c.getInt(3)); 
			h.put("ZGAINDATE"		   , c.getInt(4));
			h.put("ZWEAPONID"		   , c.getInt(5));
			h.put("ZSIGN"			   , c.getString(6));
			a.add(h);
		}
		c.close();
		return a;
	}
}
