/*
 * Shows and edits effect settings held in static fields of d50NetData: a mode wheel, three rotary
 * knobs and two on/off buttons. Button clicks and wheel moves write to d50NetData and set cells in
 * row 0 of d50NetData.sendDataMark to 1. guitar_refurbish paints the widgets from d50NetData in
 * onResume and on each data-available broadcast while d50NetData.Refresh is 0; a nonzero Refresh
 * instead swallows that broadcast and resets to 0. d50NetData.goondo is 1 only while
 * guitar_refurbish runs, which stops the wheel listener from storing the positions that the
 * refresh itself sets.
 */
package cn.com.valdador.model.d50;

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

public class d50EffectActivity extends Activity {
	private Button backHome;
	private Button noisedoor;
	private Button livebutton;
	
	private myRotatView effect_time;
	private myRotatView guitar_reverb;
	private myRotatView mic_reverb;
	
	private WheelView effect_mode;
	/**
	 * Wheel labels; a label's position plus one is the value stored in effect_mode_data, so the
	 * first label is mode 1.
	 */
	private static String[] modes = new String[] {"混响+回声", "回声", "混响","连续回声"};
	//广播相关
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
            	if(d50NetData.Refresh == 0) {
            		guitar_refurbish();
            	} else {
            		d50NetData.Refresh = 0;
            	}
            }
        }
    };
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }
    //设置按钮事件
    private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
        public void onClick(View v) {
			if(v==backHome){
				d50EffectActivity.this.finish();
			};
			if(v==noisedoor){
   			 	// Toggles between 0 and 1, with any nonzero value going to 0, and sets flag [0][3]
   			 	// either way.
   			 	if(d50NetData.noisedoor_data ==0){
   			 		d50NetData.noisedoor_data =1;
   			 		noisedoor.setBackgroundResource(R.drawable.am1012_aux_on_cn);
   			 	}else{
   			 		d50NetData.noisedoor_data =0;
   			 		noisedoor.setBackgroundResource(R.drawable.am1012_aux_off_cn);
   			 	}
   			 	d50NetData.sendDataMark[0][3] = 1;
			};
			if(v==livebutton){
   			 	// Any nonzero live_mode counts as on here, while guitar_refurbish shows the on
   			 	// drawable only for exactly 1.
   			 	if(d50NetData.live_mode ==0){
   			 		d50NetData.live_mode =1;
   			 		livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
   			 		d50NetData.sendDataMark[0][8] = 1;
   			 	} else {
   			 		d50NetData.live_mode =0;
   			 		livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
   			 		d50NetData.sendDataMark[0][8] = 1;
   			 	}
			};
    	};
	};
	
	OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        	if(wheel==effect_mode){
   			 	// Ignores changes that guitar_refurbish causes while it moves the wheel.
   			 	if(d50NetData.goondo == 1) return;
        		// The wheel index is zero-based, so choosing index 3 stores 4 and raises flag
        		// [0][2].
        		d50NetData.effect_mode_data =newValue+1;
        		d50NetData.sendDataMark[0][2] = 1;
        	};
        }
    };

	@Override
	public void onWindowFocusChanged(boolean hasFocus) { 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d50effect_setting);
		//屏幕常亮
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		backHome=(Button) findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		
		noisedoor=(Button) findViewById(R.id.noisedoor);
		noisedoor.setOnClickListener(onmybuttonClicklister);
		
		livebutton=(Button) findViewById(R.id.livebutton);
		livebutton.setOnClickListener(onmybuttonClicklister);
		
		effect_time = (myRotatView) findViewById(R.id.effect_time);
		effect_time.setRotatDrawableResource(R.drawable.at208_mode_niu2 ,0.22f,0.22f);
		guitar_reverb = (myRotatView) findViewById(R.id.guitar_reverb);
		guitar_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2 ,0.22f,0.22f);
		mic_reverb = (myRotatView) findViewById(R.id.mic_reverb);
		mic_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2 ,0.22f,0.22f);
		
		effect_time.setTag(540);
		guitar_reverb.setTag(541);
		mic_reverb.setTag(542);
		
		ArrayWheelAdapter adapter=new ArrayWheelAdapter<String>(this, modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);
		effect_mode = (WheelView) findViewById(R.id.effect_mode);
		effect_mode.setViewAdapter(adapter);
		// Called before the listener is attached, so this first position writes nothing to
		// d50NetData.
		effect_mode.setCurrentItem(d50NetData.effect_mode_data);
		effect_mode.addChangingListener(listener);
	}
	
	//gitar数据刷新
	public void guitar_refurbish(){
		// Raised for the whole redraw so that the setCurrentItem call below does not loop back
		// through the listener.
		d50NetData.goondo =1;
		effect_time.refurbish1(d50NetData.reverb_time_data);
		guitar_reverb.refurbish9(d50NetData.echo_count_data);
		mic_reverb.refurbish(d50NetData.echo_time_data);
    	// Turns the one-based stored mode back into a wheel index, so a stored 2 shows index 1.
    	effect_mode.setCurrentItem(d50NetData.effect_mode_data-1);
    	if(d50NetData.noisedoor_data ==0) noisedoor.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		else noisedoor.setBackgroundResource(R.drawable.am1012_aux_on_cn);
    	if(d50NetData.live_mode ==1) livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
    	else livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		// Cleared at the end so later wheel moves by the user are stored again.
		d50NetData.goondo =0;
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
        // Paired with the register call in onResume, so the receiver is only unregistered after it
        // has been registered.
        unregisterReceiver(mGattUpdateReceiver);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Widgets are redrawn before the receiver is registered, so the screen matches d50NetData
        // even without a broadcast.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }
}
