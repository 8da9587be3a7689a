/*
 * Owns the one XMPP connection. connect starts a background thread that calls login until it
 * succeeds or disconnect sets stopped, waiting 5 seconds between tries. login reports
 * CONNECTING_IM, then DISCONNECTED_IM or CONNECTED_IM, to every registered listener on that
 * thread. A connection that drops with an error clears connection and calls connect again.
 * disconnect stops retries, closes the connection and drops the singleton.
 */
package com.zaltetro.lib.service;

import com.zaltetro.lib.xmpp.InternalIMConnectionChangeListener;
import com.zaltetro.lib.xmpp.KFIMInterfaces;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

/**
 * 唯一的 XMPP 连接: 连接, 登录, 断线重连; 连接状态通知给已注册的监听器 (在连接线程中通知)
 */
public class KFXmppManager {

	private static KFXmppManager xmppManager;
	
	/**
	 * volatile because the connect thread and the error callback write it while other threads read
	 * it.
	 */
	private volatile XMPPConnection connection;
	
	private List listeners = new ArrayList();
	
	private KFSettingsManager settingsManager;
	
	private Thread connectThread;
	
	/**
	 * Checked by the retry loop and again after login, so a disconnect during a login attempt
	 * closes the new connection instead of keeping it.
	 */
	private boolean stopped;
	
	public static synchronized KFXmppManager getInstance() {
		if (xmppManager == null) {
			xmppManager = new KFXmppManager();
		}
		return xmppManager;
	}
	
	public XMPPConnection getConnection() {
		return connection;
	}
	
	public void registerConnectionChangeListener(InternalIMConnectionChangeListener listener) {
		listeners.add(listener);
	}
	
	private void notifyListeners(int status) {
		for (int i = 0; i < listeners.size(); i++) {
			((InternalIMConnectionChangeListener) listeners.get(i)).notifyIMConnectionChange(status);
		}
	}
	
	/**
	 * 在后台线程中连接并登录, 失败时每 5 秒重试, 直到 disconnect(); 已连接或正在连接时不做什么
	 */
	public synchronized void connect(KFSettingsManager settings) {
		settingsManager = settings;
		stopped = false;
		// stopped has already been reset, so any connect call re-enables retries even when it
		// starts no new thread.
		if ((connectThread != null && connectThread.isAlive()) || connection != null) {
			return;
		}
		connectThread = new Thread() {
			public void run() {
				// login also returns true when stopped turned true during the attempt, which ends
				// the loop.
				while (!stopped && !login()) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						// disconnect interrupts the sleep, which ends the thread at once.
						return;
					}
				}
			}
		};
		connectThread.start();
	}
	
	private boolean login() {
		notifyListeners(KFIMInterfaces.CONNECTING_IM);
		ConnectionConfiguration config = new ConnectionConfiguration(settingsManager.getHost(),
				settingsManager.getPort(), settingsManager.getDomain());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// Reconnecting is done by connectionClosedOnError below, so Smack's own reconnection is
		// turned off.
		config.setReconnectionAllowed(false);
		//上线通知在监听器就绪后再发: 离线时收到的好友请求随上线送达
		config.setSendPresence(false);
		XMPPConnection conn = new XMPPConnection(config);
		try {
			conn.connect();
			//资源由服务器分配, 同一帐号可在多处同时登录
			conn.login(settingsManager.getUsername(), settingsManager.getPassword(), null);
		} catch (Exception e) {
			e.printStackTrace();
			conn.disconnect();
			notifyListeners(KFIMInterfaces.DISCONNECTED_IM);
			return false;
		}
		if (stopped) {
			conn.disconnect();
			return true;
		}
		conn.addConnectionListener(new ConnectionListener() {
			public void connectionClosed() {
			}
			public void connectionClosedOnError(Exception e) {
				//断线, 重连
				connection = null;
				// Listeners see the drop before the CONNECTING_IM of the new attempt.
				notifyListeners(KFIMInterfaces.DISCONNECTED_IM);
				// connect finds connection null and, once the old thread has ended, starts a new
				// retry thread.
				connect(settingsManager);
			}
			public void reconnectingIn(int seconds) {
			}
			public void reconnectionSuccessful() {
			}
			public void reconnectionFailed(Exception e) {
			}
		});
		// Set before CONNECTED_IM so listeners can call getConnection inside the callback;
		// presence goes out only after they have added their packet listeners.
		connection = conn;
		notifyListeners(KFIMInterfaces.CONNECTED_IM);
		conn.sendPacket(new Presence(Presence.Type.available));
		return true;
	}
	
	/**
	 * 断开连接, 不再重连
	 */
	public synchronized void disconnect() {
		stopped = true;
		if (connectThread != null) {
			connectThread.interrupt();
		}
		if (connection != null) {
			connection.disconnect();
			connection = null;
			notifyListeners(KFIMInterfaces.DISCONNECTED_IM);
		}
		//服务停止: 下次 getInstance() 为新的连接和监听器
		xmppManager = null;
	}
}
