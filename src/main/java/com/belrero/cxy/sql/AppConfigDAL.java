/*
 * Stores string settings by key in a one-table SQLite database. The database is opened for each
 * call and closed afterwards.
 */
package com.belrero.cxy.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Key/value settings kept in the app's SQLite database.
 */
public class AppConfigDAL {
	private final SQLiteOpenHelper helper;

	public AppConfigDAL(Context context) {
		// The application context is used, so the helper does not keep the caller's activity.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "appconfig.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE appconfig (configkey TEXT PRIMARY KEY, configvalue TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void insert(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("configkey", key);
		cv.put("configvalue", value);
		SQLiteDatabase db = helper.getWritableDatabase();
		// configkey is the primary key, so CONFLICT_REPLACE overwrites an existing value for the
		// same key instead of failing.
		db.insertWithOnConflict("appconfig", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/** The stored value, or "" when the key has none. */
	public String select(String key) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT configvalue FROM appconfig WHERE configkey = ?", new String[] { key });
		// A missing key gives an empty string, but a stored null value still comes back as null.
		String value = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		db.close();
		return value;
	}
}
