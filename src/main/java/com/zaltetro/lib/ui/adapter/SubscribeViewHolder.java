package com.zaltetro.lib.ui.adapter;

import android.widget.TextView;

/**
 * Cached name view of a friend-request row.
 */
class SubscribeViewHolder {
	/**
	 * Kept with the row so a reused view needn't look the view up again.
	 */
	public TextView name;
}
