/*
 * Shows and edits the AUX page settings of a device whose state lives in static fields of
 * at208sNetData: source selection, transport, loop and record buttons, a track number, EQ bars and
 * tone knobs. Clicks write the new value into at208sNetData and set an entry in row 3 of the
 * sendDataMark table; nothing is sent from here directly. Each onResume and each
 * ACTION_DATA_AVAILABLE broadcast redraws every control from at208sNetData through
 * guitar_refurbish. The receiver is registered in onResume and unregistered in onPause, so
 * broadcast redraws happen only while the activity is in the foreground.
 */
package cn.com.valdador.model.at208s;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.myRotatView;

//aux
public class at208sAuxActivity extends Activity {
	
	/**
	 * Source selector and transport buttons, told apart in onimageClicklister by object identity.
	 */
	private ImageButton aux_aux_k,aux_bt,aux_usb,aux_tf,aux_aux,aux_play1,
	aux_play2,aux_play3,aux_play4,aux_play5;
	private myRotatView aux_volume,aux_bass,aux_middle,aux_high;
	/**
	 * Seven EQ gain bars, filled from the aux_eq1_data to aux_eq7_data fields in guitar_refurbish.
	 */
	private k8ImageEQGain_Bar aux_eq1,aux_eq2,aux_eq3,aux_eq4,aux_eq5,aux_eq6,aux_eq7;
	private Button backHome,rest,musicok,aux_disappear;
	private EditText musicnumber;
	
	private RelativeLayout relarecord;
	
