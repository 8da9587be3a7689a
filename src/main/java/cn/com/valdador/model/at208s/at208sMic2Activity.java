/*
 * Screen for the second microphone's settings. It copies fields of the static at208sNetData holder
 * into knobs, seven EQ bars and an effect-mode wheel. User changes go back into those fields, and
 * each one raises a flag in at208sNetData.sendDataMark. guitar_refurbish reads every shown value
 * from at208sNetData and runs on each resume and on each ACTION_DATA_AVAILABLE broadcast. The
 * receiver only gets that broadcast between onResume and onPause. While the refresh runs, goondo
 * is 1, so the wheel listener drops any change the refresh itself causes.
 */
package cn.com.valdador.model.at208s;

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

public class at208sMic2Activity extends Activity {

	/**
	 * Labels for the effect-mode wheel. The selected index, 0 to 5, is what gets stored in
	 * at208sNetData.mic2_mode, so reordering these entries changes which value a given label
	 * sends.
	 */
	private static String[] modes = { "合唱", "延时", "混响", "合唱+延时", "合唱+混响","延时+混响" };

	/**
	 * Rotary knobs set up in onCreate; the first three share one pair of drawable scale values and
	 * the three tone knobs share another.
	 */
	private myRotatView mic_volume, mic_reverb, mic_echo, mic_bass, mic_middle,
			mic_high;
	
	private k8ImageEQGain_Bar mic_eq1, mic_eq2, mic_eq3, mic_eq4, mic_eq5,
	mic_eq6, mic_eq7;
	
	private Button micpority, feedback, rest, backHome;
	private WheelView mic2_effec_mode;
	private TextView guitar_textView4;

