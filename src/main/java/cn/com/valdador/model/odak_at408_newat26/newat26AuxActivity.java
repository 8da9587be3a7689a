/*
 * Shows and edits an auxiliary playback panel whose state lives entirely in static fields of
 * newat26NetData. Button taps toggle or set those fields and raise a flag in row 3 of
 * newat26NetData.sendDataMark, and the song spinner writes a track number the same way.
 * guitar_refurbish redraws every control from the shared fields. onResume runs it and then
 * registers mGattUpdateReceiver, which redraws again when the data-available broadcast arrives.
 * onPause unregisters it, so the receiver is live only while the screen is in the foreground.
 */
package cn.com.valdador.model.odak_at408_newat26;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.widget.myRotatView;

import java.util.ArrayList;
import java.util.List;

public class newat26AuxActivity extends Activity{

	private Spinner spinner;
	private Button backHome;
	private ImageButton aux_usb;
	private ImageButton aux_tf;
	private ImageButton aux_bt;
	private Button aux_disappear;
	private ImageButton aux_play1;
	private ImageButton aux_play2;
	private ImageButton aux_play3;
	private ImageButton aux_play4;
	private ImageButton aux_play5;
	private myRotatView aux_volume;
	private myRotatView aux_bass;
	private myRotatView aux_high;
	private List<String> data_list;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Builds the filter registered in onResume. Its single action string must match the one
	 * compared in mGattUpdateReceiver, or matching broadcasts would arrive and be ignored.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Acts on the shared Refresh value. 0 means redraw as is. 2 means first derive
	 * aux_channel_data from information, then redraw. Any other value is just cleared to 0 without
	 * a redraw. Resetting Refresh after handling 2 keeps the same update from being applied twice.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				if(newat26NetData.Refresh==0){
					guitar_refurbish() ;
				}
				if(newat26NetData.Refresh==2){ 
					if(newat26NetData.information==0){
						newat26NetData.aux_channel_data=0;
					}
					else if(newat26NetData.information==1){
						newat26NetData.aux_channel_data=1;
					}
					else if(newat26NetData.information==2){
						newat26NetData.aux_channel_data=2;
					}
					else if(newat26NetData.information==3){
						// Information 3 offers both the USB and TF buttons, so the channel comes
						// from oldinformation: for example, oldinformation 1 gives channel 2
						// (aux_tf), and any other value gives channel 1 (aux_usb).
						if(newat26NetData.oldinformation==1){
							newat26NetData.aux_channel_data=2;
						}
						else{
							newat26NetData.aux_channel_data=1;
						}
					}
					guitar_refurbish();
					newat26NetData.Refresh=0;
				}
				else{
					newat26NetData.Refresh=0;
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newat26aux_setting);

		aux_usb=(ImageButton)findViewById(R.id.aux_usb);
		aux_tf=(ImageButton)findViewById(R.id.aux_tf);
		aux_bt=(ImageButton)findViewById(R.id.aux_bt);
		aux_play1=(ImageButton)findViewById(R.id.aux_play1);
		aux_play2=(ImageButton)findViewById(R.id.aux_play2);
		aux_play3=(ImageButton)findViewById(R.id.aux_play3);
		aux_play4=(ImageButton)findViewById(R.id.aux_play4);
		aux_play5=(ImageButton)findViewById(R.id.aux_play5);

		aux_usb.setOnClickListener(onimageClicklister);
		aux_tf.setOnClickListener(onimageClicklister);
		aux_bt.setOnClickListener(onimageClicklister);
		aux_play1.setOnClickListener(onimageClicklister);
		aux_play2.setOnClickListener(onimageClicklister);
		aux_play3.setOnClickListener(onimageClicklister);
		aux_play4.setOnClickListener(onimageClicklister);
		aux_play5.setOnClickListener(onimageClicklister);


		backHome=(Button)findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		aux_disappear=(Button)findViewById(R.id.auxdispear);
		aux_disappear.setOnClickListener(onmybuttonClicklister);

		aux_volume=(myRotatView)findViewById(R.id.aux_volume);
		aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		aux_bass=(myRotatView)findViewById(R.id.aux_bass);
		aux_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		aux_high=(myRotatView)findViewById(R.id.aux_high);
		aux_high.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		aux_volume.setTag(Integer.valueOf(130));
		aux_bass.setTag(Integer.valueOf(131));
		aux_high.setTag(Integer.valueOf(132));

