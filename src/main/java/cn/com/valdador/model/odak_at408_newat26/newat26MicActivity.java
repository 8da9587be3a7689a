/*
 * Shows the microphone settings kept in newat26NetData, with three knobs, five EQ bars and a
 * toggle button for mic_first_data. Pressing the toggle writes the new value and raises
 * sendDataMark[2][9]. guitar_refurbish copies the mic values onto the views on every resume. It
 * does the same for each data-available broadcast while resumed, unless newat26NetData.Refresh is
 * nonzero; one broadcast is then skipped and the flag is cleared.
 */
package cn.com.valdador.model.odak_at408_newat26;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.myRotatView;

public class newat26MicActivity extends Activity {

	private Button backHome;

	private myRotatView mic_volume;
	private myRotatView mic_reverb;
	private myRotatView mic_echo;

	private k8ImageEQGain_Bar mic_eq1, mic_eq2, mic_eq3, mic_eq4, mic_eq5;
	private Button micpority;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newat26mic_setting);

		backHome = (Button) findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		
		micpority = (Button) findViewById(R.id.micpority);
		micpority.setOnClickListener(onmybuttonClicklister);

		mic_volume = (myRotatView) findViewById(R.id.mic_volume);
		mic_volume.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		mic_reverb = (myRotatView) findViewById(R.id.mic_reverb);
		mic_reverb.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		mic_echo = (myRotatView) findViewById(R.id.mic_echo);
		mic_echo.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, 0.22f, 0.22f);

		mic_volume.setTag(120);
		mic_reverb.setTag(121);
		mic_echo.setTag(122);

		mic_eq1 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq1);
		mic_eq2 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq2);
		mic_eq3 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq3);
		mic_eq4 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq4);
		mic_eq5 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq5);

	}

	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == backHome) {
				finish();
				return;
			}else if (v == micpority) {
				// A stored 0 becomes 1 and shows the on image. Any other value, including one
				// above 1, becomes 0 and shows the off image. The sendDataMark entry is raised
				// after either branch.
				if(newat26NetData.mic_first_data==0){
					newat26NetData.mic_first_data=1;
					micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else{
					newat26NetData.mic_first_data=0;
					micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				newat26NetData.sendDataMark[2][9] = 1;
				return;
			}
		}
	};

	/**
	 * Copies the stored mic values onto the knobs, the EQ bars and the toggle button. It is called
	 * from onResume and from the broadcast receiver.
	 */
	public void guitar_refurbish() {
		mic_volume
				.refurbish(newat26NetData.mic_volume);
		mic_reverb
				.refurbish(newat26NetData.mic_reverb_level);
		mic_echo
				.refurbish(newat26NetData.mic_echo_level);

		mic_eq1
				.setGain(newat26NetData.mic_eq1_data);
		mic_eq2
				.setGain(newat26NetData.mic_eq2_data);
		mic_eq3
				.setGain(newat26NetData.mic_eq3_data);
		mic_eq4
				.setGain(newat26NetData.mic_eq4_data);
		mic_eq5
				.setGain(newat26NetData.mic_eq5_data);
		
		// Only an exact 1 shows the on image; 0 or any other stored value shows the off image.
		if(newat26NetData.mic_first_data==1)
			micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		else
			micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);

	}

	/**
	 * A zero Refresh redraws the views, while a nonzero Refresh skips this one redraw and resets
	 * to 0.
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
		// Balances the registration in onResume. Unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fills the views before registering, so values changed while paused are shown before any
		// broadcast arrives.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

}
