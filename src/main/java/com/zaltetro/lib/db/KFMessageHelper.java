/*
 * Stores one-to-one chat messages and friend requests in one message table, told apart by the type
 * column, 'chat' or 'subscribe'. A lazily created single instance holds the database handle. Both
 * kinds are written through the private insert, which stamps the date. They are read through the
 * private query, which maps rows to KFChatEntity in insertion order. KFMainService calls
 * insertMessage and insertSubscribeRequest as packets arrive.
 */
package com.zaltetro.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.utils.KFUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一对一消息和好友请求表，每行是一个 KFChatEntity：对方 JID、内容（好友请求时是请求者的 JID）、
 * 是否自己发出、日期、语音长度，type 为 chat（消息）或 subscribe（好友请求）
 */
public class KFMessageHelper {
	private static KFMessageHelper instance = null;
	private SQLiteDatabase db;

	private KFMessageHelper(Context context) {
		db = context.openOrCreateDatabase("zaltetro.db", Context.MODE_PRIVATE, null);
		// insert does not fill the time column, so rows written by this class read back with a
		// null time.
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

	/**
	 * 保存一条一对一消息，isSend 为 1 表示自己发出
	 */
	public void insertMessage(String jid, String text, int isSend) {
		insert(jid, text, isSend, "chat");
	}

	/**
	 * 保存 jid 的好友请求（同一人的旧请求不再保留）
	 */
	public void insertSubscribeRequest(String jid) {
		// Deleting first keeps at most one request per jid, and a repeat request from the same
		// user moves to the end of the id order.
		db.delete("message", "type = 'subscribe' AND jid = ?", new String[] { jid });
		// The requester's jid is stored as both jid and text, with issend 0.
		insert(jid, jid, 0, "subscribe");
	}

	private void insert(String jid, String text, int isSend, String type) {
		ContentValues values = new ContentValues();
		values.put("jid", jid);
		values.put("text", text);
		values.put("issend", isSend);
		values.put("date", KFUtils.getDate());
		values.put("type", type);
		db.insert("message", null, values);
	}

	/**
	 * 与 jid 的一对一消息，按先后顺序
	 */
	public List getMessages(String jid) {
		return query("type = 'chat' AND jid = ?", new String[] { jid });
	}

	/**
	 * 所有好友请求
	 */
	public List getSubscribeRequests() {
		return query("type = 'subscribe'", null);
	}

	private List query(String where, String[] args) {
		List messages = new ArrayList();
		// where only ever comes from this class's two fixed strings, and the jid is passed as a
		// bound argument. ORDER BY id gives insertion order.
		Cursor c = db.rawQuery("SELECT id, text, issend, date, time FROM message WHERE " + where + " ORDER BY id", args);
		while (c.moveToNext()) {
			KFChatEntity en = new KFChatEntity();
			en.setId(c.getInt(0));
			en.setText(c.getString(1));
			en.setSend(c.getInt(2));
			en.setDate(c.getString(3));
			en.setTime(c.getString(4));
			messages.add(en);
		}
		c.close();
		return messages;
	}
}
