/*
 * Shows an effects page whose controls read and write static fields of SG25_08NetData. Taps on the
 * noisedoor button and turns of the mode wheel update those fields and raise flags in
 * SG25_08NetData.sendDataMark. guitar_refurbish works the other way and copies the stored values
 * back onto the views. The page is redrawn in onResume and on each ACTION_DATA_AVAILABLE broadcast
 * that arrives while the activity is resumed, except that a non-zero SG25_08NetData.Refresh makes
 * one broadcast only clear it. During a redraw goondo is held at 1, so the wheel listener ignores
 * changes.
 */
package cn.com.valdador.model.at5_08;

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

import cn.com.valdador.R;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class SG25_08EffectActivity extends Activity {
	private myRotatView chorus_rate;
	private myRotatView chorus_depth;
	private myRotatView chorus_depth2;
	private myRotatView echo_time;
	private myRotatView echo_fb;
	private myRotatView reverb_time;
	private Button noisedoor;
	private WheelView effect_mode;
	private Button backHome;
	/**
	 * Wheel labels; the listener stores position 0 as effect_mode_data 1, and the guitar page
	 * checks for that value.
	 */
	private static String modes[] = new String[] { "混响+回声", "回声", "混响", "连续回声" };
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// Refresh works as a one-shot skip: when it is non-zero the broadcast only clears
				// it, so the next broadcast redraws the page.
				if (SG25_08NetData.Refresh == 0) {
					guitar_refurbish();
				} else {
					SG25_08NetData.Refresh = 0;
				}
			}
		}
	};

	/**
	 * Matches only the data-available action, the same one that onReceive checks.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg25_08effect_setting);
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		backHome = (Button) findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		noisedoor = (Button) findViewById(R.id.noisedoor);
		noisedoor.setOnClickListener(onmybuttonClicklister);
		chorus_rate = (myRotatView) findViewById(R.id.chorus_rate);
		chorus_rate.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		chorus_depth = (myRotatView) findViewById(R.id.chorus_depth);
		chorus_depth.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		echo_time = (myRotatView) findViewById(R.id.echo_time);
		echo_time.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		echo_fb = (myRotatView) findViewById(R.id.echo_fb);
		echo_fb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		reverb_time = (myRotatView) findViewById(R.id.reverb_time);
		reverb_time.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		chorus_rate.setTag(840);
		chorus_depth.setTag(841);
		echo_time.setTag(842);
		echo_fb.setTag(843);
		reverb_time.setTag(844);

		chorus_depth2 = (myRotatView) findViewById(R.id.chorus_depth2);
		chorus_depth2.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		chorus_depth2.setTag(0x0f6);

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);
		effect_mode = (WheelView) findViewById(R.id.effect_mode);
		effect_mode.setViewAdapter(adapter);
		// The wheel position set here is replaced in onResume, where guitar_refurbish positions it
		// at effect_mode_data - 1.
		effect_mode.setCurrentItem(SG25_08NetData.effect_mode_data);
		effect_mode.addChangingListener(listener);
	};

	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (v == backHome) {
				finish();
			} else if (v == noisedoor) {
				// Toggles between 0 and 1; any non-zero value counts as on and becomes 0.
				if (SG25_08NetData.noisedoor_data == 0) {
					SG25_08NetData.noisedoor_data = 1;
					noisedoor.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				} else {
					SG25_08NetData.noisedoor_data = 0;
					noisedoor.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				// Marks the change in slot [0][3] of the shared sendDataMark table; the mode wheel
				// uses [0][2].
				SG25_08NetData.sendDataMark[0][3] = 1;
			}
		}
	};

	// 下列是控件拨动事件接口
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == effect_mode) {
				// goondo is 1 only while guitar_refurbish copies stored values onto the views, so
				// changes raised by that copy are not written back or flagged.
				if (SG25_08NetData.goondo == 1) {
					return;
				}
				// Stored one higher than the wheel index, e.g. index 2 gives 3; guitar_refurbish
				// subtracts the 1 again.
				SG25_08NetData.effect_mode_data = (newValue + 1);
				SG25_08NetData.sendDataMark[0][2] = 1;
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

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so the receiver is registered only while the
		// activity is resumed and each unregister has a matching register.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the stored values before listening, because broadcasts sent while the page
		// was paused were not received.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	public void guitar_refurbish() {
		SG25_08NetData.goondo = 1;
		echo_time.refurbish(SG25_08NetData.effect_time_data);
		// Converts the stored 1-based mode back to a wheel index, e.g. 3 shows index 2.
		effect_mode.setCurrentItem(SG25_08NetData.effect_mode_data - 1);
		if (SG25_08NetData.noisedoor_data == 0) {
			noisedoor.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		} else {
			noisedoor.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}
		SG25_08NetData.goondo = 0;
	}

}
