/*
 * Screen for the ag1000 "wanghong" settings: three rotary knobs, live-mode buttons, a sound-ratio
 * toggle, twenty effect buttons and a voice-change wheel mirrored by five buttons. Every control
 * reads and writes static fields of ag1000NetData, then sets a 1 in ag1000NetData.sendDataMark to
 * flag that the value changed. guitar_refurbish redraws the whole screen from those shared fields.
 * It runs on each resume and on each data-available broadcast, so state changed elsewhere shows up
 * here. The broadcast receiver is registered only between onResume and onPause; a disconnect
 * broadcast updates ChoiceActivity's connection flags and may show a warning dialog.
 */
package cn.com.valdador.model.ag1000;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.dialog.SweetAlertDialog;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

/**
 * Holds no model state of its own: each value shown on screen lives in ag1000NetData, and the
 * widget fields only display it.
 */
public class ag1000WanghongActivity extends Activity {

	/**
	 * Looked up in onCreate, but no other code in this class reads or writes it.
	 */
	private TextView jiangting_volumetext;
	/**
	 * Rotary knobs drawn by myRotatView; guitar_refurbish sets their positions from
	 * ag1000NetData.mic_volume, wanghong_volume and aux_volume.
	 */
	private myRotatView music_volume, jiangting_volume, mic_volume;
	/**
	 * All of these share the single click listener onmybuttonClicklister, which tells them apart
	 * by identity with v.equals.
	 */
	private Button wanghong_effect1, wanghong_effect2, wanghong_effect3,
			wanghong_effect4, wanghong_effect5, wanghong_effect6,
			wanghong_effect7, wanghong_effect8, wanghong_effect9,
			wanghong_effect10, wanghong_effect11, wanghong_effect12,
			wanghong_effect13, wanghong_effect14, wanghong_effect15,
			wanghong_effect16, wanghong_effect17, wanghong_effect18,
			wanghong_effect19, wanghong_effect20, livebutton, livebutton2,
			livebutton3, livebutton4, livebutton5, mic_changesound1,
			mic_changesound2, mic_changesound3, mic_changesound4,
			mic_changesound5, soundratio;

	private Button backHome;

	/**
	 * Labels for the voice-change wheel. A wheel index becomes ag1000NetData.mic_changesound_data
	 * directly, so index 0 ("off") matches no mic_changesound button and none is highlighted.
	 */
	private static String[] modes = { "关", "恶魔声", "男变女声", "女变男声", "娃娃声" };

	/**
	 * Wheel view that mirrors the mic_changesound1..5 buttons for values 0 to 4; it has no entry
	 * for value 5.
	 */
	private WheelView mic_changesound;

