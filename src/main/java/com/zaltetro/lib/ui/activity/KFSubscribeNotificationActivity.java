/*
 * Lists stored friend requests under a fixed title, using the same list layout as the FAQ screen.
 * The list is rebuilt from the store on every resume and whenever refreshList is called, so a
 * change made while handling a request shows once the list is refreshed.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.ui.adapter.SubscribeNotificationAdapter;
import com.zaltetro.lib.utils.KFResUtil;

/**
 * 好友请求列表 (KFMainService 收到请求时保存); 点击一条同意或拒绝
 */
public class KFSubscribeNotificationActivity extends Activity implements OnClickListener {

	private ListView requestList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(KFResUtil.getResofR(this).getLayout("zaltetro_activity_list"));
		
		((TextView) findViewById(KFResUtil.getResofR(this).getId("chat_name"))).setText("好友请求");
		findViewById(KFResUtil.getResofR(this).getId("btn_back")).setOnClickListener(this);
		requestList = (ListView) findViewById(KFResUtil.getResofR(this).getId("listview"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here also picks up requests stored while another screen was in front.
		refreshList();
	}
	
	/**
	 * 重新读取好友请求
	 */
	public void refreshList() {
		// Each call builds a new adapter from a fresh query instead of updating the old one.
		requestList.setAdapter(new SubscribeNotificationAdapter(this,
				KFMessageHelper.getMessageHelper(this).getSubscribeRequests()));
	}
	
	@Override
	public void onClick(View v) {
		// Back is the only listener registered, so any click closes the screen.
		finish();
	}
}
