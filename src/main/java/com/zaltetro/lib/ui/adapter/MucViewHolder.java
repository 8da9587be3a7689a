/*
 * Caches a chat row's views; avatar is filled only for received (left) rows.
 */
package com.zaltetro.lib.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MucViewHolder {
	public ImageView avatar;
	public TextView sendTime;
	public TextView userName;
	public TextView content;
	public TextView time;
	public boolean isLeft = true;
}
