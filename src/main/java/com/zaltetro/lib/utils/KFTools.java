/*
 * Sends a text message of a given XMPP type to one recipient over the connection held by
 * KFXmppManager; with no connection it shows an offline toast instead and the message is dropped.
 */
package com.zaltetro.lib.utils;

import android.content.Context;

import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.service.KFXmppManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

public class KFTools {

	/**
	 * "@域名", 用户名 + APP_AT_DOMAIN 即为 JID; 域名是设置 (system property zaltetro.xmpp.domain)
	 */
	public static final String APP_AT_DOMAIN = "@" + System.getProperty("zaltetro.xmpp.domain", "chat.example");
	
	/**
	 * 发送消息
	 * @param type xmpp 消息类型, 如 "groupchat"
	 */
	public static void send(String msg, String to, String type, Context ctx) {
		// The connection is fetched on every call rather than kept, so the current one is used.
		XMPPConnection connection = KFXmppManager.getInstance().getConnection();
		if (null == connection) {
			KFMainService.displayToast("离线状态,发送失败", null, false);
			return;
		}
		Message message = new Message(to, Message.Type.fromString(type));
		message.setBody(msg);
		connection.sendPacket(message);
	}
}
