/*
 * Creates the game's SQLite file at version 1 with four tables. The player table holds money,
 * counters, login times, play time and item data stored as blobs. The other three hold chest
 * records with a date and sign, the detail rows of those records with item counts, and free
 * weapons with a cannon, gain date and sign.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// the game's database, its tables in Core Data's form, columns in the order FishGameDBManager reads them
public class SQLiteHandler extends SQLiteOpenHelper {
	private static final String DB_NAME = "FishGame.sqlite";
	private static final int DB_VERSION = 1;

	public SQLiteHandler(Context context) {
		// The null factory selects the default cursor, and DB_VERSION decides when onUpgrade runs.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet, so a change here reaches
		// new installs only.
		db.execSQL("CREATE TABLE ZPLAYERENTITY (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER,"
				+ " ZGAINMONEYEX INTEGER, ZGAMECOUNT INTEGER, ZNORMALGAIN INTEGER, ZPLAYERMONEY INTEGER,"
				+ " ZSIGNNUM INTEGER, ZTOTALCONSUME INTEGER, ZTOTALGAIN INTEGER, ZLASTLOGIN VARCHAR,"
				+ " ZLASTLOGOUT VARCHAR, ZTOTALGAMETIME FLOAT, ZUSERID VARCHAR, ZNAME VARCHAR, ZCATCHINFO BLOB,"
				+ " ZACHIEVEMENTDATA BLOB, ZBOATITEMDATA BLOB, ZSHOPITEMDATA BLOB)");
		db.execSQL("CREATE TABLE ZDRRECORD (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER,"
				+ " ZCHESTCOUNT INTEGER, ZCHESTOPENEDCOUNT INTEGER, ZCONTINUES INTEGER, ZDATE INTEGER,"
				+ " ZID INTEGER, ZSIGN VARCHAR)");
		db.execSQL("CREATE TABLE ZDRRECORDDETAIL (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER,"
				+ " ZCOUNT INTEGER, ZDRRECORDID INTEGER, ZID INTEGER, ZITEM INTEGER, ZRELATIONSHIP INTEGER)");
		db.execSQL("CREATE TABLE ZDRFREEWEAPON (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER,"
				+ " ZCANNONNUM INTEGER, ZGAINDATE INTEGER, ZWEAPONID INTEGER, ZSIGN VARCHAR)");
	}

	/**
	 * No schema change happens on upgrade, so raising DB_VERSION alone leaves the existing tables
	 * as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
