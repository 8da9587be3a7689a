/*
 * Shows the group name passed as "chatName" and reports through the result code whether the user
 * asked to clear the history; it does no clearing itself.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zaltetro.lib.utils.KFResUtil;

/**
 * 群资料: 群名称, 清空聊天记录 (返回 resultCode 1, 由群聊界面确认并清空)
 */
public class KFMUCProfileActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(KFResUtil.getResofR(this).getLayout("zaltetro_activity_mucprofile"));
		
		TextView titleView = (TextView) findViewById(KFResUtil.getResofR(this).getId("chat_name"));
		titleView.setText(getIntent().getStringExtra("chatName"));
		
		Button backButton = (Button) findViewById(KFResUtil.getResofR(this).getId("btn_back"));
		backButton.setOnClickListener(this);
		
		Button clearButton = (Button) findViewById(KFResUtil.getResofR(this).getId("btn_clear"));
		clearButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Clear sets result code 1, while back leaves the default RESULT_CANCELED, so the caller
		// can tell them apart.
		if (v.getId() == KFResUtil.getResofR(this).getId("btn_clear")) {
			//清空聊天记录
			setResult(1);
		}
		// Both buttons close the screen, so the result is delivered at once.
		finish();
	}
}