	/**
	 * Builds the filter for the two actions that mGattUpdateReceiver compares against, so the
	 * strings here and in onReceive must stay identical.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED");
		return intentFilter;
	}

	/**
	 * Chooses a layout, finds every control, attaches the shared listeners and fills the
	 * voice-change wheel. Stored values are shown later, when onResume calls guitar_refurbish.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only values 0 and 1 set a layout. Each findViewById below needs one of these two layouts
		// to be in place.
		if (ag1000NetData.different == 0) {
			setContentView(R.layout.ag1000wanghong_setting);
		}else if(ag1000NetData.different == 1){
			setContentView(R.layout.ag1000wanghong_t390setting);
		}

		// Keeps the screen on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		jiangting_volumetext = (TextView) findViewById(R.id.guitar_textView2);
		backHome = (Button) findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		livebutton = (Button) findViewById(R.id.livebutton);
		livebutton.setOnClickListener(onmybuttonClicklister);
		livebutton2 = (Button) findViewById(R.id.livebutton2);
		livebutton2.setOnClickListener(onmybuttonClicklister);
		livebutton3 = (Button) findViewById(R.id.livebutton3);
		livebutton3.setOnClickListener(onmybuttonClicklister);
		livebutton4 = (Button) findViewById(R.id.livebutton4);
		livebutton4.setOnClickListener(onmybuttonClicklister);
		livebutton5 = (Button) findViewById(R.id.livebutton5);
		livebutton5.setOnClickListener(onmybuttonClicklister);

		soundratio = (Button) findViewById(R.id.soundratio);
		soundratio.setOnClickListener(onmybuttonClicklister);

		// All three knobs use the same drawable with the same 0.22f pair of arguments, so they
		// look alike.
		mic_volume = (myRotatView) findViewById(R.id.mic_volume);
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,
				0.22f);
		jiangting_volume = (myRotatView) findViewById(R.id.jiangting_volume);
		jiangting_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,
				0.22f, 0.22f);
		music_volume = (myRotatView) findViewById(R.id.music_volume);
		music_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,
				0.22f);

		// Gives each knob a distinct integer tag so the three knobs can be told apart.
		mic_volume.setTag(302);
		jiangting_volume.setTag(351);
		music_volume.setTag(303);

		// The move callback does nothing, so turning this knob changes no value here.
		jiangting_volume
				.setOnMoveActionListener(new myRotatView.OnMoveActionListener() {
					@Override
					public void OnMove(int id, int value) {
					}
				});

		// The five voice-change buttons use the same click listener as the other buttons; each one
		// toggles its own value from 1 to 5.
		mic_changesound1 = (Button) findViewById(R.id.mic_changesound1);
		mic_changesound2 = (Button) findViewById(R.id.mic_changesound2);
		mic_changesound3 = (Button) findViewById(R.id.mic_changesound3);
		mic_changesound4 = (Button) findViewById(R.id.mic_changesound4);
		mic_changesound5 = (Button) findViewById(R.id.mic_changesound5);

		mic_changesound1.setOnClickListener(onmybuttonClicklister);
		mic_changesound2.setOnClickListener(onmybuttonClicklister);
		mic_changesound3.setOnClickListener(onmybuttonClicklister);
		mic_changesound4.setOnClickListener(onmybuttonClicklister);
		mic_changesound5.setOnClickListener(onmybuttonClicklister);

		// Effect buttons 1 to 20 set mic_wanghong_level to 0 to 19, one less than the button
		// number.
		wanghong_effect1 = (Button) findViewById(R.id.wanghong_effect1);
		wanghong_effect2 = (Button) findViewById(R.id.wanghong_effect2);
		wanghong_effect3 = (Button) findViewById(R.id.wanghong_effect3);
		wanghong_effect4 = (Button) findViewById(R.id.wanghong_effect4);
		wanghong_effect5 = (Button) findViewById(R.id.wanghong_effect5);
		wanghong_effect6 = (Button) findViewById(R.id.wanghong_effect6);
		wanghong_effect7 = (Button) findViewById(R.id.wanghong_effect7);
		wanghong_effect8 = (Button) findViewById(R.id.wanghong_effect8);
		wanghong_effect9 = (Button) findViewById(R.id.wanghong_effect9);
		wanghong_effect10 = (Button) findViewById(R.id.wanghong_effect10);
		wanghong_effect11 = (Button) findViewById(R.id.wanghong_effect11);
		wanghong_effect12 = (Button) findViewById(R.id.wanghong_effect12);
		wanghong_effect13 = (Button) findViewById(R.id.wanghong_effect13);
		wanghong_effect14 = (Button) findViewById(R.id.wanghong_effect14);
		wanghong_effect15 = (Button) findViewById(R.id.wanghong_effect15);
		wanghong_effect16 = (Button) findViewById(R.id.wanghong_effect16);
		wanghong_effect17 = (Button) findViewById(R.id.wanghong_effect17);
		wanghong_effect18 = (Button) findViewById(R.id.wanghong_effect18);
		wanghong_effect19 = (Button) findViewById(R.id.wanghong_effect19);
		wanghong_effect20 = (Button) findViewById(R.id.wanghong_effect20);

		wanghong_effect1.setOnClickListener(onmybuttonClicklister);
		wanghong_effect2.setOnClickListener(onmybuttonClicklister);
		wanghong_effect3.setOnClickListener(onmybuttonClicklister);
		wanghong_effect4.setOnClickListener(onmybuttonClicklister);
		wanghong_effect5.setOnClickListener(onmybuttonClicklister);
		wanghong_effect6.setOnClickListener(onmybuttonClicklister);
		wanghong_effect7.setOnClickListener(onmybuttonClicklister);
		wanghong_effect8.setOnClickListener(onmybuttonClicklister);
		wanghong_effect9.setOnClickListener(onmybuttonClicklister);
		wanghong_effect10.setOnClickListener(onmybuttonClicklister);
		wanghong_effect11.setOnClickListener(onmybuttonClicklister);
		wanghong_effect12.setOnClickListener(onmybuttonClicklister);
		wanghong_effect13.setOnClickListener(onmybuttonClicklister);
		wanghong_effect14.setOnClickListener(onmybuttonClicklister);
		wanghong_effect15.setOnClickListener(onmybuttonClicklister);
		wanghong_effect16.setOnClickListener(onmybuttonClicklister);
		wanghong_effect17.setOnClickListener(onmybuttonClicklister);
		wanghong_effect18.setOnClickListener(onmybuttonClicklister);
		wanghong_effect19.setOnClickListener(onmybuttonClicklister);
		wanghong_effect20.setOnClickListener(onmybuttonClicklister);

		// 15 is the text size, and 0xFF000000 is opaque black in ARGB.
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(
				ag1000WanghongActivity.this, modes);
		arrayWheelAdapter.setTextSize(15);
		arrayWheelAdapter.setTextColor(0xFF000000);
		// 设置显示的视图adapter
		mic_changesound = (WheelView) findViewById(R.id.mic_changesound);
		mic_changesound.setViewAdapter(arrayWheelAdapter);
		// Starts the wheel at ag1000NetData.guitar_a_amplifier. onResume runs after onCreate and
		// calls guitar_refurbish, which sets the wheel again from mic_changesound_data.
		mic_changesound
				.setCurrentItem(ag1000NetData.guitar_a_amplifier);
		// Attached after the first setCurrentItem, so the listener misses that first positioning.
		mic_changesound.addChangingListener(listener);

	}

	/**
	 * Resets the text color of the live button that matches the current live_mode: 0, 1 or 2 map
	 * to livebutton3, 4 or 5. It must run before live_mode changes, while the old value still
	 * names the lit button.
	 */
	public void livebuttonoff() {
		switch (ag1000NetData.live_mode) {
		case 0x00:
			livebutton3.setTextColor(getResources().getColor(
					R.color.button_text_color));
			break;
		case 0x01:
			livebutton4.setTextColor(getResources().getColor(
					R.color.button_text_color));
			break;
		case 0x02:
			livebutton5.setTextColor(getResources().getColor(
					R.color.button_text_color));
			break;

		default:
			break;
		}
	}

