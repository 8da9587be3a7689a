/*
 * Keeps the friend list in the roster table, one row per user id. As in ConversationStore, every
 * method is static and relies on the db field set by the constructor, so an instance must exist
 * first. insert, delete and contains report their outcome as booleans. getAll returns rows as
 * ContentValues keyed by column name.
 */
package com.zaltetro.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 好友表：用户 JID、昵称、加入时间、状态
 */
class RosterStore {
	private static SQLiteDatabase db;

	RosterStore(Context context) {
		db = context.getApplicationContext().openOrCreateDatabase("zaltetro.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS roster (userid TEXT PRIMARY KEY, nickname TEXT, date TEXT, state INTEGER)");
	}

	static boolean insert(String userid, String nickname, String date, int state) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("nickname", nickname);
		values.put("date", date);
		values.put("state", state);
		// SQLiteDatabase.insert returns -1 on failure, for example when userid already exists as
		// the primary key, so this returns false.
		return db.insert("roster", null, values) != -1;
	}

	static boolean delete(String id) {
		return db.delete("roster", "userid = ?", new String[] { id }) > 0;
	}

	/**
	 * 所有好友，每个是以列名（userid、nickname、date、state）为键的 ContentValues
	 */
	static ArrayList getAll() {
		ArrayList list = new ArrayList();
		// Ascending on the date text, so the earliest added come first when the dates sort as
		// strings.
		Cursor c = db.rawQuery("SELECT userid, nickname, date, state FROM roster ORDER BY date", null);
		while (c.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, row);
			list.add(row);
		}
		c.close();
		return list;
	}

	static boolean contains(String id) {
		return DatabaseUtils.queryNumEntries(db, "roster", "userid = ?", new String[] { id }) > 0;
	}
}
