/*
 * Shows and edits the microphone channel held in d55NetData: seven EQ bars, six rotary knobs, a
 * voice-change wheel and two on/off buttons. It follows the same cycle as the guitar screen:
 * onResume refreshes the widgets from the shared fields and registers a receiver that refreshes
 * again on each data-available broadcast until onPause. Edits write into d55NetData and mark an
 * entry in row 2 of d55NetData.sendDataMark, with a separate entry per control group. The wheel
 * listener here has no goondo check, so it acts on every change event it receives.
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

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class d55MicActivity extends Activity {
	
	/**
	 * One bar per mic EQ band, seven in all, each mirroring the matching mic_eqN_data field.
	 */
	private k8ImageEQGain_Bar mic_eq1;
	private k8ImageEQGain_Bar mic_eq2;
	private k8ImageEQGain_Bar mic_eq3;
	private k8ImageEQGain_Bar mic_eq4;
	private k8ImageEQGain_Bar mic_eq5;
	private k8ImageEQGain_Bar mic_eq6;
	private k8ImageEQGain_Bar mic_eq7;
	
	private myRotatView mic_volume;
	private myRotatView mic_reverb;
	private myRotatView mic_echo;
	private myRotatView mic_bass;
	private myRotatView mic_middle;
	private myRotatView mic_high;
	
	private LinearLayout eqbg;
	
	private Button rest;
	private Button backHome;
	/**
	 * micpority and feedback are two-state buttons whose image mirrors mic_first_data and
	 * mic_feedback_data, showing the on image only for the value 1.
	 */
	private Button micpority;
	private Button feedback;
	

	/**
	 * Voice-change selector; the stored value is the selected item index.
	 */
	private WheelView mic_changesound;

	/**
	 * Same one-shot skip as the guitar screen: a nonzero Refresh swallows this broadcast and is
	 * reset to 0; otherwise the mic widgets are redrawn.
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
	 * Wheel labels; the stored value is the item index, so choosing "-3" stores 2 and choosing "8"
	 * stores 4, not the number shown.
	 */
	private static String[] modes={"0","-8","-3","3","8"}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d55mic_setting);
		// keep the screen on
		getWindow().addFlags(128);

		backHome=(Button)findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		
		feedback=(Button)findViewById(R.id.feedback);
		feedback.setOnClickListener(onmybuttonClicklister);
		
		
		micpority=(Button)findViewById(R.id.micpority);
		micpority.setOnClickListener(onmybuttonClicklister);
		
		eqbg=(LinearLayout) findViewById(R.id.eqbg);
		
		rest=(Button)findViewById(R.id.rest);
		rest.setOnClickListener(onmybuttonClicklister);
		
		mic_volume=(myRotatView)findViewById(R.id.mic_volume);
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,0.22f);
		
		mic_reverb=(myRotatView)findViewById(R.id.mic_reverb);
		mic_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,0.22f);
		
		mic_echo=(myRotatView)findViewById(R.id.mic_echo);
		mic_echo.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f,0.22f);
		
		mic_bass=(myRotatView)findViewById(R.id.mic_bass);
		mic_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f,0.2f);
		
		mic_middle=(myRotatView)findViewById(R.id.mic_middle);
		mic_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f,0.2f);
		
		mic_high=(myRotatView)findViewById(R.id.mic_high);
		mic_high.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f,0.2f);
	
		
		// Each knob carries a distinct integer tag, 620 to 625, in order from volume through high.
		mic_volume.setTag(620);
		mic_reverb.setTag(621);
		mic_echo.setTag(622);
		mic_bass.setTag(623);
		mic_middle.setTag(624);
		mic_high.setTag(625);
		
		
		mic_eq1=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq1);
		mic_eq2=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq2);
		mic_eq3=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq3);
		mic_eq4=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq4);
		mic_eq5=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq5);
		mic_eq6=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq6);
		mic_eq7=(k8ImageEQGain_Bar)findViewById(R.id.mic_eq7);
		

		ArrayWheelAdapter adapter=new ArrayWheelAdapter<String>(this,modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);
		
		mic_changesound=(WheelView)findViewById(R.id.mic_changesound);
		mic_changesound.setViewAdapter(adapter);
		// Set before the listener is added, so the initial position is not reported as a change.
		mic_changesound.setCurrentItem(d55NetData.mic_changesound_data);
		mic_changesound.addChangingListener(listener);
	}
	
	OnWheelChangedListener listener=new OnWheelChangedListener(){

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Any change this wheel reports, whatever caused it, is stored and flagged as an edit.
			if(wheel==mic_changesound){
				d55NetData.mic_changesound_data=newValue;
				// Marks only sendDataMark[2][3] for the changesound value.
				d55NetData.sendDataMark[2][3]=1;
			}	
		}
	};

	/**
	 * Despite its name, this redraws the mic controls from d55NetData, the changesound wheel
	 * included.
	 */
	public void guitar_refurbish(){
		mic_volume.refurbish(d55NetData.mic_volume);
		mic_reverb.refurbish(d55NetData.mic_reverb_data);
		mic_echo.refurbish(d55NetData.mic_echo_data);
		// The tone knobs use refurbish12, while volume, reverb and echo use refurbish.
		mic_bass.refurbish12(d55NetData.mic_bass_data);
		mic_middle.refurbish12(d55NetData.mic_middle_data);
		mic_high.refurbish12(d55NetData.mic_high_data);
		

		mic_eq1.setGain(d55NetData.mic_eq1_data);
		mic_eq2.setGain(d55NetData.mic_eq2_data);
		mic_eq3.setGain(d55NetData.mic_eq3_data);
		mic_eq4.setGain(d55NetData.mic_eq4_data);
		mic_eq5.setGain(d55NetData.mic_eq5_data);
		mic_eq6.setGain(d55NetData.mic_eq6_data);
		mic_eq7.setGain(d55NetData.mic_eq7_data);
		mic_changesound.setCurrentItem(d55NetData.mic_changesound_data);
		
		// Only the exact value 1 shows the on image; 0 or any other value shows the off image.
		if(d55NetData.mic_first_data==1){
			micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}else{
			micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);;
		}
		
		if(d55NetData.mic_feedback_data==1){
			feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}else{
			feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		}
	}
	
	
	private View.OnClickListener onmybuttonClicklister=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
		      if (v == backHome){
                 finish();		
              }else if(v==micpority){
            	  // Toggle: 0 becomes 1, and any other value becomes 0. The image changes at once
            	  // instead of waiting for a refresh, and entry [2][5] flags the change.
            	  if(d55NetData.mic_first_data==0){
            		  d55NetData.mic_first_data=1;
            		  micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
            	  }else{
            		  d55NetData.mic_first_data=0;
            		  micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
            	  }
            	  d55NetData.sendDataMark[2][5]=1;
              }else if(v==feedback){
            	  // Same toggle rule for feedback: 0 becomes 1, anything else becomes 0, and entry
            	  // [2][15] flags the change.
            	  if(d55NetData.mic_feedback_data==0){
            		  d55NetData.mic_feedback_data=1;
            		  feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
            	  }else{
            		  d55NetData.mic_feedback_data=0;
            		  feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
            	  }
            	  d55NetData.sendDataMark[2][15]=1;
              }else if(v==rest){
    			// Swaps the button image for 200 ms as press feedback; the restore runs on the UI
    			// thread through a Handler created in onClick.
    			rest.setBackgroundResource(R.drawable.hc50_fw2);
    			new Handler().postDelayed(new Runnable(){
    				public void run(){
    					rest.setBackgroundResource(R.drawable.hc50_fw3);
    				}
    			}, 200);
            	// Reset puts all seven mic bands at 10, redraws the bars, and flags them together
            	// through the single entry [2][8].
            	d55NetData.mic_eq1_data=10;
             	d55NetData.mic_eq2_data=10;
             	d55NetData.mic_eq3_data=10;
             	d55NetData.mic_eq4_data=10;
             	d55NetData.mic_eq5_data=10;
             	d55NetData.mic_eq6_data=10;
             	d55NetData.mic_eq7_data=10;
              	
              	mic_eq1.setGain(d55NetData.mic_eq1_data);
        		mic_eq2.setGain(d55NetData.mic_eq2_data);
        		mic_eq3.setGain(d55NetData.mic_eq3_data);
        		mic_eq4.setGain(d55NetData.mic_eq4_data);
        		mic_eq5.setGain(d55NetData.mic_eq5_data);
        		mic_eq6.setGain(d55NetData.mic_eq6_data);
        		mic_eq7.setGain(d55NetData.mic_eq7_data);
              	
              	d55NetData.sendDataMark[2][8]=1;
              }  
			
		}
		
	};
	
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
		// Pairs with the register call in onResume, so the receiver is active only while the
		// screen is resumed.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A different value of 2 selects the aux_eq_7 background; any other value selects
		// aux_eq_8.
		if(d55NetData.different==2){
			eqbg.setBackgroundResource(R.drawable.aux_eq_7);
		}else{
			eqbg.setBackgroundResource(R.drawable.aux_eq_8);
		}
		// Refreshing before registering brings the screen up to date, since broadcasts sent while
		// paused were missed.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

}