	/**
	 * Redraws on each ACTION_DATA_AVAILABLE broadcast unless at208sNetData.Refresh is 1. In that
	 * case it clears the flag and skips the redraw, so a value of 1 suppresses exactly one
	 * broadcast.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)){
				if(at208sNetData.Refresh == 1){
					at208sNetData.Refresh = 0;
					return ;
				}
				guitar_refurbish();
			}
		}
	};

	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.at208saux_setting);  
		// Keeps the screen on while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	musicnumber = (EditText)findViewById(R.id.musicnumber);
    	musicok = (Button)findViewById(R.id.musicok);
    	musicok.setOnClickListener(onmybuttonClicklister);
    	
    	relarecord = (RelativeLayout)findViewById(R.id.relarecord);
    	
    	aux_aux_k = (ImageButton)findViewById(R.id.aux_aux_k);
    	aux_aux = (ImageButton)findViewById(R.id.aux_aux);
    	aux_usb = (ImageButton)findViewById(R.id.aux_usb);
    	aux_tf = (ImageButton)findViewById(R.id.aux_tf);
    	aux_bt = (ImageButton)findViewById(R.id.aux_bt);
    	aux_play1 = (ImageButton)findViewById(R.id.aux_play1);
    	aux_play2 = (ImageButton)findViewById(R.id.aux_play2);
    	aux_play3 = (ImageButton)findViewById(R.id.aux_play3);
    	aux_play4 = (ImageButton)findViewById(R.id.aux_play4);
    	aux_play5 = (ImageButton)findViewById(R.id.aux_play5);
    	
    	// All ten image buttons share one listener. The text buttons share onmybuttonClicklister
    	// in the same way.
    	aux_aux.setOnClickListener(onimageClicklister);
    	aux_aux_k.setOnClickListener(onimageClicklister);
    	aux_usb.setOnClickListener(onimageClicklister);
    	aux_tf.setOnClickListener(onimageClicklister);
    	aux_bt.setOnClickListener(onimageClicklister);
    	aux_play1.setOnClickListener(onimageClicklister);
    	aux_play2.setOnClickListener(onimageClicklister);
    	aux_play3.setOnClickListener(onimageClicklister);
    	aux_play4.setOnClickListener(onimageClicklister);
    	aux_play5.setOnClickListener(onimageClicklister);
    	
		backHome = (Button)findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		
		rest = (Button)findViewById(R.id.rest);
		rest.setOnClickListener(onmybuttonClicklister);
		
		aux_disappear = (Button)findViewById(R.id.auxdispear);
		aux_disappear.setOnClickListener(onmybuttonClicklister);
		
    	aux_volume = (myRotatView)findViewById(R.id.aux_volume);
    	aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f, 0.22f);
    	aux_bass = (myRotatView)findViewById(R.id.aux_bass);
    	aux_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.20f, 0.20f);
    	aux_middle = (myRotatView)findViewById(R.id.aux_middle);
    	aux_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.20f, 0.20f);
    	aux_high = (myRotatView)findViewById(R.id.aux_high);
    	aux_high.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.20f, 0.20f);

    	aux_volume.setTag(930);
        aux_bass.setTag(931);
        aux_middle.setTag(932);
        aux_high.setTag(933);
        
        aux_eq1 = (k8ImageEQGain_Bar)findViewById(R.id.aux_eq1);
        aux_eq2 = (k8ImageEQGain_Bar)findViewById(R.id.aux_eq2);
        aux_eq3 = (k8ImageEQGain_Bar)findViewById(R.id.aux_eq3);
        aux_eq4 = (k8ImageEQGain_Bar)findViewById(R.id.aux_eq4);
        aux_eq5 = (k8ImageEQGain_Bar)findViewById(R.id.aux_eq5);
        aux_eq6 = (k8ImageEQGain_Bar)findViewById(R.id.aux_eq6);
        aux_eq7 = (k8ImageEQGain_Bar)findViewById(R.id.aux_eq7);
    }
	
	/**
	 * Handles back, the hide toggle, EQ reset and track number entry by comparing v with the
	 * stored views.
	 */
	private OnClickListener onmybuttonClicklister = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == backHome){
				finish();
			}else if(v == aux_disappear){
				// Toggles aux_disappear_data between 0 and 1. The drawable chosen for each value
				// matches the one guitar_refurbish picks, so both paths agree after a refresh.
				if(at208sNetData.aux_disappear_data == 0){
					at208sNetData.aux_disappear_data = 1;
					aux_disappear.setBackgroundResource(R.drawable.hc50_xgs2);
				}else{
					at208sNetData.aux_disappear_data = 0;
					aux_disappear.setBackgroundResource(R.drawable.hc50_xgs1);
				}
				// Sets entry [3][18] of the shared sendDataMark table. This class only sets such
				// entries to 1 and never clears them.
				at208sNetData.sendDataMark[3][18] = 1;
			}else if(v == rest){
				// Shows the pressed drawable for 200 ms. The Handler is created on the UI thread,
				// so the restore also runs there.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						rest.setBackgroundResource(R.drawable.hc50_fw3);
					}
				}, 200);
				// Resets the seven stored EQ values to 10, redraws the bars and then sets entry
				// [3][1].
				at208sNetData.aux_eq1_data = 10;
				at208sNetData.aux_eq2_data = 10;
				at208sNetData.aux_eq3_data = 10;
				at208sNetData.aux_eq4_data = 10;
				at208sNetData.aux_eq5_data = 10;
				at208sNetData.aux_eq6_data = 10;
				at208sNetData.aux_eq7_data = 10;

				aux_eq1.setGain(at208sNetData.aux_eq1_data);
				aux_eq2.setGain(at208sNetData.aux_eq2_data);
				aux_eq3.setGain(at208sNetData.aux_eq3_data);
				aux_eq4.setGain(at208sNetData.aux_eq4_data);
				aux_eq5.setGain(at208sNetData.aux_eq5_data);
				aux_eq6.setGain(at208sNetData.aux_eq5_data);
				aux_eq7.setGain(at208sNetData.aux_eq5_data);
				
				at208sNetData.sendDataMark[3][1] = 1;
			}else if(v == musicok){
				musicok.setTextColor(getResources().getColor(R.color.red));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						musicok.setTextColor(getResources().getColor(R.color.black));
					}
				}, 200);
				
				// The text is passed through gettheint, parsed as a float and truncated. For
				// example, "12.9" becomes 12.
				String str = at208sNetData.gettheint(musicnumber.getText().toString());
	    		try {
					at208sNetData.aux_musicbignumber = (int)(Float.valueOf(str).floatValue());
					// Clamps to 1..2000. "0.4" truncates to 0 and is stored as 1, and "2500" is
					// stored as 2000.
					if(at208sNetData.aux_musicbignumber < 1){
						at208sNetData.aux_musicbignumber = 1;
					}else if(at208sNetData.aux_musicbignumber > 2000){
						at208sNetData.aux_musicbignumber = 2000;
					}
					// Stores purpose[0] and purpose[1] into the fields named low and high. Each is
					// masked with 0xff, so it lands in 0..255 rather than as a negative byte.
					byte[] purpose= at208sNetData.int2Byte(at208sNetData.aux_musicbignumber);
					at208sNetData.aux_musiclownumber = purpose[0] & 0xff;
					at208sNetData.aux_musichighnumber = purpose[1] & 0xff;
					Log.i("ContentValues", "aux_musicbignumber_high: "+at208sNetData.aux_musiclownumber+","+at208sNetData.aux_musichighnumber+","+
							at208sNetData.aux_musicbignumber);
					
					// Writes the clamped value back into the field so the user sees what was
					// stored. For example, 2500 reads back as 2000.
					Integer e = at208sNetData.aux_musicbignumber;
	    			musicnumber.setText(e.toString());
	    			at208sNetData.sendDataMark[3][19] = 1;
				} catch (Exception e) {
					Integer k = at208sNetData.aux_musicbignumber;
	    			musicnumber.setText(k.toString());
					Log.i("ContentValues", "error : ", e);
				}
			}
		}
	};

	/**
	 * Handles transport, loop, record and source buttons. The guards make some buttons do nothing
	 * for certain aux_channel_data or information values.
	 */
	private OnClickListener onimageClicklister = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == aux_play1){//<<
				// The previous, play/pause and next buttons are ignored on source 0. On other
				// sources each flashes its pressed drawable for 200 ms and sets its own flag,
				// [3][13] to [3][15].
				if(at208sNetData.aux_channel_data == 0){
					return ;
				}
				aux_play1.setBackgroundResource(R.drawable.at208_aux_pre02);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						aux_play1.setBackgroundResource(R.drawable.at208_aux_pre);
					}
				}, 200);
				at208sNetData.sendDataMark[3][13] = 1;
			}else if(v == aux_play2){//暂停
				if(at208sNetData.aux_channel_data == 0){
					return ;
				}
				aux_play2.setBackgroundResource(R.drawable.at208_aux_pl2);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						aux_play2.setBackgroundResource(R.drawable.at208_aux_pl);
					}
				}, 200);
				at208sNetData.sendDataMark[3][14] = 1;
			}else if(v == aux_play3){//>>
				if(at208sNetData.aux_channel_data == 0){
					return ;
				}
				aux_play3.setBackgroundResource(R.drawable.at208_aux_ne02);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						aux_play3.setBackgroundResource(R.drawable.at208_aux_ne01);
					}
				}, 200);
				at208sNetData.sendDataMark[3][15] = 1;
			}else if(v == aux_play4){//循环模式
				// Loop mode responds only on sources 2 and above. It toggles auxdata_oneorall
				// between 0 and 1 and sets [3][16] in either branch.
				if(at208sNetData.aux_channel_data <= 1){
					return ;
				}
				if(at208sNetData.auxdata_oneorall == 0){
					at208sNetData.auxdata_oneorall = 1;
					aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
					at208sNetData.sendDataMark[3][16] = 1;
				}else{
					at208sNetData.auxdata_oneorall = 0;
					aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
					at208sNetData.sendDataMark[3][16] = 1;
				}
			}else if(v == aux_play5){//录音
				// Recording is ignored while information is 0, the same state in which
				// guitar_refurbish hides this button. Otherwise it toggles auxdata_record and sets
				// [3][17].
				if(at208sNetData.information == 0){
					return ;
				}
				if(at208sNetData.auxdata_record == 0){
					at208sNetData.auxdata_record = 1;
					aux_play5.setBackgroundResource(R.drawable.at208_aux_rev01_cn);
				}else{
					at208sNetData.auxdata_record = 0;
					aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_cn);
				}
				at208sNetData.sendDataMark[3][17] = 1;
			}else if(v == aux_aux_k){//AUX
				// The order matters here. aux_channel1 runs while aux_channel_data still holds the
				// old source, so the old button is redrawn unselected. aux_channel2 then draws the
				// new source as selected. Every source button sets [3][12].
				aux_channel1();
				at208sNetData.aux_channel_data = 0;
				aux_channel2();
				
				// Sources 0, 1 and 4 redraw the loop button in its loop01 state; the USB and TF
				// branches leave it as it was.
				aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
				
				at208sNetData.sendDataMark[3][12] = 1;
			}else if(v == aux_bt){//蓝牙
				aux_channel1();
				at208sNetData.aux_channel_data = 1;
				aux_channel2();
				
				aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
				
				at208sNetData.sendDataMark[3][12] = 1;
			}else if(v == aux_usb){//USB
				aux_channel1();
				at208sNetData.aux_channel_data = 2;
				aux_channel2();
				
				at208sNetData.sendDataMark[3][12] = 1;
			}else if(v == aux_tf){//TF卡
				aux_channel1();
				at208sNetData.aux_channel_data = 3;
				aux_channel2();
				
				at208sNetData.sendDataMark[3][12] = 1;
			}else if(v == aux_aux){//AUX  I
				aux_channel1();
				at208sNetData.aux_channel_data = 4;
				aux_channel2();
				
				aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
				
				at208sNetData.sendDataMark[3][12] = 1;
			}
		}
	};

    /**
     * Draws the button of the current aux_channel_data in its 01 drawable, the look
     * guitar_refurbish gives every source before selecting one. Values outside 0..4 change
     * nothing.
     */
    public void aux_channel1(){
    	switch(at208sNetData.aux_channel_data){
	    	case 0:
	    		aux_aux_k.setBackgroundResource(R.drawable.at208_auxk_aux01_en);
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
	    	case 4:
	    		aux_aux.setBackgroundResource(R.drawable.at208_aux_aux01_en);
	    	break;
    	}
    }
    
    /**
     * Counterpart of aux_channel1: draws the current source's button in its 02 drawable to mark it
     * selected. Values outside 0..4 change nothing.
     */
    public void aux_channel2(){
    	switch(at208sNetData.aux_channel_data){
	    	case 0:
	    		aux_aux_k.setBackgroundResource(R.drawable.at208_auxk_aux02_en);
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
	    	case 4:
	    		aux_aux.setBackgroundResource(R.drawable.at208_aux_aux02_en);
	    	break;
    	}
    }
    
    /**
     * Redraws every control from at208sNetData and sets no sendDataMark entry, so running it on
     * each broadcast causes no sends.
     */
    public void guitar_refurbish(){
			aux_volume.refurbish(at208sNetData.aux_volume);
			aux_bass.refurbish5(at208sNetData.aux_bass_data);
			aux_middle.refurbish5(at208sNetData.aux_middle_data);
			aux_high.refurbish5(at208sNetData.aux_high_data);
			
			aux_eq1.setGain(at208sNetData.aux_eq1_data);
			aux_eq2.setGain(at208sNetData.aux_eq2_data);
			aux_eq3.setGain(at208sNetData.aux_eq3_data);
			aux_eq4.setGain(at208sNetData.aux_eq4_data);
			aux_eq5.setGain(at208sNetData.aux_eq5_data);
			aux_eq6.setGain(at208sNetData.aux_eq6_data);
			aux_eq7.setGain(at208sNetData.aux_eq7_data);
			// information decides which media buttons are visible. 0 hides record, USB and TF and
			// sets a background on relarecord. 1 shows USB, 2 shows TF and 3 shows both. Any other
			// value leaves visibility as it was.
			if(at208sNetData.information == 0){
				aux_play5.setVisibility(View.INVISIBLE);
				relarecord.setBackgroundResource(R.drawable.at208_aux_rev06_cn);
				
				aux_usb.setVisibility(View.INVISIBLE);
				aux_tf.setVisibility(View.INVISIBLE);
			}else if(at208sNetData.information == 1){//USB
				aux_play5.setVisibility(View.VISIBLE);
				relarecord.setBackground(null);
				
				aux_usb.setVisibility(View.VISIBLE);
				aux_tf.setVisibility(View.INVISIBLE);
			}else if(at208sNetData.information == 2){//TF卡
				aux_play5.setVisibility(View.VISIBLE);
				relarecord.setBackground(null);
				
				aux_usb.setVisibility(View.INVISIBLE);
				aux_tf.setVisibility(View.VISIBLE);
			}else if(at208sNetData.information == 3){
				aux_play5.setVisibility(View.VISIBLE);
				relarecord.setBackground(null);
				
				aux_usb.setVisibility(View.VISIBLE);
				aux_tf.setVisibility(View.VISIBLE);
			}
			
			// All five sources are first drawn unselected, then aux_channel2 selects the current
			// one. A source change from the device therefore leaves no stale highlight.
			aux_aux_k.setBackgroundResource(R.drawable.at208_auxk_aux01_en);
			aux_bt.setBackgroundResource(R.drawable.at208_aux_b01_cn);
			aux_usb.setBackgroundResource(R.drawable.at208_aux_u01_cn);
			aux_tf.setBackgroundResource(R.drawable.at208_aux_t01_cn);
			aux_aux.setBackgroundResource(R.drawable.at208_aux_aux01_en);
			aux_channel2();
			
		if(at208sNetData.aux_disappear_data == 0){
			aux_disappear.setBackgroundResource(R.drawable.hc50_xgs1);
		}else{
			aux_disappear.setBackgroundResource(R.drawable.hc50_xgs2);
		}
		
		// only the USB and TF sources keep their loop mode
		if(at208sNetData.aux_channel_data == 2 || at208sNetData.aux_channel_data == 3){
			if(at208sNetData.auxdata_oneorall == 0){
				aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
			}else{
				aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
			}
		}else{
			aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
		}
		
		// Uses the same mapping as the click handler: 0 shows rev02 and 1 shows rev01.
		if(at208sNetData.auxdata_record == 0){
			aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_cn);
		}else{
			aux_play5.setBackgroundResource(R.drawable.at208_aux_rev01_cn);
		}
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // The action bar home item behaves like the back key.
	    case android.R.id.home:  //Home键
	        onBackPressed();
	        return true;
	    }
	    return super.onOptionsItemSelected(item);  
	}
	
	/**
	 * Left empty, so focus changes trigger no redraw.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
    @Override  
    protected void onStart() {  
        super.onStart();
    }  
    
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so the two calls must
		// stay balanced.
		unregisterReceiver(mGattUpdateReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws before registering, so the screen matches at208sNetData even if no broadcast
		// arrives.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
	
	/**
	 * Matches only the single custom action that the receiver checks.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	
}
