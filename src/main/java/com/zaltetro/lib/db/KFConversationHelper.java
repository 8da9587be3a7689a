/*
 * Keeps one process-wide helper that screens conversation keys and forwards reads and writes to
 * the static methods of ConversationStore. The store is built once, with the Context of the first
 * getConversationHelper call, and later contexts are ignored. addConversation, clearCount,
 * containsConversation and deleteConversation refuse any key containing a single quote before the
 * store is consulted.
 */
package com.zaltetro.lib.db;

import android.content.Context;

import com.zaltetro.lib.utils.KFUtils;

import java.util.ArrayList;

public class KFConversationHelper {
	private static KFConversationHelper instance = null;
	
	private KFConversationHelper(Context context) {
		// Only the construction's effect on ConversationStore is needed; the object itself is not
		// kept.
		new ConversationStore(context);
	}
	
	public static KFConversationHelper getConversationHelper(Context context) {
		if (instance == null)
			instance = new KFConversationHelper(context);
		return instance;
	}
	
	/**
	 * content is not screened, and csnickname is checked but never stored; lastmsg is what gets
	 * saved as the state.
	 */
	public boolean addConversation(String sessionId,  String csnickname, String lastmsg, String content) {
		if(sessionId.contains("'")||csnickname.contains("'")||lastmsg.contains("'"))
			return false;
		else
		{		
			addOrUpdate(sessionId, content, lastmsg);
			return true;
		}
	}
	
	/**
	 * Inserts or updates the entry keyed by to, stamped with KFUtils.getDate(); unlike
	 * addConversation it does no quote screening.
	 */
	public void addOrUpdate(String to, String content, String state) {
		String date = KFUtils.getDate();
		if(ConversationStore.contains(to))
			ConversationStore.update(to, date, content, state);
		else
			ConversationStore.insert(to, date, content, state);
	}
	
	public void clearCount(String to) {
		if(to.contains("'"))
			return;
		else {	
			if (ConversationStore.contains(to))
				ConversationStore.clearCount(to);
		}
	}
	
	public boolean containsConversation(String userid) {
		if(userid.contains("'"))
			return false;
		else	
			return ConversationStore.contains(userid);
	}

	public boolean deleteConversation(String userid) {
		if(userid.contains("'"))
			return false;
		else
			if(ConversationStore.contains(userid))
				return ConversationStore.delete(userid);
			else
				return false;
	}

	public ArrayList getAllConversation() {
				return ConversationStore.getAll();
	}

}
