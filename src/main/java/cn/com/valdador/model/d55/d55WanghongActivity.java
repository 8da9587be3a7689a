/*
 * Drives a settings screen that edits the static fields of d55NetData through knobs, a gain bar, a
 * mode wheel and several groups of buttons. Each user edit writes a value into d55NetData and sets
 * one cell of d55NetData.sendDataMark to 1, marking that group of values as changed. An
 * ACTION_DATA_AVAILABLE broadcast makes the receiver call guitar_refurbish, which redraws the
 * views from d55NetData. The receiver is registered only between onResume and onPause. onResume
 * redraws once before registering, so the screen matches the shared data as soon as it is shown.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.at208ImageEQGain_Bar2;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class d55WanghongActivity extends Activity {
	private myRotatView music_volume,mic_volume,amplifier_volume,jiangting_volume;
	private TextView  aux_midfreqtext,amplifier_volumetext,jiangting_volumetext;
	private at208ImageEQGain_Bar2 wanghong_freq;
	private Button mic_changesound1,mic_changesound2,mic_changesound3,mic_changesound4;
	/**
	 * The twenty effect buttons map in order onto d55NetData.mic_wanghong_level 0 to 19. When
	 * pressed, each one shows an alternate background for 800 ms.
	 */
	private Button wanghong_effect1,wanghong_effect2,wanghong_effect3,wanghong_effect4,wanghong_effect5,wanghong_effect6,wanghong_effect7,wanghong_effect8,
	wanghong_effect9,wanghong_effect10,wanghong_effect11,wanghong_effect12,wanghong_effect13,wanghong_effect14,wanghong_effect15,wanghong_effect16,
	wanghong_effect17,wanghong_effect18,wanghong_effect19,wanghong_effect20;
	private WheelView mic_changesound;
	/**
	 * Five labels, so the wheel yields indices 0 to 4. That is the same range the four
	 * mic_changesound buttons write (1 to 4), plus 0 for none.
	 */
	private static String[] modes = { "关", "恶魔声","男变女声","女变男声","娃娃声" };
	private Button backHome,livebutton,soundratio;
	/**
	 * A new filter is built on each registration in onResume. It lists this one action only, and
	 * the string must stay identical to the one the receiver compares against.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}	
	// 建立监听广播接受者.
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			// equals is called on the literal, so a null action simply fails to match instead of
			// throwing.
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// Refresh works as a one-shot skip. When it is nonzero, this broadcast leaves the
				// views untouched and clears the flag, so only the next broadcast redraws. While
				// Refresh is 0, every matching broadcast redraws.
				if(d55NetData.Refresh==0){
					guitar_refurbish();
				}else{
				d55NetData.Refresh=0;
				}						
			} 
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
       this.setContentView(R.layout.d55wanghong_setting);
       // Keeps the display awake while this window is shown, because the flag is tied to the
       // window, not to the app.
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       jiangting_volumetext=(TextView)findViewById(R.id.guitar_textView2);
       amplifier_volumetext=(TextView)findViewById(R.id.amplifier_volumetext);
       backHome=(Button)findViewById(R.id.backHome);
       // Every button on the screen shares the one click listener, which tells the views apart by
       // reference.
       backHome.setOnClickListener(onmybuttonClicklister);
       livebutton=(Button)findViewById(R.id.livebutton);
       livebutton.setOnClickListener(onmybuttonClicklister);
       soundratio=(Button)findViewById(R.id.soundratio);
       soundratio.setOnClickListener(onmybuttonClicklister);
       mic_volume=(myRotatView)findViewById(R.id.mic_volume);
       // All four knobs use the same drawable and the same 0.22 arguments. Only mic_volume and
       // music_volume are later refreshed from d55NetData, in guitar_refurbish.
       mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
       amplifier_volume=(myRotatView)findViewById(R.id.amplifier_volume);
       amplifier_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
       jiangting_volume=(myRotatView)findViewById(R.id.jiangting_volume);
       jiangting_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
       music_volume=(myRotatView)findViewById(R.id.music_volume);
       music_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
       mic_volume.setTag( Integer.valueOf(650));
       music_volume.setTag( Integer.valueOf(652));
       
       aux_midfreqtext=(TextView)findViewById(R.id.aux_midfreqtext);
       wanghong_freq=(at208ImageEQGain_Bar2)findViewById(R.id.wanghong_freq);
       wanghong_freq.setOnMoveActionListener(new at208ImageEQGain_Bar2.OnMoveActionListener(){
			// The label is computed from d55NetData.mic_changesound_data minus 10, not from the
			// progress or whic arguments. With mic_changesound_data at 3 it reads -7, the same
			// text guitar_refurbish writes.
			public void OnMove(int progress,int whic) {
				aux_midfreqtext.setText(Integer.toString(d55NetData.mic_changesound_data-10));
			}
      });
       
       mic_changesound1=(Button)findViewById(R.id.mic_changesound1);
       mic_changesound2=(Button)findViewById(R.id.mic_changesound2);
       mic_changesound3=(Button)findViewById(R.id.mic_changesound3);
       mic_changesound4=(Button)findViewById(R.id.mic_changesound4);
       mic_changesound1.setOnClickListener(onmybuttonClicklister);
       mic_changesound2.setOnClickListener(onmybuttonClicklister);
       mic_changesound3.setOnClickListener(onmybuttonClicklister);
       mic_changesound4.setOnClickListener(onmybuttonClicklister);
       wanghong_effect1=(Button)findViewById(R.id.wanghong_effect1);
       wanghong_effect2=(Button)findViewById(R.id.wanghong_effect2);
       wanghong_effect3=(Button)findViewById(R.id.wanghong_effect3);
       wanghong_effect4=(Button)findViewById(R.id.wanghong_effect4);
       wanghong_effect5=(Button)findViewById(R.id.wanghong_effect5);
       wanghong_effect6=(Button)findViewById(R.id.wanghong_effect6);
       wanghong_effect7=(Button)findViewById(R.id.wanghong_effect7);
       wanghong_effect8=(Button)findViewById(R.id.wanghong_effect8);
       wanghong_effect9=(Button)findViewById(R.id.wanghong_effect9);
       wanghong_effect10=(Button)findViewById(R.id.wanghong_effect10);
       wanghong_effect11=(Button)findViewById(R.id.wanghong_effect11);
       wanghong_effect12=(Button)findViewById(R.id.wanghong_effect12);
       wanghong_effect13=(Button)findViewById(R.id.wanghong_effect13);
       wanghong_effect14=(Button)findViewById(R.id.wanghong_effect14);
       wanghong_effect15=(Button)findViewById(R.id.wanghong_effect15);
       wanghong_effect16=(Button)findViewById(R.id.wanghong_effect16);
       wanghong_effect17=(Button)findViewById(R.id.wanghong_effect17);
       wanghong_effect18=(Button)findViewById(R.id.wanghong_effect18);
       wanghong_effect19=(Button)findViewById(R.id.wanghong_effect19);
       wanghong_effect20=(Button)findViewById(R.id.wanghong_effect20);
       wanghong_effect1.setOnClickListener(onmybuttonClicklister);
       wanghong_effect2.setOnClickListener(onmybuttonClicklister);
       wanghong_effect3.setOnClickListener(onmybuttonClicklister);
       wanghong_effect4.setOnClickListener(onmybuttonClicklister);
       wanghong_effect5.setOnClickListener(onmybuttonClicklister);
       wanghong_effect6.setOnClickListener(onmybuttonClicklister);
       wanghong_effect7.setOnClickListener(onmybuttonClicklister);
       wanghong_effect8.setOnClickListener(onmybuttonClicklister);
       wanghong_effect9.setOnClickListener(onmybuttonClicklister);
       wanghong_effect10.setOnClickListener(onmybuttonClicklister);
       wanghong_effect11.setOnClickListener(onmybuttonClicklister);
       wanghong_effect12.setOnClickListener(onmybuttonClicklister);
       wanghong_effect13.setOnClickListener(onmybuttonClicklister);
       wanghong_effect14.setOnClickListener(onmybuttonClicklister);
       wanghong_effect15.setOnClickListener(onmybuttonClicklister);
       wanghong_effect16.setOnClickListener(onmybuttonClicklister);
       wanghong_effect17.setOnClickListener(onmybuttonClicklister);
       wanghong_effect18.setOnClickListener(onmybuttonClicklister);
       wanghong_effect19.setOnClickListener(onmybuttonClicklister);
       wanghong_effect20.setOnClickListener(onmybuttonClicklister);
       
       // The adapter is built from the static modes array, so each wheel position equals a
       // mic_changesound_data value.
       ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(d55WanghongActivity.this, modes);  
       adapter.setTextSize(15);
       adapter.setTextColor(Color.BLACK);
       mic_changesound = (WheelView) this.findViewById(R.id.mic_changesound); 
       mic_changesound.setViewAdapter(adapter);
       // Setting the item may raise onChanged only after the listener is added below.
       mic_changesound.setCurrentItem(d55NetData.mic_changesound_data);
       mic_changesound.addChangingListener(listener);
       
		
	}
	 /**
	  * Instance field initialisers run before onCreate. So listener and onmybuttonClicklister
	  * already exist when onCreate hands them to the views.
	  */
	 OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (wheel == mic_changesound) {
					// The wheel writes the same field as the four buttons. Its index maps straight
					// onto modes, so 0 is off and 4 is the last mode. The button colours follow it.
					effect_eqmode1();
					d55NetData.mic_changesound_data=newValue;
					effect_eqmode2();
					// Marks the voice-change group as changed. The four mic_changesound buttons
					// raise the same cell.
					d55NetData.sendDataMark[2][3] = 1; 
				}
			}
	};
	/**
	 * Compares the clicked view by identity against each field in turn. A view that matches no
	 * branch is ignored.
	 */
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			
			if(v==backHome){
				finish();
			}else if(v==soundratio){
				// Only 0 turns into 1; any other value, not just 1, turns into 0. The background
				// always follows the new value, on for 1 and off for 0.
				if(d55NetData.Harmony_switch_data==0){
					d55NetData.Harmony_switch_data=1;
					soundratio.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else{
					d55NetData.Harmony_switch_data=0;
					soundratio.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}	
				d55NetData.sendDataMark[2][4] = 1;
			}else if(v==livebutton){
				// Only this branch sets livebutton's background. guitar_refurbish redraws
				// soundratio from Harmony_switch_data but leaves livebutton as the layout or the
				// last click left it.
				if(d55NetData.live_mode==0){
					d55NetData.live_mode=1;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else{
					d55NetData.live_mode=0;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}	
				// live_mode shares sendDataMark[0][8] with the twenty effect buttons, so either
				// kind of change raises the same flag.
				d55NetData.sendDataMark[0][8] = 1;
				
			}else if(v==wanghong_effect1){
				wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng2);
				 // The Handler is created inside onClick on the UI thread, so it posts to the main
				 // looper and the restore runs there 800 ms later. A second tap within that span
				 // posts another restore, and each restore sets the same image.
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				// Button N stores level N-1. The value is written at once and does not wait for
				// the 800 ms restore.
				d55NetData.mic_wanghong_level=0;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect2){
				// Same pattern as effect1 with level 1. The branches below repeat it up to
				// effect20 with level 19, each flashing only its own button.
				wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=1;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect3){
				wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=2;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect4){
				wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=3;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect5){
				wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=4;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect6){
				wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=5;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect7){
				wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=6;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect8){
				wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=7;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect9){
				wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=8;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect10){
				wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=9;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect11){
				wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=10;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect12){
				wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=11;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect13){
				wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=12;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect14){
				wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=13;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect15){
				wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=14;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect16){
				wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=15;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect17){
				wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=16;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect18){
				wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=17;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect19){
				wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=18;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==wanghong_effect20){
				wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng2);
				 Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable(){ 
				      @Override
				      public void run() {
				    	  wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng1);
				      }
				   }, 800); 
				d55NetData.mic_wanghong_level=19;
				d55NetData.sendDataMark[0][8] = 1;
			}else if(v==mic_changesound1){
				// Pressing the button that is already selected turns voice change off (0) and
				// leaves no button red; pressing another one selects it. Example: with 2 selected,
				// pressing mic_changesound3 resets button 2's colour, stores 3 and reddens button
				// 3. Pressing it again resets button 3 and stores 0.
				effect_eqmode1();
				if(d55NetData.mic_changesound_data==1){
					d55NetData.mic_changesound_data=0;
				}else{
					d55NetData.mic_changesound_data=1;
					effect_eqmode2();

				}
				// The flag is raised in both cases, so switching off is marked too. The wheel is
				// not moved here; it takes the new value on the next guitar_refurbish.
				d55NetData.sendDataMark[2][3] = 1;
			}else if(v==mic_changesound2){
				// Same toggle as the branch above, for value 2.
				effect_eqmode1();
				if(d55NetData.mic_changesound_data==2){
					d55NetData.mic_changesound_data=0;
				}else{
					d55NetData.mic_changesound_data=2;
					effect_eqmode2();

				}
				d55NetData.sendDataMark[2][3] = 1;
			}else if(v==mic_changesound3){
				// Same toggle, for value 3.
				effect_eqmode1();
				if(d55NetData.mic_changesound_data==3){
					d55NetData.mic_changesound_data=0;
				}else{
					d55NetData.mic_changesound_data=3;
					effect_eqmode2();

				}
				d55NetData.sendDataMark[2][3] = 1;
			}else if(v==mic_changesound4){
				// Same toggle, for value 4.
				effect_eqmode1();
				if(d55NetData.mic_changesound_data==4){
					d55NetData.mic_changesound_data=0;
				}else{
					d55NetData.mic_changesound_data=4;
					effect_eqmode2();

				}
				d55NetData.sendDataMark[2][3] = 1;
			}
		}
	};
	/**
	 * Restores the normal text colour on the button that matches the current mic_changesound_data.
	 * Values outside 1 to 4, such as 0, match no case and change nothing. Callers must run it
	 * before overwriting the value, or the old button stays red.
	 */
	public void effect_eqmode1(){
		switch(d55NetData.mic_changesound_data){
		case 1:mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));break;
		case 2:mic_changesound2.setTextColor(getResources().getColor(R.color.button_text_color));break;
		case 3:mic_changesound3.setTextColor(getResources().getColor(R.color.button_text_color));break;
		case 4:mic_changesound4.setTextColor(getResources().getColor(R.color.button_text_color));break;
		}
	}
	/**
	 * Reddens the button for the current value, so callers run it after storing the new value. A
	 * value of 0 leaves every button in its normal colour.
	 */
	public void effect_eqmode2(){
		switch(d55NetData.mic_changesound_data){
		case 1:mic_changesound1.setTextColor(getResources().getColor(R.color.red));break;
		case 2:mic_changesound2.setTextColor(getResources().getColor(R.color.red));break;
		case 3:mic_changesound3.setTextColor(getResources().getColor(R.color.red));break;
		case 4:mic_changesound4.setTextColor(getResources().getColor(R.color.red));break;
		}
	}
	/**
	 * Redraws from d55NetData the two volume knobs, the gain bar, its label, the wheel position
	 * and the soundratio background. It sets no button text colours itself; the click and wheel
	 * handlers do that.
	 */
	public void guitar_refurbish(){

		mic_volume.refurbish(d55NetData.mic_volume);
		music_volume.refurbish(d55NetData.aux_volume);
		// The gain is one less than the mode index. For example, mode 3 gives 2, and mode 0 gives
		// -1.
		wanghong_freq.setGain(d55NetData.mic_changesound_data-1);
		// Same text the gain-bar listener writes, so mode 4 reads "-6".
		aux_midfreqtext.setText(Integer.toString(d55NetData.mic_changesound_data-10));
		mic_changesound.setCurrentItem(d55NetData.mic_changesound_data);
		if(d55NetData.Harmony_switch_data==0){
			soundratio.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		}else{
			soundratio.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}	
	}
	/**
	 * Overridden with an empty body and no super call, so focus changes do nothing on this screen.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// The action-bar home item goes through onBackPressed, which by default finishes the
			// activity, just as backHome does.
			case android.R.id.home: {
				onBackPressed();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException, and onPause always follows an onResume. No
		// broadcast redraws the screen while it is paused.
		unregisterReceiver(mGattUpdateReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();
	    // Redraws before registering, so current values show even if no broadcast arrives. A later
	    // broadcast redraws again unless Refresh is set.
	    guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
}
