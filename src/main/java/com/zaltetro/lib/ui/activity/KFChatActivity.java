/*
 * Shows the conversation with one contact, sends typed text and appends each sent or received
 * message to the list. The contact, its stored history and a new adapter are loaded again on every
 * onResume, and a receiver registered between onStart and onStop adds incoming messages to that
 * same list. Expression picks put codes into the input box; only the text sent out has them turned
 * into names, while the stored and shown copy keeps the codes.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.ui.adapter.ChatMessageAdapter;
import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.utils.KFExpressionUtil;
import com.zaltetro.lib.utils.KFExpressions;
import com.zaltetro.lib.utils.KFResUtil;
import com.zaltetro.lib.utils.KFTools;
import com.zaltetro.lib.utils.KFUtils;
import com.zaltetro.lib.xmpp.XmppBuddies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 一对一聊天: 启动 intent 的 "jid" 是对方的 JID; 消息保存在 KFMessageHelper
 */
public class KFChatActivity extends Activity implements OnClickListener {

	//输入栏, 拓展功能, 表情
	public View inputBar;
	public View extraPanel;
	public View expressionPanel;
	
	/**
	 * Bare JID of the contact, compared with the bare sender of each received broadcast.
	 */
	private String jid;
	
	private EditText inputEdit;
	private TextView titleView;
	private ListView messageList;
	/**
	 * Shared with messageAdapter: new rows appear by adding here and then calling
	 * notifyDataSetChanged.
	 */
	private List messages;
	private ChatMessageAdapter messageAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(KFResUtil.getResofR(this).getLayout("zaltetro_activity_chat"));
		
		findViewById(KFResUtil.getResofR(this).getId("btn_back")).setOnClickListener(this);
		findViewById(KFResUtil.getResofR(this).getId("btn_send")).setOnClickListener(this);
		findViewById(KFResUtil.getResofR(this).getId("type_select_normal_btn")).setOnClickListener(this);
		findViewById(KFResUtil.getResofR(this).getId("chatting_biaoqing_btn")).setOnClickListener(this);
		
		titleView = (TextView) findViewById(KFResUtil.getResofR(this).getId("chat_name"));
		inputEdit = (EditText) findViewById(KFResUtil.getResofR(this).getId("et_sendmessage"));
		messageList = (ListView) findViewById(KFResUtil.getResofR(this).getId("listview"));
		
		inputBar = findViewById(KFResUtil.getResofR(this).getId("btn_bottom"));
		extraPanel = findViewById(KFResUtil.getResofR(this).getId("extendFuns_select"));
		expressionPanel = findViewById(KFResUtil.getResofR(this).getId("expression_grid"));
		
		//表情: 三页共 72 个, 点击后代码加入输入框
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// Grid position i shows and inserts code(i), so the grid follows the order of the name
		// list.
		for (int i = 0; i < KFExpressions.expressionNames.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", KFResUtil.getResofR(this).getDrawable(KFExpressionUtil.code(i)));
			data.add(map);
		}
		GridView faceGrid = (GridView) expressionPanel;
		faceGrid.setAdapter(new SimpleAdapter(this, data,
				KFResUtil.getResofR(this).getLayout("zaltetro_singleexpression"),
				new String[] {"image"},
				new int[] {KFResUtil.getResofR(this).getId("image")}));
		faceGrid.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Appends the code, not the picture, at the end of the text rather than at the
				// cursor.
				inputEdit.append(KFExpressionUtil.code(position));
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// parseBareAddress drops any resource, e.g. a@b/phone becomes a@b; parseName below then
		// gives a.
		jid = StringUtils.parseBareAddress(getIntent().getStringExtra("jid"));
		titleView.setText(StringUtils.parseName(jid));
		
		// A fresh list and adapter replace the old ones on each resume.
		messages = KFMessageHelper.getMessageHelper(this).getMessages(jid);
		messageAdapter = new ChatMessageAdapter(this, messages);
		messageList.setAdapter(messageAdapter);
		messageList.setSelection(messageList.getCount()-1);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onStop, so messages arriving while the screen is stopped are not appended
		// here.
		registerReceiver(messageReceiver, new IntentFilter("com.zaltetro.lib.action.MESSAGE_RECEIVED"));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(messageReceiver);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == KFResUtil.getResofR(this).getId("btn_back")) {
			finish();
		}
		else if (v.getId() == KFResUtil.getResofR(this).getId("btn_send")) {
			sendMessage();
		}
		else if (v.getId() == KFResUtil.getResofR(this).getId("type_select_normal_btn")) {
			//展开或收起拓展功能
			extraPanel.setVisibility(extraPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			// Toggling the extras always hides the expressions, and showing the expressions hides
			// the extras.
			expressionPanel.setVisibility(View.GONE);
		}
		else if (v.getId() == KFResUtil.getResofR(this).getId("chatting_biaoqing_btn")) {
			//显示表情
			extraPanel.setVisibility(View.GONE);
			expressionPanel.setVisibility(View.VISIBLE);
		}
	}
	
	protected void sendMessage() {
		// The offline check comes first; the empty check compares with "" exactly, so text made
		// only of spaces is still sent.
		if (!XmppBuddies.isConnected()) {
			Toast.makeText(this, "离线状态,发送失败", 0).show();
			return;
		}
		String content = inputEdit.getText().toString();
		if ("".equals(content)) {
			Toast.makeText(this, "消息内容不能为空", 0).show();
			return;
		}
		// Only the outgoing copy gets names in place of codes; the stored copy and the list keep
		// the codes.
		KFTools.send(KFExpressionUtil.faceToCN(content), jid, "chat", this);
		// 1 marks an own message, matching setSend(1) below.
		KFMessageHelper.getMessageHelper(this).insertMessage(jid, content, 1);
		
		KFChatEntity en = new KFChatEntity();
		en.setDate(KFUtils.getDate());
		en.setSend(1);
		en.setText(content);
		messages.add(en);
		messageAdapter.notifyDataSetChanged();
		inputEdit.setText("");
		messageList.setSelection(messageList.getCount()-1);
	}
	
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			//只显示对方的一对一消息 (KFMainService 已保存)
			if (!jid.equals(StringUtils.parseBareAddress(intent.getStringExtra("from")))
					|| !"chat".equals(intent.getStringExtra("type"))) {
				return;
			}
			// A received row gets 0 as direction and the broadcast body as text.
			KFChatEntity en = new KFChatEntity();
			en.setDate(KFUtils.getDate());
			en.setSend(0);
			en.setText(intent.getStringExtra("body"));
			messages.add(en);
			messageAdapter.notifyDataSetChanged();
			messageList.setSelection(messageList.getCount()-1);
		}
	};
}
