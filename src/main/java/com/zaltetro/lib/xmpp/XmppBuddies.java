package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.service.KFXmppManager;

import org.jivesoftware.smack.XMPPConnection;

public class XmppBuddies {

	/**
	 * 是否已登录
	 */
	public static boolean isConnected() {
		XMPPConnection connection = KFXmppManager.getInstance().getConnection();
		return null != connection && connection.isAuthenticated();
	}
}
