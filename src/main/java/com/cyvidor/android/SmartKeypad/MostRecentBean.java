package com.cyvidor.android.SmartKeypad;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * The entry that points at the connection used most recently.
 */
public class MostRecentBean {

	static final String GEN_TABLE_NAME = "MOST_RECENT";
	static final String GEN_FIELD__ID = "_id";
	static final String GEN_FIELD_CONNECTION_ID = "CONNECTION_ID";

	private long _id;
	private long connectionId;

	MostRecentBean(long id, long connectionId) {
		_id = id;
		this.connectionId = connectionId;
	}

	public void setConnectionId(long connectionId) {
		this.connectionId = connectionId;
	}

	/**
	 * Write the entry back to its row.
	 */
	public void Gen_update(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(GEN_FIELD_CONNECTION_ID, connectionId);
		db.update(GEN_TABLE_NAME, values, GEN_FIELD__ID + " = ?", new String[] { Long.toString(_id) });
	}
}
