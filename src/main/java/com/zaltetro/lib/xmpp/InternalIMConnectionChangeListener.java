package com.zaltetro.lib.xmpp;

/**
 * 连接状态变化时被通知，connectionStatus 为 KFIMInterfaces 中的状态之一
 */
public interface InternalIMConnectionChangeListener {
	void notifyIMConnectionChange(int connectionStatus);
}