	/**
	 * Paints the button for the current live_mode red. Example: live_mode 1 and livebutton5
	 * pressed: livebuttonoff resets livebutton4, live_mode becomes 2, then this colors livebutton5
	 * red.
	 */
	public void livebuttonon() {
		switch (ag1000NetData.live_mode) {
		case 0x00:
			livebutton3.setTextColor(getResources().getColor(R.color.red));
			break;
		case 0x01:
			livebutton4.setTextColor(getResources().getColor(R.color.red));
			break;
		case 0x02:
			livebutton5.setTextColor(getResources().getColor(R.color.red));
			break;

		default:
			break;
		}
	}

	/**
	 * Resets the voice-change button for the current mic_changesound_data, values 1 to 5. Value 0
	 * or any other value matches no case and changes nothing.
	 */
	public void effect_eqmode1() {
		switch (ag1000NetData.mic_changesound_data) {
		case 0x01:
			mic_changesound1.setTextColor(getResources().getColor(
					R.color.button_text_color));
			break;
		case 0x02:
			mic_changesound2.setTextColor(getResources().getColor(
					R.color.button_text_color));
			break;
		case 0x03:
			mic_changesound3.setTextColor(getResources().getColor(
					R.color.button_text_color));
			break;
		case 0x04:
			mic_changesound4.setTextColor(getResources().getColor(
					R.color.button_text_color));
			break;
		case 0x05:
			mic_changesound5.setTextColor(getResources().getColor(
					R.color.button_text_color));
			break;
		default:
			break;
		}
	}

