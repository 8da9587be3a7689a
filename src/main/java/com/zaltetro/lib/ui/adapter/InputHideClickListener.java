/*
 * Row-level tap handler: hides the keyboard through the adapter, which also shows the input bar
 * and closes the extra panel, then hides the expression panel.
 */
package com.zaltetro.lib.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.zaltetro.lib.ui.activity.KFChatActivity;

//隐藏输入法click监听器
class InputHideClickListener implements OnClickListener {
	final ChatMessageAdapter adapter;

	InputHideClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View paramView) {
		adapter.toggleKeyboard(false);
		
		((KFChatActivity)adapter.context).expressionPanel.setVisibility(View.GONE);
	}
}
