/*
 * Returns the present local time as text, with a new formatter on each call.
 */
package com.zaltetro.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KFUtils {

	/**
	 * 当前时间，作为消息和会话的时间显示
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