	/**
	 * Highlights in red the voice-change button matching mic_changesound_data. The same 1 to 5
	 * mapping applies, and 0 leaves every button plain.
	 */
	public void effect_eqmode2() {
		switch (ag1000NetData.mic_changesound_data) {
		case 0x01:
			mic_changesound1.setTextColor(getResources().getColor(R.color.red));
			break;
		case 0x02:
			mic_changesound2.setTextColor(getResources().getColor(R.color.red));
			break;
		case 0x03:
			mic_changesound3.setTextColor(getResources().getColor(R.color.red));
			break;
		case 0x04:
			mic_changesound4.setTextColor(getResources().getColor(R.color.red));
			break;
		case 0x05:
			mic_changesound5.setTextColor(getResources().getColor(R.color.red));
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps the wheel and the buttons in step: first reset the old button, then store the new
	 * index, then highlight the new button. Example: the wheel goes from 2 to 0, so
	 * mic_changesound2 turns plain and none turns red.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Only the voice-change wheel is handled; events from any other wheel this listener is
			// attached to are ignored.
			if (wheel == mic_changesound) {
				effect_eqmode1();
				ag1000NetData.mic_changesound_data = newValue;
				effect_eqmode2();
				// Uses the same mark as the mic_changesound buttons, since both edit the same
				// value.
				ag1000NetData.sendDataMark[2][14]=1;
			
			}
		}
	};

