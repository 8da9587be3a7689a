/*
 * Sends XMPP subscription presences (request, grant, deny) to a JID over the connection held by
 * KFXmppManager, and reports whether that connection is logged in. The three public senders differ
 * only in the presence type, and all of them go through sendPresence, which shows a toast and
 * sends nothing when there is no connection.
 */
package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.service.KFXmppManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

public class XmppBuddies {

	/**
	 * 是否已登录
	 */
	public static boolean isConnected() {
		XMPPConnection connection = KFXmppManager.getInstance().getConnection();
		// A connection that exists but has not authenticated still counts as not logged in.
		return null != connection && connection.isAuthenticated();
	}
	
	/**
	 * 同意 jid 的好友请求
	 */
	public static void grantSubscription(String jid) {
		sendPresence(Presence.Type.subscribed, jid);
	}
	
	/**
	 * 请求添加 jid 为好友
	 */
	public static void requestSubscription(String jid) {
		sendPresence(Presence.Type.subscribe, jid);
	}
	
	/**
	 * 拒绝 jid 的好友请求
	 */
	public static void denySubscription(String jid) {
		sendPresence(Presence.Type.unsubscribed, jid);
	}
	
	/**
	 * 离线时不发送 (服务器保留未处理的请求, 下次登录时再次收到)
	 */
	private static void sendPresence(Presence.Type type, String jid) {
		XMPPConnection connection = KFXmppManager.getInstance().getConnection();
		if (null == connection) {
			KFMainService.displayToast("离线状态,发送失败", null, false);
			return;
		}
		Presence presence = new Presence(type);
		presence.setTo(jid);
		connection.sendPacket(presence);
	}
}
