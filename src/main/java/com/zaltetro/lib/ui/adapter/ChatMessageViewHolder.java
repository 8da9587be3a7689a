package com.zaltetro.lib.ui.adapter;

import android.widget.TextView;

/**
 * Cached row views of a one-to-one chat message.
 */
class ChatMessageViewHolder {
	public TextView sendTime;
	public TextView userName;
	public TextView content;
	public TextView time;
	/**
	 * Every new holder starts with this set to true.
	 */
	public boolean isLeft = true;
}
