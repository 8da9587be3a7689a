/*
 * Opens a list-layout screen titled with the "section" extra; the back button closes it.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zaltetro.lib.utils.KFResUtil;

/**
 * 常见问题的一个分类, 由 FaqSectionAdapter 打开 (extra "sectionid" 和 "section")
 */
public class KFFAQActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as the friend-request list.
		setContentView(KFResUtil.getResofR(this).getLayout("zaltetro_activity_list"));
		
		((TextView) findViewById(KFResUtil.getResofR(this).getId("chat_name"))).setText(getIntent().getStringExtra("section"));
		findViewById(KFResUtil.getResofR(this).getId("btn_back")).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Back is the only listener registered, so any click closes the screen.
		finish();
	}
}
