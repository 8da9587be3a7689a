/*
 * Shows a settings screen for a device's microphone options and keeps it in step with the static
 * fields of at208sNetData, which act as state shared between this screen and the rest of the app.
 * Taps on buttons and wheel moves write new values into at208sNetData and set a cell of
 * at208sNetData.sendDataMark to 1 to mark which setting changed; this class itself sends nothing.
 * In the other direction, guitar_refurbish copies the shared values back into the knobs, label,
 * wheel and buttons. It runs once in each onResume and again whenever the data-available broadcast
 * arrives while the screen is resumed, since the receiver is registered in onResume and
 * unregistered in onPause.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class at208sWanghongActivity_reserve extends Activity{
	
	    /**
	     * Wheel over the five entries of modes. Its index is written straight into
	     * at208sNetData.mic_changesound_data, so index 0 is the first entry and indices 1 to 4
	     * match buttons mic_changesound1 to mic_changesound4.
	     */
	    private WheelView mic_changesound;
	    /**
	     * Four buttons driving the same value as the wheel; the one matching mic_changesound_data
	     * is drawn with red text and the others with the normal button colour.
	     */
	    private Button mic_changesound1,mic_changesound2,mic_changesound3,mic_changesound4;
		private Button backHome,soundratio;
		/**
		 * Three rotating knobs positioned from at208sNetData by guitar_refurbish; only
		 * jiangting_volume gets a move listener in this class.
		 */
		private myRotatView mic_volume,jiangting_volume,music_volume;
		/**
		 * Shows two percentages computed by at208sNetData from the shared volume fields, rewritten
		 * on every move of jiangting_volume and on every refresh.
		 */
		private TextView jiangting_volumetext;
		
		/**
		 * Twenty one-shot buttons: tapping button n stores n - 1 in mic_wanghong_level, so stored
		 * values run from 0 to 19, and briefly swaps the button's background.
		 */
		private Button wanghong_effect1,wanghong_effect2,wanghong_effect3,wanghong_effect4,
		wanghong_effect5,wanghong_effect6,wanghong_effect7,wanghong_effect8,wanghong_effect9,wanghong_effect10;
        private Button wanghong_effect11,wanghong_effect12,wanghong_effect13,wanghong_effect14,
		wanghong_effect15,wanghong_effect16,wanghong_effect17,wanghong_effect18,wanghong_effect19,wanghong_effect20;

		/**
		 * Entry order matters because the wheel stores the index, not the text; five entries give
		 * indices 0 to 4.
		 */
		private static String[] modes ={"关" ,"恶魔声","男变女声","女变男声","娃娃声"};
        
		
		
	
		
		
		/**
		 * Acts only on the data-available action, which is also the only action in the filter it
		 * is registered with.
		 */
		private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	    		final String action = intent.getAction();
				if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
					// A nonzero Refresh skips exactly one refresh and resets the flag; e.g.
					// Refresh = 1 on arrival gives no UI update and leaves Refresh = 0, so the
					// next broadcast refreshes the screen.
					if(at208sNetData.Refresh==0){
						guitar_refurbish();
					}else{
						at208sNetData.Refresh=0;
					}
				}
	        }		
			
	    };
		/**
		 * Builds a filter holding the single action the receiver checks, so registerReceiver in
		 * onResume delivers nothing else to it.
		 */
		private static IntentFilter makeGattUpdateIntentFilter() {
		    final IntentFilter intentFilter = new IntentFilter();
		    intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		    return intentFilter;
		}
	
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.at208swanghong_setting_reserve);
			// Keeps the display awake while this screen is in front.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			jiangting_volumetext=(TextView) findViewById(R.id.guitar_textView2);
			backHome =(Button) findViewById(R.id.backHome);
			backHome.setOnClickListener(onmybuttonClicklister);
			soundratio =(Button) findViewById(R.id.soundratio);
			soundratio.setOnClickListener(onmybuttonClicklister);
			
			mic_volume=(myRotatView) findViewById(R.id.mic_volume);
	    	// All three knobs use the same drawable with the same two float arguments.
	    	mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
	    	jiangting_volume=(myRotatView) findViewById(R.id.jiangting_volume);
	    	jiangting_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
	    	music_volume=(myRotatView) findViewById(R.id.music_volume);
	    	music_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
	    	
	    	// Tags 950, 951 and 952 tell the three knobs apart; the OnMove callback below receives
	    	// a tag but does not use it.
	    	mic_volume.setTag(950);
	    	jiangting_volume.setTag(951);
			music_volume.setTag(952);
			// Only the middle knob updates the label live. The callback ignores its tag and data
			// arguments and reads gofang_volume_data and jiangting_volume_data from at208sNetData,
			// so the text shows whatever those fields hold at the moment OnMove fires; the log
			// line records the first of them on each move.
			jiangting_volume.setOnMoveActionListener(new myRotatView.OnMoveActionListener() {
				
				@Override
				public void OnMove(int tag, int data) {
					jiangting_volumetext.setText("音箱"+at208sNetData.Mic_wanghong_level1(at208sNetData.gofang_volume_data)+"%,"+"耳机"+at208sNetData.Mic_wanghong_level2(at208sNetData.jiangting_volume_data)+"%");
					Log.i("ContentValues","gofang_volume_data1:"+at208sNetData.gofang_volume_data);
				}
			});
			mic_changesound1=(Button) findViewById(R.id.mic_changesound1);
			mic_changesound2=(Button) findViewById(R.id.mic_changesound2);
			mic_changesound3=(Button) findViewById(R.id.mic_changesound3);
			mic_changesound4=(Button) findViewById(R.id.mic_changesound4);
	        mic_changesound1.setOnClickListener(onmybuttonClicklister);
	        mic_changesound2.setOnClickListener(onmybuttonClicklister);
	        mic_changesound3.setOnClickListener(onmybuttonClicklister);
	        mic_changesound4.setOnClickListener(onmybuttonClicklister);
	        
	        // All twenty effect buttons share onmybuttonClicklister, which tells them apart by
	        // object identity, so each lookup must finish before a click can arrive.
	        wanghong_effect1=(Button) findViewById(R.id.wanghong_effect1);
			wanghong_effect2=(Button) findViewById(R.id.wanghong_effect2);
			wanghong_effect3=(Button) findViewById(R.id.wanghong_effect3);
			wanghong_effect4=(Button) findViewById(R.id.wanghong_effect4);
			wanghong_effect5=(Button) findViewById(R.id.wanghong_effect5);
			wanghong_effect6=(Button) findViewById(R.id.wanghong_effect6);
			wanghong_effect7=(Button) findViewById(R.id.wanghong_effect7);
			wanghong_effect8=(Button) findViewById(R.id.wanghong_effect8);
			wanghong_effect9=(Button) findViewById(R.id.wanghong_effect9);
			wanghong_effect10=(Button) findViewById(R.id.wanghong_effect10);
						
			wanghong_effect11=(Button) findViewById(R.id.wanghong_effect11);
			wanghong_effect12=(Button) findViewById(R.id.wanghong_effect12);
			wanghong_effect13=(Button) findViewById(R.id.wanghong_effect13);
			wanghong_effect14=(Button) findViewById(R.id.wanghong_effect14);
			wanghong_effect15=(Button) findViewById(R.id.wanghong_effect15);
			wanghong_effect16=(Button) findViewById(R.id.wanghong_effect16);
			wanghong_effect17=(Button) findViewById(R.id.wanghong_effect17);
			wanghong_effect18=(Button) findViewById(R.id.wanghong_effect18);
			wanghong_effect19=(Button) findViewById(R.id.wanghong_effect19);
			wanghong_effect20=(Button) findViewById(R.id.wanghong_effect20);
			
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

			 // Adapter over modes with 15-size black text; the wheel shows these labels and
			 // reports index changes to listener.
			 ArrayWheelAdapter<String> adapter1 =new ArrayWheelAdapter<String>
				(this, modes);
			 adapter1.setTextSize(15);
			 adapter1.setTextColor(0xFF000000);
			 mic_changesound =(WheelView) findViewById(R.id.mic_changesound);
			 mic_changesound .setViewAdapter(adapter1);
			 // This first position comes from guitar_a_amplifier, but onResume runs right after
			 // onCreate and guitar_refurbish then moves the wheel to mic_changesound_data.
			 mic_changesound.setCurrentItem(at208sNetData.guitar_a_amplifier);
			 mic_changesound.addChangingListener(listener);
			
		}
		
		/**
		 * Returns the button for the current mic_changesound_data to the normal text colour.
		 * Values outside 1 to 4, such as 0, match no case and change nothing. Callers run it
		 * before storing a new value so the old button is cleared.
		 */
		public void effect_eqmode1(){
			switch(at208sNetData.mic_changesound_data){
			case 1:
				mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));
				break;
			case 2:
				mic_changesound2.setTextColor(getResources().getColor(R.color.button_text_color));
				break;
			case 3:
				mic_changesound3.setTextColor(getResources().getColor(R.color.button_text_color));
				break;
			case 4:
				mic_changesound4.setTextColor(getResources().getColor(R.color.button_text_color));
				break;
			}	
			
		}
		/**
		 * Same lookup as effect_eqmode1 but paints the text red, marking the button for the
		 * current value; callers run it after storing the new value, and a value of 0 leaves every
		 * button unmarked.
		 */
		public void effect_eqmode2(){
			switch(at208sNetData.mic_changesound_data){
			case 1:
				mic_changesound1.setTextColor(getResources().getColor(R.color.red));
				break;
			case 2:
				mic_changesound2.setTextColor(getResources().getColor(R.color.red));
				break;
			case 3:
				mic_changesound3.setTextColor(getResources().getColor(R.color.red));
				break;
			case 4:
				mic_changesound4.setTextColor(getResources().getColor(R.color.red));
				break;
			}
			
		}
		/**
		 * Copies every shown value back from at208sNetData: knob positions, the percentage label,
		 * the wheel position, the ratio background and the button highlight. Called from onResume
		 * and from the receiver.
		 */
		public void guitar_refurbish(){
			mic_volume.refurbish(at208sNetData.mic_volume);
			jiangting_volume.refurbish(at208sNetData.gofang_volume_data);
			music_volume.refurbish(at208sNetData.aux_volume);
			jiangting_volumetext.setText("音箱"+at208sNetData.Mic_wanghong_level1(at208sNetData.gofang_volume_data)+"%,"+"耳机"+at208sNetData.Mic_wanghong_level2(at208sNetData.jiangting_volume_data)+"%");
			
			// Moves the wheel to the stored value so it catches up with changes made by the
			// buttons, which never move it themselves.
			mic_changesound.setCurrentItem(at208sNetData.mic_changesound_data);
			
			// Only exactly 1 shows hc50wsoundratio1; any other value shows hc50wsoundratio2,
			// matching the toggle in the click listener.
			if(at208sNetData.mic_soundratio_data==1){
				soundratio.setBackgroundResource(R.drawable.hc50wsoundratio1);
			}else{
				soundratio.setBackgroundResource(R.drawable.hc50wsoundratio2);
			}
			
			// All four are reset first, rather than through effect_eqmode1, because effect_eqmode1
			// only knows the current value and could not clear a button left red from an earlier
			// one; e.g. with value 3 only mic_changesound3 ends up red.
			mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));
			mic_changesound2.setTextColor(getResources().getColor(R.color.button_text_color));
			mic_changesound3.setTextColor(getResources().getColor(R.color.button_text_color));
			mic_changesound4.setTextColor(getResources().getColor(R.color.button_text_color));
			
			effect_eqmode2();
		}
		
		
		
		/**
		 * Clears the old highlight, stores the new index, paints the new highlight, then flags
		 * cell [2][14]. E.g. moving from index 2 to 4 turns mic_changesound2 back to normal and
		 * mic_changesound4 red; moving to 0 clears the old button and marks none.
		 */
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (wheel == mic_changesound){
					effect_eqmode1();
					at208sNetData.mic_changesound_data = newValue;
					effect_eqmode2();
					at208sNetData.sendDataMark[2][14]=1;
				}
			}
		
		};
		/**
		 * One listener for every button, matched by identity in an if-else chain; a view matching
		 * no branch does nothing.
		 */
		private View.OnClickListener onmybuttonClicklister=new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(v==backHome){
					finish();
				}else if(v==soundratio){
					// Toggle between 0 and 1: 0 becomes 1 and any other value becomes 0, with the
					// background updated to match and cell [2][13] flagged either way.
					if(at208sNetData.mic_soundratio_data==0){
						at208sNetData.mic_soundratio_data=1;
						soundratio.setBackgroundResource(R.drawable.hc50wsoundratio1);
					}else{
						at208sNetData.mic_soundratio_data=0;
						soundratio.setBackgroundResource(R.drawable.hc50wsoundratio2);
					}
					at208sNetData.sendDataMark[2][13]=1;

				}else if(v==wanghong_effect1){
					
					// Shows the pressed background, then restores the normal one after 800 ms. The
					// Handler is created inside onClick, so it binds to the UI thread's Looper and
					// the restore also runs there. Each later branch repeats this pattern with its
					// own button and level.
					wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					// First effect stores level 0; all twenty branches flag the same cell [2][17],
					// so only the level value tells them apart.
					at208sNetData.mic_wanghong_level=0;
					at208sNetData.sendDataMark[2][17]=1;
					
				}else if(v==wanghong_effect2){
					wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=1;
					at208sNetData.sendDataMark[2][17]=1;
					
				}else if(v==wanghong_effect3){
					wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=2;
					at208sNetData.sendDataMark[2][17]=1;
					
				}else if(v==wanghong_effect4){
					wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=3;
					at208sNetData.sendDataMark[2][17]=1;
					
				}else if(v==wanghong_effect5){
					wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=4;
					at208sNetData.sendDataMark[2][17]=1;
					
				}else if(v==wanghong_effect6){
					wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=5;
					at208sNetData.sendDataMark[2][17]=1;
					
				}else if(v==wanghong_effect7){
					wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=6;
					at208sNetData.sendDataMark[2][17]=1;
					
				}else if(v==wanghong_effect8){
					wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=7;
					at208sNetData.sendDataMark[2][17]=1;
					
				}else if(v==wanghong_effect9){
					wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=8;
					at208sNetData.sendDataMark[2][17]=1;
					
				}else if(v==wanghong_effect10){
					wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=9;
					at208sNetData.sendDataMark[2][17]=1;
					
				}else if(v==wanghong_effect11){
					wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=10;
					at208sNetData.sendDataMark[2][17]=1;
				}else if(v==wanghong_effect12){
					wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=11;
					at208sNetData.sendDataMark[2][17]=1;
				}else if(v==wanghong_effect13){
					wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=12;
					at208sNetData.sendDataMark[2][17]=1;
				}else if(v==wanghong_effect14){
					wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=13;
					at208sNetData.sendDataMark[2][17]=1;
				}else if(v==wanghong_effect15){
					wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=14;
					at208sNetData.sendDataMark[2][17]=1;
				}else if(v==wanghong_effect16){
					wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=15;
					at208sNetData.sendDataMark[2][17]=1;
				}else if(v==wanghong_effect17){
					wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=16;
					at208sNetData.sendDataMark[2][17]=1;
				}else if(v==wanghong_effect18){
					wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=17;
					at208sNetData.sendDataMark[2][17]=1;
				}else if(v==wanghong_effect19){
					wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=18;
					at208sNetData.sendDataMark[2][17]=1;
				}else if(v==wanghong_effect20){
					wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng2);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng1);
						}
					}, 800);
					at208sNetData.mic_wanghong_level=19;
					at208sNetData.sendDataMark[2][17]=1;
				}else if(v==mic_changesound1){
					// Tapping toggles: the current red button is cleared first; if a different
					// value was set, 1 is stored and painted red, and if 1 was already set the
					// value drops to 0 and no button stays red. E.g. value 3 then tap 1 gives
					// button 3 normal and button 1 red. Cell [2][14] is flagged in both cases.
					effect_eqmode1();
					if(at208sNetData.mic_changesound_data!=1){
						at208sNetData.mic_changesound_data=1;
					effect_eqmode2();
					}else if(at208sNetData.mic_changesound_data==1){
						at208sNetData.mic_changesound_data=0;
					}
					at208sNetData.sendDataMark[2][14]=1;
				}else if(v==mic_changesound2){
					// Same toggle as the first button, with value 2.
					effect_eqmode1();
					if(at208sNetData.mic_changesound_data!=2){
						at208sNetData.mic_changesound_data=2;
					effect_eqmode2();
					}else if(at208sNetData.mic_changesound_data==2){
						at208sNetData.mic_changesound_data=0;
					}
					at208sNetData.sendDataMark[2][14]=1;
				}else if(v==mic_changesound3){
					// Same toggle as the first button, with value 3.
					effect_eqmode1();
					if(at208sNetData.mic_changesound_data!=3){
						at208sNetData.mic_changesound_data=3;
					effect_eqmode2();
					}else if(at208sNetData.mic_changesound_data==3){
						at208sNetData.mic_changesound_data=0;
					}
					at208sNetData.sendDataMark[2][14]=1;
				}else if(v==mic_changesound4){
					// Same toggle as the first button, with value 4.
					effect_eqmode1();
					if(at208sNetData.mic_changesound_data!=4){
						at208sNetData.mic_changesound_data=4;
					effect_eqmode2();
					}else if(at208sNetData.mic_changesound_data==4){
						at208sNetData.mic_changesound_data=0;
					}
					at208sNetData.sendDataMark[2][14]=1;
				}
					
			}
		};
		
		@Override
		
		public boolean onOptionsItemSelected(MenuItem item) {
			// The action-bar home item behaves like the Back key; other items go to the default
			// handling.
			switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
		
		/**
		 * Empty body: focus changes trigger nothing on this screen.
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
			// Unregisters the receiver that onResume registered; the two calls must stay paired,
			// one per resume and pause.
			super.onPause();
			unregisterReceiver(mGattUpdateReceiver);

		}
		
		@Override
		protected void onResume() {
			super.onResume();
		    // Refreshes before registering, so the screen shows the stored values at once even if
		    // no broadcast arrives afterwards.
		    guitar_refurbish();
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

		}
		
}
