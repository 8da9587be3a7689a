/*
 * Three int codes for the IM connection state, passed as connectionStatus.
 */
package com.zaltetro.lib.xmpp;

/**
 * 即时通讯连接状态
 */
public class KFIMInterfaces {
	public static final int CONNECTED_IM = 1;
	public static final int CONNECTING_IM = 2;
	public static final int DISCONNECTED_IM = 3;
}
