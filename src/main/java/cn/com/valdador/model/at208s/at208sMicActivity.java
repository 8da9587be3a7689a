/*
 * Screen for the first microphone's settings, made of knobs, seven EQ bars, an effect-mode wheel
 * and two on/off buttons. All of them read from and write to the mic_ fields of the static
 * at208sNetData holder. guitar_refurbish redraws everything from those fields, including the
 * priority and feedback button images. It runs on each resume and on each ACTION_DATA_AVAILABLE
 * broadcast, which arrives only between onResume and onPause. Each user action changes
 * at208sNetData and raises a flag in row 2 of sendDataMark: column 16 for the mode, 12 for
 * priority, 15 for feedback and 1 for the EQ reset.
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

public class at208sMicActivity extends Activity {

	/**
	 * Labels for the mode wheel. The selected index, 0 to 5, is stored as at208sNetData.mic_mode,
	 * so the order of the entries fixes the value each label sends.
	 */
	private static String[] modes = { "合唱", "延时", "混响", "合唱+延时","合唱+混响", "延时+混响" };

	/**
	 * Knobs set up in onCreate; volume, reverb and echo share one drawable scale pair and the
	 * three tone knobs another.
	 */
	private myRotatView mic_volume, mic_reverb, mic_echo, mic_bass, mic_middle,
			mic_high;

	private k8ImageEQGain_Bar mic_eq1, mic_eq2, mic_eq3, mic_eq4, mic_eq5,
	mic_eq6, mic_eq7;
	
	private Button micpority, feedback, rest, backHome;
	private WheelView mic_effec_mode;
	private TextView guitar_textView4;

	/**
	 * Lives only between onResume, which registers it, and onPause, which unregisters it.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();

			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {

				// A nonzero Refresh swallows exactly one broadcast. That broadcast resets Refresh
				// to 0 without redrawing, and the next one redraws as usual.
				if (at208sNetData.Refresh == 0) {
					guitar_refurbish();
				} else {
					at208sNetData.Refresh = 0;
				}
			}
		}
	};

	/**
	 * Copies the wheel's new index into mic_mode and raises sendDataMark[2][16], unless the change
	 * came from guitar_refurbish.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == mic_effec_mode) {
				// ignore changes made while the UI is being refreshed
				if (at208sNetData.goondo == 1) {
					return;
				}
				at208sNetData.mic_mode = newValue;
				at208sNetData.sendDataMark[2][16] = 1;
			}
		}
	};

	/**
	 * Filter for the single data-available action, used when registering the receiver in onResume.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at208smic_setting);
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

		// Tags each knob with a distinct Integer from 920 to 925; the tags are set here and not
		// read in this class.
		mic_volume.setTag(Integer.valueOf(920));
		mic_reverb.setTag(Integer.valueOf(921));
		mic_echo.setTag(Integer.valueOf(922));
		mic_bass.setTag(Integer.valueOf(923));
		mic_middle.setTag(Integer.valueOf(924));
		mic_high.setTag(Integer.valueOf(925));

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
		mic_effec_mode = (WheelView) findViewById(R.id.mic_effec_mode);
		mic_effec_mode.setViewAdapter(adapter);
		// Positioning the wheel before adding its listener keeps this first setCurrentItem from
		// being reported as a user change.
		mic_effec_mode.setCurrentItem(at208sNetData.mic_mode);
		mic_effec_mode.addChangingListener(listener);
	}

	public void guitar_refurbish() {

		// goondo stays 1 until the end of the method so the wheel's setCurrentItem below is not
		// written back as user input.
		at208sNetData.goondo = 1;
		// The mode wheel and its caption are shown only when effect_mode_data equals 1. Otherwise
		// they turn INVISIBLE and still take their layout space.
		if (at208sNetData.effect_mode_data == 1) {
			guitar_textView4.setVisibility(View.VISIBLE);
			mic_effec_mode.setVisibility(View.VISIBLE);
		} else {
			guitar_textView4.setVisibility(View.INVISIBLE);
			mic_effec_mode.setVisibility(View.INVISIBLE);
		}
		
		
		mic_volume.refurbish(at208sNetData.mic_volume);
		mic_reverb.refurbish(at208sNetData.mic_effect_level);
		mic_bass.refurbish5(at208sNetData.mic_bass_data);
		mic_middle.refurbish5(at208sNetData.mic_middle_data);
		mic_high.refurbish5(at208sNetData.mic_high_data);
		mic_effec_mode.setCurrentItem(at208sNetData.mic_mode);

		mic_eq1.setGain(at208sNetData.mic_eq1_data);
		mic_eq2.setGain(at208sNetData.mic_eq2_data);
		mic_eq3.setGain(at208sNetData.mic_eq3_data);
		mic_eq4.setGain(at208sNetData.mic_eq4_data);
		mic_eq5.setGain(at208sNetData.mic_eq5_data);
		mic_eq6.setGain(at208sNetData.mic_eq6_data);
		mic_eq7.setGain(at208sNetData.mic_eq7_data);

		// The feedback and priority button images follow mic_feedback_data and mic_first_data on
		// each refresh.
		if (at208sNetData.mic_first_data == 0) {
			micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		} else {
			micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}
		if (at208sNetData.mic_feedback_data == 0) {
			feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		} else {
			feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}
		at208sNetData.goondo = 0;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registerReceiver in onResume; calling unregisterReceiver for a receiver that
		// is not registered throws IllegalArgumentException.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing before registering means the screen reflects at208sNetData right away, without
		// waiting for a broadcast.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action bar's home item behaves like Back and returns true; other items are left to
		// the superclass.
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
			// Chooses the action by comparing the clicked view with the saved button fields.
			if (v == backHome) {
				finish();
			} else if (v == micpority) {
				// Flips mic_first_data between 0 and 1 and sets the matching image right away. Any
				// nonzero value counts as on, so a stored 2 becomes 0 on the next click.
				if (at208sNetData.mic_first_data == 0) {
					at208sNetData.mic_first_data = 1;
					micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				} else {
					at208sNetData.mic_first_data = 0;
					micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				at208sNetData.sendDataMark[2][12] = 1;
			} else if (v == feedback) {
				// Same toggle for mic_feedback_data: 0 becomes 1 with the on image, and any other
				// value becomes 0 with the off image. Then sendDataMark[2][15] is raised.
				if (at208sNetData.mic_feedback_data == 0) {
					at208sNetData.mic_feedback_data = 1;
					feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				} else {
					at208sNetData.mic_feedback_data = 0;
					feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				at208sNetData.sendDataMark[2][15] = 1;
			} else if (v == rest) {
				// The pressed image shows at once; a Handler made on the UI thread puts the other
				// image back 200 ms later.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						rest.setBackgroundResource(R.drawable.hc50_fw3);
					}
				}, 200);
				// Sets each of the seven band values to 10, redraws the bars from those fields and
				// then raises sendDataMark[2][1]. Knobs, mode and the two toggles are left alone.
				at208sNetData.mic_eq1_data = 10;
				at208sNetData.mic_eq2_data = 10;
				at208sNetData.mic_eq3_data = 10;
				at208sNetData.mic_eq4_data = 10;
				at208sNetData.mic_eq5_data = 10;
				at208sNetData.mic_eq6_data = 10;
				at208sNetData.mic_eq7_data = 10;

				mic_eq1.setGain(at208sNetData.mic_eq1_data);
				mic_eq2.setGain(at208sNetData.mic_eq2_data);
				mic_eq3.setGain(at208sNetData.mic_eq3_data);
				mic_eq4.setGain(at208sNetData.mic_eq4_data);
				mic_eq5.setGain(at208sNetData.mic_eq5_data);
				mic_eq6.setGain(at208sNetData.mic_eq6_data);
				mic_eq7.setGain(at208sNetData.mic_eq7_data);

				at208sNetData.sendDataMark[2][1] = 1;
			}
		}
	};
}
