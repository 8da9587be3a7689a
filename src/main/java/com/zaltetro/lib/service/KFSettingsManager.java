/*
 * Supplies login settings. Host and port come from Java system properties with local defaults, the
 * domain comes from KFTools, and username and password come from the zaltetro_settings shared
 * preferences. Each getSettingsManager call builds a new wrapper, but they all read the same
 * preference file, so setLoginInfo values are seen by every instance.
 */
package com.zaltetro.lib.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltetro.lib.utils.KFTools;

/**
 * 登录设置: 服务器地址和端口, XMPP 域名, 用户名, 密码.
 * 地址和端口是设置 (system properties zaltetro.xmpp.host / zaltetro.xmpp.port), 默认是本机的 prosody.
 */
public class KFSettingsManager {

	private SharedPreferences preferences;
	
	private KFSettingsManager(Context context) {
		preferences = context.getSharedPreferences("zaltetro_settings", Context.MODE_PRIVATE);
	}
	
	public static KFSettingsManager getSettingsManager(Context context) {
		return new KFSettingsManager(context.getApplicationContext());
	}
	
	public void setLoginInfo(String username, String password) {
		// commit writes synchronously and returns only after the preferences are on disk.
		preferences.edit().putString("username", username).putString("password", password).commit();
	}
	
	public String getHost() {
		return System.getProperty("zaltetro.xmpp.host", "127.0.0.1");
	}
	
	public int getPort() {
		// A property value that is not a number makes parseInt throw NumberFormatException.
		return Integer.parseInt(System.getProperty("zaltetro.xmpp.port", "5322"));
	}
	
	public String getDomain() {
		// Drops the first character of KFTools.APP_AT_DOMAIN.
		return KFTools.APP_AT_DOMAIN.substring(1);
	}
	
	/**
	 * 登录名, 不带域名 (用于文件名)
	 */
	public String getUsername() {
		// Empty string, not null, when no login has been saved.
		return preferences.getString("username", "");
	}
	
	public String getPassword() {
		return preferences.getString("password", "");
	}
}
