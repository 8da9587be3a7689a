/*
 * Background service that keeps the XMPP session up through KFXmppManager, joins group rooms and
 * stores incoming messages. onStartCommand records a room address and asks for a connection. Each
 * time the connection reports CONNECTED_IM, the service adds a listener for chat messages and
 * presences, forgets the rooms it had joined and rejoins every recorded room. Room messages go to
 * ChatMessageDao, one-to-one messages and subscribe requests go to KFMessageHelper, and messages
 * are also broadcast. Database writes and toasts run on the main thread through handler, while
 * packets arrive on connection threads.
 */
package com.zaltetro.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.zaltetro.lib.db.ChatMessageDao;
import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.xmpp.InternalIMConnectionChangeListener;
import com.zaltetro.lib.xmpp.KFIMInterfaces;
import com.zaltetro.lib.xmpp.XmppVCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 后台服务: 保持 XMPP 连接, 进入群聊 (启动 intent 的 "groupjid"), 保存收到的群聊消息并广播
 * com.zaltetro.lib.action.MESSAGE_RECEIVED
 */
public class KFMainService extends Service {

	/**
	 * Static so that displayToast works without a service reference; both this field and handler
	 * are set in onCreate.
	 */
	private static Context context;
	private static Handler handler;
	
	private KFXmppManager xmppManager;
	
	/**
	 * Bare room addresses to join, with no duplicates. Guarded by the service lock, and only
	 * onStartCommand adds to it.
	 */
	private List roomJids = new ArrayList();
	/**
	 * Maps each room address to its joined MultiUserChat, and roomListeners maps each
	 * MultiUserChat to its message listener, so the listener can be removed when the session is
	 * renewed.
	 */
	private Map joinedRooms = new HashMap();
	private Map roomListeners = new HashMap();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		handler = new Handler();
		
