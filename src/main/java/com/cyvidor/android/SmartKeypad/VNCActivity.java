/*
 * Reads the MOST_RECENT row with the lowest _id into a MostRecentBean. The private constructor
 * means the class only offers this static lookup.
 */
package com.cyvidor.android.SmartKeypad;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class VNCActivity {

	/**
	 * @return the most-recent entry, or null where there is none
	 */
	static MostRecentBean getMostRecent(SQLiteDatabase db) {
		Cursor c = db.query(MostRecentBean.GEN_TABLE_NAME, null, null, null, null, null,
				MostRecentBean.GEN_FIELD__ID);
		try {
			// An empty table gives null rather than an exception.
			if (!c.moveToFirst()) {
				return null;
			}
			return new MostRecentBean(c.getLong(c.getColumnIndexOrThrow(MostRecentBean.GEN_FIELD__ID)),
					c.getLong(c.getColumnIndexOrThrow(MostRecentBean.GEN_FIELD_CONNECTION_ID)));
		} finally {
			c.close();
		}
	}

	private VNCActivity() {
	}
}
