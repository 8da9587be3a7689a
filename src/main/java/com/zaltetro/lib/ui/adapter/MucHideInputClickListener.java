/*
 * Hides the soft keyboard and collapses the chat activity's extra function panel when a row is
 * tapped. The adapter's context must be a KFMUCChatActivity.
 */
package com.zaltetro.lib.ui.adapter;

import android.view.View;

import com.zaltetro.lib.ui.activity.KFMUCChatActivity;

class MucHideInputClickListener implements View.OnClickListener {
	final MucChatAdapter adapter;

	MucHideInputClickListener(MucChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.setKeyboardVisible(false);
		((KFMUCChatActivity) adapter.context).extendFunsLayout
				.setVisibility(View.GONE);
	}
}
