/*
 * Context-menu callback for friend-request rows that adds no menu items and only writes a debug
 * log line each time the menu is built.
 */
package com.zaltetro.lib.ui.adapter;

import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;

class SubscribeContextMenuListener implements OnCreateContextMenuListener
{
	final SubscribeNotificationAdapter adapter;

	SubscribeContextMenuListener(SubscribeNotificationAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		Log.d("", "setOnCreateContextMenuListener");
	}

}
