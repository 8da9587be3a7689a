/*
 * Shows and edits the guitar channel whose settings live in the static fields of d55NetData: seven
 * EQ gain bars, seven rotary knobs and an amplifier wheel. Each time the screen resumes, and on
 * each data-available broadcast received while it is resumed, guitar_refurbish copies the shared
 * values into the widgets. User edits go the other way: the wheel listener and the reset button
 * write new values into d55NetData and set a flag in row 1 of d55NetData.sendDataMark. The goondo
 * field brackets each refresh so that wheel moves made by the refresh itself are not taken as
 * edits.
 */
package cn.com.valdador.model.d55;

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

public class d55GuitarActivity extends Activity{

	
	/**
	 * One bar per EQ band, seven in all; each is set from, and reset through, the matching
	 * guitar_eqN_data field of d55NetData.
	 */
	private k8ImageEQGain_Bar guitar_eq1;
	private k8ImageEQGain_Bar guitar_eq2;
	private k8ImageEQGain_Bar guitar_eq3;
	private k8ImageEQGain_Bar guitar_eq4;
	private k8ImageEQGain_Bar guitar_eq5;
	private k8ImageEQGain_Bar guitar_eq6;
	private k8ImageEQGain_Bar guitar_eq7;
	

	/**
	 * Amplifier mode selector; its item index, not its label, is what is stored in
	 * d55NetData.guitar_a_amplifier.
	 */
	private WheelView guitar_amplifier;
	private myRotatView guitar_volume;
	private myRotatView guitar_reverb;
	private myRotatView guitar_echo;
	private myRotatView guitar_gain;
	
	private myRotatView guitar_bass;
	private myRotatView guitar_middle;
	private myRotatView guitar_high;
	
	private LinearLayout eqbg;
	
	private TextView guitar_textView6;
	private TextView guitar_textView7;
	private TextView guitar_textView8;
	
	private LinearLayout guitar_background;
	private LinearLayout guitar_background1;
	private LinearLayout guitar_background2;
	private LinearLayout guitar_background3;
	private LinearLayout guitar_background4;
	
	
	private Button backHome;
	private Button rest;
	
