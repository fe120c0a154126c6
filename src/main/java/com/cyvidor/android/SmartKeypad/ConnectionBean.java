/*
 * Maps one saved VNC connection between its fields, a ContentValues keyed by column name, and a
 * row of the CONNECTION_BEAN table. Gen_read queries the row with a given id, copies every column
 * as a string into a ContentValues and hands it to Gen_populate, which overwrites only the fields
 * whose keys are present. save writes Gen_getValues back, choosing insert or update from _id. The
 * _id is set either from a row that was read or from the row id the insert returns.
 */
package com.cyvidor.android.SmartKeypad;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A VNC server to connect to, as saved in VncDatabase. The column names are also the keys of the
 * ContentValues an intent carries under VncConstants.CONNECTION.
 */
public class ConnectionBean {

	static final String GEN_TABLE_NAME = "CONNECTION_BEAN";
	static final String GEN_FIELD__ID = "_id";
	static final String GEN_FIELD_NICKNAME = "NICKNAME";
	static final String GEN_FIELD_ADDRESS = "ADDRESS";
	static final String GEN_FIELD_PORT = "PORT";
	static final String GEN_FIELD_PASSWORD = "PASSWORD";
	static final String GEN_FIELD_COLORMODEL = "COLORMODEL";
	static final String GEN_FIELD_USEREPEATER = "USEREPEATER";
	static final String GEN_FIELD_REPEATERID = "REPEATERID";

	/**
	 * Zero means the bean has not been saved yet; save relies on this to choose an insert over an
	 * update.
	 */
	private long _id;
	/**
	 * The text fields start empty, so a bean that was never populated saves empty strings rather
	 * than nulls.
	 */
	private String nickname = "";
	private String address = "";
	private int port;
	private String password = "";
	private String colorModel = "";
	private boolean useRepeater;
	private String repeaterId = "";

	public long get_Id() { return _id; }

	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }

	public int getPort() { return port; }
	public void setPort(int port) { this.port = port; }

	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }

	public void setColorModel(String colorModel) { this.colorModel = colorModel; }

	public boolean getUseRepeater() { return useRepeater; }

	public String getRepeaterId() { return repeaterId; }

	/**
	 * Fill the fields whose column names the values hold.
	 */
	public void Gen_populate(ContentValues values) {
		// Values filled by Gen_read arrive as strings, and the ContentValues getters convert them:
		// for example a PORT of "5900" becomes the int 5900.
		if (values.containsKey(GEN_FIELD__ID)) _id = values.getAsLong(GEN_FIELD__ID);
		if (values.containsKey(GEN_FIELD_NICKNAME)) nickname = values.getAsString(GEN_FIELD_NICKNAME);
		if (values.containsKey(GEN_FIELD_ADDRESS)) address = values.getAsString(GEN_FIELD_ADDRESS);
		if (values.containsKey(GEN_FIELD_PORT)) port = values.getAsInteger(GEN_FIELD_PORT);
		if (values.containsKey(GEN_FIELD_PASSWORD)) password = values.getAsString(GEN_FIELD_PASSWORD);
		if (values.containsKey(GEN_FIELD_COLORMODEL)) colorModel = values.getAsString(GEN_FIELD_COLORMODEL);
		if (values.containsKey(GEN_FIELD_USEREPEATER)) useRepeater = values.getAsBoolean(GEN_FIELD_USEREPEATER);
		if (values.containsKey(GEN_FIELD_REPEATERID)) repeaterId = values.getAsString(GEN_FIELD_REPEATERID);
	}

	/**
	 * _id is left out so that an insert lets AUTOINCREMENT assign the key and an update never
	 * rewrites it.
	 */
	ContentValues Gen_getValues() {
		ContentValues values = new ContentValues();
		values.put(GEN_FIELD_NICKNAME, nickname);
		values.put(GEN_FIELD_ADDRESS, address);
		values.put(GEN_FIELD_PORT, port);
		values.put(GEN_FIELD_PASSWORD, password);
		values.put(GEN_FIELD_COLORMODEL, colorModel);
		values.put(GEN_FIELD_USEREPEATER, useRepeater);
		values.put(GEN_FIELD_REPEATERID, repeaterId);
		return values;
	}

	/**
	 * Fill the bean from the saved row with this id.
	 * @return whether that row was there
	 */
	public boolean Gen_read(SQLiteDatabase db, long id) {
		// A null column list selects every column, and the id is passed as a bound argument rather
		// than joined into the SQL.
		Cursor c = db.query(GEN_TABLE_NAME, null, GEN_FIELD__ID + " = ?",
				new String[] { Long.toString(id) }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return false;
			}
			ContentValues values = new ContentValues();
			// Every column is copied, _id included, so Gen_populate also sets _id and a later save
			// updates this row instead of inserting a new one.
			for (int i = 0; i < c.getColumnCount(); i++) {
				values.put(c.getColumnName(i), c.getString(i));
			}
			Gen_populate(values);
			return true;
		} finally {
			// Running in finally closes the cursor on both the not-found return and the found
			// return.
			c.close();
		}
	}

	/**
	 * Insert a new connection, taking its id, or update a saved one.
	 */
	public void save(SQLiteDatabase db) {
		// When this is an insert, the row id that SQLiteDatabase.insert returns becomes the bean's
		// _id, so a second save on the same bean updates that row.
		if (_id == 0) {
			_id = db.insert(GEN_TABLE_NAME, null, Gen_getValues());
		} else {
			db.update(GEN_TABLE_NAME, Gen_getValues(), GEN_FIELD__ID + " = ?",
					new String[] { Long.toString(_id) });
		}
	}
}
