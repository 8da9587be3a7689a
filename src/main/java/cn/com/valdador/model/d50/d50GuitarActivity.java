/*
 * Shows a guitar settings screen whose seven rotary knobs, seven EQ bars and amplifier wheel
 * mirror fields of the shared static d50NetData store. onResume draws every widget from that store
 * and registers a receiver for the data-available broadcast, which redraws them again unless
 * d50NetData.Refresh is set; onPause unregisters it. User edits go the other way: the amplifier
 * wheel and the EQ reset button write values into d50NetData and raise entries in row 1 of
 * sendDataMark. guitar_refurbish sets goondo while it writes to the widgets, so the wheel listener
 * can tell redraws from user moves.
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
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class d50GuitarActivity extends Activity {
	/**
	 * Volume, reverb and echo use the 0.22 scale and the plain refurbish; gain, bass, middle and
	 * high use 0.2 and the refurbish11 or refurbish12 variants.
	 */
	private myRotatView guitar_volume;
	private myRotatView guitar_bass;
	private myRotatView guitar_middle;
	private myRotatView guitar_high;
	private myRotatView guitar_gain;
	private myRotatView guitar_reverb;
	private myRotatView guitar_echo;
	
	/**
	 * Seven EQ band bars, drawn from guitar_eq1_data to guitar_eq7_data; the reset button puts all
	 * seven at 10.
	 */
	private k8ImageEQGain_Bar guitar_eq1 ;
	private k8ImageEQGain_Bar guitar_eq2 ;
	private k8ImageEQGain_Bar guitar_eq3 ;
	private k8ImageEQGain_Bar guitar_eq4 ;
	private k8ImageEQGain_Bar guitar_eq5 ;
	private k8ImageEQGain_Bar guitar_eq6 ;
	private k8ImageEQGain_Bar guitar_eq7 ;
	private WheelView guitar_amplifier;
	
	private LinearLayout guitar_background1;
	private LinearLayout guitar_background2;
	private LinearLayout guitar_background3;
	private LinearLayout guitar_background4;
	private LinearLayout guitar_background;
	private TextView guitar_textView6;
	private TextView guitar_textView7;
	private TextView guitar_textView8;
	private Button backHome;
	private Button rest;
	private LinearLayout eqbg;
	
	/**
	 * Labels for the amplifier wheel; the wheel stores the selected position (0 to 2) in
	 * d50NetData.guitar_a_amplifier, not the label text.
	 */
	private static String[] modes = new String[] {"清音", "过载", "重金属"};
	private static String[] modes12 = new String[] {"直通", "合唱", "法兰"};
	
	
	/**
	 * Matches only the data-available action, and onReceive checks the same string again before
	 * acting.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d50guitar_setting);
		// Keeps the display from sleeping while this screen is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		backHome = (Button) findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		rest = (Button) findViewById(R.id.rest);
		rest.setOnClickListener(onmybuttonClicklister);
		eqbg = (LinearLayout) findViewById(R.id.eqbg);
		guitar_textView6 = (TextView) findViewById(R.id.guitar_textView6);
		guitar_textView7 = (TextView) findViewById(R.id.guitar_textView7);
		guitar_textView8 = (TextView) findViewById(R.id.guitar_textView8);
		
		guitar_volume = (myRotatView) findViewById(R.id.guitar_volume);
		guitar_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		guitar_reverb = (myRotatView) findViewById(R.id.guitar_reverb);
		guitar_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		guitar_echo = (myRotatView) findViewById(R.id.guitar_echo);
		guitar_echo.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		
		guitar_gain = (myRotatView) findViewById(R.id.guitar_gain);
		guitar_gain.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
		guitar_bass = (myRotatView) findViewById(R.id.guitar_bass);
		guitar_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
		guitar_middle = (myRotatView) findViewById(R.id.guitar_middle);
		guitar_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
		guitar_high = (myRotatView) findViewById(R.id.guitar_high);
		guitar_high.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
		
		// Gives each knob a distinct integer tag, 510 to 516 here, kept apart from the 520 to 525
		// range on the mic screen.
		guitar_volume.setTag(510);
		guitar_reverb.setTag(511);
		guitar_echo.setTag(512);
		guitar_gain.setTag(513);
		guitar_bass.setTag(514);
		guitar_middle.setTag(515);
		guitar_high.setTag(516);
		
		guitar_eq1=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq1);
		guitar_eq2=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq2);
		guitar_eq3=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq3);
		guitar_eq4=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq4);
		guitar_eq5=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq5);
		guitar_eq6=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq6);
		guitar_eq7=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq7);
		
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, modes);
		adapter.setTextSize(15);
		adapter.setTextColor(0xff000000);
		guitar_amplifier = (WheelView) findViewById(R.id.guitar_amplifier);
		guitar_amplifier.setViewAdapter(adapter);
		// The wheel is positioned before the listener is attached on the next line, so this first
		// setCurrentItem is never taken for a user change.
		guitar_amplifier.setCurrentItem(d50NetData.guitar_a_amplifier);
		guitar_amplifier.addChangingListener(listener);
		
	}
	//公用方法，刷新界面
	public void guitar_refurbish(){
		// goondo stays 1 for the whole redraw; the wheel listener returns early while it is set,
		// so setCurrentItem below does not mark the amplifier for sending. It goes back to 0 at
		// the end.
		d50NetData.goondo = 1;
		guitar_volume.refurbish(d50NetData.guitar_volume);
		guitar_reverb.refurbish(d50NetData.guitar_reverb_level);
		guitar_echo.refurbish(d50NetData.guitar_echo_level);
		// Gain goes through refurbish11 and bass, middle and high through refurbish12 rather than
		// refurbish; keep each knob on the same variant when editing this method.
		guitar_gain.refurbish11(d50NetData.guitar_gain);
		guitar_bass.refurbish12(d50NetData.guitar_bass_data);
		guitar_middle.refurbish12(d50NetData.guitar_middle_data);
		guitar_high.refurbish12(d50NetData.guitar_high_data);
		guitar_amplifier.setCurrentItem(d50NetData.guitar_a_amplifier);
		guitar_eq1.setGain(d50NetData.guitar_eq1_data);
		guitar_eq2.setGain(d50NetData.guitar_eq2_data);
		guitar_eq3.setGain(d50NetData.guitar_eq3_data);
		guitar_eq4.setGain(d50NetData.guitar_eq4_data);
		guitar_eq5.setGain(d50NetData.guitar_eq5_data);
		guitar_eq6.setGain(d50NetData.guitar_eq6_data);
		guitar_eq7.setGain(d50NetData.guitar_eq7_data);
		d50NetData.goondo = 0;
	}
	
	OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int guitar_a_amplifier) {
        	if(wheel == d50GuitarActivity.this.guitar_amplifier) {
        		// Ignores moves made by guitar_refurbish, so refreshing from the store does not
        		// flag the amplifier for sending again.
        		if(d50NetData.goondo == 1) return;
        		d50NetData.guitar_a_amplifier = guitar_a_amplifier;
				// Flag [1][1] marks the amplifier choice as changed; this class only raises it and
				// never clears it.
				d50NetData.sendDataMark[1][1] = 1; 
        	} 
        }
    };
    
	
	
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// Refresh works as a one-shot skip: if it is 1 when a broadcast arrives, that
				// broadcast only resets it to 0 and the next one redraws; if it is 0, the widgets
				// are redrawn at once.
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
			}else if(v == rest){
				// Shows the pressed image, then restores the normal one 200 ms later through a
				// Handler on the main thread's looper.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						rest.setBackgroundResource(R.drawable.hc50_fw3);
					}
				}, 200);
				// Sets every guitar EQ band to 10 in the store, redraws the seven bars, then
				// raises the single flag [1][3] for the whole EQ group.
				d50NetData.guitar_eq1_data = 10;
				d50NetData.guitar_eq2_data = 10;
				d50NetData.guitar_eq3_data = 10;
				d50NetData.guitar_eq4_data = 10;
				d50NetData.guitar_eq5_data = 10;
				d50NetData.guitar_eq6_data = 10;
				d50NetData.guitar_eq7_data = 10;
				guitar_eq1.setGain(d50NetData.guitar_eq1_data);
				guitar_eq2.setGain(d50NetData.guitar_eq2_data);
				guitar_eq3.setGain(d50NetData.guitar_eq3_data);
				guitar_eq4.setGain(d50NetData.guitar_eq4_data);
				guitar_eq5.setGain(d50NetData.guitar_eq5_data);
				guitar_eq6.setGain(d50NetData.guitar_eq6_data);
				guitar_eq7.setGain(d50NetData.guitar_eq7_data);
				d50NetData.sendDataMark[1][3] = 1; 
			}
		}
	};
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem actoin) {
		// The action-bar home item acts like the back key; other items get the default handling.
		switch (actoin.getItemId()) {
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
		// Pairs with the registration in onResume; both must stay in these two callbacks, because
		// unregistering a receiver that is not registered throws IllegalArgumentException.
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
