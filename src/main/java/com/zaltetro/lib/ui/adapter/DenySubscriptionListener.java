/*
 * Handles the deny button of a subscription request dialog. It denies the subscription for the
 * address in the entity's text, deletes the stored request message by id, then has the activity
 * reload its list so the row disappears.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.DialogInterface;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.ui.activity.KFSubscribeNotificationActivity;
import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.xmpp.XmppBuddies;

class DenySubscriptionListener implements DialogInterface.OnClickListener {

    final SubscribeItemClickListener outer;    
    private final KFChatEntity entity;

    
    DenySubscriptionListener(SubscribeItemClickListener _outer, KFChatEntity _entity) {
        outer = _outer;
        entity = _entity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        XmppBuddies.denySubscription(entity.getText());
        
        KFMessageHelper.getMessageHelper(outer.adapter.context).deleteMessageById(entity.getId()); //删除本条

        ((KFSubscribeNotificationActivity)outer.adapter.context).refreshList(); //刷新列表
    }
}
