/*
 * Mutable holder filled through setters; the chat screen creates one per sent or received message,
 * setting date, direction and text and leaving id and time unset.
 */
package com.zaltetro.lib.ui.entity;

/**
 * 一对一消息或好友请求：text 是消息内容（文字、图片路径、语音路径、位置），好友请求时是对方的 JID。
 * isSend 为 1 表示自己发出，0 表示收到；time 是语音长度（秒）。
 */
public class KFChatEntity {
	private int id;
	/**
	 * isSend() returns this int as set, so compare it with 1 rather than treating it as a flag.
	 */
	private int isSend;
	private String text;
	private String date;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int isSend() {
		return isSend;
	}

	public void setSend(int isSend) {
		this.isSend = isSend;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