	/**
	 * Registered only between onResume and onPause. When d55NetData.Refresh is nonzero, this
	 * broadcast is skipped and the flag is put back to 0, so only the next broadcast redraws the
	 * widgets.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent){
			final String action = intent.getAction();
			if("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)){
				if(d55NetData.Refresh==0){
					guitar_refurbish();
				}else{
					d55NetData.Refresh=0;
				}
			}
		}
	};

	private static IntentFilter makeGattUpdateIntentFilter(){
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	/**
	 * Labels for the amplifier wheel in index order: the first label is item 0, so picking the
	 * third label stores 2.
	 */
	private static String[] modes={"清音","过载","重金属"};
	private static String[] modes12={"直通","合唱","法兰"};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d55guitar_setting);
		// keep the screen on
		getWindow().addFlags(128);
		backHome=(Button)findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		rest=(Button)findViewById(R.id.rest);
		rest.setOnClickListener(onmybuttonClicklister);
		
		eqbg=(LinearLayout) findViewById(R.id.eqbg);
		
		guitar_textView6=(TextView)findViewById(R.id.guitar_textView6);
		guitar_textView7=(TextView)findViewById(R.id.guitar_textView7);
		guitar_textView8=(TextView)findViewById(R.id.guitar_textView8);
		

		
		
		guitar_volume=(myRotatView)findViewById(R.id.guitar_volume);
		guitar_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,0.22f);
		
		guitar_reverb=(myRotatView)findViewById(R.id.guitar_reverb);
		guitar_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,0.22f);
		
		guitar_echo=(myRotatView)findViewById(R.id.guitar_echo);
		guitar_echo.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,0.22f);

		guitar_gain=(myRotatView)findViewById(R.id.guitar_gain);
		guitar_gain.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f,0.2f);
		
		guitar_bass=(myRotatView)findViewById(R.id.guitar_bass);
		guitar_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f,0.2f);
		
		guitar_middle=(myRotatView)findViewById(R.id.guitar_middle);
		guitar_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f,0.2f);
		
		guitar_high=(myRotatView)findViewById(R.id.guitar_high);
		guitar_high.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f,0.2f);
		
		// Each knob carries a distinct integer tag, 610 to 616, in order from volume through high.
		guitar_volume.setTag(610);
		guitar_reverb.setTag(611);
		guitar_echo.setTag(612);
		guitar_gain.setTag(613);
		guitar_bass.setTag(614);
		guitar_middle.setTag(615);
		guitar_high.setTag(616);
		
		guitar_eq1=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq1);
		guitar_eq2=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq2);
		guitar_eq3=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq3);
		guitar_eq4=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq4);
		guitar_eq5=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq5);
		guitar_eq6=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq6);
		guitar_eq7=(k8ImageEQGain_Bar)findViewById(R.id.guitar_eq7);

		ArrayWheelAdapter adapter=new ArrayWheelAdapter<String>(this,modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);
		
		guitar_amplifier=(WheelView)findViewById(R.id.guitar_amplifier);
		guitar_amplifier.setViewAdapter(adapter);
		// The stored mode is shown before the listener is attached, so this first setCurrentItem
		// cannot reach the listener.
		guitar_amplifier.setCurrentItem(d55NetData.guitar_a_amplifier);
		guitar_amplifier.addChangingListener(listener);
	}
	
	/**
	 * Pushes every guitar value from d55NetData into its widget. goondo stays 1 for the whole body
	 * so the amplifier wheel's setCurrentItem is not echoed back as a user edit; it must return to
	 * 0 at the end, or every later wheel turn would be ignored.
	 */
	public void guitar_refurbish(){
		d55NetData.goondo=1;
		guitar_volume.refurbish(d55NetData.guitar_volume);
		guitar_reverb.refurbish(d55NetData.guitar_reverb_level);
		guitar_echo.refurbish(d55NetData.guitar_echo_level);
		// Gain uses refurbish11 and the three tone knobs use refurbish12, while volume, reverb and
		// echo use refurbish.
		guitar_gain.refurbish11(d55NetData.guitar_gain);
		guitar_bass.refurbish12(d55NetData.guitar_bass_data);
		guitar_middle.refurbish12(d55NetData.guitar_middle_data);
		guitar_high.refurbish12(d55NetData.guitar_high_data);

		guitar_amplifier.setCurrentItem(d55NetData.guitar_a_amplifier);
		
		guitar_eq1.setGain(d55NetData.guitar_eq1_data);
		guitar_eq2.setGain(d55NetData.guitar_eq2_data);
		guitar_eq3.setGain(d55NetData.guitar_eq3_data);
		guitar_eq4.setGain(d55NetData.guitar_eq4_data);
		guitar_eq5.setGain(d55NetData.guitar_eq5_data);
		guitar_eq6.setGain(d55NetData.guitar_eq6_data);
		guitar_eq7.setGain(d55NetData.guitar_eq7_data);
		
		d55NetData.goondo=0;
	}
	
	OnWheelChangedListener listener=new OnWheelChangedListener(){

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if(wheel==guitar_amplifier){
				// ignore changes made while refreshing from device data
				if(d55NetData.goondo==1){
					return;
				}
				// Store the new index and set entry [1][1] so the amplifier change is flagged for
				// sending.
				d55NetData.guitar_a_amplifier=newValue;
				d55NetData.sendDataMark[1][1]=1;
			}
		}
		
	};
	private View.OnClickListener onmybuttonClicklister=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v == backHome){
                finish();		
            }else if(v==rest){
            	// Swaps the button image for 200 ms as press feedback; the Handler is created on
            	// the UI thread inside onClick, so the restore also runs there.
            	rest.setBackgroundResource(R.drawable.hc50_fw2);
    			new Handler().postDelayed(new Runnable(){
    				public void run(){
    					rest.setBackgroundResource(R.drawable.hc50_fw3);
    				}
    			}, 200);
            	// Reset puts all seven bands at 10, writes them back to the bars, and flags them
            	// together through the single entry [1][3] rather than one entry per band.
            	d55NetData.guitar_eq1_data=10;
            	d55NetData.guitar_eq2_data=10;
            	d55NetData.guitar_eq3_data=10;
            	d55NetData.guitar_eq4_data=10;
            	d55NetData.guitar_eq5_data=10;
            	d55NetData.guitar_eq6_data=10;
            	d55NetData.guitar_eq7_data=10;
            	
            	guitar_eq1.setGain(d55NetData.guitar_eq1_data);
        		guitar_eq2.setGain(d55NetData.guitar_eq2_data);
        		guitar_eq3.setGain(d55NetData.guitar_eq3_data);
        		guitar_eq4.setGain(d55NetData.guitar_eq4_data);
        		guitar_eq5.setGain(d55NetData.guitar_eq5_data);
        		guitar_eq6.setGain(d55NetData.guitar_eq6_data);
        		guitar_eq7.setGain(d55NetData.guitar_eq7_data);
            	
            	d55NetData.sendDataMark[1][3]=1;
            }				
		}
	};

	
	/**
	 * Left empty, so focus changes cause no work on this screen.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar home item acts like the back key and consumes the event; other items go to
		// the default handling.
		if(id == android.R.id.home) {// back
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
		// Pairs with the register call in onResume; broadcasts that arrive while paused are not
		// received, which is why onResume refreshes first.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A different value of 2 selects the aux_eq_7 background; any other value, including 0,
		// selects aux_eq_8.
		if(d55NetData.different==2){
			eqbg.setBackgroundResource(R.drawable.aux_eq_7);
			}else{
			eqbg.setBackgroundResource(R.drawable.aux_eq_8);
			}
		// Refreshing before registering makes the screen show the current shared values, since
		// broadcasts sent during the pause were missed.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
	
}
