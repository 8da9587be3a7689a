/*
 * Shows and edits the aux screen settings held in static fields of d50NetData: the selected
 * channel, five play buttons, loop and record toggles, a toggle button, four rotary knobs and
 * seven EQ bars. Clicks update d50NetData and set cells in row 3 of d50NetData.sendDataMark to 1.
 * In the other direction, guitar_refurbish copies the d50NetData values back onto the widgets. It
 * runs in onResume and on each data-available broadcast, except that when d50NetData.Refresh is 1
 * that broadcast only clears the flag. The receiver is registered only between onResume and
 * onPause.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.myRotatView;

public class d50AuxActivity extends Activity {
	private Button backHome;
	private Button rest;
	private Button aux_disappear;
	
	
	private ImageButton aux_aux;
	private ImageButton aux_bt;
	private ImageButton aux_usb;
	private ImageButton aux_tf;
	private RelativeLayout relarecord;
	private ImageButton aux_play1;
	private ImageButton aux_play2;
	private ImageButton aux_play3;
	private ImageButton aux_play4;
	private ImageButton aux_play5;
	
	private myRotatView aux_volume;
	private myRotatView aux_bass;
	private myRotatView aux_middle;
	private myRotatView aux_high;
	
	/**
	 * Seven EQ bars whose gains mirror d50NetData.aux_eq1_data through aux_eq7_data.
	 */
	private k8ImageEQGain_Bar aux_eq1,aux_eq2,aux_eq3,aux_eq4,aux_eq5,aux_eq6,aux_eq7;
      //广播相关
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
        	if("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action))
            {
            	// With Refresh at 1, the next matching broadcast does nothing but reset the flag
            	// to 0, so only the broadcast after that redraws the widgets.
            	if(d50NetData.Refresh == 1)
            	{
            		d50NetData.Refresh = 0;
            	}
            	else
            	{
            		guitar_refurbish();
            	}
            }
        }
    };
    /**
     * The filter matches only the data-available action, and onReceive checks the action again
     * before acting.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }
    //设置按钮事件
    private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// These checks are separate ifs rather than else-ifs, but a view can equal at most one
        	// of the buttons, so only one branch runs per click.
        	if(v==backHome){
				d50AuxActivity.this.finish();
				};
			if(v==aux_disappear){
				// Flips between 0 and 1 and swaps the drawable to match; any nonzero value counts
				// as on and becomes 0.
				if(d50NetData.aux_disappear_data ==0){
					d50NetData.aux_disappear_data =1;
					aux_disappear.setBackgroundResource(R.drawable.hc50_xgs2);
				}else{
					d50NetData.aux_disappear_data =0;
					aux_disappear.setBackgroundResource(R.drawable.hc50_xgs1);
				}
				// The row 3, column 7 send flag is set whichever way the toggle went.
				d50NetData.sendDataMark[3][7] = 1;
			};
			if(v==rest){
				// Shows the pressed drawable. A Handler created here on the UI thread swaps in
				// hc50_fw3 after 200 ms, while the reset below runs at once.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				new Handler().postDelayed(new Runnable() {
		            public void run() {
		            	rest.setBackgroundResource(R.drawable.hc50_fw3);
		            }
		        }, 200);
				// All seven stored EQ values become 10 before the bars are redrawn.
				d50NetData.aux_eq1_data = 10;
				d50NetData.aux_eq2_data = 10;
				d50NetData.aux_eq3_data = 10;
				d50NetData.aux_eq4_data = 10;
				d50NetData.aux_eq5_data = 10;
				d50NetData.aux_eq6_data = 10;
				d50NetData.aux_eq7_data = 10;
				aux_eq1.setGain(d50NetData.aux_eq1_data);
				aux_eq2.setGain(d50NetData.aux_eq2_data);
				aux_eq3.setGain(d50NetData.aux_eq3_data);
				aux_eq4.setGain(d50NetData.aux_eq4_data);
				aux_eq5.setGain(d50NetData.aux_eq5_data);
				aux_eq6.setGain(d50NetData.aux_eq5_data);
				aux_eq7.setGain(d50NetData.aux_eq5_data);
				// Raises the same [3][1] flag that the channel buttons use.
				d50NetData.sendDataMark[3][1] = 1;
			};
    	};
	};
	
	private View.OnClickListener onimageClicklister = new View.OnClickListener() {
        public void onClick(View v) {
        	 // Each guarded branch returns before touching any drawable or flag.
        	 if(v==aux_play1)
        	{
        		 // Blocked while the channel is 0, which is the aux_aux button's channel.
        		 if(d50NetData.aux_channel_data == 0){
        			 return;
        		 }
        		 // The pressed look lasts 200 ms and is undone by the delayed Runnable, but flag
        		 // [3][2] is set immediately rather than after the delay.
        		 aux_play1.setBackgroundResource(R.drawable.at208_aux_pre02);
        		 new Handler().postDelayed(new Runnable() {
				            public void run() {
				            	aux_play1.setBackgroundResource(R.drawable.at208_aux_pre);
				            }
        		 }, 200);
        		 d50NetData.sendDataMark[3][2] = 1;
        	}
        	else if(v==aux_play2)
        	{
        		if(d50NetData.aux_channel_data == 0){
       			 	return;
       		 	}
        		aux_play2.setBackgroundResource(R.drawable.at208_aux_pl2);
        		new Handler().postDelayed(new Runnable() {
				            public void run() {
				            	aux_play2.setBackgroundResource(R.drawable.at208_aux_pl);
				            }
        		}, 200);
        		d50NetData.sendDataMark[3][3] = 1;
        	}
        	else if(v==aux_play3)
        	{	
        		if(d50NetData.aux_channel_data == 0){
       			 	return;
       		 	}
        		aux_play3.setBackgroundResource(R.drawable.at208_aux_ne02);
        		new Handler().postDelayed(new Runnable() {
				            public void run() {
				            	aux_play3.setBackgroundResource(R.drawable.at208_aux_ne01);
				            }
        		 }, 200);
        		d50NetData.sendDataMark[3][4] = 1;
        	}
        	else if(v==aux_play4)
        	{
        		// Needs channel 2 or 3 (the usb or tf button), so channels 0 and 1 return here.
        		if(d50NetData.aux_channel_data  <= 1){
       			 	return;
       		 	}
        		// Toggles auxdata_oneorall between 0 and 1 and sets flag [3][5] in both cases.
        		if(d50NetData.auxdata_oneorall == 0){
        			d50NetData.auxdata_oneorall = 1;
        			aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
        			d50NetData.sendDataMark[3][5] = 1;
        			
        		}else{
        			d50NetData.auxdata_oneorall = 0;
        			aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
        			d50NetData.sendDataMark[3][5] = 1;
        		}
        	}
        	else if(v==aux_play5)
        	{
        		// Guarded on information rather than on the channel. guitar_refurbish also hides
        		// this button when information is 0.
        		if(d50NetData.information == 0){
       			 	return;
       		 	}
        		if(d50NetData.auxdata_record == 0){
        			d50NetData.auxdata_record = 1;
        			aux_play5.setBackgroundResource(R.drawable.at208_aux_rev01_cn);
        			d50NetData.sendDataMark[3][6] = 1;
        		}else{
        			d50NetData.auxdata_record = 0;
        			aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_cn);
        			d50NetData.sendDataMark[3][6] = 1;
        		}
        	}
        	else if(v==aux_aux)
        	{
        		// aux_channel1 must run while aux_channel_data still holds the old channel, so the
        		// old button gets its 01 drawable back; aux_channel2 then marks the new one.
        		// Example going from 1 to 2: aux_bt becomes b01, the value is set to 2, and
        		// aux_usb becomes u02.
        		aux_channel1();
        		d50NetData.aux_channel_data = 0;
        		aux_channel2();
        		d50NetData.sendDataMark[3][1] = 1;
        	}
        	else if(v==aux_bt)
        	{
        		aux_channel1();
        		d50NetData.aux_channel_data = 1;
        		aux_channel2();
        		d50NetData.sendDataMark[3][1] = 1;
        	}
        	else if(v==aux_usb)
        	{
        		aux_channel1();
        		d50NetData.aux_channel_data = 2;
        		aux_channel2();
        		d50NetData.sendDataMark[3][1] = 1;
        	}
        	else if(v==aux_tf)
        	{
        		aux_channel1();
        		d50NetData.aux_channel_data = 3;
        		aux_channel2();
        		d50NetData.sendDataMark[3][1] = 1;
        	}
        }
    };
	@Override
	public void onWindowFocusChanged(boolean hasFocus) { 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d50aux_setting);
		//屏幕常亮
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Only looks up widgets and attaches listeners; no values are drawn here, because
		// guitar_refurbish in onResume does that.
		relarecord = (RelativeLayout) findViewById(R.id.relarecord);
		aux_aux = (ImageButton) findViewById(R.id.aux_aux);
		aux_usb = (ImageButton) findViewById(R.id.aux_usb);
		aux_tf = (ImageButton) findViewById(R.id.aux_tf);
		aux_bt = (ImageButton) findViewById(R.id.aux_bt);
		
		aux_play1 = (ImageButton) findViewById(R.id.aux_play1);
		aux_play2 = (ImageButton) findViewById(R.id.aux_play2);
		aux_play3 = (ImageButton) findViewById(R.id.aux_play3);
		aux_play4 = (ImageButton) findViewById(R.id.aux_play4);
		aux_play5= (ImageButton) findViewById(R.id.aux_play5);
		
		aux_aux.setOnClickListener(onimageClicklister);
		aux_usb.setOnClickListener(onimageClicklister);
		aux_tf.setOnClickListener(onimageClicklister);
		aux_bt.setOnClickListener(onimageClicklister);
		
		aux_play1.setOnClickListener(onimageClicklister);
		aux_play2.setOnClickListener(onimageClicklister);
		aux_play3.setOnClickListener(onimageClicklister);
		aux_play4.setOnClickListener(onimageClicklister);
		aux_play5.setOnClickListener(onimageClicklister);
		
		backHome=(Button) findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		
		rest=(Button) findViewById(R.id.rest);
		rest.setOnClickListener(onmybuttonClicklister);
		
		aux_disappear=(Button) findViewById(R.id.auxdispear);
		aux_disappear.setOnClickListener(onmybuttonClicklister);
		
		aux_volume = (myRotatView) findViewById(R.id.aux_volume);
		// All four knobs use the same drawable; volume passes 0.22f for both float arguments and
		// the other three pass 0.2f.
		aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2 ,0.22f,0.22f);
		aux_bass = (myRotatView) findViewById(R.id.aux_bass);
		aux_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2 ,0.2f,0.2f);
		aux_middle = (myRotatView) findViewById(R.id.aux_middle);
		aux_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2 ,0.2f,0.2f);
		aux_high = (myRotatView) findViewById(R.id.aux_high);
		aux_high.setRotatDrawableResource(R.drawable.at208_mode_niu2 ,0.2f,0.2f);
		// Each knob carries a distinct integer tag, from 530 to 533.
		aux_volume.setTag(530);
		aux_bass.setTag(531);
		aux_middle.setTag(532);
		aux_high.setTag(533);
		
		aux_eq1=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq1);
		aux_eq2=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq2);
		aux_eq3=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq3);
		aux_eq4=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq4);
		aux_eq5=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq5);
		aux_eq6=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq6);
		aux_eq7=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq7);
	}
	
	/**
	 * Gives the current channel's button its 01 drawable; a value outside 0 to 3 falls to default
	 * and changes nothing.
	 */
	public void aux_channel1(){
		switch(d50NetData.aux_channel_data)
		{
			case 0:
				aux_aux.setBackgroundResource(R.drawable.at208_aux_aux01_en);
				break;
			case 1:
				aux_bt.setBackgroundResource(R.drawable.at208_aux_b01_cn);
				break;
			case 2:
				aux_usb.setBackgroundResource(R.drawable.at208_aux_u01_cn);
				break;
			case 3:
				aux_tf.setBackgroundResource(R.drawable.at208_aux_t01_cn);
				break;
			default:
				break;
		}
	}
	/**
	 * Counterpart of aux_channel1 that gives the current channel's button its 02 drawable; values
	 * outside 0 to 3 are likewise ignored.
	 */
	public void aux_channel2(){
		switch(d50NetData.aux_channel_data)
		{
			case 0:
				aux_aux.setBackgroundResource(R.drawable.at208_aux_aux02_en);
				break;
			case 1:
				aux_bt.setBackgroundResource(R.drawable.at208_aux_b02_cn);
				break;
			case 2:
				aux_usb.setBackgroundResource(R.drawable.at208_aux_u02_cn);
				break;
			case 3:
				aux_tf.setBackgroundResource(R.drawable.at208_aux_t02_cn);
				break;
			default:
				break;
		}
	}
	//gitar数据刷新
	public void guitar_refurbish(){
		// Volume is redrawn through refurbish and the three tone knobs through refurbish12.
		aux_volume.refurbish(d50NetData.aux_volume);
		aux_bass.refurbish12(d50NetData.aux_bass_data);
		aux_middle.refurbish12(d50NetData.aux_middle_data);
		aux_high.refurbish12(d50NetData.aux_high_data);
		aux_eq1.setGain(d50NetData.aux_eq1_data);
		aux_eq2.setGain(d50NetData.aux_eq2_data);
		aux_eq3.setGain(d50NetData.aux_eq3_data);
		aux_eq4.setGain(d50NetData.aux_eq4_data);
		aux_eq5.setGain(d50NetData.aux_eq5_data);
		aux_eq6.setGain(d50NetData.aux_eq6_data);
		aux_eq7.setGain(d50NetData.aux_eq7_data);
		// information decides which of aux_play5, aux_usb and aux_tf are visible. 0 hides all
		// three and puts the rev06 background on relarecord, 1 shows usb, 2 shows tf, and 3 shows
		// both. Any other value leaves visibility and the background as they were.
		if(d50NetData.information == 0) {
			aux_play5.setVisibility(View.INVISIBLE);
			relarecord.setBackgroundResource(R.drawable.at208_aux_rev06_cn);
			aux_usb.setVisibility(View.INVISIBLE);
			aux_tf.setVisibility(View.INVISIBLE);
		} else if(d50NetData.information == 1) {
			aux_play5.setVisibility(View.VISIBLE);
			relarecord.setBackground(null);
			aux_usb.setVisibility(View.VISIBLE);
			aux_tf.setVisibility(View.INVISIBLE);
		} else if(d50NetData.information == 2) {
			aux_play5.setVisibility(View.VISIBLE);
			relarecord.setBackground(null);
			aux_usb.setVisibility(View.INVISIBLE);
			aux_tf.setVisibility(View.VISIBLE);
		} else if(d50NetData.information == 3) {
			aux_play5.setVisibility(View.VISIBLE);
			relarecord.setBackground(null);
			aux_usb.setVisibility(View.VISIBLE);
			aux_tf.setVisibility(View.VISIBLE);
		}
		// All four channel buttons are reset to their 01 drawable first, so only the one
		// aux_channel2 picks keeps the 02 look, whatever was highlighted before.
		aux_aux.setBackgroundResource(R.drawable.at208_aux_aux01_en);
		aux_bt.setBackgroundResource(R.drawable.at208_aux_b01_cn);
		aux_usb.setBackgroundResource(R.drawable.at208_aux_u01_cn);
		aux_tf.setBackgroundResource(R.drawable.at208_aux_t01_cn);
		aux_channel2();
		// These drawables mirror the click handlers: 0 maps to xgs1, loop01 and rev02, and any
		// other value to xgs2, loop02 and rev01.
		if(d50NetData.aux_disappear_data == 0) {
			aux_disappear.setBackgroundResource(R.drawable.hc50_xgs1);
		} else {
			aux_disappear.setBackgroundResource(R.drawable.hc50_xgs2);
		}
		
		if(d50NetData.auxdata_oneorall == 0) {
			aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
		} else {
			aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
		}
		if(d50NetData.auxdata_record == 0) {
			aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_cn);
		} else {
			aux_play5.setBackgroundResource(R.drawable.at208_aux_rev01_cn);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action bar's home item behaves like the back key.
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
        // Widgets are redrawn from d50NetData before the receiver starts listening, so the screen
        // is current even if no broadcast arrives.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }
}