		spinner=(Spinner)findViewById(R.id.spinner);

		// Fills 200 labelled entries. Spinner position p becomes aux_musicnumber p+1, so position
		// 0 is track 1.
		data_list=new ArrayList<String>();
		for(int i=1;i<201;i++){
			data_list.add("歌曲"+i);	
		}
		arr_adapter=new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,data_list);
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arr_adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// A Spinner calls onItemSelected once when its adapter is first laid out. While
				// ChoiceActivity.isFirst is true, that call is consumed and the flag cleared, so
				// nothing is flagged until the user picks. If the flag is already false, the
				// initial call flags track 1.
				if(ChoiceActivity.isFirst){
					ChoiceActivity.isFirst=false;
				}else{
					newat26NetData.aux_musicnumber=(position+1);
					newat26NetData.sendDataMark[3][11]=1;		

				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}


	/**
	 * Back finishes the screen. The disappear button toggles aux_disappear_data: 0 becomes 1, and
	 * any other value becomes 0. It then swaps the drawable and raises flag [3][8].
	 */
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backHome) {

				finish();

			}else if((v==aux_disappear)){
				if(newat26NetData.aux_disappear_data==0){
					newat26NetData.aux_disappear_data=1;
					aux_disappear.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}
				else {
					newat26NetData.aux_disappear_data=0;
					aux_disappear.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				newat26NetData.sendDataMark[3][8]=1;		
			}
		}
	};

	/**
	 * play1 and play3 are momentary: they show a pressed drawable, restore it 200 ms later through
	 * a Handler on the UI thread, and raise [3][3] or [3][5]. play2, play4 and play5 toggle their
	 * field (0 becomes 1, anything else becomes 0), swap the drawable and raise [3][4], [3][6] or
	 * [3][7]. The source buttons set aux_channel_data and raise [3][9].
	 */
	private View.OnClickListener onimageClicklister = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v==aux_play1){
				aux_play1.setBackgroundResource(R.drawable.at208_aux_pre02);
				new Handler().postDelayed(new Runnable(){
					public void run() {
						aux_play1.setBackgroundResource(R.drawable.at208_aux_pre);
					}
				}, 200);
				newat26NetData.sendDataMark[3][3]=1;
			}else if(v==aux_play2){
				if(newat26NetData.auxdata_stoporplay==0){	
					newat26NetData.auxdata_stoporplay=1;
					aux_play2.setBackgroundResource(R.drawable.at208_aux_st);
				}	
				else{
					newat26NetData.auxdata_stoporplay=0;
					aux_play2.setBackgroundResource(R.drawable.at208_aux_pl);
				}
				newat26NetData.sendDataMark[3][4]=1;
			}else if(v==aux_play3){
				aux_play3.setBackgroundResource(R.drawable.at208_aux_ne02);
				new Handler().postDelayed(new Runnable(){
					public void run() {
						aux_play3.setBackgroundResource(R.drawable.at208_aux_ne01);
					}
				}, 200);
				newat26NetData.sendDataMark[3][5]=1;
			}else if(v==aux_play4){
				if(newat26NetData.auxdata_oneorall==0){
					newat26NetData.auxdata_oneorall=1;
					aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
					newat26NetData.sendDataMark[3][6]=1;
				}
				else{
					newat26NetData.auxdata_oneorall=0;
					aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
					newat26NetData.sendDataMark[3][6]=1;
				}
			}else if(v==aux_play5){
				if(newat26NetData.auxdata_record==0){
					newat26NetData.auxdata_record=1;
					aux_play5.setBackgroundResource(R.drawable.aux_rev01_01_en);
				}
				else{
					newat26NetData.auxdata_record=0;
					aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_en);
				}
				newat26NetData.sendDataMark[3][7]=1;
			}else if(v==aux_usb){
				// aux_channel1 must run before the channel changes so the previously selected
				// button is drawn unselected. aux_channel2 then highlights the new one; reversing
				// the order would leave two buttons highlighted.
				aux_channel1();
				newat26NetData.aux_channel_data=(1);
				aux_channel2();
				newat26NetData.sendDataMark[3][9]=1;

			}else if(v==aux_tf){
				aux_channel1();
				newat26NetData.aux_channel_data=(2);
				aux_channel2();
				newat26NetData.sendDataMark[3][9]=1;

			}else if(v==aux_bt){
				aux_channel1();
				newat26NetData.aux_channel_data=(0);
				aux_channel2();
				newat26NetData.sendDataMark[3][9]=1;
			}
		}

	};
	/**
	 * Draws the button of the current channel in its 01 (unselected) drawable: 0 is aux_bt, 1
	 * aux_usb, 2 aux_tf. Other values change nothing.
	 */
	public void aux_channel1() {
		switch (newat26NetData.aux_channel_data) {
		case 0:
			aux_bt.setBackgroundResource(R.drawable.at208_aux_b01_cn);
			break;
		case 1:
			aux_usb.setBackgroundResource(R.drawable.at208_aux_u01_cn);
			break;
		case 2:
			aux_tf.setBackgroundResource(R.drawable.at208_aux_t01_cn);
			break;
		default:
			break;
		}
	}
	/**
	 * Same channel-to-button mapping as aux_channel1, but draws the 02 (selected) drawable.
	 */
	public void aux_channel2() {
		switch (newat26NetData.aux_channel_data) {
		case 0:
			aux_bt.setBackgroundResource(R.drawable.at208_aux_b02_cn);
			break;
		case 1:
			aux_usb.setBackgroundResource(R.drawable.at208_aux_u02_cn);
			break;
		case 2:
			aux_tf.setBackgroundResource(R.drawable.at208_aux_t02_cn);
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws controls from newat26NetData without raising any send flag. All three source buttons
	 * are reset first so that aux_channel2 leaves exactly the current channel highlighted. A
	 * channel outside 0 to 2 leaves none highlighted.
	 */
	public void guitar_refurbish() {

		aux_volume.refurbish(newat26NetData.aux_volume);
		aux_bass.refurbish8(newat26NetData.aux_bass);
		aux_high.refurbish8(newat26NetData.aux_high);
		aux_bt.setBackgroundResource(R.drawable.at208_aux_b01_cn);
		aux_usb.setBackgroundResource(R.drawable.at208_aux_u01_cn);
		aux_tf.setBackgroundResource(R.drawable.at208_aux_t01_cn);		
		aux_channel2();

		if(newat26NetData.aux_disappear_data==0){
			aux_disappear.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		}
		else {
			aux_disappear.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}

		if(newat26NetData.auxdata_oneorall==0){
			aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
		}
		else{
			aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
		}
		if(newat26NetData.auxdata_record==0){
			aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_en);
		}
		else{
			aux_play5.setBackgroundResource(R.drawable.aux_rev01_01_en);
		}
		// information decides which buttons are offered. 0 hides aux_play5, aux_usb and aux_tf. 1
		// shows aux_play5 and aux_usb but not aux_tf. 2 shows aux_play5 and aux_tf but not
		// aux_usb. 3 shows all three. aux_bt is never hidden, and any other value leaves
		// visibility unchanged.
		if(newat26NetData.information==0){
			aux_play5.setVisibility(View.INVISIBLE);
			aux_usb.setVisibility(View.INVISIBLE);
			aux_tf.setVisibility(View.INVISIBLE);
		}
		else if(newat26NetData.information==1){
			aux_play5.setVisibility(View.VISIBLE);
			aux_usb.setVisibility(View.VISIBLE);
			aux_tf.setVisibility(View.INVISIBLE);
		}
		else if(newat26NetData.information==2){
			aux_play5.setVisibility(View.VISIBLE);
			aux_usb.setVisibility(View.INVISIBLE);
			aux_tf.setVisibility(View.VISIBLE);
		}
		else if(newat26NetData.information==3){
			aux_play5.setVisibility(View.VISIBLE);
			aux_usb.setVisibility(View.VISIBLE);
			aux_tf.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home arrow behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			break;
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
		// Paired with the registration in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException, so both calls must stay in matching
		// lifecycle callbacks.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();	
		// Redraws before registering because broadcasts sent while paused were not received, so
		// the panel would otherwise show stale values.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
}
