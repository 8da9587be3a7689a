/*
 * Drives an audio settings screen whose buttons, rotary knobs and EQ bars mirror static fields of
 * SG25_08NetData. Each click writes the new value into those fields and sets a 1 in row 3 of
 * SG25_08NetData.sendDataMark; nothing here clears those marks. Redrawing goes the other way:
 * guitar_refurbish copies every shared value back onto the views, and it runs on each onResume and
 * on each data-available broadcast while the activity is resumed. Source buttons are highlighted
 * by calling aux_channel1 before and aux_channel2 after changing aux_channel_data, so the old
 * choice is dimmed and the new one lit.
 */
package cn.com.valdador.model.at5_08;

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

/**
 * AUX设置
 */
public class SG25_08AuxActivity extends Activity{
	private k8ImageEQGain_Bar aux_eq1,aux_eq2,aux_eq3,aux_eq4,aux_eq5,aux_eq6,aux_eq7;//均衡
	private myRotatView aux_volume,aux_bass,aux_middle,aux_high;//增益
	private ImageButton aux_aux_k,aux_aux,aux_usb,aux_tf,aux_bt; //输入源选择器
	private ImageButton aux_play1,aux_play2,aux_play3,aux_play4,aux_play5; //播放按键
	private Button aux_disappear;	//显示消失
	private Button backHome,rest;				//返回主页、复位
	/**
	 * Track number field; after confirmation it is rewritten with the clamped value, or with the
	 * last accepted value when parsing fails.
	 */
	private EditText musicnumber;
	private Button musicok;			//确认输入的编号
	private RelativeLayout relarecord;//录制显示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or every lookup would return null.
		setContentView(R.layout.sg25_08aux_setting);
		// Keeps the display on while this screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		musicnumber = (EditText) findViewById(R.id.musicnumber);
		musicok = (Button) findViewById(R.id.musicok);
		musicok.setOnClickListener(onmybuttonClicklister);
		relarecord= (RelativeLayout) findViewById(R.id.relarecord);
		aux_aux_k= (ImageButton) findViewById(R.id.aux_aux_k);
		aux_aux= (ImageButton) findViewById(R.id.aux_aux);
		aux_usb= (ImageButton) findViewById(R.id.aux_usb);
		aux_tf= (ImageButton) findViewById(R.id.aux_tf);
		aux_bt= (ImageButton) findViewById(R.id.aux_bt);
		aux_play1= (ImageButton) findViewById(R.id.aux_play1);
		aux_play2= (ImageButton) findViewById(R.id.aux_play2);
		aux_play3= (ImageButton) findViewById(R.id.aux_play3);
		aux_play4= (ImageButton) findViewById(R.id.aux_play4);
		aux_play5= (ImageButton) findViewById(R.id.aux_play5);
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
		aux_volume=(myRotatView)findViewById(R.id.aux_volume);		
		aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
		
