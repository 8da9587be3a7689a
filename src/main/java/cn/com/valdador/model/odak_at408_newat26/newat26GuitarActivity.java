/*
 * Shows and edits the guitar channel settings that are kept in static fields of newat26NetData.
 * The screen has seven rotary knobs, five EQ bars and two wheels, and values move both ways.
 * Turning a wheel writes its index back into newat26NetData and raises an entry in
 * newat26NetData.sendDataMark. guitar_refurbish copies the stored values onto the views, on each
 * resume and on each data-available broadcast while resumed. setmodulationtext redraws the three
 * second-effect knobs and their labels, whose source depends on the modulation index.
 */
package cn.com.valdador.model.odak_at408_newat26;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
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

public class newat26GuitarActivity extends Activity {

	private Button backHome;

	private LinearLayout guitar_background;
	private LinearLayout guitar_background1;
	private LinearLayout guitar_background2;
	private LinearLayout guitar_background3;
	private LinearLayout guitar_background4;

	private TextView guitar_textView6;
	private TextView guitar_textView7;
	private TextView guitar_textView8;
	
	private myRotatView guitar_volume;
	private myRotatView guitar_reverb;
	private myRotatView guitar_echo;
	private myRotatView guitar_gain;
	private myRotatView guitar_level2;
	private myRotatView guitar_gain2;
	private myRotatView guitar_tone2;

	private k8ImageEQGain_Bar guitar_eq1, guitar_eq2, guitar_eq3,
			guitar_eq4, guitar_eq5;

	private WheelView guitar_amplifier;
	private WheelView guitar_modulation;