	/**
	 * Redraws every control from ag1000NetData. It is safe to call repeatedly because every color
	 * is set outright, not toggled.
	 */
	public void guitar_refurbish() {

		// Picks which live buttons are visible. Layout 0 shows livebutton and livebutton2.
		// Otherwise version 170 shows livebutton3..5, and any other version shows livebutton
		// alone.
		if (ag1000NetData.different == 0) {
			livebutton.setVisibility(View.VISIBLE);
			livebutton2.setVisibility(View.VISIBLE);
			livebutton3.setVisibility(View.INVISIBLE);
			livebutton4.setVisibility(View.INVISIBLE);
			livebutton5.setVisibility(View.INVISIBLE);
		} else {
			if (ag1000NetData.version == 170) {
				livebutton.setVisibility(View.INVISIBLE);
				livebutton2.setVisibility(View.INVISIBLE);
				livebutton3.setVisibility(View.VISIBLE);
				livebutton4.setVisibility(View.VISIBLE);
				livebutton5.setVisibility(View.VISIBLE);
			} else {
				livebutton.setVisibility(View.VISIBLE);
				livebutton2.setVisibility(View.INVISIBLE);
				livebutton3.setVisibility(View.INVISIBLE);
				livebutton4.setVisibility(View.INVISIBLE);
				livebutton5.setVisibility(View.INVISIBLE);
			}

		}

		// Moves each knob to its stored value.
		mic_volume.refurbish(ag1000NetData.mic_volume);
		jiangting_volume.refurbish(ag1000NetData.wanghong_volume);
		music_volume.refurbish(ag1000NetData.aux_volume);

		// Moves the wheel to the stored voice-change value. A value of 5, reachable only by
		// mic_changesound5, has no wheel entry.
		mic_changesound
				.setCurrentItem(ag1000NetData.mic_changesound_data);

		// Layout 0 shows live_mode by text color: 1 lights livebutton and 2 lights livebutton2.
		// The other layout shows it with an on or off background, where any nonzero value counts
		// as on.
		if (ag1000NetData.different == 0) {
			if (ag1000NetData.live_mode == 1) {
				livebutton.setTextColor(getResources().getColor(R.color.red));
				livebutton2.setTextColor(getResources().getColor(
						R.color.button_text_color));
			} else if (ag1000NetData.live_mode == 2) {
				livebutton.setTextColor(getResources().getColor(
						R.color.button_text_color));
				livebutton2.setTextColor(getResources().getColor(R.color.red));
			} else {
				livebutton.setTextColor(getResources().getColor(
						R.color.button_text_color));
				livebutton2.setTextColor(getResources().getColor(
						R.color.button_text_color));
			}
		} else {
			if (ag1000NetData.live_mode == 0) {
				livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
			} else {
				livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
			}
		}
		// mic_soundratio_data 0 selects the first image, and any other value selects the second.
		if (ag1000NetData.mic_soundratio_data == 0) {
			soundratio.setBackgroundResource(R.drawable.hc50wsoundratio1);
		} else {
			soundratio.setBackgroundResource(R.drawable.hc50wsoundratio2);
		}

		// Clears all five buttons before highlighting the current one, because the previously lit
		// button is not tracked here.
		mic_changesound1.setTextColor(getResources().getColor(
				R.color.button_text_color));
		mic_changesound2.setTextColor(getResources().getColor(
				R.color.button_text_color));
		mic_changesound3.setTextColor(getResources().getColor(
				R.color.button_text_color));
		mic_changesound4.setTextColor(getResources().getColor(
				R.color.button_text_color));
		mic_changesound5.setTextColor(getResources().getColor(
				R.color.button_text_color));
		effect_eqmode2();

		// livebutton3..5 are recolored even when hidden, so their colors are already right if
		// version 170 makes them visible.
		livebutton3.setTextColor(getResources().getColor(
				R.color.button_text_color));
		livebutton4.setTextColor(getResources().getColor(
				R.color.button_text_color));
		livebutton5.setTextColor(getResources().getColor(
				R.color.button_text_color));
		livebuttonon();

	}

	/**
	 * Empty override: focus changes trigger no refresh on this screen.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Treats the action bar home item like the back key; any other item goes to the default
	 * handling.
	 */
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

