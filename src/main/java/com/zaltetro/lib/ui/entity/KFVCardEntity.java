/*
 * Mutable business-card holder with five optional text fields, built either empty and filled by
 * setters or all at once through the five-argument constructor.
 */
package com.zaltetro.lib.ui.entity;

/**
 * 名片：昵称、公司、职位、签名、头像地址；未读到的项为 null
 */
public class KFVCardEntity {
	private String nickname;
	private String company;
	private String job;
	private String signature;
	private String urlavatar;

	/**
	 * Leaves every field null, the value that marks an item as unread.
	 */
	public KFVCardEntity() {
	}

	/**
	 * Arguments come in field order; passing null for an item leaves it unread.
	 */
	public KFVCardEntity(String nickname, String company, String job, String signature, String urlavatar) {
		this.nickname = nickname;
		this.company = company;
		this.job = job;
		this.signature = signature;
		this.urlavatar = urlavatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUrlavatar() {
		return urlavatar;
	}

	public void setUrlavatar(String urlavatar) {
		this.urlavatar = urlavatar;
	}
}
