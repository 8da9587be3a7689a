/*
 * Keeps the signed-in user's vCard and the vCards loaded for other users in static state, with
 * read and write helpers over their text fields and avatar images. registerListener ties this
 * state to the connection manager: an authenticated connect stores the connection, loads the
 * user's own card and resets the cached own fields, and a disconnect drops the connection and
 * card. Getters for the user's own fields fill one shared entity lazily, while getters for other
 * users go through a per-user cache in getOtherVCard. setField saves the card, clears the
 * own-field cache and broadcasts whether it worked. getInstance must run before any static method,
 * because it creates the entity, the cache and the context they read.
 */
package com.zaltetro.lib.xmpp;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.service.KFXmppManager;
import com.zaltetro.lib.ui.entity.KFVCardEntity;
import com.zaltetro.lib.utils.KFFileUtils;
import com.zaltetro.lib.utils.KFSLog;
import com.zaltetro.lib.utils.KFTools;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;

public class XmppVCard {

	/**
	 * Set only by the connect handler and cleared on disconnect; every method checks it is
	 * non-null and authenticated before touching either vCard.
	 */
	static XMPPConnection connection;
	private static Context context;
	/**
	 * The user's own card, loaded on connect and set to null on disconnect; getField reads it
	 * without its own null check and relies on the connection check.
	 */
	static VCard vCard;
	/**
	 * Shared scratch card that each load of another user replaces.
	 */
	private static VCard remoteVCard;

	private static XmppVCard instance;
	
	/**
	 * Lazily filled copy of the user's own fields, replaced by an empty entity on connect and
	 * after each successful save.
	 */
	private static KFVCardEntity vCardEntity;
	/**
	 * Maps a user name to its loaded KFVCardEntity; nothing in this class removes entries, so a
	 * cached contact stays for the life of the instance.
	 */
	private static Map entityCache;
	
	/**
	 * Only getInstance calls this; the context stored here is the one setField broadcasts through.
	 */
	private XmppVCard (Context context) {
		this.context = context;
		
		vCardEntity = new KFVCardEntity();
		
		entityCache = new HashMap();
	}
	

	/**
	 * The buffer is sized from the file length and must be filled by one read call, so a 5000-byte
	 * file needs 5000 bytes back, and a short read raises an IOException instead of returning
	 * partial data; the stream is closed in every case.
	 */
	private static byte[] readFile(String file) throws IOException {
		File mFile = new File(file);
		BufferedInputStream fs = null;
		try {
			fs = new BufferedInputStream(new FileInputStream(mFile));
			byte[] buffer = new byte[(int) mFile.length()];
			if (fs.read(buffer) != buffer.length) {
				throw new IOException("Entire file not read");
			}
			return buffer;
		} finally {
			if (fs != null) {
				fs.close();
			}
		}
	}
	

	/**
	 * 获取本人头像
	 * @return
	 */
	public static String getAvatarPath(){
		
		// Stays empty when there is no authenticated connection.
		String avatarPath = "";
		
		if (null != connection && connection.isAuthenticated()) {

			String userName = StringUtils.parseName(connection.getUser()); 
			
			// The path is returned even when the card has no avatar, so the file at it may not
			// exist.
			avatarPath = KFFileUtils.getAvatarWritePath(userName);
			if (null != vCard && null != vCard.getAvatar()) {

				byte[] avatar = vCard.getAvatar();
				ByteArrayInputStream bais = new ByteArrayInputStream(avatar);
				// Copies in 1024-byte chunks, so a 2500-byte avatar is written as 1024, 1024 and
				// 452 bytes.
				byte[] buf = new byte[1024];

				File avatarFile = new File(avatarPath);
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(avatarFile);
					int readSize = 0;
					while ((readSize = bais.read(buf)) != -1) {

						fos.write(buf, 0, readSize);

					}
					bais.close();
					fos.close();

					return avatarPath;
					
				} catch (Exception e) {
					// On a write failure the path is still returned below, pointing at a partly
					// written or missing file.
					e.printStackTrace();
				}

			}

		}
		
