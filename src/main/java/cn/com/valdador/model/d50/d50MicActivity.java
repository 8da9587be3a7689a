/*
 * Shows the microphone settings screen: six rotary knobs, seven EQ bars, a voice-change wheel and
 * two on/off buttons, all drawn from and written back to the shared static d50NetData store.
 * onResume draws every widget from the store and registers a receiver for the data-available
 * broadcast, which redraws them again unless d50NetData.Refresh is set; onPause removes it. Button
 * taps and wheel moves write the new value into d50NetData and raise a matching entry in row 2 of
 * sendDataMark. Unlike the guitar screen, the redraw method here does not set goondo.
 */
package cn.com.valdador.model.d50;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class d50MicActivity extends Activity {
	/**
	 * Volume, reverb and echo use the 0.22 scale and the plain refurbish; bass, middle and high
	 * use 0.2 and refurbish12.
	 */
	private myRotatView mic_volume;
	private myRotatView mic_bass;
	private myRotatView mic_middle;
	private myRotatView mic_high;
	private myRotatView mic_reverb;
	private myRotatView mic_echo;
	private Button backHome;
	private Button rest;
	/**
	 * Two toggles whose state lives in mic_feedback_data and mic_first_data; their background
	 * image is the only on-screen sign of that state.
	 */
	private Button feedback;
	private Button micpority;
	private LinearLayout eqbg;
	private WheelView mic_changesound;
	
	private k8ImageEQGain_Bar mic_eq1 ;
	private k8ImageEQGain_Bar mic_eq2 ;
	private k8ImageEQGain_Bar mic_eq3 ;
	private k8ImageEQGain_Bar mic_eq4 ;
	private k8ImageEQGain_Bar mic_eq5 ;
	private k8ImageEQGain_Bar mic_eq6 ;
	private k8ImageEQGain_Bar mic_eq7 ;
	
	/**
	 * Wheel labels; the listener stores the position, so picking "-3" stores 2, not -3.
	 */
	private static String[] modes = new String[] {"0","-8","-3","3","8"};
	
	/**
	 * Matches only the data-available action, which onReceive checks again.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d50mic_setting);
		// Keeps the display from sleeping while this screen is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		backHome = (Button) findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		feedback = (Button) findViewById(R.id.feedback);
		feedback.setOnClickListener(onmybuttonClicklister);
		micpority = (Button) findViewById(R.id.micpority);
		micpority.setOnClickListener(onmybuttonClicklister);
		eqbg = (LinearLayout) findViewById(R.id.eqbg);
		rest = (Button) findViewById(R.id.rest);
		rest.setOnClickListener(onmybuttonClicklister);
		mic_volume = (myRotatView) findViewById(R.id.mic_volume);
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		mic_reverb = (myRotatView) findViewById(R.id.mic_reverb);
		mic_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		mic_echo = (myRotatView) findViewById(R.id.mic_echo);
		mic_echo.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		mic_bass = (myRotatView) findViewById(R.id.mic_bass);
		mic_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
		mic_middle = (myRotatView) findViewById(R.id.mic_middle);
		mic_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
		mic_high = (myRotatView) findViewById(R.id.mic_high);
		mic_high.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
		
		// Distinct integer tags 520 to 525, kept apart from the 510 to 516 range on the guitar
		// screen.
		mic_volume.setTag(520);
		mic_reverb.setTag(521);
		mic_echo.setTag(522);
		mic_bass.setTag(523);
		mic_middle.setTag(524);
		mic_high.setTag(525);
		
		mic_eq1=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq1);
		mic_eq2=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq2);
		mic_eq3=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq3);
		mic_eq4=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq4);
		mic_eq5=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq5);
		mic_eq6=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq6);
		mic_eq7=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq7);
		
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, modes);
		adapter.setTextSize(15);
		adapter.setTextColor(0xff000000);
		mic_changesound = (WheelView) findViewById(R.id.mic_changesound);
		mic_changesound.setViewAdapter(adapter);
		// Positioned before the listener is attached on the next line, so this first
		// setCurrentItem raises no flag.
		mic_changesound.setCurrentItem(d50NetData.mic_changesound_data);
		mic_changesound.addChangingListener(listener);
	}
	/**
	 * Copies every mic value from d50NetData into the widgets; called from onResume and from the
	 * receiver.
	 */
	public void guitar_refurbish(){
		mic_volume.refurbish(d50NetData.mic_volume);
		mic_reverb.refurbish(d50NetData.mic_reverb_data);
		mic_echo.refurbish(d50NetData.mic_echo_data);
		mic_bass.refurbish12(d50NetData.mic_bass_data);
		mic_middle.refurbish12(d50NetData.mic_middle_data);
		mic_high.refurbish12(d50NetData.mic_high_data);
		mic_eq1.setGain(d50NetData.mic_eq1_data);
		mic_eq2.setGain(d50NetData.mic_eq2_data);
		mic_eq3.setGain(d50NetData.mic_eq3_data);
		mic_eq4.setGain(d50NetData.mic_eq4_data);
		mic_eq5.setGain(d50NetData.mic_eq5_data);
		mic_eq6.setGain(d50NetData.mic_eq6_data);
		mic_eq7.setGain(d50NetData.mic_eq7_data);
		mic_changesound.setCurrentItem(d50NetData.mic_changesound_data);
		// Only the value 1 shows the on image; 0 or any other value shows off, and the feedback
		// button below follows the same rule.
		if(d50NetData.mic_first_data == 1 ){
			micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}else{
			micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		}
		if(d50NetData.mic_feedback_data == 1 ){
			feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}else{
			feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		}
	}
	OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int mic_changesound_data) {
        	// Every wheel change, including those triggered while widgets are being refreshed, is
        	// stored and flagged in slot [2][3].
        	if(wheel == mic_changesound) {
        		d50NetData.mic_changesound_data = mic_changesound_data;
				d50NetData.sendDataMark[2][3] = 1; 
        	} 
        }
    };
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// Refresh is a one-shot skip: when it is 1, this broadcast only resets it to 0 and
				// the next one redraws; when it is 0, the widgets are redrawn at once.
				if(d50NetData.Refresh == 0){
					guitar_refurbish();
				}else{
					d50NetData.Refresh = 0;
				}
			} 
		}
	};
	private OnClickListener onmybuttonClicklister = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == backHome) {   
			     finish();
			}else if(v == micpority){
				// Flips the stored value: 0 becomes 1, and any other value, 1 included, becomes 0.
				if(d50NetData.mic_first_data == 0){
					d50NetData.mic_first_data = 1;
					micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else{
					d50NetData.mic_first_data = 0;
					micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				// Flag [2][5] is raised on every tap, whichever way the toggle went.
				d50NetData.sendDataMark[2][5] = 1; 
			}else if(v == feedback){
				// Same flip as the other toggle, with its own flag [2][8].
				if(d50NetData.mic_feedback_data == 0){
					d50NetData.mic_feedback_data = 1;
					feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else{
					d50NetData.mic_feedback_data = 0;
					feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				d50NetData.sendDataMark[2][8] = 1; 
			}else if(v == rest){
				// Shows the pressed image and restores the normal one after 200 ms through a
				// Handler on the main thread's looper.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						rest.setBackgroundResource(R.drawable.hc50_fw3);
					}
				}, 200);
				// Sets every mic EQ band to 10 in the store, redraws the seven bars, then raises
				// the single flag [2][1] for the whole EQ group.
				d50NetData.mic_eq1_data = 10;
				d50NetData.mic_eq2_data = 10;
				d50NetData.mic_eq3_data = 10;
				d50NetData.mic_eq4_data = 10;
				d50NetData.mic_eq5_data = 10;
				d50NetData.mic_eq6_data = 10;
				d50NetData.mic_eq7_data = 10;
				mic_eq1.setGain(d50NetData.mic_eq1_data);
				mic_eq2.setGain(d50NetData.mic_eq2_data);
				mic_eq3.setGain(d50NetData.mic_eq3_data);
				mic_eq4.setGain(d50NetData.mic_eq4_data);
				mic_eq5.setGain(d50NetData.mic_eq5_data);
				mic_eq6.setGain(d50NetData.mic_eq6_data);
				mic_eq7.setGain(d50NetData.mic_eq7_data);
				d50NetData.sendDataMark[2][1] = 1; 
			}
		}
	};
	@Override
	public boolean onOptionsItemSelected(MenuItem actoin) {
		switch (actoin.getItemId()) {
		// The action-bar home item acts like the back key; other items get the default handling.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(actoin);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so both calls must stay in these two callbacks.
		unregisterReceiver(mGattUpdateReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A value of 2 selects the aux_eq_7 background for the EQ area; any other value selects
		// aux_eq_8.
		if (d50NetData.different == 2) {
			eqbg.setBackgroundResource(R.drawable.aux_eq_7);
  		} else {
  			eqbg.setBackgroundResource(R.drawable.aux_eq_8);
		}
		// Redraws before the receiver is registered again, so values that changed while paused,
		// when no broadcasts were received, still appear.
		this.guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
}
