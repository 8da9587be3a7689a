/*
 * Stores group chat messages in the muc_message table of the shared zaltetro.db database and reads
 * them back for one group at a time. A single instance, built on the first getInstance call from
 * the application context, holds the database handle. insertMessage stamps each row with
 * KFUtils.getDate(). getMessages returns a group's rows as KFMUCChatEntity objects in insertion
 * order.
 */
package com.zaltetro.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltetro.lib.ui.entity.KFMUCChatEntity;
import com.zaltetro.lib.utils.KFUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊消息表：群 JID、发言人、内容、是否自己发出（1 发出，0 收到）、时间
 */
public class ChatMessageDao {
	/**
	 * Shared instance: getInstance creates it on the first call and returns the same one after
	 * that.
	 */
	private static ChatMessageDao instance = null;
	private SQLiteDatabase db;

	private ChatMessageDao(Context context) {
		// The other stores open the same database file, and CREATE TABLE IF NOT EXISTS leaves an
		// existing table as it is.
		db = context.openOrCreateDatabase("zaltetro.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS muc_message (id INTEGER PRIMARY KEY AUTOINCREMENT, jid TEXT, nick TEXT, msg TEXT, issend INTEGER, time TEXT)");
	}

	public static ChatMessageDao getInstance(Context context) {
		if (instance == null)
			instance = new ChatMessageDao(context.getApplicationContext());
		return instance;
	}

	/**
	 * isSend is 1 for a message this user sent and 0 for one received; KFMainService passes 0.
	 */
	public void insertMessage(String jid, String sender, String body, int isSend) {
		ContentValues values = new ContentValues();
		values.put("jid", jid);
		values.put("nick", sender);
		values.put("msg", body);
		values.put("issend", isSend);
		values.put("time", KFUtils.getDate());
		db.insert("muc_message", null, values);
	}

	public void deleteMessage(int id) {
		db.delete("muc_message", "id = ?", new String[] { String.valueOf(id) });
	}

	public void deleteAllMessages(String jid) {
		db.delete("muc_message", "jid = ?", new String[] { jid });
	}

	/**
	 * 该群的所有消息，按先后顺序
	 */
	public List getMessages(String jid) {
		// A jid with no rows gives an empty list, not null.
		List messages = new ArrayList();
		// The rows are ordered by the autoincrement id, which is insertion order, not by the time
		// text.
		Cursor c = db.rawQuery("SELECT id, nick, msg, issend, time FROM muc_message WHERE jid = ? ORDER BY id",
				new String[] { jid });
		while (c.moveToNext()) {
			KFMUCChatEntity en = new KFMUCChatEntity();
			en.setId(c.getInt(0));
			en.setNick(c.getString(1));
			en.setMsg(c.getString(2));
			en.setSend(c.getInt(3));
			en.setTime(c.getString(4));
			messages.add(en);
		}
		c.close();
		return messages;
	}
}
