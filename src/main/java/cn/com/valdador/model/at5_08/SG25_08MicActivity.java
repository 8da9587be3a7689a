/*
 * Shows the first microphone's settings screen. Widget values come from static fields of
 * SG25_08NetData, and user edits go back into those fields while setting flags in row 2 of
 * sendDataMark: column 16 for the effect mode, 12 for priority, 15 for feedback and 1 for an EQ
 * reset. guitar_refurbish is the one path from the shared data to the widgets; it runs in onResume
 * and on each data-available broadcast while the screen is in front. goondo, which the second-mic
 * screen also uses, is raised during that refresh so the wheel listener doesn't treat refreshed
 * positions as user edits.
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

public class SG25_08MicActivity extends Activity {

	/*
	 * Mic设置
	 */
	private TextView guitar_textView4;
	
	private Button backHome, feedback, micpority, rest;;
	private myRotatView mic_volume, mic_reverb, mic_bass, mic_middle, mic_high, mic_echo;
	private k8ImageEQGain_Bar mic_eq1, mic_eq2, mic_eq3, mic_eq4, mic_eq5, mic_eq6, mic_eq7;
	
	private WheelView mic_effec_mode;
	private static String[] modes = new String[] { "合唱", "延时", "混响", "合唱+延时",
		"合唱+混响", "延时+混响" };
	

	public void onWindowFocusChanged(boolean hasvoie) {
	}
	
	
	/**
	 * A nonzero Refresh skips one refresh: the broadcast that finds it only resets the flag to 0,
	 * and later broadcasts refresh as usual.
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

		setContentView(R.layout.sg25_08mic_setting);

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

		// Tags 820–825 mark the six knobs; the second-mic screen uses 860–865 for the same roles.
		mic_volume.setTag(820);
		mic_reverb.setTag(821);
		mic_echo.setTag(822);
		mic_bass.setTag(823);
		mic_middle.setTag(824);
		mic_high.setTag(825);
		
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
		
		mic_effec_mode = (WheelView) findViewById(R.id.mic_effec_mode);
		mic_effec_mode.setViewAdapter(adapter5);
		// The wheel is positioned before addChangingListener, so the starting index never reaches
		// the listener.
		mic_effec_mode.setCurrentItem(SG25_08NetData.mic_mode);	
		mic_effec_mode.addChangingListener(listener);
		
	}
	
	/**
	 * Stores the chosen index as mic_mode and flags sendDataMark[2][16], but only outside a
	 * refresh, when goondo is 0; a user move to index 4 stores 4.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {

		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == mic_effec_mode) {
				if( SG25_08NetData.goondo == 1) return;//避免重复发数
				SG25_08NetData.mic_mode = newValue;
				SG25_08NetData.sendDataMark[2][16] = 1;
			} 
		}
	};
	
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			if (v == backHome) {
				SG25_08MicActivity.this.finish();
			} else if (v == micpority) {

				// Toggles mic_first_data between 0 and 1 and swaps the image to match. Any value
				// other than 0, such as 2 arriving with incoming data, counts as on, so a tap sets
				// it to 0 and shows the off image.
				if( SG25_08NetData.mic_first_data == 0){
					SG25_08NetData.mic_first_data = 1;
					micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);	
				}else{
					SG25_08NetData.mic_first_data = 0;
					micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				// The flag is raised on every tap, whichever way the toggle went.
				SG25_08NetData.sendDataMark[2][12] = 1;
			} else if (v == feedback) {
				
				// Same toggle rule as priority, applied to mic_feedback_data and flagged in column
				// 15.
				if( SG25_08NetData.mic_feedback_data == 0){
					SG25_08NetData.mic_feedback_data = 1;
					feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);	
				}else{
					SG25_08NetData.mic_feedback_data = 0;
					feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				SG25_08NetData.sendDataMark[2][15] = 1;
			} else if (v == rest) {					
				// The pressed image appears at once; a Handler on the UI thread restores hc50_fw3
				// after 200 ms, while the reset below runs immediately.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						rest.setBackgroundResource(R.drawable.hc50_fw3);
					}
				}, 200);
				
				// Sets all seven EQ fields to 10, mirrors them onto the bars, then flags
				// sendDataMark[2][1]; for example, a bar at 6 jumps to 10.
				SG25_08NetData.mic_eq1_data = 10;
				SG25_08NetData.mic_eq2_data = 10;
				SG25_08NetData.mic_eq3_data = 10;
				SG25_08NetData.mic_eq4_data = 10;
				SG25_08NetData.mic_eq5_data = 10;
				SG25_08NetData.mic_eq6_data = 10;
				SG25_08NetData.mic_eq7_data = 10;
				mic_eq1.setGain(SG25_08NetData.mic_eq1_data);
				mic_eq2.setGain(SG25_08NetData.mic_eq2_data);
				mic_eq3.setGain(SG25_08NetData.mic_eq3_data);
				mic_eq4.setGain(SG25_08NetData.mic_eq4_data);
				mic_eq5.setGain(SG25_08NetData.mic_eq5_data);
				mic_eq6.setGain(SG25_08NetData.mic_eq6_data);
				mic_eq7.setGain(SG25_08NetData.mic_eq7_data);

				SG25_08NetData.sendDataMark[2][1] = 1;
			}

		}

	};
	

	
	/**
	 * Pushes the shared values onto every widget, including the two toggle images. goondo stays 1
	 * until the last line, so setCurrentItem can't feed back through the wheel listener.
	 */
	public void guitar_refurbish(){
		SG25_08NetData.goondo = 1;
		// The mode label and wheel appear only when effect_mode_data == 1; INVISIBLE rather than
		// GONE keeps the layout from shifting.
		if(SG25_08NetData.effect_mode_data == 1){	
			guitar_textView4.setVisibility(View.VISIBLE);
			mic_effec_mode.setVisibility(View.VISIBLE);
		}else{
			guitar_textView4.setVisibility(View.INVISIBLE);
			mic_effec_mode.setVisibility(View.INVISIBLE);
		}
		
		mic_volume.refurbish(SG25_08NetData.mic_volume);
		mic_reverb.refurbish(SG25_08NetData.mic_effect_level);
		
		mic_bass.refurbish5(SG25_08NetData.mic_bass_data);
		mic_middle.refurbish5(SG25_08NetData.mic_middle_data);
		mic_high.refurbish5(SG25_08NetData.mic_high_data);

		mic_effec_mode.setCurrentItem(SG25_08NetData.mic_mode);
		
		mic_eq1.setGain(SG25_08NetData.mic_eq1_data);
		mic_eq2.setGain(SG25_08NetData.mic_eq2_data);
		mic_eq3.setGain(SG25_08NetData.mic_eq3_data);
		mic_eq4.setGain(SG25_08NetData.mic_eq4_data);
		mic_eq5.setGain(SG25_08NetData.mic_eq5_data);
		mic_eq6.setGain(SG25_08NetData.mic_eq6_data);
		mic_eq7.setGain(SG25_08NetData.mic_eq7_data);
		
		// Images follow the stored value rather than the last tap, so state changed by incoming
		// data shows up here: 0 gives the off image, and any other value gives the on image.
		if(SG25_08NetData.mic_feedback_data == 0)
			feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		else
			feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		// Priority image follows mic_first_data the same way.
		if(SG25_08NetData.mic_first_data == 0)
			micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		else
			micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		
		SG25_08NetData.goondo = 0;
	}
	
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
		
		// Balances the registration in onResume, because unregistering a receiver that isn't
		// registered throws IllegalArgumentException.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() { // 页面重回前台时刷新界面并注册广播
		super.onResume();
		
		// Refresh first, so changes that arrived while paused appear at once, then listen for
		// further broadcasts until onPause.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

	}
	
	
}