		return avatarPath;
	}

	/**
	 * 获取本人公司信息
	 * @return
	 */
	public static String getCompany() {
		
		// The first non-null value is kept in vCardEntity until a successful save or a new
		// connection clears it.
		if(vCardEntity.getCompany() == null){
		    vCardEntity.setCompany(getField("COMPANY"));	
		}
		
		return vCardEntity.getCompany();
	}


	/**
	 * 获取本人字段
	 * @param field
	 * @return
	 */
	public static String getField(String field){
		
		// If the card returns null for the field, the lazy getters leave their cache empty and ask
		// again on the next call.
		if (null != connection && connection.isAuthenticated()) {
			return vCard.getField(field);
		} else {

			KFMainService.displayToast("请检测连接", null,false);

			// When offline, this message string is returned as the field value, and the lazy
			// getters keep it until the next connect clears them.
			return "请检查网络";
		}
		
	}
	

	public static XmppVCard getInstance(Context mContext) {
		
		// The first context passed in is kept, and later calls ignore their argument.
		if (instance == null) {
			instance = new XmppVCard(mContext);
		}
		
		return instance;
	}


	/**
	 * 获取本人职位信息
	 * @return
	 */
	public static String getJob() {
		if(vCardEntity.getJob() == null){
		    vCardEntity.setJob(getField("JOB"));	
		}
		
		return vCardEntity.getJob();
	}


	/**
	 * 获取本人昵称信息
	 * @return
	 */
	public static String getNickname() {
		if(vCardEntity.getNickname() == null){
		    vCardEntity.setNickname(getField("NICKNAME"));	
		}
		
		return vCardEntity.getNickname();
	}
	
	
	/**
	 * 获取另一个人的公司
	 * @return
	 */
	public static String getOtherCompany(String userName) {

		// The message is returned only when getOtherVCard gives null, which means offline with
		// nothing cached; after a failed load the entity exists with null fields, so this returns
		// null.
		KFVCardEntity contact = getOtherVCard(userName);
		if (null != contact) {
			return contact.getCompany();
		}
		return "请检查网络";		
	}
	
	/**
	 * 获取另一个人的一个字段
	 * @param field
	 * @param userName
	 * @return
	 */
	public static String getOtherField(String field, String userName) {

		// Loads the card fresh on every call and bypasses entityCache; if the load throws, the
		// field is read from the empty card.
		if (null != connection && connection.isAuthenticated()) {
			String jid = userName + KFTools.APP_AT_DOMAIN;
			remoteVCard = new VCard();

			try {
				remoteVCard.load(connection, jid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return remoteVCard.getField(field);

		} else {

			KFMainService.displayToast("请检测连接", null,false);

			return "请检查网络";
		}

	}
	
	/**
	 * 获取另一个人的职位
	 * @return
	 */
	public static String getOtherJob(String userName) {

		KFVCardEntity contact = getOtherVCard(userName);
		if (null != contact) {
			return contact.getJob();
		}
		return "请检查网络";
		
	}

	/**
	 * 获取别人昵称信息
	 * @param userName
	 * @return
	 */
	public static String getOtherNickname(String userName) {

		KFVCardEntity contact = getOtherVCard(userName);
		if (null != contact) {
			return contact.getNickname();
		}
		return "请检查网络";
		
	}


	/**
	 * 获取别人签名信息
	 * @return
	 */
	public static String getOtherSignature(String userName) {

		KFVCardEntity contact = getOtherVCard(userName);
		if (null != contact) {
			return contact.getSignature();
		}

		return "请检查网络";

	}


	/**
	 * 读取他人头像URL
	 * @return
	 */
	public static String getOtherURLAvatar(String userName) {

		KFVCardEntity contact = getOtherVCard(userName);
		if (null != contact) {
			return contact.getUrlavatar();
		}
		return "请检查网络";
		
	}


	/**
	 * 获取人的VCard信息，结果按用户名缓存
	 * @param userName
	 * @return
	 */
	public static KFVCardEntity getOtherVCard(String userName) {

		// A cache hit returns before the connection check, so cached contacts are served even
		// while offline.
		KFVCardEntity contact = (KFVCardEntity) entityCache.get(userName);
		if(null!=contact){
			return contact;
		}
			
		if (null != connection && connection.isAuthenticated()) {
			// The JID is the bare user name followed by KFTools.APP_AT_DOMAIN.
			String jid = userName + KFTools.APP_AT_DOMAIN;
			remoteVCard = new VCard();

			// A failed load is only logged; the fields then read null, and that all-null entity is
			// returned but not cached, so a later call loads again.
			boolean loaded = false;
			try {
				remoteVCard.load(connection, jid);
				loaded = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			String nickname = remoteVCard.getField("NICKNAME");
			String company = remoteVCard.getField("COMPANY");
			String job = remoteVCard.getField("JOB");
			String signature = remoteVCard.getField("SIGNATURE");
			String urlavatar = remoteVCard.getField("URLAVATAR");

			contact = new KFVCardEntity(nickname, company, job, signature, urlavatar);
			if (loaded) {
				entityCache.put(userName, contact);
			}
			

		} 
		else {

			// Offline with no cached entry, so null is returned after the toast.
			KFMainService.displayToast("请检测连接", null,false);
		}
		
		return contact;

	}


	/**
	 * 获取其他人头像
	 * @param userName
	 * @return
	 */
	public static String getOthersAvatarPath(String userName){

		String avatarPath = KFFileUtils.getAvatarWritePath(userName);
		
		File file = new File(avatarPath);
		// An existing file acts as the cache, so an avatar once written is never fetched again.
		if(file.exists()){
			return avatarPath;
		}else{

			if (null != connection && connection.isAuthenticated()) {

				String jid = userName + KFTools.APP_AT_DOMAIN;
				remoteVCard = new VCard();

				try {
					remoteVCard.load(connection, jid);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A failed load leaves no avatar here, so the log line runs and the returned path
				// names a file that was not created.
				if(null!=remoteVCard.getAvatar()){

					byte[] avatar = remoteVCard.getAvatar();
					ByteArrayInputStream bais = new ByteArrayInputStream(avatar);
					byte[] buf = new byte[1024];


					FileOutputStream fos;
					try {
						fos = new FileOutputStream(file);
						int readSize = 0;
						while ((readSize = bais.read(buf)) != -1) {

							fos.write(buf, 0, readSize);

						}
						bais.close();
						fos.close();

						return avatarPath;

					} catch (Exception e) {
						e.printStackTrace();
					}

				}else{
					
					KFSLog.d("avatarPath of "+userName+" is null");

				}


			}

		}
		return avatarPath;
	
	}


	/**
	 * 获取本人签名信息
	 * @return
	 */
	public static String getSignature() {
		
		// Same lazy pattern as getCompany, for the signature field.
		if(vCardEntity.getSignature() == null){
		    vCardEntity.setSignature(getField("SIGNATURE"));	
		}
		
		return vCardEntity.getSignature();

	}


	/**
	 * 读取头像URL
	 * @return
	 */
	public static String getURLAvatar() {
		if(vCardEntity.getUrlavatar() == null){
		    vCardEntity.setUrlavatar(getField("URLAVATAR"));	
		}
		
		return vCardEntity.getUrlavatar();
	}


	/**
	 * 获取本人VCard信息
	 * @return
	 */
	public static KFVCardEntity getVCard() {

		KFVCardEntity contact = null;
		
		// Reads the live card on each call instead of the cached entity, and gives null when
		// offline.
		if (null != connection && connection.isAuthenticated()) {
		    
			String nickname = vCard.getField("NICKNAME");
			String company = vCard.getField("COMPANY");
			String job = vCard.getField("JOB");
			String signature = vCard.getField("SIGNATURE");
			String urlavatar = vCard.getField("URLAVATAR");

			contact = new KFVCardEntity(nickname, company, job, signature, urlavatar);
		} 
		else {

			KFMainService.displayToast("请检测连接", null,false);

		}
		
		return contact;
	}


	/**
	 * 设置自己的头像
	 * @param avatarPath
	 */
	public static void setAvatar(String avatarPath){
		
		// Offline, this does nothing: unlike setField it shows no toast and sends no broadcast.
		if (null != connection && connection.isAuthenticated()) {

			byte[] bytes;
			try {

				// If reading the file throws, the avatar is left unchanged and nothing is saved.
				bytes = readFile(avatarPath);
				vCard.setAvatar(bytes);
				vCard.save(connection);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} 
		
	}

	/**
	 * 设置字段
	 */
	public static void setCompany(String company){
		setField("COMPANY", company);
	}

	/**
	 * 设置字段，并广播设置结果
	 */
	public static void setField(String field, String value){

		Boolean result = false;
		if (null != connection && connection.isAuthenticated()) {


			// The value is set on the local card before saving, so if the save throws, the local
			// card still holds the new value and getVCard shows it.
			vCard.setField(field, value);
			try {
				vCard.save(connection);
				result = true;
				// Clearing the cached entity makes the lazy getters read the saved card again.
				vCardEntity = new KFVCardEntity();
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}


		} 
		else {
			KFMainService.displayToast("请检测连接", null,false);
			result = false;
		}

		// Sent on every path, with the boolean extra "result" false when offline or when the save
		// failed.
		Intent intent = new Intent("com.zaltetro.lib.action.im.SET_VCARD_FIELD_RESULT");
		intent.putExtra("result",result);
		context.sendBroadcast(intent);
		
	}


	/**
	 * 设置字段
	 */
	public static void setJob(String job){
		setField("JOB", job);
	}


	/**
	 * 设置字段
	 */
	public static void setNickname(String nickname){
		setField("NICKNAME", nickname);
	}	


	/**
	 * 设置字段
	 */
	public static void setSignature(String signature){
		setField("SIGNATURE", signature);
	}	

	/**
	 * 设置字段
	 */
	public static void setURLAvatar(String urlavatar){
		setField("URLAVATAR", urlavatar);
	}

	/**
	 * 设置XmppManager的connection连接状态监听器
	 * @param xmppManager
	 */
	public void registerListener(KFXmppManager xmppManager){
		xmppManager.registerConnectionChangeListener(new InternalIMConnectionChangeListener() {

			@Override
			public void notifyIMConnectionChange(int connectionStatus) {
				switch (connectionStatus) {
				case KFIMInterfaces.CONNECTED_IM:

					// The connection is taken from the KFXmppManager singleton, not from the
					// manager passed in.
					final XMPPConnection connection = KFXmppManager
					.getInstance().getConnection();

					if (null != connection
							&& connection.isAuthenticated()) {
						
						XmppVCard.connection = connection;
						vCardEntity = new KFVCardEntity();

						vCard = new VCard();
						try {
							// Loading with no JID fetches the user's own card; if it throws, the
							// empty card stays in place and the own getters read from it.
							vCard.load(connection);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}

					break;
				// While connecting, the previous connection and card are kept.
				case KFIMInterfaces.CONNECTING_IM:

					break;
				case KFIMInterfaces.DISCONNECTED_IM:
					
					// The cached own fields and entityCache are not cleared here, so they keep
					// their values until the next connect or longer.
					XmppVCard.connection = null;
					vCard = null;
					
					
					break;
				default:
					break;
				}
			}
		});
	}

}
