/*
 * Shows the second microphone's settings screen. Values held in static fields of SG25_08NetData
 * are copied onto knob, EQ-bar and wheel widgets, and user edits are written back into those same
 * fields. An edit also sets an entry in row 5 of SG25_08NetData.sendDataMark: column 16 for the
 * effect mode, column 1 for an EQ reset. While the screen is in the foreground, a broadcast
 * receiver re-runs guitar_refurbish on each data-available action, so incoming changes reach the
 * widgets. The receiver is registered in onResume after a first refresh and unregistered in
 * onPause, so those two calls must stay paired.
 */
package cn.com.valdador.model.at5_08;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class SG25_08Mic2Activity extends Activity {

	/*
	 * Mic2设置
	 */
	private TextView guitar_textView4;
	
	private Button backHome, feedback, micpority, rest;;
	private myRotatView mic_volume, mic_reverb, mic_bass, mic_middle, mic_high, mic_echo;
	private k8ImageEQGain_Bar mic_eq1, mic_eq2, mic_eq3, mic_eq4, mic_eq5, mic_eq6, mic_eq7;
	
	private WheelView mic2_effec_mode;
	/**
	 * Wheel labels, where the position in this array is the value stored as mic2_mode; for
	 * example, picking the third entry stores 2.
	 */
	private static String[] modes = new String[] { "合唱", "延时", "混响", "合唱+延时",
		"合唱+混响", "延时+混响" };
	

	public void onWindowFocusChanged(boolean hasvoie) {
	}
	
	
	/**
	 * Refreshes the widgets on each data-available broadcast, with one exception: a nonzero
	 * SG25_08NetData.Refresh swallows exactly one broadcast, which only resets the flag to 0, so
	 * the following broadcast refreshes again.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				if (SG25_08NetData.Refresh == 0) {
					guitar_refurbish();
				} else {
					SG25_08NetData.Refresh = 0;
				}
			}
		}
	};

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sg25_08mic2_setting);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		backHome = (Button) findViewById(R.id.backHome);
		guitar_textView4 = (TextView) findViewById(R.id.guitar_textView4);
		backHome.setOnClickListener(onmybuttonClicklister);

		feedback = (Button) findViewById(R.id.feedback);
		feedback.setOnClickListener(onmybuttonClicklister);
		micpority = (Button) findViewById(R.id.micpority);
		micpority.setOnClickListener(onmybuttonClicklister);

		rest = (Button) findViewById(R.id.rest);
		rest.setOnClickListener(onmybuttonClicklister);
		
		
		mic_volume = (myRotatView) findViewById(R.id.mic_volume);
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,	0.22f);
		mic_reverb = (myRotatView) findViewById(R.id.mic_reverb);
		mic_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,	0.22f);
		mic_echo = (myRotatView) findViewById(R.id.mic_echo);
		mic_echo.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,	0.22f);
		
		mic_bass = (myRotatView) findViewById(R.id.mic_bass);
		mic_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f,	0.2f);
		mic_middle = (myRotatView) findViewById(R.id.mic_middle);
		mic_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f,	0.2f);
		mic_high = (myRotatView) findViewById(R.id.mic_high);
		mic_high.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f,	0.2f);

		// Each knob gets a distinct integer tag; the first-mic screen uses 820–825 for the same
		// knobs, so the two ranges don't overlap.
		mic_volume.setTag(860);
		mic_reverb.setTag(861);
		mic_echo.setTag(862);
		mic_bass.setTag(863);
		mic_middle.setTag(864);
		mic_high.setTag(865);
		
		mic_eq1 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq1);
		mic_eq2 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq2);
		mic_eq3 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq3);
		mic_eq4 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq4);
		mic_eq5 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq5);
		mic_eq6 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq6);
		mic_eq7 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq7);
		
		
		ArrayWheelAdapter adapter5 = new ArrayWheelAdapter<String>(this, modes);
		adapter5.setTextSize(15);
		adapter5.setTextColor(Color.BLACK);//设置WheelView中每个item的字体颜色
		
		mic2_effec_mode = (WheelView) findViewById(R.id.mic2_effec_mode);
		mic2_effec_mode.setViewAdapter(adapter5);
		// The wheel is positioned before the listener is attached, so this initial index never
		// reaches the listener.
		mic2_effec_mode.setCurrentItem(SG25_08NetData.mic2_mode);	
		mic2_effec_mode.addChangingListener(listener);
		
	}
	
	/**
	 * Only user scrolls should change mic2_mode. guitar_refurbish holds goondo at 1 while it
	 * repositions the wheel, so any callback during that refresh is dropped. For a user move from
	 * index 0 to 3, mic2_mode becomes 3 and sendDataMark[5][16] is set to 1.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {

		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == mic2_effec_mode) {
				if( SG25_08NetData.goondo == 1) return;//避免重复发数
				SG25_08NetData.mic2_mode = newValue;
				SG25_08NetData.sendDataMark[5][16] = 1;
			} 
		}
	};
	
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			if (v == backHome) {
				SG25_08Mic2Activity.this.finish();
			} else if (v == micpority) {

			} else if (v == feedback) {

			} else if (v == rest) {					
				// Shows the pressed image at once; a Handler created here on the UI thread swaps
				// in hc50_fw3 200 ms later. The reset below does not wait for that delay.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						rest.setBackgroundResource(R.drawable.hc50_fw3);
					}
				}, 200);
				
				// All seven EQ fields go to 10 in the shared data first, and the bars are then set
				// from those fields, so data and screen agree before sendDataMark[5][1] is raised.
				// For example, a bar showing 14 jumps back to 10.
				SG25_08NetData.mic2_eq1_data = 10;
				SG25_08NetData.mic2_eq2_data = 10;
				SG25_08NetData.mic2_eq3_data = 10;
				SG25_08NetData.mic2_eq4_data = 10;
				SG25_08NetData.mic2_eq5_data = 10;
				SG25_08NetData.mic2_eq6_data = 10;
				SG25_08NetData.mic2_eq7_data = 10;
				mic_eq1.setGain(SG25_08NetData.mic2_eq1_data);
				mic_eq2.setGain(SG25_08NetData.mic2_eq2_data);
				mic_eq3.setGain(SG25_08NetData.mic2_eq3_data);
				mic_eq4.setGain(SG25_08NetData.mic2_eq4_data);
				mic_eq5.setGain(SG25_08NetData.mic2_eq5_data);
				mic_eq6.setGain(SG25_08NetData.mic2_eq6_data);
				mic_eq7.setGain(SG25_08NetData.mic2_eq7_data);

				SG25_08NetData.sendDataMark[5][1] = 1;
			}

		}

	};
	

	
	/**
	 * Copies the stored values onto the widgets. goondo is 1 for the whole body and returns to 0
	 * only at the end, so wheel changes caused by setCurrentItem here are not recorded as user
	 * edits.
	 */
	public void guitar_refurbish(){
		SG25_08NetData.goondo = 1;
		// The mode label and wheel appear only when effect_mode_data is exactly 1. INVISIBLE keeps
		// their layout space, so nothing else shifts when they toggle.
		if(SG25_08NetData.effect_mode_data == 1){	
			guitar_textView4.setVisibility(View.VISIBLE);
			mic2_effec_mode.setVisibility(View.VISIBLE);
		}else{
			guitar_textView4.setVisibility(View.INVISIBLE);
			mic2_effec_mode.setVisibility(View.INVISIBLE);
		}
		
		mic_volume.refurbish(SG25_08NetData.mic2_volume);
		mic_reverb.refurbish(SG25_08NetData.mic2_effect_level);
		
		mic_bass.refurbish5(SG25_08NetData.mic2_bass_data);
		mic_middle.refurbish5(SG25_08NetData.mic2_middle_data);
		mic_high.refurbish5(SG25_08NetData.mic2_high_data);

		mic2_effec_mode.setCurrentItem(SG25_08NetData.mic2_mode);
		
		mic_eq1.setGain(SG25_08NetData.mic2_eq1_data);
		mic_eq2.setGain(SG25_08NetData.mic2_eq2_data);
		mic_eq3.setGain(SG25_08NetData.mic2_eq3_data);
		mic_eq4.setGain(SG25_08NetData.mic2_eq4_data);
		mic_eq5.setGain(SG25_08NetData.mic2_eq5_data);
		mic_eq6.setGain(SG25_08NetData.mic2_eq6_data);
		mic_eq7.setGain(SG25_08NetData.mic2_eq7_data);
		
		SG25_08NetData.goondo = 0;
	}
	
	/**
	 * The action-bar home item behaves like the Back key and is reported handled; any other item
	 * goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) { // id=android.R.id.home时返回
		int id = menuItem.getItemId();
		switch (id) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			return super.onOptionsItemSelected(menuItem);
		}

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onPause() { // 当前Activity被暂停
		super.onPause();
		
		// Pairs with registerReceiver in onResume. Unregistering a receiver that isn't registered
		// throws IllegalArgumentException, so these calls must stay balanced.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() { // 页面重回前台时刷新界面并注册广播
		super.onResume();
		
		// Refreshes before registering, so the screen shows current data immediately, including
		// changes that arrived while paused, when no receiver was listening.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

	}
	
	
}