		aux_bass=(myRotatView)findViewById(R.id.aux_bass);
		aux_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.2f,0.2f);
		aux_middle=(myRotatView)findViewById(R.id.aux_middle);
		aux_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.2f,0.2f);
		aux_high=(myRotatView)findViewById(R.id.aux_high);
		aux_high.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.2f,0.2f);
		// Tags are attached to the knobs here; this activity never reads them back.
		aux_volume.setTag(830);
		aux_bass.setTag(831);
		aux_middle.setTag(832);
		aux_high.setTag(833);
		aux_eq1=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq1);
		aux_eq2=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq2);
		aux_eq3=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq3);
		aux_eq4=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq4);
		aux_eq5=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq5);
		aux_eq6=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq6);
		aux_eq7=(k8ImageEQGain_Bar)findViewById(R.id.aux_eq7);
	}

	//按钮的监听器
	private OnClickListener onmybuttonClicklister=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Shared by backHome, aux_disappear, rest and musicok; views are matched by identity,
			// so any other view falls through with no effect.
			if(v==backHome){
				finish();
			}else if(v==aux_disappear){
				// Toggles between 0 and 1; any value other than 0 counts as on and becomes 0.
				if(SG25_08NetData.aux_disappear_data==0){
					SG25_08NetData.aux_disappear_data=1;
					aux_disappear.setBackgroundResource(R.drawable.hc50_xgs2);
				}else{
					SG25_08NetData.aux_disappear_data=0;
					aux_disappear.setBackgroundResource(R.drawable.hc50_xgs1);
				}
				SG25_08NetData.sendDataMark[3][18]=1;
			}else if(v==rest){
				// The button shows its pressed image and is switched to a third image 200 ms
				// later; the Handler is created on the UI thread, so the Runnable runs there too.
				rest.setBackgroundResource(R.drawable.hc50_fw2);
				new Handler().postDelayed(new Runnable(){
				    public void run() {
				    	rest.setBackgroundResource(R.drawable.hc50_fw3);
				    	
				    }
				}, 200);
				// Every EQ value is reset to 10 before the bars are redrawn, so the shared fields
				// and the views agree before entry [3][1] is marked.
				SG25_08NetData.aux_eq1_data=10;
				SG25_08NetData.aux_eq2_data=10;
				SG25_08NetData.aux_eq3_data=10;
				SG25_08NetData.aux_eq4_data=10;
				SG25_08NetData.aux_eq5_data=10;
				SG25_08NetData.aux_eq6_data=10;
				SG25_08NetData.aux_eq7_data=10;
				aux_eq1.setGain(SG25_08NetData.aux_eq1_data);
				aux_eq2.setGain(SG25_08NetData.aux_eq2_data);
				aux_eq3.setGain(SG25_08NetData.aux_eq3_data);
				aux_eq4.setGain(SG25_08NetData.aux_eq4_data);
				aux_eq5.setGain(SG25_08NetData.aux_eq5_data);
				aux_eq6.setGain(SG25_08NetData.aux_eq5_data);
				aux_eq7.setGain(SG25_08NetData.aux_eq5_data);
				SG25_08NetData.sendDataMark[3][1]=1;
			}else if(v==musicok){
				musicok.setTextColor(getResources().getColor(R.color.red));
				new Handler().postDelayed(new Runnable(){
					public void run() {
						musicok.setTextColor(getResources().getColor(R.color.black));
					}
				}, 200);
				String string8bit;
				// The result is parsed as a float and truncated by the int cast, so "12.7" becomes
				// 12; a parse failure lands in the catch below.
				string8bit = SG25_08NetData.gettheint(musicnumber.getText().toString());
				try{
					SG25_08NetData.aux_musicbignumber = (int) Float.valueOf(string8bit).floatValue();
					
					// Clamped to 1..2000: 0 or a negative number becomes 1, and 2500 becomes 2000.
					if(SG25_08NetData.aux_musicbignumber < 1)	SG25_08NetData.aux_musicbignumber = 1;
					else if(SG25_08NetData.aux_musicbignumber > 2000) SG25_08NetData.aux_musicbignumber = 2000;
					
					// The &0xff masks turn each signed byte into 0..255, e.g. a byte of -48
					// becomes 208; element 0 is stored as the low number and element 1 as the
					// high.
					byte[] numberResult = SG25_08NetData.int2Byte(SG25_08NetData.aux_musicbignumber);
					SG25_08NetData.aux_musiclownumber = (numberResult[0]&0xff);
					SG25_08NetData.aux_musichighnumber = (numberResult[1]&0xff);

					Log.i("ContentValues", "aux_musicbignumber_high: "+SG25_08NetData.aux_musiclownumber+","+SG25_08NetData.aux_musichighnumber+","+SG25_08NetData.aux_musicbignumber);
					String string10bit = Integer.valueOf(SG25_08NetData.aux_musicbignumber).toString();
					musicnumber.setText(string10bit);
					// The mark is set only after parsing succeeded.
					SG25_08NetData.sendDataMark[3][19]=1;
				}catch(Exception e){
					// On any exception the field is restored to the last accepted number and entry
					// [3][19] is not marked.
					String string10bit = Integer.valueOf(SG25_08NetData.aux_musicbignumber).toString();
					musicnumber.setText(string10bit);
					Log.i("ContentValues", "error : ", e);
				}
			}
		}
	};
	//开关选择按钮的监听器
	private OnClickListener onimageClicklister=new OnClickListener() {
		
		@Override
		public void onClick(View v){
			// Buttons 1 to 3 are ignored on source 0; each accepted press flashes its pressed
			// image for 200 ms and marks its own entry, 13, 14 or 15.
			if(v==aux_play1){
				if(SG25_08NetData.aux_channel_data==0){  //aux模式时按键无效
					return;
				}
				aux_play1.setBackgroundResource(R.drawable.at208_aux_pre02);
				new Handler().postDelayed(new Runnable(){
				    public void run() {
				    	aux_play1.setBackgroundResource(R.drawable.at208_aux_pre);
				    }
				}, 200);
				SG25_08NetData.sendDataMark[3][13]=1;
			}else if(v==aux_play2){
				if(SG25_08NetData.aux_channel_data==0){  //aux模式时按键无效
					return;
				}
				aux_play2.setBackgroundResource(R.drawable.at208_aux_pl2);
				new Handler().postDelayed(new Runnable(){
				    public void run() {
				    	aux_play2.setBackgroundResource(R.drawable.at208_aux_pl);
				    }
				}, 200);
				SG25_08NetData.sendDataMark[3][14]=1;
			}else if(v==aux_play3){
				if(SG25_08NetData.aux_channel_data==0){  //aux模式时按键无效
					return;
				}
				aux_play3.setBackgroundResource(R.drawable.at208_aux_ne02);
				new Handler().postDelayed(new Runnable(){
				    public void run() {
				    	aux_play3.setBackgroundResource(R.drawable.at208_aux_ne01);
				    }
				}, 200);
				SG25_08NetData.sendDataMark[3][15]=1;
			}else if(v==aux_play4){
				// Needs source 2 or 3; a press flips auxdata_oneorall between 0 and 1 (any nonzero
				// value becomes 0) and marks [3][16] in both branches.
				if(SG25_08NetData.aux_channel_data<=1){  //藍牙 或 aux模式时按键无效
					return;
				}
				if(SG25_08NetData.auxdata_oneorall==0){
					SG25_08NetData.auxdata_oneorall=1;
					aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
					SG25_08NetData.sendDataMark[3][16]=1;
				}
				else{
					SG25_08NetData.auxdata_oneorall=0;
					aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
					SG25_08NetData.sendDataMark[3][16]=1;
				}
				
			}else if(v==aux_play5){
				// Ignored when information is 0, the state in which guitar_refurbish hides this
				// button; otherwise flips auxdata_record and marks [3][17].
				if(SG25_08NetData.information==0){
					return;
				}
				if(SG25_08NetData.auxdata_record==0){
					SG25_08NetData.auxdata_record=1;
					// Image rev01 goes with auxdata_record 1 and rev02 with 0, the same pairing
					// guitar_refurbish uses.
					aux_play5.setBackgroundResource(R.drawable.at208_aux_rev01_cn);
				}else{
					SG25_08NetData.auxdata_record=0;
					aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_cn);
				}	
				SG25_08NetData.sendDataMark[3][17]=1;
			}else if(v==aux_aux){
				// aux_aux and aux_aux_k both select source 0, but aux_channel1 and aux_channel2
				// only redraw aux_aux for it, so aux_aux_k's image is never changed here. Sources
				// 0 and 1 also reset the loop image, since aux_play4 ignores presses on them.
				aux_channel1();
				SG25_08NetData.aux_channel_data=0;
				aux_channel2();
				aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
				SG25_08NetData.sendDataMark[3][12]=1;
			}else if(v==aux_aux_k){
				aux_channel1();
				SG25_08NetData.aux_channel_data=0;
				aux_channel2();
				aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
				SG25_08NetData.sendDataMark[3][12]=1;
			}else if(v==aux_bt){
				aux_channel1();
				SG25_08NetData.aux_channel_data=1;
				aux_channel2();
				aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
				SG25_08NetData.sendDataMark[3][12]=1;
			}else if(v==aux_usb){
				// USB and TF leave the loop button image as it was; it shows auxdata_oneorall
				// again on the next guitar_refurbish.
				aux_channel1();
				SG25_08NetData.aux_channel_data=2;
				aux_channel2();
				SG25_08NetData.sendDataMark[3][12]=1;
			}else if(v==aux_tf){
				aux_channel1();
				SG25_08NetData.aux_channel_data=3;
				aux_channel2();
				SG25_08NetData.sendDataMark[3][12]=1;
			}
		}
	};
	/**
	 * Dims the button of the source currently in aux_channel_data, so it must run before that
	 * value changes; values outside 0..3 redraw nothing.
	 */
	public void aux_channel1(){
		switch(SG25_08NetData.aux_channel_data){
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
	/**
	 * Lights the button of the source now in aux_channel_data using the 02 images; values outside
	 * 0..3 leave every button as it was.
	 */
	public void aux_channel2(){
		switch(SG25_08NetData.aux_channel_data){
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
	/**
	 * Focus changes trigger no redraw on this screen.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	};

	/**
	 * Pushes every shared value onto the views; it needs the views bound in onCreate and is called
	 * on the UI thread, from onResume or from the receiver.
	 */
	public void guitar_refurbish(){
		aux_volume.refurbish(SG25_08NetData.aux_volume);
		aux_bass.refurbish5(SG25_08NetData.aux_bass_data);
		aux_middle.refurbish5(SG25_08NetData.aux_middle_data);
		aux_high.refurbish5(SG25_08NetData.aux_high_data);
		
		aux_eq1.setGain(SG25_08NetData.aux_eq1_data);
		aux_eq2.setGain(SG25_08NetData.aux_eq2_data);
		aux_eq3.setGain(SG25_08NetData.aux_eq3_data);
		aux_eq4.setGain(SG25_08NetData.aux_eq4_data);
		aux_eq5.setGain(SG25_08NetData.aux_eq5_data);
		aux_eq6.setGain(SG25_08NetData.aux_eq6_data);
		aux_eq7.setGain(SG25_08NetData.aux_eq7_data);
		// information decides which controls are shown: 0 hides the record button, USB and TF and
		// gives relarecord a background; 1 shows USB only, 2 TF only, 3 both; any other value
		// leaves visibility as it was.
		if (SG25_08NetData.information==0x00){			//录制功能在这里
			aux_play5.setVisibility(View.INVISIBLE);
			relarecord.setBackgroundResource(R.drawable.at208_aux_rev06_cn);
			aux_usb.setVisibility(View.INVISIBLE);
			aux_tf.setVisibility(View.INVISIBLE);
		}else if(SG25_08NetData.information==0x01){
			aux_play5.setVisibility(View.VISIBLE);
			relarecord.setBackground(null);
			aux_usb.setVisibility(View.VISIBLE);
			aux_tf.setVisibility(View.INVISIBLE);
		}else if(SG25_08NetData.information==0x02){	
			aux_play5.setVisibility(View.VISIBLE);
			relarecord.setBackground(null);
			aux_usb.setVisibility(View.INVISIBLE);
			aux_tf.setVisibility(View.VISIBLE);
		}else if(SG25_08NetData.information==0x03){
			aux_play5.setVisibility(View.VISIBLE);
			relarecord.setBackground(null);
			aux_usb.setVisibility(View.VISIBLE);
			aux_tf.setVisibility(View.VISIBLE);
		}
		// All four source images are dimmed first so that aux_channel2 lights exactly one,
		// whatever was highlighted before.
		aux_aux.setBackgroundResource(R.drawable.at208_aux_aux01_en);
		aux_bt.setBackgroundResource(R.drawable.at208_aux_b01_cn);
		aux_usb.setBackgroundResource(R.drawable.at208_aux_u01_cn);
		aux_tf.setBackgroundResource(R.drawable.at208_aux_t01_cn);
		aux_channel2();
		if(SG25_08NetData.aux_disappear_data==0){
			aux_disappear.setBackgroundResource(R.drawable.hc50_xgs1);
		}else{
			aux_disappear.setBackgroundResource(R.drawable.hc50_xgs2);
		}
		// The loop button shows its stored state for sources 2 and 3, the ones whose loop it
		// toggles; otherwise it is drawn in its off image.
		if((SG25_08NetData.aux_channel_data==0x02||SG25_08NetData.aux_channel_data==0x03)){
			if(SG25_08NetData.auxdata_oneorall==0){
				aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
			}else{
				aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
			}
		}
		else aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
		if(SG25_08NetData.auxdata_record==0){
			aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_cn);
		}else{
			aux_play5.setBackgroundResource(R.drawable.at208_aux_rev01_cn);
		}
	}
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() { // 接收从后台中传来的数据
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// Refresh 1 skips exactly one redraw and is reset to 0, so two broadcasts in a row
				// give one skip and then one redraw.
				if(SG25_08NetData.Refresh ==1){ //Refresh为1时跳过本次刷新并清零
					SG25_08NetData.Refresh=0;
				}else{
					guitar_refurbish();
				}
				
			}
		}
	};
	/**
	 * Builds a filter holding the single action onReceive checks; a fresh instance is made on each
	 * onResume.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
	    final IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
	    return intentFilter;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's up arrow behaves like the back key.
		case android.R.id.home:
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
		// Pairs with the register in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay matched.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views are refreshed before the receiver is registered, so the screen shows the current
		// shared values even if no broadcast arrives.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver,makeGattUpdateIntentFilter());
	}
}
