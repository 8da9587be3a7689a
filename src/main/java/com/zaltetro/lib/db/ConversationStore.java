/*
 * Keeps one row per conversation partner in the conversation table: the latest message, its date,
 * a state and an unread count. Every method is static and uses the db field set by the
 * constructor, so an instance must be created before any static call. For a jid that is already
 * present, update bumps the unread count by one; insert starts a new row at 1. clearCount puts it
 * back to 0.
 */
package com.zaltetro.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 最近会话表：每个会话对象（用户或群的 JID）一行，记最后一条消息、时间、状态和未读条数
 */
class ConversationStore {
	/**
	 * Static and shared by all methods; each new instance replaces it with a freshly opened
	 * handle.
	 */
	private static SQLiteDatabase db;

	ConversationStore(Context context) {
		db = context.getApplicationContext().openOrCreateDatabase("zaltetro.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS conversation (jid TEXT PRIMARY KEY, date TEXT, content TEXT, state TEXT, count INTEGER)");
	}

	static boolean contains(String to) {
		// jid is the primary key, so this count is only ever 0 or 1.
		return DatabaseUtils.queryNumEntries(db, "conversation", "jid = ?", new String[] { to }) > 0;
	}

	// 新消息：更新内容，未读条数加一
	static void update(String to, String date, String content, String state) {
		// Changes nothing when no row has this jid, so a new conversation has to go through
		// insert.
		db.execSQL("UPDATE conversation SET date = ?, content = ?, state = ?, count = count + 1 WHERE jid = ?",
				new Object[] { date, content, state, to });
	}

	static void insert(String to, String date, String content, String state) {
		ContentValues values = new ContentValues();
		values.put("jid", to);
		values.put("date", date);
		values.put("content", content);
		values.put("state", state);
		values.put("count", 1);
		// SQLiteDatabase.insert returns -1 for a jid that already exists, and that result is
		// dropped, so a duplicate leaves the existing row unchanged.
		db.insert("conversation", null, values);
	}

	static void clearCount(String to) {
		ContentValues values = new ContentValues();
		values.put("count", 0);
		db.update("conversation", values, "jid = ?", new String[] { to });
	}

	static boolean delete(String userid) {
		return db.delete("conversation", "jid = ?", new String[] { userid }) > 0;
	}

	/**
	 * 所有会话，最近的在前；每个会话是以列名（jid、date、content、state、count）为键的 ContentValues
	 */
	static ArrayList getAll() {
		ArrayList list = new ArrayList();
		// date is TEXT, so DESC sorts it as strings, and that matches newest-first only when the
		// date format sorts in time order.
		Cursor c = db.rawQuery("SELECT jid, date, content, state, count FROM conversation ORDER BY date DESC", null);
		while (c.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, row);
			list.add(row);
		}
		c.close();
		return list;
	}
}
