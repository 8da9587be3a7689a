/*
 * Effect settings screen: three knobs, a mode wheel and a toggle button show values held in the
 * static fields of ag1000NetData, and the wheel and button write user changes back there and set
 * an entry in ag1000NetData.sendDataMark to 1. guitar_refurbish copies the stored values onto the
 * widgets, both in onResume and on each DATA_AVAILABLE broadcast that arrives while
 * ag1000NetData.Refresh is 0. The receiver is registered in onResume and unregistered in onPause,
 * so it acts only between those two calls. A GATT_DISCONNECTED broadcast clears the connection
 * flags kept in ChoiceActivity.
 */
package cn.com.valdador.model.ag1000;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.dialog.SweetAlertDialog;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class ag1000EffectActivity extends Activity {

    private Button backHome,noisedoor;
		private myRotatView effect_time,guitar_reverb,mic_reverb;
    private WheelView effect_mode;
    /**
     * Wheel labels; the wheel reports a position, so effect_mode_data holds an index from 0 to 3
     * into this array, not the text.
     */
    private static String[] modes = new String[] {"混响+回声","回声","混响","连续回声"};
    
    OnWheelChangedListener listener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == effect_mode) {
                // Stores the index and sets flag [0][2]; nothing in this class clears the flag
                // again.
                ag1000NetData.effect_mode_data = newValue;
    				ag1000NetData.sendDataMark[0][2]=1;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag1000effect_setting);
       	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backHome = (Button) this.findViewById(R.id.backHome);
        backHome.setOnClickListener(onmybuttonClicklister);
        noisedoor = (Button) this.findViewById(R.id.noisedoor);
        noisedoor.setOnClickListener(onmybuttonClicklister);
        effect_time=(myRotatView) findViewById(R.id.effect_time);
        effect_time.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        effect_time.setTag(340);  
        guitar_reverb=(myRotatView) findViewById(R.id.guitar_reverb);
        guitar_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f); 
        mic_reverb=(myRotatView) findViewById(R.id.mic_reverb);
        mic_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);     
        guitar_reverb.setTag(341);    
        mic_reverb.setTag(342);      
       
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,modes);
        adapter.setTextSize(15);
        adapter.setTextColor(Color.BLACK);
        effect_mode = (WheelView) findViewById(R.id.effect_mode);
        effect_mode.setViewAdapter(adapter);
        // The stored position is applied before the listener is attached, so opening the screen
        // neither stores the value again nor sets the send flag.
        effect_mode.setCurrentItem(ag1000NetData.effect_mode_data);
        effect_mode.addChangingListener(listener);
    }
    
    private OnClickListener onmybuttonClicklister = new OnClickListener() {
        public void onClick(View v) {
            if (v==backHome) { 
		    		finish();
            }else if (v==noisedoor) {
            	// Any value other than 0 counts as on: 0 becomes 1 with the on image, 1 becomes 0
            	// with the off image, and flag [0][3] is set either way.
            	if (ag1000NetData.noisedoor_data==0) {
					ag1000NetData.noisedoor_data=1;
					noisedoor.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else {
					ag1000NetData.noisedoor_data=0;
					noisedoor.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				ag1000NetData.sendDataMark[0][3]=1;
            }
        }
    };
    /**
     * 	刷新函数
     */
     public void guitar_refurbish()
     {
			effect_time.refurbish(ag1000NetData.effect_time_data);
			// effect_volume_data is the same field the mic screen's reverb knob shows, so both
			// screens display one shared value.
			guitar_reverb.refurbish(ag1000NetData.effect_volume_data);
			effect_mode.setCurrentItem(ag1000NetData.effect_mode_data);
			if (ag1000NetData.noisedoor_data==0) {
				noisedoor.setBackgroundResource(R.drawable.am1012_aux_off_cn);
			}else {
				noisedoor.setBackgroundResource(R.drawable.am1012_aux_on_cn);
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
        // Refreshing before registering brings the widgets up to date with values that changed
        // while the screen was paused.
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
				// A nonzero Refresh skips exactly one refresh and resets the flag, so the next
				// broadcast refreshes again.
				if (ag1000NetData.Refresh==0) {//0,正常刷新
					guitar_refurbish();
				}else {
					ag1000NetData.Refresh=0;//没有刷新
				}
            }else if ("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED".equals(action)) {
            	ChoiceActivity.mConnected=false;
            	// Connectstate gates the dialog: only the first disconnect after it was set shows
            	// the warning, while later ones still clear mConnected and handConnect.
            	if (ChoiceActivity.Connectstate) {
            		ChoiceActivity.Connectstate=false;
					new SweetAlertDialog(ag1000EffectActivity.this,1).setTitleText("warning!").setContentText("disconnect!").show();
				}
            	ChoiceActivity.handConnect=0;
			}
        }
    };
 		
}
