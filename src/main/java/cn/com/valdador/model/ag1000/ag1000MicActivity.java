/*
 * Microphone settings screen: six knobs, seven EQ gain bars, a pitch wheel and three buttons show
 * values from the static fields of ag1000NetData. The wheel and buttons write changes back there
 * and set an entry in row 2 of ag1000NetData.sendDataMark to 1. guitar_refurbish copies every
 * stored value onto the widgets, both in onResume and on each DATA_AVAILABLE broadcast that
 * arrives while ag1000NetData.Refresh is 0. Either layout chosen by ag1000NetData.different is
 * read through the same view ids. The receiver lives from onResume to onPause and handles
 * disconnects by clearing flags in ChoiceActivity and warning once.
 */
package cn.com.valdador.model.ag1000;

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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.dialog.SweetAlertDialog;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class ag1000MicActivity extends Activity {

    private Button backHome,feedback,micpority,rest;
		private myRotatView mic_volume,mic_reverb,mic_echo,mic_bass,mic_middle,mic_high;
		private k8ImageEQGain_Bar mic_eq1,mic_eq2,mic_eq3,mic_eq4,mic_eq5,mic_eq6,mic_eq7;
		private WheelView mic_changesound;
    /**
     * Wheel labels; mic_changesound_data stores the index, so picking "-3" stores 2, and a refresh
     * with 2 puts the wheel back on "-3".
     */
    private static String[] modes = new String[] {"0","-8","-3","3","8"};
    OnWheelChangedListener listener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == mic_changesound) {
                ag1000NetData.mic_changesound_data = newValue;
                // Flag [2][14] marks the pitch value as changed; nothing in this class clears it.
                ag1000NetData.sendDataMark[2][14]=1;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only 0 and 1 choose a layout, and every findViewById below relies on the chosen layout
        // containing that id.
        if (ag1000NetData.different==0) {
            setContentView(R.layout.ag1000mic_setting);
		}else if (ag1000NetData.different==1) {
			setContentView(R.layout.ag1000mic_setting_t390);
		}
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backHome = (Button) this.findViewById(R.id.backHome);
        backHome.setOnClickListener(onmybuttonClicklister);
        feedback = (Button) this.findViewById(R.id.feedback);
        feedback.setOnClickListener(onmybuttonClicklister);
        micpority = (Button) this.findViewById(R.id.micpority);
        micpority.setOnClickListener(onmybuttonClicklister);
        rest = (Button) this.findViewById(R.id.rest);
        rest.setOnClickListener(onmybuttonClicklister);
        mic_volume=(myRotatView) findViewById(R.id.mic_volume);
        mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        mic_reverb=(myRotatView) findViewById(R.id.mic_reverb);
        mic_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);  
        mic_echo=(myRotatView) findViewById(R.id.mic_echo);
        mic_echo.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);   
        mic_bass=(myRotatView) findViewById(R.id.mic_bass);
        mic_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f); 
        mic_middle=(myRotatView) findViewById(R.id.mic_middle);
        mic_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f); 
        mic_high=(myRotatView) findViewById(R.id.mic_high);
        mic_high.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f); 
        mic_volume.setTag(320);  
        // mic_reverb gets tag 341, the same tag the effect screen gives guitar_reverb, and both
        // knobs display effect_volume_data.
        mic_reverb.setTag(341);  
        mic_echo.setTag(322);  
        mic_bass.setTag(323);  
        mic_middle.setTag(324);  
        mic_high.setTag(325);      

			// the echo knob sets the maximum mic volume; clamp the current volume to it
			mic_echo.setOnMoveActionListener(new myRotatView.OnMoveActionListener() {
				@Override
				public void OnMove(int x, int y) {
					// Example: a volume of 30 with a maximum of 20 becomes 20, while 15 stays 15;
					// the volume knob is redrawn on every move either way.
					if (ag1000NetData.mic_volume>ag1000NetData.mic_volume_max_data) {
						ag1000NetData.mic_volume=ag1000NetData.mic_volume_max_data;
					}
	        mic_volume.refurbish(ag1000NetData.mic_volume);
				}
			});
			
			
			// The EQ bars get no listener here; only guitar_refurbish and the rest button set
			// their gain.
			mic_eq1 = (k8ImageEQGain_Bar) this.findViewById(R.id.mic_eq1);
			mic_eq2 = (k8ImageEQGain_Bar) this.findViewById(R.id.mic_eq2);
			mic_eq3 = (k8ImageEQGain_Bar) this.findViewById(R.id.mic_eq3);
			mic_eq4 = (k8ImageEQGain_Bar) this.findViewById(R.id.mic_eq4);
			mic_eq5 = (k8ImageEQGain_Bar) this.findViewById(R.id.mic_eq5);
			mic_eq6 = (k8ImageEQGain_Bar) this.findViewById(R.id.mic_eq6);
			mic_eq7 = (k8ImageEQGain_Bar) this.findViewById(R.id.mic_eq7);
			
			
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,modes);
        adapter.setTextSize(15);
        adapter.setTextColor(Color.BLACK);
        mic_changesound = (WheelView) findViewById(R.id.mic_changesound);
        mic_changesound.setViewAdapter(adapter);
        // The stored position is set before the listener is attached, so opening the screen does
        // not set flag [2][14].
        mic_changesound.setCurrentItem(ag1000NetData.mic_changesound_data);
        mic_changesound.addChangingListener(listener);

    }
    
    private OnClickListener onmybuttonClicklister = new OnClickListener() {
        public void onClick(View v) {
            if (v==backHome) {
		    		finish();
            }else if (v==micpority) {
				// Both toggle buttons follow one rule: 0 turns on, any other value turns off, then
				// the button's own flag is set, [2][12] here and [2][15] for feedback.
				if (ag1000NetData.mic_first_data==0) {
					ag1000NetData.mic_first_data=1;
					micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else {
					ag1000NetData.mic_first_data=0;
					micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				ag1000NetData.sendDataMark[2][12]=1;
            }else if (v==feedback) {
            	if (ag1000NetData.mic_feedback_data==0) {
					ag1000NetData.mic_feedback_data=1;
					feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else {
					ag1000NetData.mic_feedback_data=0;
					feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				ag1000NetData.sendDataMark[2][15]=1;
            }else if (v==rest) {
				// The rest button flashes hc50_fw2 and goes back to hc50_fw3 after 200 ms. new
				// Handler() binds to the looper of the thread running onClick, which is the main
				// thread, so the delayed swap runs there too.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				Handler mainHandler=new Handler();
				mainHandler.postDelayed(new Runnable() {
					public void run(){
						rest.setBackgroundResource(R.drawable.hc50_fw3);
					}
				}, 200);
            	// Every EQ value goes to 10 and each bar is redrawn to match; a single flag,
            	// [2][1], covers the whole reset.
            	ag1000NetData.mic_eq1_data=10;
            	ag1000NetData.mic_eq2_data=10;
            	ag1000NetData.mic_eq3_data=10;
            	ag1000NetData.mic_eq4_data=10;
            	ag1000NetData.mic_eq5_data=10;
            	ag1000NetData.mic_eq6_data=10;
            	ag1000NetData.mic_eq7_data=10;
				mic_eq1.setGain(ag1000NetData.mic_eq1_data);
				mic_eq2.setGain(ag1000NetData.mic_eq2_data);
				mic_eq3.setGain(ag1000NetData.mic_eq3_data);
				mic_eq4.setGain(ag1000NetData.mic_eq4_data);
				mic_eq5.setGain(ag1000NetData.mic_eq5_data);
				mic_eq6.setGain(ag1000NetData.mic_eq6_data);
				mic_eq7.setGain(ag1000NetData.mic_eq7_data);
				ag1000NetData.sendDataMark[2][1]=1;
            }
        }
    };
    /**
     * 	刷新函数
     */
     public void guitar_refurbish()
     {
			// mic_echo shows mic_volume_max_data, the same bound its move listener clamps
			// mic_volume to; the three tone knobs use refurbish5 instead of refurbish.
			mic_volume.refurbish(ag1000NetData.mic_volume);
			mic_reverb.refurbish(ag1000NetData.effect_volume_data);
			mic_echo.refurbish(ag1000NetData.mic_volume_max_data);
			mic_bass.refurbish5(ag1000NetData.mic_bass_data);
			mic_middle.refurbish5(ag1000NetData.mic_middle_data);
			mic_high.refurbish5(ag1000NetData.mic_high_data);

         mic_eq1.setGain(ag1000NetData.mic_eq1_data);
         mic_eq2.setGain(ag1000NetData.mic_eq2_data);
         mic_eq3.setGain(ag1000NetData.mic_eq3_data);
         mic_eq4.setGain(ag1000NetData.mic_eq4_data);
         mic_eq5.setGain(ag1000NetData.mic_eq5_data);
         mic_eq6.setGain(ag1000NetData.mic_eq6_data);
         mic_eq7.setGain(ag1000NetData.mic_eq7_data);
         mic_changesound.setCurrentItem(ag1000NetData.mic_changesound_data);
			// Button images follow the stored values, so a change received in a DATA_AVAILABLE
			// broadcast shows here on the next refresh.
			if (ag1000NetData.mic_first_data==0) {
				micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
			}else {
				micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
			}
			if (ag1000NetData.mic_feedback_data==0) {
				feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
			}else {
				feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
			}
     }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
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
        // Must pair with the registration in onResume, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing before registering shows any values that changed while the screen was paused.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED");
        return intentFilter;
    }
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {        	
            final String action = intent.getAction();
            if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// A nonzero Refresh skips one refresh and resets the flag, so the following
				// broadcast refreshes again.
				if (ag1000NetData.Refresh==0) {//0,正常刷新
					guitar_refurbish();
				}else {
					ag1000NetData.Refresh=0;//没有刷新
				}
            }else if ("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED".equals(action)) {
            	ChoiceActivity.mConnected=false;
            	// Only the first disconnect after Connectstate was set shows the warning; every
            	// disconnect still clears mConnected and handConnect.
            	if (ChoiceActivity.Connectstate) {
            		ChoiceActivity.Connectstate=false;
					new SweetAlertDialog(ag1000MicActivity.this,1).setTitleText("warning!").setContentText("disconnect!").show();
				}
            	ChoiceActivity.handConnect=0;
			}
        }
    };
}