	/**
	 * Labels for the amplifier wheel, whose index 0 to 2 picks these three entries in order.
	 */
	private static String modes[] = new String[] { "清音", "过载",
			"重金属" };
	/**
	 * Labels for the modulation wheel. Its index, stored as guitar_b_modulation, selects the
	 * branch taken in setmodulationtext: 0 is the first entry, 1 the second and 2 the third.
	 */
	private static String modes12[] = new String[] { "直通", "合唱",
			"法兰" };
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newat26guitar_setting);

		backHome = (Button) findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);

		guitar_textView6 = (TextView) findViewById(R.id.guitar_textView6);
		guitar_textView7 = (TextView) findViewById(R.id.guitar_textView7);
		guitar_textView8 = (TextView) findViewById(R.id.guitar_textView8);
		
		guitar_volume = (myRotatView) findViewById(R.id.guitar_volume);
		guitar_volume.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		guitar_reverb = (myRotatView) findViewById(R.id.guitar_reverb);
		guitar_reverb.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		guitar_echo = (myRotatView) findViewById(R.id.guitar_echo);
		guitar_echo.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		guitar_gain = (myRotatView) findViewById(R.id.guitar_gain);
		guitar_gain.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.2f, 0.2f);

		// guitar_level2, guitar_tone2 and guitar_gain2 are bound to views whose ids are named
		// rate2, res2 and depth2. Their shown values are set only through setmodulationtext, which
		// picks the source fields by modulation mode.
		guitar_level2 = (myRotatView) findViewById(R.id.guitar_rate2);
		guitar_level2.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.2f, 0.2f);
		guitar_tone2 = (myRotatView) findViewById(R.id.guitar_res2);
		guitar_tone2.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.2f, 0.2f);
		guitar_gain2 = (myRotatView) findViewById(R.id.guitar_depth2);
		guitar_gain2.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.2f, 0.2f);

		guitar_volume.setTag(110);
		guitar_reverb.setTag(111);
		guitar_echo.setTag(112);
		guitar_gain.setTag(113);
		guitar_level2.setTag(114);
		guitar_tone2.setTag(115);
		guitar_gain2.setTag(116);

		guitar_eq1 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq1);
		guitar_eq2 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq2);
		guitar_eq3 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq3);
		guitar_eq4 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq4);
		guitar_eq5 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq5);

		ArrayWheelAdapter adapter;

		// amplifier
		adapter = new ArrayWheelAdapter<String>(this, modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);

		guitar_amplifier = (WheelView) findViewById(R.id.guitar_amplifier);
		guitar_amplifier.setViewAdapter(adapter);
		// The wheel is set to the stored index before the listener is added, so this listener
		// never reports the initial position as a change.
		guitar_amplifier.setCurrentItem(newat26NetData.guitar_a_amplifier); // set
		// current
		guitar_amplifier.addChangingListener(listener);

		// modulation
		adapter = new ArrayWheelAdapter<String>(this, modes12);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);

		guitar_modulation = (WheelView) findViewById(R.id.guitar_modulation);
		guitar_modulation.setViewAdapter(adapter);
		guitar_modulation.setCurrentItem(newat26NetData.guitar_b_modulation); // set
		// current
		guitar_modulation.addChangingListener(listener);

	}

	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == backHome) {
				finish();
				return;
			}
		}
	};

	OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Both wheels share this listener, so the wheel reference picks the branch. The new
			// index is stored before its sendDataMark entry is raised to 1.
			if (wheel == guitar_amplifier) {
				newat26NetData.guitar_a_amplifier = newValue;
				newat26NetData.sendDataMark[1][3] = 1;
			} else if (wheel == guitar_modulation) {
				newat26NetData.guitar_b_modulation = newValue;
				// A change of mode changes which labels and stored values apply, so the
				// second-effect knobs are redrawn at once rather than at the next refresh.
				setmodulationtext();
				newat26NetData.sendDataMark[1][11] = 1;
			}
		}
	};

	/**
	 * Copies the stored guitar values onto their views. It is called from onResume and from the
	 * broadcast receiver. The three modulation knobs are handled last by setmodulationtext, which
	 * chooses their source fields from guitar_b_modulation.
	 */
	public void guitar_refurbish() {
		
		guitar_volume
				.refurbish(newat26NetData.guitar_volume);
		guitar_reverb
				.refurbish(newat26NetData.guitar_reverb_level);
		guitar_echo
				.refurbish(newat26NetData.guitar_echo_level);

		guitar_gain
				.refurbish4(newat26NetData.guitar_gain);
		guitar_amplifier.setCurrentItem(newat26NetData.guitar_a_amplifier);
		guitar_modulation
				.setCurrentItem(newat26NetData.guitar_b_modulation);
		guitar_eq1
				.setGain(newat26NetData.guitar_eq1_data);
		guitar_eq2
				.setGain(newat26NetData.guitar_eq2_data);
		guitar_eq3
				.setGain(newat26NetData.guitar_eq3_data);
		guitar_eq4
				.setGain(newat26NetData.guitar_eq4_data);
		guitar_eq5
				.setGain(newat26NetData.guitar_eq5_data);
		setmodulationtext();
	}

	/**
	 * Sets the three modulation labels and knob values from guitar_b_modulation. For example, with
	 * 2 the outer labels read rate and depth and the middle label reads feedback. The knobs then
	 * load the level2, tone2 and gain2 fields, with tone drawn through refurbish10. With 0 all
	 * three labels read empty and the knobs go to 0.
	 */
	private void setmodulationtext() {
		if (newat26NetData.guitar_b_modulation == 0) {
			guitar_textView6.setText(" 空 ");
			guitar_textView8.setText(" 空 ");

		} else if (newat26NetData.guitar_b_modulation > 0) {
			guitar_textView6.setText("速率");
			guitar_textView8.setText("深度");
		}
		if (newat26NetData.guitar_b_modulation == 0) {
			guitar_textView7.setText(" 空 ");
		} else if (newat26NetData.guitar_b_modulation == 1) {
			guitar_textView7.setText("电平");
		} else {
			guitar_textView7.setText("反馈");
		}
		// Mode 0 only zeroes the displayed knobs. The stored level1/tone1/gain1 and
		// level2/tone2/gain2 fields are untouched and show again when that mode is selected.
		if (newat26NetData.guitar_b_modulation == 0) {
			guitar_level2.refurbish(0);
			guitar_tone2.refurbish(0);
			guitar_gain2.refurbish(0);
		} else if (newat26NetData.guitar_b_modulation == 1) {
			guitar_level2.refurbish(newat26NetData.guitar_b_level1);
			guitar_tone2.refurbish(newat26NetData.guitar_b_tone1);
			guitar_gain2.refurbish(newat26NetData.guitar_b_gain1);
		} else {
			guitar_level2.refurbish(newat26NetData.guitar_b_level2);
			guitar_tone2.refurbish10(newat26NetData.guitar_b_tone2);
			guitar_gain2.refurbish(newat26NetData.guitar_b_gain2);
		}
	}

	/**
	 * When new data is announced, a zero Refresh redraws the views. A nonzero Refresh skips
	 * exactly one redraw and resets itself to 0, so the following broadcast redraws again.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE"
					.equals(action)) {
				if (newat26NetData.Refresh == 0)
					guitar_refurbish();
				else
					newat26NetData.Refresh = 0;
			}
		}
	};

	/**
	 * Matches only the one data-available action, so no other broadcast reaches onReceive through
	 * this filter.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so each pause must
		// follow a resume that registered it.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views are filled from the stored values before the receiver is registered. This picks up
		// anything that changed while the activity was paused.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

}
