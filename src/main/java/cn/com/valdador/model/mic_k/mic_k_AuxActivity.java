/*
 * Drives the aux/music-source control screen: it binds four source buttons, five transport
 * buttons, four rotary knobs and seven EQ bars from the layout. Taps change static fields in
 * mic_k_NetData and then set an entry in row 3 of mic_k_NetData.sendDataMark. The reverse path is
 * guitar_refurbish, which redraws every control from mic_k_NetData. It runs in onResume and on
 * each ACTION_DATA_AVAILABLE broadcast the receiver accepts. The receiver is registered in
 * onResume and unregistered in onPause, so broadcasts reach this screen only between those two
 * calls.
 */
package cn.com.valdador.model.mic_k;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.myRotatView;

/**
 * Holds no model state of its own; every value shown or changed lives in static fields of
 * mic_k_NetData, which other screens can also change while this one is paused.
 */
public class mic_k_AuxActivity extends Activity {
	/**
	 * Rotary knobs; each gets a distinct integer tag in onCreate.
	 */
	private myRotatView aux_volume,aux_bass,aux_middle,aux_high;
	private Button backHome,rest,aux_disappear;
	private ImageButton aux_aux,aux_usb,aux_tf,aux_bt;
	private ImageButton aux_play1,aux_play2,aux_play3,aux_play4,aux_play5;
	/**
	 * Container whose background guitar_refurbish swaps when mic_k_NetData.information is 0 and
	 * clears for 1 to 3.
	 */
	private RelativeLayout relarecord;
	private k8ImageEQGain_Bar  aux_eq1,aux_eq2,aux_eq3,aux_eq4,aux_eq5,aux_eq6,aux_eq7;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mic_k_aux_setting);
		// Keeps the display awake only while this activity's window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		relarecord=(RelativeLayout)findViewById(R.id.relarecord);

		aux_aux=(ImageButton)findViewById(R.id.aux_aux);
		aux_usb=(ImageButton)findViewById(R.id.aux_usb);
		aux_tf=(ImageButton)findViewById(R.id.aux_tf);
		aux_bt=(ImageButton)findViewById(R.id.aux_bt);
		aux_play1=(ImageButton)findViewById(R.id.aux_play1);
		aux_play2=(ImageButton)findViewById(R.id.aux_play2);
		aux_play3=(ImageButton)findViewById(R.id.aux_play3);
		aux_play4=(ImageButton)findViewById(R.id.aux_play4);
		aux_play5=(ImageButton)findViewById(R.id.aux_play5);
		// All nine image buttons share one listener, which tells them apart by comparing the
		// clicked view's identity with these fields.
		aux_aux.setOnClickListener(onimageClicklister);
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
		
		aux_volume=(myRotatView)findViewById(R.id.aux_volume);	
		aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
		aux_bass=(myRotatView)findViewById(R.id.aux_bass);	
		aux_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.20f,0.20f);
		aux_middle=(myRotatView)findViewById(R.id.aux_middle);	
		aux_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.20f,0.20f);
		aux_high=(myRotatView)findViewById(R.id.aux_high);	
		aux_high.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.20f,0.20f);	
		
		// Tags 730 to 733 give the four knobs distinct identities; volume also uses a larger
		// drawable scale, 0.22 against 0.20.
		aux_volume.setTag(730);
		aux_bass.setTag(731);
		aux_middle.setTag(732);
		aux_high.setTag(733);	

		// The EQ bars get no listener here; they are only written, by guitar_refurbish and by the
		// reset button.
		aux_eq1=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq1);	
		aux_eq2=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq2);	
		aux_eq3=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq3);	
		aux_eq4=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq4);	
		aux_eq5=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq5);	
		aux_eq6=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq6);	
		aux_eq7=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq7);	
	}
	private View.OnClickListener onimageClicklister = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if(view==aux_play1)
			{
				// Play buttons 1 to 3 do nothing while aux_channel_data is 0, which is the value
				// the aux source button stores.
				if(mic_k_NetData.aux_channel_data==0)return;
				aux_play1.setBackgroundResource(R.drawable.at208_aux_pre02);
				// Press feedback: the pressed drawable is restored after 200 ms by a Handler,
				// which is bound to the UI thread's looper because onClick runs there.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						aux_play1.setBackgroundResource(R.drawable.at208_aux_pre);
					}}, 200);
				
				// Only raises the flag; no model field changes for this button.
				mic_k_NetData.sendDataMark[3][2]=1;	
			}
			else if(view==aux_play2)
			{
				if(mic_k_NetData.aux_channel_data==0)return;
				aux_play2.setBackgroundResource(R.drawable.at208_aux_pl2);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						aux_play2.setBackgroundResource(R.drawable.at208_aux_pl);
					}}, 200);
				
				mic_k_NetData.sendDataMark[3][3]=1;	
			}
			else if(view==aux_play3)
			{
				if(mic_k_NetData.aux_channel_data==0)return;
				aux_play3.setBackgroundResource(R.drawable.at208_aux_ne02);			
				new Handler().postDelayed(new Runnable() {
					public void run() {
						aux_play3.setBackgroundResource(R.drawable.at208_aux_ne01);
					}}, 200);
				
				mic_k_NetData.sendDataMark[3][4]=1;				
			}
			else if(view==aux_play4)
			{
				// Loop toggle works only when aux_channel_data is 2 (usb) or 3 (tf), per the
				// source buttons below.
				if(mic_k_NetData.aux_channel_data<=1)return;
				if(mic_k_NetData.auxdata_oneorall==0)
				{
					// Flips auxdata_oneorall between 0 and 1 and sets flag [3][5] in both
					// directions.
					mic_k_NetData.auxdata_oneorall=1;
					aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
					mic_k_NetData.sendDataMark[3][5]=1;
				}
				else
				{
					mic_k_NetData.auxdata_oneorall=0;
					aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
					mic_k_NetData.sendDataMark[3][5]=1;	
				}
			}
			else if(view==aux_play5)
			{
				// Record toggle is ignored when information is 0, the case in which
				// guitar_refurbish also hides this button.
				if(mic_k_NetData.information==0)return;
				if(mic_k_NetData.auxdata_record==0)
				{
					mic_k_NetData.auxdata_record=1;
					aux_play5.setBackgroundResource(R.drawable.at208_aux_rev01_cn);

				}
				else
				{
					mic_k_NetData.auxdata_record=0;
					aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_cn);
				}
				// Set after either branch, so every accepted tap raises flag [3][6] once.
				mic_k_NetData.sendDataMark[3][6]=1;				
			}
			else if(view==aux_aux)
			{
				// Order matters: aux_channel1 draws the old selection as unselected before
				// aux_channel_data changes, then aux_channel2 draws the new one. Example: from usb
				// (2) to bt, usb gets u01, the value becomes 1, bt gets b02. Swapping the calls
				// would leave the old button highlighted.
				aux_channel1();
				mic_k_NetData.aux_channel_data=0;
				aux_channel2();
				mic_k_NetData.sendDataMark[3][1]=1;				
			}
			else if(view==aux_bt)
			{
				aux_channel1();
				mic_k_NetData.aux_channel_data=1;
				aux_channel2();
				mic_k_NetData.sendDataMark[3][1]=1;				
			}
			else if(view==aux_usb)
			{
				aux_channel1();
				mic_k_NetData.aux_channel_data=2;
				aux_channel2();
				mic_k_NetData.sendDataMark[3][1]=1;				
			}
			else if(view==aux_tf)
			{
				aux_channel1();
				mic_k_NetData.aux_channel_data=3;
				aux_channel2();
				mic_k_NetData.sendDataMark[3][1]=1;				
			}			
		}		
	};
	// Shows the currently selected channel button as unselected
	public void aux_channel1()
	{
		// Values outside 0 to 3 match no case, so no button is redrawn.
		switch(mic_k_NetData.aux_channel_data)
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
		}		
	}	
	// Shows the currently selected channel button as selected
	public void aux_channel2()
	{
		// Reads the same field as aux_channel1, so it must run after aux_channel_data holds the
		// new source.
		switch(mic_k_NetData.aux_channel_data)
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
		}		
	}

	
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if(view==backHome)
			{
				finish();
			}
			else if(view==aux_disappear)
			{
				// Toggles aux_disappear_data between 0 and 1, swapping the drawable to match, then
				// raises flag [3][7].
				if(mic_k_NetData.aux_disappear_data==0)
				{
					mic_k_NetData.aux_disappear_data=1;
					aux_disappear.setBackgroundResource(R.drawable.hc50_xgs2);
				}
				else
				{
					mic_k_NetData.aux_disappear_data=0;
					aux_disappear.setBackgroundResource(R.drawable.hc50_xgs1);
				}
				mic_k_NetData.sendDataMark[3][7]=1;	
			}
			else if(view==rest)
			{
				// Same 200 ms press flash as the play buttons, on a different drawable pair.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				new Handler().postDelayed(new Runnable() {
					public void run() {
					rest.setBackgroundResource(R.drawable.hc50_fw3);
					}}, 200);
				
				// Resets all seven stored EQ gains to 10 before redrawing the bars and raising
				// flag [3][10].
				mic_k_NetData.aux_eq1_data=10;
				mic_k_NetData.aux_eq2_data=10;
				mic_k_NetData.aux_eq3_data=10;
				mic_k_NetData.aux_eq4_data=10;
				mic_k_NetData.aux_eq5_data=10;
				mic_k_NetData.aux_eq6_data=10;
				mic_k_NetData.aux_eq7_data=10;
				aux_eq1.setGain(mic_k_NetData.aux_eq1_data);
				aux_eq2.setGain(mic_k_NetData.aux_eq2_data);
				aux_eq3.setGain(mic_k_NetData.aux_eq3_data);
				aux_eq4.setGain(mic_k_NetData.aux_eq4_data);
				aux_eq5.setGain(mic_k_NetData.aux_eq5_data);
				aux_eq6.setGain(mic_k_NetData.aux_eq5_data);
				aux_eq7.setGain(mic_k_NetData.aux_eq5_data);		
				
				mic_k_NetData.sendDataMark[3][10]=1;	
			}
						
		}
	};
	
	
	/**
	 * Full redraw from mic_k_NetData, called on resume and on data broadcasts; it writes no model
	 * fields and raises no send flags.
	 */
	public void guitar_refurbish()
	{
		// Volume uses refurbish while the three tone knobs use refurbishall with 24 as the second
		// argument.
		aux_volume.refurbish(mic_k_NetData.aux_volume);
		aux_bass.refurbishall(mic_k_NetData.aux_bass_data,24);	
		aux_middle.refurbishall(mic_k_NetData.aux_middle_data,24);	
		aux_high.refurbishall(mic_k_NetData.aux_high_data,24);	
		aux_eq1.setGain(mic_k_NetData.aux_eq1_data);
		aux_eq2.setGain(mic_k_NetData.aux_eq2_data);
		aux_eq3.setGain(mic_k_NetData.aux_eq3_data);
		aux_eq4.setGain(mic_k_NetData.aux_eq4_data);
		aux_eq5.setGain(mic_k_NetData.aux_eq5_data);
		aux_eq6.setGain(mic_k_NetData.aux_eq6_data);
		aux_eq7.setGain(mic_k_NetData.aux_eq7_data);
		// information picks which sources are offered: 0 hides record, usb and tf; 1 shows usb; 2
		// shows tf; 3 shows both. Any other value leaves visibility unchanged.
		if(mic_k_NetData.information==0)
		{
			aux_play5.setVisibility(View.INVISIBLE);
			relarecord.setBackgroundResource(R.drawable.at208_aux_rev06_cn);
			aux_usb.setVisibility(View.INVISIBLE);
			aux_tf.setVisibility(View.INVISIBLE);
		}
		else if(mic_k_NetData.information==1)
		{
			aux_play5.setVisibility(View.VISIBLE);
			relarecord.setBackground(null);
			aux_usb.setVisibility(View.VISIBLE);
			aux_tf.setVisibility(View.INVISIBLE);
		}
		else if(mic_k_NetData.information==2)
		{
			aux_play5.setVisibility(View.VISIBLE);
			relarecord.setBackground(null);
			aux_usb.setVisibility(View.INVISIBLE);
			aux_tf.setVisibility(View.VISIBLE);
		}
		else if(mic_k_NetData.information==3)
		{
			aux_play5.setVisibility(View.VISIBLE);
			relarecord.setBackground(null);
			aux_usb.setVisibility(View.VISIBLE);
			aux_tf.setVisibility(View.VISIBLE);
		}
		// Unlike the click path, the previous selection is unknown here, so all four source
		// buttons are first drawn unselected and aux_channel2 then highlights the current one.
		aux_aux.setBackgroundResource(R.drawable.at208_aux_aux01_en);
		aux_bt.setBackgroundResource(R.drawable.at208_aux_b01_cn);
		aux_usb.setBackgroundResource(R.drawable.at208_aux_u01_cn);
		aux_tf.setBackgroundResource(R.drawable.at208_aux_t01_cn);
		aux_channel2();
		
		// The three toggle buttons are drawn from stored state with the same drawable pairs the
		// click handlers use, so the screen matches the model after any outside change.
		if(mic_k_NetData.aux_disappear_data==0)aux_disappear.setBackgroundResource(R.drawable.hc50_xgs1);
		else aux_disappear.setBackgroundResource(R.drawable.hc50_xgs2);
		
		if(mic_k_NetData.auxdata_oneorall==0)aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
		else aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
		if(mic_k_NetData.auxdata_record==0)aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_cn);
		else aux_play5.setBackgroundResource(R.drawable.at208_aux_rev01_cn);				
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	/**
	 * The home/up action behaves like the back button; other items go to the default handling.
	 */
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
			// Any other action is ignored.
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {					
				// A set Refresh flag skips one refresh and clears it
				if (mic_k_NetData.Refresh == 1) {
					mic_k_NetData.Refresh = 0;
				} 
				else 	
					guitar_refurbish();
			}
			}

	  };
				
		private static IntentFilter makeGattUpdateIntentFilter() {
			final IntentFilter intentFilter = new IntentFilter();
			// Same action string the receiver checks, so the filter and the check must be changed
			// together.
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
		// Pairs with the registration in onResume; the activity lifecycle calls onPause only after
		// onResume, so the receiver is registered here.
		unregisterReceiver(mGattUpdateReceiver);
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// Redraws before registering, so the screen shows stored state even if no broadcast
		// arrives.
		guitar_refurbish();

		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());						

	}
}