		//好友请求由用户在 KFSubscribeNotificationActivity 中同意或拒绝
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		// The vCard and connection listeners registered here stay on the manager for every later
		// connection it makes.
		xmppManager = KFXmppManager.getInstance();
		XmppVCard.getInstance(context).registerListener(xmppManager);
		xmppManager.registerConnectionChangeListener(new InternalIMConnectionChangeListener() {
			
			@Override
			public void notifyIMConnectionChange(int connectionStatus) {
				// Connecting and disconnected statuses are ignored; old rooms are only dropped on
				// the next successful connect.
				if (connectionStatus == KFIMInterfaces.CONNECTED_IM) {
					// Each login builds a new connection object, so the packet listener is added
					// again after every reconnect.
					xmppManager.getConnection().addPacketListener(new PacketListener() {
						
						@Override
						public void processPacket(Packet packet) {
							receiveChat(packet);
						}
					}, new OrFilter(new MessageTypeFilter(Message.Type.chat), new PacketTypeFilter(Presence.class)));
					//(重新)登录后进入群聊
					synchronized (KFMainService.this) {
						// Removing the old listeners and clearing joinedRooms makes joinRooms
						// treat every recorded room as not yet joined.
						for (Object muc : joinedRooms.values()) {
							((MultiUserChat) muc).removeMessageListener((PacketListener) roomListeners.remove(muc));
						}
						joinedRooms.clear();
					}
					// Runs on the thread that delivered the status, which is KFXmppManager's
					// connect thread.
					joinRooms();
				}
			}
		});
	}
	
	/**
	 * 登录 (已登录或正在登录时不再登录), 进入 intent 的 "groupjid" 群
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After a restart with a null intent, which START_STICKY allows, this only reconnects and
		// rejoins.
		String groupJid = null == intent ? null : intent.getStringExtra("groupjid");
		synchronized (this) {
			// The address is reduced to bare form, so 'room@host/nick' and 'room@host' count as
			// the same room.
			if (null != groupJid && !roomJids.contains(StringUtils.parseBareAddress(groupJid))) {
				roomJids.add(StringUtils.parseBareAddress(groupJid));
			}
		}
		// connect returns at once when already connected or connecting.
		xmppManager.connect(KFSettingsManager.getSettingsManager(context));
		// Joining blocks on the network, so it runs off the main thread. If login has not finished
		// yet, joinRooms returns and the CONNECTED_IM callback joins later.
		new Thread() {
			public void run() {
				joinRooms();
			}
		}.start();
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		// This also clears the KFXmppManager singleton, so the next service starts with a fresh
		// manager.
		xmppManager.disconnect();
		super.onDestroy();
	}
	
	/**
	 * Holds the same lock that guards roomJids, so a join started by onStartCommand and one
	 * started by the reconnect callback cannot both join one room.
	 */
	private synchronized void joinRooms() {
		XMPPConnection connection = xmppManager.getConnection();
		if (null == connection || !connection.isAuthenticated()) {
			return; //登录后再进入
		}
		// The room nickname is the login name, which receive compares against to skip echoes of
		// this user's own messages.
		String nick = KFSettingsManager.getSettingsManager(context).getUsername();
		for (int i = 0; i < roomJids.size(); i++) {
			String roomJid = (String) roomJids.get(i);
			if (joinedRooms.containsKey(roomJid)) {
				continue;
			}
			MultiUserChat muc = new MultiUserChat(connection, roomJid);
			PacketListener listener = new PacketListener() {
				
				@Override
				public void processPacket(Packet packet) {
					receive((Message) packet);
				}
			};
			muc.addMessageListener(listener);
			//历史消息已在本地保存, 不再接收
			DiscussionHistory history = new DiscussionHistory();
			history.setMaxStanzas(0);
			try {
				// Waits up to the Smack reply timeout. On failure the listener is removed and the
				// room stays out of joinedRooms, so the next joinRooms call tries it again.
				muc.join(nick, null, history, SmackConfiguration.getPacketReplyTimeout());
				joinedRooms.put(roomJid, muc);
				roomListeners.put(muc, listener);
			} catch (Exception e) {
				muc.removeMessageListener(listener);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 收到群聊消息: 保存并广播; 自己消息的回显不处理 (发送时已保存)
	 */
	private void receive(final Message message) {
		// In a room, the resource part of the sender address is the nickname, so 'room@host/nick1'
		// gives 'nick1'.
		final String nick = StringUtils.parseResource(message.getFrom());
		if (null == message.getBody()
				|| nick.equals(KFSettingsManager.getSettingsManager(context).getUsername())) {
			return;
		}
		// Posting to the main-thread handler keeps every database write and broadcast on one
		// thread.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				ChatMessageDao.getInstance(context).insertMessage(
						StringUtils.parseBareAddress(message.getFrom()), nick, message.getBody(), 0);
				
				// The broadcast carries the full sender address; the type extra tells groupchat
				// from chat.
				Intent intent = new Intent("com.zaltetro.lib.action.MESSAGE_RECEIVED");
				intent.putExtra("from", message.getFrom());
				intent.putExtra("body", message.getBody());
				intent.putExtra("nick", nick);
				intent.putExtra("type", message.getType().name());
				sendBroadcast(intent);
			}
		});
	}
	
	/**
	 * 收到一对一消息: 保存在 KFMessageHelper 并广播; 收到好友请求: 保存, 在 KFSubscribeNotificationActivity 中列出
	 */
	private void receiveChat(final Packet packet) {
		// The bare address files messages from any resource of one user under the same jid.
		final String from = StringUtils.parseBareAddress(packet.getFrom());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Presences of any other type, such as available or unavailable, are ignored.
				if (packet instanceof Presence) {
					if (((Presence) packet).getType() == Presence.Type.subscribe) {
						KFMessageHelper.getMessageHelper(context).insertSubscribeRequest(from);
					}
					return;
				}
				Message message = (Message) packet;
				if (null == message.getBody()) {
					return;
				}
				KFMessageHelper.getMessageHelper(context).insertMessage(from, message.getBody(), 0);
				
				Intent intent = new Intent("com.zaltetro.lib.action.MESSAGE_RECEIVED");
				intent.putExtra("from", message.getFrom());
				intent.putExtra("body", message.getBody());
				// Here nick is the local part of the bare address, so 'user@host' gives 'user'.
				intent.putExtra("nick", StringUtils.parseName(from));
				intent.putExtra("type", message.getType().name());
				sendBroadcast(intent);
			}
		});
	}
	
	/**
	 * 显示提示 (任意线程); 服务未启动时不显示
	 * @param extraInfo 附加在提示之后
	 * @param showPrefix 是否以应用名开头
	 */
	public static void displayToast(final String text, final String extraInfo, final boolean showPrefix) {
		if (null == handler) {
			return;
		}
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// The prefix is the app label followed by ': ', and extraInfo is appended with no
				// separator.
				String prefix = showPrefix ? context.getApplicationInfo().loadLabel(context.getPackageManager()) + ": " : "";
				Toast.makeText(context, prefix + text + (null == extraInfo ? "" : extraInfo), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
