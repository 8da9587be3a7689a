/*
 * Opens a two-button dialog for a subscription request row. The positive button hands the entity
 * to GrantSubscriptionListener and the negative to DenySubscriptionListener. Both reach the
 * context through this listener's adapter field.
 */
package com.zaltetro.lib.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.zaltetro.lib.ui.entity.KFChatEntity;

class SubscribeItemClickListener implements View.OnClickListener  {
    private final KFChatEntity entity;
    final SubscribeNotificationAdapter adapter;

    
    SubscribeItemClickListener(SubscribeNotificationAdapter adapter, KFChatEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        
    	new AlertDialog.Builder(adapter.context)
        .setMessage("请选择操作")
        .setPositiveButton("同意并添加对方为好友", new GrantSubscriptionListener(this, entity))
        .setNegativeButton("拒绝", new DenySubscriptionListener(this, entity))
        .create()
        .show();

    }
}
