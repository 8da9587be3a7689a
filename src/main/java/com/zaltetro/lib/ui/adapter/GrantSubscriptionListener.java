/*
 * Handles the accept button of a subscription request dialog. It grants the request and sends a
 * request back to the same address, deletes the stored request message, and refreshes the list.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.DialogInterface;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.ui.activity.KFSubscribeNotificationActivity;
import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.xmpp.XmppBuddies;

class GrantSubscriptionListener implements DialogInterface.OnClickListener {

    final SubscribeItemClickListener outer;    
    private final KFChatEntity entity;

    
    GrantSubscriptionListener(SubscribeItemClickListener _outer, KFChatEntity _entity) {
        outer = _outer;
        entity = _entity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        XmppBuddies.grantSubscription(entity.getText());
        //双向互相订阅
        XmppBuddies.requestSubscription(entity.getText());
        
        // Deletion comes before the refresh so the reloaded list no longer holds this request. The
        // context must be the subscribe-notification activity or the cast below fails.
        KFMessageHelper.getMessageHelper(outer.adapter.context).deleteMessageById(entity.getId()); //删除本条
        
        ((KFSubscribeNotificationActivity)outer.adapter.context).refreshList(); //刷新列表
        
    }
};