	/**
	 * Registered in onResume and unregistered in onPause, so it only reacts while this screen is
	 * in the foreground.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// Refresh works as a one-shot skip: a nonzero value makes the next broadcast only
				// clear it to 0 without redrawing. For example, with Refresh at 1, broadcast A
				// sets it to 0 and draws nothing, and broadcast B redraws.
				if (at208sNetData.Refresh == 0) {
					guitar_refurbish();
				} else {
					at208sNetData.Refresh = 0;
				}
			}
		}
	};

	/**
	 * Stores the wheel's new index in mic2_mode and raises sendDataMark[5][16]; the identity check
	 * ties this listener to the one mode wheel.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == mic2_effec_mode) {
				// ignore changes made while the UI is being refreshed
				if (at208sNetData.goondo == 1) {
					return;
				}
				at208sNetData.mic2_mode = newValue;
				at208sNetData.sendDataMark[5][16] = 1;
			}
		}
	};

	/**
	 * Builds a filter that matches only the data-available action; it is used when registering
	 * mGattUpdateReceiver in onResume.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at208smic2_setting);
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
		mic_volume.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		mic_reverb = (myRotatView) findViewById(R.id.mic_reverb);
		mic_reverb.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		mic_echo = (myRotatView) findViewById(R.id.mic_echo);
		mic_echo.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		mic_bass = (myRotatView) findViewById(R.id.mic_bass);
		mic_bass.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.20f, 0.20f);
		mic_middle = (myRotatView) findViewById(R.id.mic_middle);
		mic_middle.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.20f, 0.20f);
		mic_high = (myRotatView) findViewById(R.id.mic_high);
		mic_high.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.20f, 0.20f);

		// Gives each knob a distinct Integer tag from 960 to 965; this class sets them but never
		// reads them.
		mic_volume.setTag(Integer.valueOf(960));
		mic_reverb.setTag(Integer.valueOf(961));
		mic_echo.setTag(Integer.valueOf(962));
		mic_bass.setTag(Integer.valueOf(963));
		mic_middle.setTag(Integer.valueOf(964));
		mic_high.setTag(Integer.valueOf(965));

		mic_eq1 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq1);
		mic_eq2 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq2);
		mic_eq3 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq3);
		mic_eq4 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq4);
		mic_eq5 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq5);
		mic_eq6 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq6);
		mic_eq7 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq7);

		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);
		mic2_effec_mode = (WheelView) findViewById(R.id.mic2_effec_mode);
		mic2_effec_mode.setViewAdapter(adapter);
		// The start position is set before the listener is added, so this initial setCurrentItem
		// cannot reach the listener, whatever goondo holds at the time.
		mic2_effec_mode.setCurrentItem(at208sNetData.mic2_mode);
		mic2_effec_mode.addChangingListener(listener);
	}

	public void guitar_refurbish() {
		// goondo is set to 1 before the wheel's setCurrentItem below and back to 0 at the end, so
		// a change the wheel reports during the redraw is not taken as user input.
		at208sNetData.goondo = 1;
		// The mode wheel and its label show only when effect_mode_data is exactly 1. Any other
		// value hides them with INVISIBLE, which keeps their space in the layout.
		if (at208sNetData.effect_mode_data == 1) {
			guitar_textView4.setVisibility(View.VISIBLE);
			mic2_effec_mode.setVisibility(View.VISIBLE);
		} else {
			guitar_textView4.setVisibility(View.INVISIBLE);
			mic2_effec_mode.setVisibility(View.INVISIBLE);
		}
		mic_volume.refurbish(at208sNetData.mic2_volume);
		mic_reverb.refurbish(at208sNetData.mic2_effect_level);
		mic_bass.refurbish5(at208sNetData.mic2_bass_data);
		mic_middle.refurbish5(at208sNetData.mic2_middle_data);
		mic_high.refurbish5(at208sNetData.mic2_high_data);
		mic2_effec_mode.setCurrentItem(at208sNetData.mic2_mode);

		mic_eq1.setGain(at208sNetData.mic2_eq1_data);
		mic_eq2.setGain(at208sNetData.mic2_eq2_data);
		mic_eq3.setGain(at208sNetData.mic2_eq3_data);
		mic_eq4.setGain(at208sNetData.mic2_eq4_data);
		mic_eq5.setGain(at208sNetData.mic2_eq5_data);
		mic_eq6.setGain(at208sNetData.mic2_eq6_data);
		mic_eq7.setGain(at208sNetData.mic2_eq7_data);

		at208sNetData.goondo = 0;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must pair with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen is redrawn before the receiver is registered, so it shows current data even
		// if no broadcast arrives.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action bar's home item acts like Back and the event is reported as handled; every
		// other item goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Picks the action by comparing the clicked view with the stored button references;
			// micpority and feedback are wired up but do nothing on this screen.
			if (v == backHome) {
				finish();
			} else if (v == micpority) {
				// no action for the second microphone
			} else if (v == feedback) {
				// no action for the second microphone
			} else if (v == rest) {
				// The pressed image shows at once, and a Handler created on the UI thread swaps in
				// the other image 200 ms later on that same thread.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						rest.setBackgroundResource(R.drawable.hc50_fw3);
					}
				}, 200);
				// Sets each of the seven band values in at208sNetData to 10, redraws the bars from
				// those fields, then raises sendDataMark[5][1]. Knobs and mode stay as they were.
				at208sNetData.mic2_eq1_data = 10;
				at208sNetData.mic2_eq2_data = 10;
				at208sNetData.mic2_eq3_data = 10;
				at208sNetData.mic2_eq4_data = 10;
				at208sNetData.mic2_eq5_data = 10;
				at208sNetData.mic2_eq6_data = 10;
				at208sNetData.mic2_eq7_data = 10;

				mic_eq1.setGain(at208sNetData.mic2_eq1_data);
				mic_eq2.setGain(at208sNetData.mic2_eq2_data);
				mic_eq3.setGain(at208sNetData.mic2_eq3_data);
				mic_eq4.setGain(at208sNetData.mic2_eq4_data);
				mic_eq5.setGain(at208sNetData.mic2_eq5_data);
				mic_eq6.setGain(at208sNetData.mic2_eq6_data);
				mic_eq7.setGain(at208sNetData.mic2_eq7_data);

				at208sNetData.sendDataMark[5][1] = 1;
			}
		}
	};
}
