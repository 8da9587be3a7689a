/*
 * Shows a guitar settings page with seven EQ bars, seven knobs, an effect-mode wheel and several
 * buttons, all backed by static fields in SG25_08NetData. Button taps and wheel turns write those
 * fields and raise flags in SG25_08NetData.sendDataMark, while guitar_refurbish copies the stored
 * values back onto the views. Redraws happen in onResume and on each ACTION_DATA_AVAILABLE
 * broadcast received while resumed, except that a non-zero SG25_08NetData.Refresh makes one
 * broadcast only clear that flag. The four mic_changesound buttons act as a group with at most one
 * selected, shown in red, and tapping the selected one again clears the selection. The mode wheel
 * is shown only when the effect page has stored effect_mode_data 1.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class SG25_08GuitarActivity extends Activity {
	private Button backHome;
	private Button rest;
	private Button feedback;
	private Button soundratio;
	private Button mic_changesound1;
	private Button mic_changesound2;
	private Button mic_changesound3;
	private Button mic_changesound4;
	private k8ImageEQGain_Bar guitar_eq1;
	private k8ImageEQGain_Bar guitar_eq2;
	private k8ImageEQGain_Bar guitar_eq3;
	private k8ImageEQGain_Bar guitar_eq4;
	private k8ImageEQGain_Bar guitar_eq5;
	private k8ImageEQGain_Bar guitar_eq6;
	private k8ImageEQGain_Bar guitar_eq7;

	private myRotatView guitar_volume;
	private myRotatView guitar_reverb;
	private myRotatView guitar_echo;
	private myRotatView guitar_gain;

	private myRotatView guitar_bass;
	private myRotatView guitar_middle;
	private myRotatView guitar_high;

	private TextView guitar_textView6;
	private TextView guitar_textView7;
	private TextView guitar_textView8;
	private TextView guitar_textView41;

	private LinearLayout guitar_background1;
	private LinearLayout guitar_background2;
	private LinearLayout guitar_background3;
	private LinearLayout guitar_background4;

	private LinearLayout guitar_background;
	private WheelView guitar_effec_mode;
	/**
	 * Wheel labels; the listener stores the chosen index as is, so guitar_mode 0 is the first
	 * entry, unlike the 1-based value on the effect page.
	 */
	private static String modes[] = new String[] { "合唱", "延时", "混响", "合唱+延时", "合唱+混响", "延时+混响" };
	private static String modes12[] = new String[] { "直通", "合唱", "法兰" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg25_08guitar_setting);
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		backHome = (Button) findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		rest = (Button) findViewById(R.id.rest);
		rest.setOnClickListener(onmybuttonClicklister);
		feedback = (Button) findViewById(R.id.feedback);
		feedback.setOnClickListener(onmybuttonClicklister);
		soundratio = (Button) findViewById(R.id.soundratio);
		soundratio.setOnClickListener(onmybuttonClicklister);
		mic_changesound1 = (Button) findViewById(R.id.mic_changesound1);
		mic_changesound2 = (Button) findViewById(R.id.mic_changesound2);
		mic_changesound3 = (Button) findViewById(R.id.mic_changesound3);
		mic_changesound4 = (Button) findViewById(R.id.mic_changesound4);
		mic_changesound1.setOnClickListener(onmybuttonClicklister);
		mic_changesound2.setOnClickListener(onmybuttonClicklister);
		mic_changesound3.setOnClickListener(onmybuttonClicklister);
		mic_changesound4.setOnClickListener(onmybuttonClicklister);

		guitar_textView6 = (TextView) findViewById(R.id.guitar_textView6);
		guitar_textView7 = (TextView) findViewById(R.id.guitar_textView7);
		guitar_textView8 = (TextView) findViewById(R.id.guitar_textView8);
		guitar_textView41 = (TextView) findViewById(R.id.guitar_textView41);
		guitar_volume = (myRotatView) findViewById(R.id.guitar_volume);
		guitar_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		guitar_reverb = (myRotatView) findViewById(R.id.guitar_reverb);
		guitar_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		guitar_echo = (myRotatView) findViewById(R.id.guitar_echo);
		guitar_echo.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		guitar_gain = (myRotatView) findViewById(R.id.guitar_gain);
		guitar_gain.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.20f, 0.20f);

		guitar_bass = (myRotatView) findViewById(R.id.guitar_bass);
		guitar_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.20f, 0.20f);
		guitar_middle = (myRotatView) findViewById(R.id.guitar_middle);
		guitar_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.20f, 0.20f);
		guitar_high = (myRotatView) findViewById(R.id.guitar_high);
		guitar_high.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.20f, 0.20f);

		// Seven consecutive tags from 0x032a to 0x0330, one per knob, in order from volume to
		// high.
		guitar_volume.setTag(0x032a);
		guitar_reverb.setTag(0x032b);
		guitar_echo.setTag(0x032c);
		guitar_gain.setTag(0x032d);
		guitar_bass.setTag(0x032e);
		guitar_middle.setTag(0x032f);
		guitar_high.setTag(0x0330);

		// The EQ bars get no listener here; their values are pushed from SG25_08NetData only by
		// the reset button and guitar_refurbish.
		guitar_eq1 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq1);
		guitar_eq2 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq2);
		guitar_eq3 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq3);
		guitar_eq4 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq4);
		guitar_eq5 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq5);
		guitar_eq6 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq6);
		guitar_eq7 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq7);

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);
		guitar_effec_mode = (WheelView) findViewById(R.id.guitar_effec_mode);
		guitar_effec_mode.setViewAdapter(adapter);
		// The same index is set again from guitar_mode by guitar_refurbish in onResume.
		guitar_effec_mode.setCurrentItem(SG25_08NetData.guitar_mode);
		guitar_effec_mode.addChangingListener(listener);
	};

	/**
	 * One listener serves every button and picks its branch by comparing the clicked view with the
	 * fields.
	 */
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (v == backHome) {
				finish();
			} else if (v == rest) {
				// Shows the pressed image and swaps back to the released one 200 ms later; the
				// Handler is created on the UI thread during the click, so the Runnable runs there
				// too.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						rest.setBackgroundResource(R.drawable.hc50_fw3);
					}
				}, 200);
				// Resets all seven EQ values to 10 in the shared data and then pushes them onto
				// the bars, so the screen matches before a single flag, [1][3], covers the whole
				// reset.
				SG25_08NetData.guitar_eq1_data = 10;
				SG25_08NetData.guitar_eq2_data = 10;
				SG25_08NetData.guitar_eq3_data = 10;
				SG25_08NetData.guitar_eq4_data = 10;
				SG25_08NetData.guitar_eq5_data = 10;
				SG25_08NetData.guitar_eq6_data = 10;
				SG25_08NetData.guitar_eq7_data = 10;
				guitar_eq1.setGain(SG25_08NetData.guitar_eq1_data);
				guitar_eq2.setGain(SG25_08NetData.guitar_eq2_data);
				guitar_eq3.setGain(SG25_08NetData.guitar_eq3_data);
				guitar_eq4.setGain(SG25_08NetData.guitar_eq4_data);
				guitar_eq5.setGain(SG25_08NetData.guitar_eq5_data);
				guitar_eq6.setGain(SG25_08NetData.guitar_eq6_data);
				guitar_eq7.setGain(SG25_08NetData.guitar_eq7_data);
				SG25_08NetData.sendDataMark[1][3] = 1;
			} else if (v == feedback) {
				// Same 0/1 toggle as soundratio: 0 turns on, any other value turns off, and the
				// button image follows the new value.
				if (SG25_08NetData.mic_feedback_data == 0) {
					SG25_08NetData.mic_feedback_data = 1;
					feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				} else {
					SG25_08NetData.mic_feedback_data = 0;
					feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				SG25_08NetData.sendDataMark[2][15] = 1;
			} else if (v == soundratio) {
				if (SG25_08NetData.mic_soundratio_data == 0) {
					SG25_08NetData.mic_soundratio_data = 1;
					soundratio.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				} else {
					SG25_08NetData.mic_soundratio_data = 0;
					soundratio.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				// feedback and soundratio each own one slot in row 2, [2][15] and [2][13], next to
				// the [2][14] used by the sound buttons.
				SG25_08NetData.sendDataMark[2][13] = 1;
			} else if (v == mic_changesound1) {
				// Un-highlights whichever button is selected now, before the selection changes.
				// Example: with 2 selected, tapping button 1 recolours button 2, stores 1 and
				// paints button 1 red; tapping button 1 again recolours it and stores 0, so none
				// is red.
				effect_eqmode1();
				if (SG25_08NetData.mic_changesound_data != 1) {
					SG25_08NetData.mic_changesound_data = 1;
					effect_eqmode2();
				} else if (SG25_08NetData.mic_changesound_data == 1) {
					SG25_08NetData.mic_changesound_data = 0;
				}
				// All four sound buttons share slot [2][14] because they set one value.
				SG25_08NetData.sendDataMark[2][14] = 1;
			} else if (v == mic_changesound2) {
				effect_eqmode1();
				if (SG25_08NetData.mic_changesound_data != 2) {
					SG25_08NetData.mic_changesound_data = 2;
					effect_eqmode2();
				} else if (SG25_08NetData.mic_changesound_data == 2) {
					SG25_08NetData.mic_changesound_data = 0;
				}
				SG25_08NetData.sendDataMark[2][14] = 1;
			} else if (v == mic_changesound3) {
				effect_eqmode1();
				if (SG25_08NetData.mic_changesound_data != 3) {
					SG25_08NetData.mic_changesound_data = 3;
					effect_eqmode2();
				} else if (SG25_08NetData.mic_changesound_data == 3) {
					SG25_08NetData.mic_changesound_data = 0;
				}
				SG25_08NetData.sendDataMark[2][14] = 1;
			} else if (v == mic_changesound4) {
				effect_eqmode1();
				if (SG25_08NetData.mic_changesound_data != 4) {
					SG25_08NetData.mic_changesound_data = 4;
					effect_eqmode2();
				} else if (SG25_08NetData.mic_changesound_data == 4) {
					SG25_08NetData.mic_changesound_data = 0;
				}
				SG25_08NetData.sendDataMark[2][14] = 1;
			}
		}
	};

	/**
	 * Restores the normal text colour on the button matching mic_changesound_data; for 0, or any
	 * value outside 1 to 4, no case matches and nothing changes.
	 */
	public void effect_eqmode1() {
		switch (SG25_08NetData.mic_changesound_data) {
			case 1:
				mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));
				break;
			case 2:
				mic_changesound2.setTextColor(getResources().getColor(R.color.button_text_color));
				break;
			case 3:
				mic_changesound3.setTextColor(getResources().getColor(R.color.button_text_color));
				break;
			case 4:
				mic_changesound4.setTextColor(getResources().getColor(R.color.button_text_color));
				break;
		}
	}

	/**
	 * Paints the selected button's text red using the same mapping as effect_eqmode1, so it must
	 * run after mic_changesound_data holds the new choice.
	 */
	public void effect_eqmode2() {
		switch (SG25_08NetData.mic_changesound_data) {
			case 1:
				mic_changesound1.setTextColor(getResources().getColor(R.color.red));
				break;
			case 2:
				mic_changesound2.setTextColor(getResources().getColor(R.color.red));
				break;
			case 3:
				mic_changesound3.setTextColor(getResources().getColor(R.color.red));
				break;
			case 4:
				mic_changesound4.setTextColor(getResources().getColor(R.color.red));
				break;
		}
	}

	// 下列是控件拨动事件接口
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == guitar_effec_mode) {
				// Ignores changes while guitar_refurbish holds goondo at 1, so positioning the
				// wheel from stored data neither writes guitar_mode back nor flags it.
				if (SG25_08NetData.goondo == 1) {
					return;
				}
				// Stored as the 0-based index itself and flagged in row 1, slot 14.
				SG25_08NetData.guitar_mode = newValue;
				SG25_08NetData.sendDataMark[1][14] = 1;
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
	}

	/**
	 * Same one-shot Refresh skip as the effect page: a non-zero Refresh makes this broadcast only
	 * reset it to 0, and the next broadcast redraws.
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

	@Override
	protected void onPause() {
		super.onPause();
		// Balanced with the registration in onResume, so the receiver is registered only while the
		// activity is resumed.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws first, because broadcasts that arrived while the page was paused were not
		// received.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	public void guitar_refurbish() {
		// goondo stays 1 until the last line, so wheel callbacks raised by setCurrentItem below
		// are ignored; the effect page sets and clears the same shared flag.
		SG25_08NetData.goondo = 1;

		// effect_mode_data is written by the effect page's wheel as index + 1, so 1 means its
		// first entry was chosen; only then are the mode label and wheel shown, and INVISIBLE
		// keeps their space in the layout.
		if (SG25_08NetData.effect_mode_data == 1) {
			guitar_textView41.setVisibility(View.VISIBLE);
			guitar_effec_mode.setVisibility(View.VISIBLE);
		} else {
			guitar_textView41.setVisibility(View.INVISIBLE);
			guitar_effec_mode.setVisibility(View.INVISIBLE);
		}

		guitar_volume.refurbish(SG25_08NetData.guitar_volume);
		guitar_reverb.refurbish(SG25_08NetData.guitar_effect_level);
		// The knob held in guitar_echo is driven from guitar_noisedoor_data through refurbishall,
		// and each knob here uses its own myRotatView refresh method.
		guitar_echo.refurbishall(SG25_08NetData.guitar_noisedoor_data, 10);
		guitar_gain.refurbish11(SG25_08NetData.guitar_gain);
		guitar_bass.refurbish5(SG25_08NetData.guitar_bass_data);
		guitar_middle.refurbish5(SG25_08NetData.guitar_middle_data);
		guitar_high.refurbish5(SG25_08NetData.guitar_high_data);
		guitar_effec_mode.setCurrentItem(SG25_08NetData.guitar_mode);
		guitar_eq1.setGain(SG25_08NetData.guitar_eq1_data);
		guitar_eq2.setGain(SG25_08NetData.guitar_eq2_data);
		guitar_eq3.setGain(SG25_08NetData.guitar_eq3_data);
		guitar_eq4.setGain(SG25_08NetData.guitar_eq4_data);
		guitar_eq5.setGain(SG25_08NetData.guitar_eq5_data);
		guitar_eq6.setGain(SG25_08NetData.guitar_eq6_data);
		guitar_eq7.setGain(SG25_08NetData.guitar_eq7_data);

		if (SG25_08NetData.mic_feedback_data == 0) {
			feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		} else {
			feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}
		if (SG25_08NetData.mic_soundratio_data == 0) {
			soundratio.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		} else {
			soundratio.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}

		// All four buttons are first reset to the normal colour, then effect_eqmode2 paints only
		// the stored choice red; with 0 stored, none is red.
		mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));
		mic_changesound2.setTextColor(getResources().getColor(R.color.button_text_color));
		mic_changesound3.setTextColor(getResources().getColor(R.color.button_text_color));
		mic_changesound4.setTextColor(getResources().getColor(R.color.button_text_color));
		effect_eqmode2();
		SG25_08NetData.goondo = 0;
	}
}
