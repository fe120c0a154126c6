/*
 * Creates the SQLite schema for saved connections and for the entry that points at the most recent
 * one. The column names come from the bean classes' constants, so the SQL and the beans'
 * ContentValues keys stay in step.
 */
package com.cyvidor.android.SmartKeypad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's saved connections, and the entry that points at the most recent one.
 */
public class VncDatabase extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "VncDatabase";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, while onCreate
	 * runs only when the database is first created.
	 */
	static final int DATABASE_VERSION = 1;

	public VncDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ConnectionBean.GEN_TABLE_NAME + " ("
				+ ConnectionBean.GEN_FIELD__ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ConnectionBean.GEN_FIELD_NICKNAME + " TEXT, "
				+ ConnectionBean.GEN_FIELD_ADDRESS + " TEXT, "
				+ ConnectionBean.GEN_FIELD_PORT + " INTEGER, "
				+ ConnectionBean.GEN_FIELD_PASSWORD + " TEXT, "
				+ ConnectionBean.GEN_FIELD_COLORMODEL + " TEXT, "
				+ ConnectionBean.GEN_FIELD_USEREPEATER + " INTEGER, "
				+ ConnectionBean.GEN_FIELD_REPEATERID + " TEXT)");
		// CONNECTION_ID is a plain INTEGER with no foreign key, so it can hold an id that matches
		// no connection, as ConnectionTest does with 99.
		db.execSQL("CREATE TABLE " + MostRecentBean.GEN_TABLE_NAME + " ("
				+ MostRecentBean.GEN_FIELD__ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MostRecentBean.GEN_FIELD_CONNECTION_ID + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
