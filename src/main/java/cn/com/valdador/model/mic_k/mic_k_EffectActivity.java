/*
 * Drives the effects screen: three rotary knobs, a wheel over four effect modes, a gain bar with a
 * text readout and a live-mode toggle. User changes write static fields in mic_k_NetData and set
 * entries in row 0 of mic_k_NetData.sendDataMark. guitar_refurbish redraws everything from
 * mic_k_NetData on resume and on accepted broadcasts. While it runs, it sets mic_k_NetData.goondo
 * so the wheel listener does not treat the redraw as a user change.
 */
package cn.com.valdador.model.mic_k;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.at208ImageEQGain_Bar2;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class mic_k_EffectActivity extends Activity {
	private myRotatView effect_time,guitar_reverb,mic_reverb;
	private WheelView effect_mode;
	private Button backHome,noisedoor,livebutton;
	private at208ImageEQGain_Bar2 wanghong_freq;
	private TextView aux_midfreqtext;
	/**
	 * Wheel labels; index i on the wheel is stored as effect_mode_data i+1 by the listener.
	 */
	private static String modes[] = { "混响+回声", "回声", "混响", "连续回声" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mic_k_effect_setting);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		backHome = (Button)findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		noisedoor = (Button)findViewById(R.id.noisedoor);
		noisedoor.setOnClickListener(onmybuttonClicklister);
		livebutton = (Button)findViewById(R.id.livebutton);
		livebutton.setOnClickListener(onmybuttonClicklister);
		
		effect_time=(myRotatView)findViewById(R.id.effect_time);	
		effect_time.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
		guitar_reverb=(myRotatView)findViewById(R.id.guitar_reverb);	
		guitar_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
		mic_reverb=(myRotatView)findViewById(R.id.mic_reverb);	
		mic_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);			
		
		// Tags 740 to 742 give the three knobs distinct identities.
		effect_time.setTag(740);
		guitar_reverb.setTag(741);
		mic_reverb.setTag(742);

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				this, modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);
		effect_mode = (WheelView) findViewById(R.id.effect_mode);
		effect_mode.setViewAdapter(adapter);
		effect_mode.setCurrentItem(mic_k_NetData.effect_mode_data);
		effect_mode.addChangingListener(listener);
		
		aux_midfreqtext=(TextView)findViewById(R.id.aux_midfreqtext);
		wanghong_freq = (at208ImageEQGain_Bar2) findViewById(R.id.wanghong_freq);

		// Each move redraws aux_midfreqtext from mic_k_NetData.noisedoor_data.
		wanghong_freq
				.setOnMoveActionListener(new at208ImageEQGain_Bar2.OnMoveActionListener() {

					@Override
					public void OnMove(int Tag, int value) {
						aux_midfreqtext.setText(Integer
								.toString(mic_k_NetData.noisedoor_data));
					}
				});
	}
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if(view==backHome)
			{
				finish();
			}
			else if(view==noisedoor)
			{
					
			}	
			else if(view==livebutton)
			{
				// Toggles live_mode between 0 and 1 with its drawable, then raises flag [0][8] in
				// both directions.
				if(mic_k_NetData.live_mode==0)
				{
					mic_k_NetData.live_mode=1;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}
				else
				{
					mic_k_NetData.live_mode=0;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}		
				mic_k_NetData.sendDataMark[0][8]=1;	
			}
		}
	};
	
	/**
	 * Redraw from mic_k_NetData; it writes only goondo, and goondo ends at 0.
	 */
	public void guitar_refurbish()
	{
		// goondo keeps the wheel listener from sending while the views are updated
		mic_k_NetData.goondo=1;
		wanghong_freq.setGain(mic_k_NetData.noisedoor_data);
		aux_midfreqtext.setText(Integer.toString(mic_k_NetData.noisedoor_data));
		effect_time.refurbish1(mic_k_NetData.reverb_time_data);
		guitar_reverb.refurbish9(mic_k_NetData.echo_count_data);
		mic_reverb.refurbish(mic_k_NetData.echo_time_data);
		// Inverse of the listener's newValue+1: effect_mode_data 3 selects wheel item 2.
		effect_mode.setCurrentItem(mic_k_NetData.effect_mode_data-1);
		if(mic_k_NetData.live_mode==1)
			livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		else
			livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		mic_k_NetData.goondo=0;
	}

	
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Only the mode wheel is handled; a change while goondo is 1 comes from
			// guitar_refurbish and is dropped. Example: user picks item 0, so 1 is stored and flag
			// [0][2] is raised.
			if (wheel == effect_mode) {
				if(mic_k_NetData.goondo==1)return;
				mic_k_NetData.effect_mode_data=newValue+1;
				mic_k_NetData.sendDataMark[0][2]=1;	
			} 		
		}
	};
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        onBackPressed();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}		
	   private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {					
				// Refresh 0 redraws; any other value skips this one broadcast and clears the flag.
				if (mic_k_NetData.Refresh == 0) {
					guitar_refurbish();
				} 
				else 	
					mic_k_NetData.Refresh = 0;
			}
			}

	  };
				
		private static IntentFilter makeGattUpdateIntentFilter() {
			final IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
			return intentFilter;
		}
		
	   
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Redraws before registering, as in the aux screen; onPause unregisters the same receiver.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());						

	}
}
