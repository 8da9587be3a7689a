package com.zaltetro.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 一对一消息和好友请求表，每行是一个 KFChatEntity：对方 JID、内容（好友请求时是请求者的 JID）、
 * 是否自己发出、日期、语音长度，type 为 chat（消息）或 subscribe（好友请求）
 */
public class KFMessageHelper {
	private static KFMessageHelper instance = null;
	private SQLiteDatabase db;

	private KFMessageHelper(Context context) {
		db = context.openOrCreateDatabase("zaltetro.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY AUTOINCREMENT, jid TEXT, text TEXT, issend INTEGER, date TEXT, time TEXT, type TEXT)");
	}

	public static KFMessageHelper getMessageHelper(Context context) {
		if (instance == null)
			instance = new KFMessageHelper(context.getApplicationContext());
		return instance;
	}

	public void deleteMessageById(int id) {
		db.delete("message", "id = ?", new String[] { String.valueOf(id) });
	}
}
