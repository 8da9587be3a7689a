/*
 * Long-click listener for chat rows; returning false leaves the event unconsumed, so it goes on to
 * other handling.
 */
package com.zaltetro.lib.ui.adapter;

import android.view.View;

class ChatMessageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;

	ChatMessageLongClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {

		return false;
	}

}
