/*
 * Mutable holder for one group-chat message, shaped like the one-to-one entity but with msg for
 * the content and nick for the speaker.
 */
package com.zaltetro.lib.ui.entity;

/**
 * 群聊消息：isSend 为 1 表示自己发出，0 表示收到；time 是发送时间，nick 是发言人。
 */
public class KFMUCChatEntity {
	private int id;
	private int isSend;
	private String msg;
	private String time;
	private String nick;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the stored int, not a boolean.
	 */
	public int isSend() {
		return isSend;
	}

	public void setSend(int isSend) {
		this.isSend = isSend;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