	/**
	 * Unregisters in onPause to match the registration in onResume. Unregistering a receiver that
	 * is not registered throws IllegalArgumentException, so the two calls must stay paired.
	 */
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
	}

	/**
	 * Redraws before registering, so the screen is current even if no broadcast arrives.
	 */
	protected void onResume() {
		super.onResume();
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	/**
	 * Runs on the main thread, so it may touch the views directly.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// The filter built in makeGattUpdateIntentFilter registers both the data-available
			// and the disconnect actions, so either branch below can run.
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {

				// A nonzero Refresh skips exactly one redraw and resets the flag. Example: Refresh
				// 1 and two broadcasts: the first only clears the flag, and the second redraws.
				if (ag1000NetData.Refresh == 0) {
					guitar_refurbish();
				} else {
					ag1000NetData.Refresh = 0;
				}

			} else if ("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				// The connection is marked as lost on every disconnect broadcast, whether or not
				// the dialog is shown.
				ChoiceActivity.mConnected = false;
				// Connectstate guards the dialog. It is cleared before showing, so repeated
				// disconnect broadcasts show one warning until something sets it true again.
				if (ChoiceActivity.Connectstate) {
					ChoiceActivity.Connectstate = false;
					new SweetAlertDialog(ag1000WanghongActivity.this, 1
							).setTitleText("warning!")
							.setContentText("disconnect!").show();
				}
				ChoiceActivity.handConnect = 0;
			}
		}
	};

	/**
	 * One handler for every button, matched by identity. Each branch changes a static field in
	 * ag1000NetData, updates its own view at once, and sets a sendDataMark entry to 1; this class
	 * never clears a mark.
	 */
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.equals(backHome)) {

				ag1000WanghongActivity.this.finish();
			}else if(v.equals(soundratio)){
				if(ag1000NetData.mic_soundratio_data==0){
					ag1000NetData.mic_soundratio_data=1;
					soundratio.setBackgroundResource(R.drawable.hc50wsoundratio2);
				}else{
					ag1000NetData.mic_soundratio_data=0;
					soundratio.setBackgroundResource(R.drawable.hc50wsoundratio1);
				}
				ag1000NetData.sendDataMark[2][13]=1;
				
			} else if (v.equals(livebutton)) {
				// On layout 0, livebutton toggles live_mode between 0 and 1 and sets mark [4][3].
				// If live_mode was 2, pressing it gives 1 and removes livebutton2's highlight.
				if (ag1000NetData.different == 0) {
					if (ag1000NetData.live_mode == 1) {
						ag1000NetData.live_mode = 0;
						livebutton.setTextColor(getResources().getColor(
								R.color.button_text_color));
						livebutton2.setTextColor(getResources().getColor(
								R.color.button_text_color));
					} else {
						ag1000NetData.live_mode = 1;
						livebutton.setTextColor(getResources().getColor(
								R.color.red));
						livebutton2.setTextColor(getResources().getColor(
								R.color.button_text_color));
					}
					ag1000NetData.sendDataMark[4][3] = 1;

				} else {
					// On the other layout, livebutton is an on/off switch. Any nonzero live_mode,
					// including 2, becomes 0, and the mark used is [4][2], not [4][3].
					if (ag1000NetData.live_mode == 0) {
						ag1000NetData.live_mode = 1;
						livebutton
								.setBackgroundResource(R.drawable.am1012_aux_on_cn);
					} else {
						ag1000NetData.live_mode = 0;
						livebutton
								.setBackgroundResource(R.drawable.am1012_aux_off_cn);
					}
					ag1000NetData.sendDataMark[4][2] = 1;
				}
			} else if (v.equals(livebutton2)) {
				// Toggles between 2 and 0. Example: live_mode 1, press: it becomes 2, livebutton
				// turns plain and livebutton2 turns red.
				if (ag1000NetData.live_mode == 2) {
					ag1000NetData.live_mode = 0;
					livebutton.setTextColor(getResources().getColor(
							R.color.button_text_color));
					livebutton2.setTextColor(getResources().getColor(
							R.color.button_text_color));
				} else {
					ag1000NetData.live_mode = 2;
					livebutton.setTextColor(getResources().getColor(
							R.color.button_text_color));
					livebutton2.setTextColor(getResources().getColor(R.color.red));
				}
				// Shares mark [4][3] with livebutton on layout 0, since both edit live_mode.
				ag1000NetData.sendDataMark[4][3] = 1;
			} else if (v.equals(livebutton3)) {
				// Picks a live mode outright rather than toggling: the old button is reset first,
				// while live_mode still names it, and then the new one is lit.
				livebuttonoff();
				ag1000NetData.live_mode = 0;
				livebuttonon();
				ag1000NetData.sendDataMark[4][2] = 1;
			} else if (v.equals(livebutton4)) {
				livebuttonoff();
				ag1000NetData.live_mode = 1;
				livebuttonon();
				ag1000NetData.sendDataMark[4][2] = 1;
			} else if (v.equals(livebutton5)) {
				livebuttonoff();
				ag1000NetData.live_mode = 2;
				livebuttonon();
				ag1000NetData.sendDataMark[4][2] = 1;
			} else if (v.equals(wanghong_effect1)) {

				// Shows the pressed image briefly. The Handler is created during onClick on the
				// main thread, so the reset after 800 ms also runs there.
				wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect1
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				// Sets the level directly; pressing the same button again sends the same level
				// again.
				ag1000NetData.mic_wanghong_level = 0;

				// All twenty effect buttons share this mark, since they all edit
				// mic_wanghong_level.
				ag1000NetData.sendDataMark[2][17]=1;

			} else if (v.equals(wanghong_effect2)) {
				wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect2
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 1;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect3)) {
				wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect3
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 2;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect4)) {
				wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect4
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 3;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect5)) {
				wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect5
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 4;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect6)) {
				wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect6
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 5;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect7)) {
				wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect7
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 6;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect8)) {
				wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect8
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 7;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect9)) {
				wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect9
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 8;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect10)) {
				wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect10
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 9;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect11)) {
				wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect11
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 10;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect12)) {
				wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect12
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 11;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect13)) {
				wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect13
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 12;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect14)) {
				wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect14
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 13;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect15)) {
				wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect15
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 14;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect16)) {
				wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect16
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 15;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect17)) {
				wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect17
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 16;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect18)) {
				wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect18
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 17;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect19)) {
				wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect19
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 18;

				ag1000NetData.sendDataMark[2][17]=1;


			} else if (v.equals(wanghong_effect20)) {
				wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wanghong_effect20
								.setBackgroundResource(R.drawable.wanghong_sheng1);
					}
				}, 800);

				ag1000NetData.mic_wanghong_level = 19;

				ag1000NetData.sendDataMark[2][17]=1;


			}
			else if (v.equals(mic_changesound1)) {

				// Resets the old button first, while mic_changesound_data still names it.
				effect_eqmode1();

				// Pressing an unlit button selects and highlights it. Pressing the lit button sets
				// the value to 0, which leaves every button plain and puts the wheel on "off" at
				// the next redraw.
				if (ag1000NetData.mic_changesound_data != 0x01) {
					ag1000NetData.mic_changesound_data = 0x01;
					effect_eqmode2();
				} else if (ag1000NetData.mic_changesound_data == 0x01) {
					ag1000NetData.mic_changesound_data = 0x00;
				}

				// Same mark the wheel listener sets, because both controls write
				// mic_changesound_data.
				ag1000NetData.sendDataMark[2][14]=1;

			} else if (v.equals(mic_changesound2)) {
				effect_eqmode1();

				if (ag1000NetData.mic_changesound_data != 0x02) {
					ag1000NetData.mic_changesound_data = 0x02;
					effect_eqmode2();
				} else if (ag1000NetData.mic_changesound_data == 0x02) {
					ag1000NetData.mic_changesound_data = 0x00;
				}

				ag1000NetData.sendDataMark[2][14]=1;

			} else if (v.equals(mic_changesound3)) {
				effect_eqmode1();

				if (ag1000NetData.mic_changesound_data != 0x03) {
					ag1000NetData.mic_changesound_data = 0x03;
					effect_eqmode2();
				} else if (ag1000NetData.mic_changesound_data == 0x03) {
					ag1000NetData.mic_changesound_data = 0x00;
				}

				ag1000NetData.sendDataMark[2][14]=1;

			} else if (v.equals(mic_changesound4)) {
				effect_eqmode1();

				if (ag1000NetData.mic_changesound_data != 0x04) {
					ag1000NetData.mic_changesound_data = 0x04;
					effect_eqmode2();
				} else if (ag1000NetData.mic_changesound_data == 0x04) {
					ag1000NetData.mic_changesound_data = 0x00;
				}

				ag1000NetData.sendDataMark[2][14]=1;

			} else if (v.equals(mic_changesound5)) {
				// Value 5 has no wheel label, so after this button is pressed the wheel cannot
				// show the current choice.
				effect_eqmode1();

				if (ag1000NetData.mic_changesound_data != 0x05) {
					ag1000NetData.mic_changesound_data = 0x05;
					effect_eqmode2();
				} else if (ag1000NetData.mic_changesound_data == 0x05) {
					ag1000NetData.mic_changesound_data = 0x00;
				}

				// Every voice-change button sets this mark, whether it selected a value or cleared
				// it to 0.
				ag1000NetData.sendDataMark[2][14]=1;

			}
		}
	};

}
