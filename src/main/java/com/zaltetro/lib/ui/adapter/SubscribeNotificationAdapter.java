/*
 * Lists pending subscription requests, one KFChatEntity per row, in a single recycled layout whose
 * only cached view is the name line. Each bind shows the requester from the entity's text with a
 * fixed request sentence appended. It also attaches a fresh SubscribeItemClickListener, whose
 * dialog lets the user grant or deny.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.utils.KFResUtil;

import java.util.List;

public class SubscribeNotificationAdapter extends BaseAdapter {	

	private LayoutInflater inflater;
	private List entities;
	/**
	 * Package-visible so the listeners can build dialogs with it and, after grant or deny, cast it
	 * to the notification activity to refresh.
	 */
	Context context;
	

	public SubscribeNotificationAdapter(Context ctx, List data) {
		context = ctx;
		entities = data;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		SubscribeViewHolder holder;
		if (convertView == null) {

			{
				convertView = inflater.inflate(KFResUtil.getResofR(context)
						.getLayout(
								"zaltetro_subscribe_notification_item"), null);
			}

			holder = new SubscribeViewHolder();

			holder.name = (TextView) convertView.findViewById(KFResUtil.getResofR(context)
					.getId("recent_name"));

			convertView.setTag(holder);

		} else {
			holder = (SubscribeViewHolder) convertView.getTag();
		}

		KFChatEntity entity = (KFChatEntity) entities.get(position);
		
		holder.name.setText(entity.getText() + " 请求添加您为好友");
		holder.name.setTextColor(Color.BLACK);
		
		// Listeners are replaced on every bind so a recycled row acts on its current entity, not
		// the one it last showed.
		convertView.setOnClickListener(new SubscribeItemClickListener(this, entity));
		convertView.setOnCreateContextMenuListener(new SubscribeContextMenuListener(this));
		
		return convertView;		
	}
}
