/*
 * Shows a control screen with four rotary knobs, a voice-change wheel, four voice-change buttons,
 * a slider, two on/off buttons and twenty effect buttons, all backed by static fields of
 * d50NetData. User input writes those fields and sets entries in d50NetData.sendDataMark. The
 * widgets are redrawn from the same fields by guitar_refurbish, which runs in onResume and on each
 * matching broadcast. The broadcast receiver is registered in onResume and unregistered in
 * onPause, so these redraws happen only while the screen is in the foreground. The wheel, the four
 * voice-change buttons and the wanghong_freq slider all read or write one shared value,
 * mic_changesound_data.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.at208ImageEQGain_Bar2;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class d50WanghongActivity extends Activity{

	private myRotatView mic_volume;
	private myRotatView amplifier_volume;
	private myRotatView jiangting_volume;
	private myRotatView music_volume;
	private Button backHome,livebutton,soundratio;
	/**
	 * Wheel labels, starting with 关 (off). The wheel index stored in mic_changesound_data runs 0
	 * to 4 here, and the four mic_changesound buttons reuse the values 1 to 4.
	 */
	private static String[] modes = new String[] { "关", "恶魔声", "男变女声","女变男声","娃娃声"};
	private TextView amplifier_volumetext,aux_midfreqtext,jiangting_volumetext;
    private WheelView mic_changesound;
    private Button mic_changesound1,mic_changesound2,mic_changesound3,mic_changesound4;
    private Button wanghong_effect1,wanghong_effect2,wanghong_effect3,wanghong_effect4,wanghong_effect5;
    private Button wanghong_effect6,wanghong_effect7,wanghong_effect8,wanghong_effect9,wanghong_effect10;
    private Button wanghong_effect11,wanghong_effect12,wanghong_effect13,wanghong_effect14,wanghong_effect15;
    private Button wanghong_effect16,wanghong_effect17,wanghong_effect18,wanghong_effect19,wanghong_effect20;
    /**
     * Slider whose gain and label are both derived from mic_changesound_data, not from a value of
     * its own.
     */
    private at208ImageEQGain_Bar2 wanghong_freq;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d50wanghong_setting);
		// Keeps the display awake while this window is visible, so the controls stay on screen
		// during use.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		jiangting_volumetext = (TextView) findViewById(R.id.guitar_textView2);
		amplifier_volumetext = (TextView) findViewById(R.id.amplifier_volumetext);
		
		backHome =(Button)findViewById(R.id.backHome); 
		backHome.setOnClickListener(onmybuttonClicklister);
		
		livebutton =(Button)findViewById(R.id.livebutton); 
		livebutton.setOnClickListener(onmybuttonClicklister);
		soundratio =(Button)findViewById(R.id.soundratio); 
		soundratio.setOnClickListener(onmybuttonClicklister);
		
		mic_volume =(myRotatView)findViewById(R.id.mic_volume); 
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f); 
		amplifier_volume =(myRotatView)findViewById(R.id.amplifier_volume); 
		amplifier_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f); 
		jiangting_volume =(myRotatView)findViewById(R.id.jiangting_volume); 
		jiangting_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f); 
		music_volume =(myRotatView)findViewById(R.id.music_volume); 
		music_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f); 
		
		mic_volume.setTag(550);
		jiangting_volume.setTag(551);
        music_volume.setTag(552);
        amplifier_volume.setTag(553);
        
		// Rebuilds the speaker label from the shared gofang_volume_data rather than from the
		// callback arguments. The label therefore shows whatever that field holds when the move is
		// reported, passed through Mic_wanghong_level1 and suffixed with %.
		amplifier_volume.setOnMoveActionListener(new myRotatView.OnMoveActionListener() {
			
			@Override
			public void OnMove(int msgstatus, int action_id) {
				amplifier_volumetext.setText("音箱"+d50NetData.Mic_wanghong_level1(d50NetData.gofang_volume_data) +"%");
			}
		});
		// Same pattern for the headphone label, driven by jiangting_volume_data.
		jiangting_volume.setOnMoveActionListener(new myRotatView.OnMoveActionListener() {
			
			@Override
			public void OnMove(int msgstatus, int action_id) {
				jiangting_volumetext.setText("耳机"+d50NetData.Mic_wanghong_level1(d50NetData.jiangting_volume_data) +"%");
			}
		});
		aux_midfreqtext = (TextView) findViewById(R.id.aux_midfreqtext);
		wanghong_freq = (at208ImageEQGain_Bar2) findViewById(R.id.wanghong_freq);
		// The label is mic_changesound_data minus 10. For example, a stored 13 shows "3" and a
		// stored 4 shows "-6".
		wanghong_freq
				.setOnMoveActionListener(new at208ImageEQGain_Bar2.OnMoveActionListener() {

					@Override
					public void OnMove(int msgstatus, int action_id) {
						aux_midfreqtext.setText(Integer.toString(d50NetData.mic_changesound_data - 10));
					}
				});
		
		mic_changesound1 = (Button) findViewById(R.id.mic_changesound1);
		mic_changesound2 = (Button) findViewById(R.id.mic_changesound2);
		mic_changesound3 = (Button) findViewById(R.id.mic_changesound3);
		mic_changesound4 = (Button) findViewById(R.id.mic_changesound4);
		mic_changesound1.setOnClickListener(onmybuttonClicklister);
		mic_changesound2.setOnClickListener(onmybuttonClicklister);
		mic_changesound3.setOnClickListener(onmybuttonClicklister);
		mic_changesound4.setOnClickListener(onmybuttonClicklister);
		wanghong_effect1 = (Button) findViewById(R.id.wanghong_effect1);
		wanghong_effect2 = (Button) findViewById(R.id.wanghong_effect2);
		wanghong_effect3 = (Button) findViewById(R.id.wanghong_effect3);
		wanghong_effect4 = (Button) findViewById(R.id.wanghong_effect4);
		wanghong_effect5 = (Button) findViewById(R.id.wanghong_effect5);
		wanghong_effect6 = (Button) findViewById(R.id.wanghong_effect6);
		wanghong_effect7 = (Button) findViewById(R.id.wanghong_effect7);
		wanghong_effect8 = (Button) findViewById(R.id.wanghong_effect8);
		wanghong_effect9 = (Button) findViewById(R.id.wanghong_effect9);
		wanghong_effect10 = (Button) findViewById(R.id.wanghong_effect10);
		wanghong_effect11 = (Button) findViewById(R.id.wanghong_effect11);
		wanghong_effect12 = (Button) findViewById(R.id.wanghong_effect12);
		wanghong_effect13 = (Button) findViewById(R.id.wanghong_effect13);
		wanghong_effect14 = (Button) findViewById(R.id.wanghong_effect14);
		wanghong_effect15 = (Button) findViewById(R.id.wanghong_effect15);
		wanghong_effect16 = (Button) findViewById(R.id.wanghong_effect16);
		wanghong_effect17 = (Button) findViewById(R.id.wanghong_effect17);
		wanghong_effect18 = (Button) findViewById(R.id.wanghong_effect18);
		wanghong_effect19 = (Button) findViewById(R.id.wanghong_effect19);
		wanghong_effect20 = (Button) findViewById(R.id.wanghong_effect20);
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
		
		
		
	    // The adapter draws the modes labels at text size 15 in opaque black (ARGB 0xff000000).
	    ArrayWheelAdapter<String> adapter = new  
	             ArrayWheelAdapter<String>(this, modes);  
	    adapter.setTextSize(15);
	    adapter.setTextColor(0xff000000);
	    mic_changesound = (WheelView) findViewById(R.id.mic_changesound);  
	    mic_changesound.setViewAdapter(adapter);    
	    // Starts the wheel on the shared value, so that value must be a valid index into modes (0
	    // to 4).
	    mic_changesound.setCurrentItem(d50NetData.mic_changesound_data); 
	    // listener is an instance field initialised at construction, so it is already set when
	    // onCreate runs. The same holds for onmybuttonClicklister above.
	    mic_changesound.addChangingListener(listener); 
	}

	/**
	 * Accepts only the one data-available action. The string must stay identical to the one tested
	 * in mGattUpdateReceiver, or broadcasts will be filtered out or ignored.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");

		return intentFilter;
	
	}
	
	
    protected void onStart(){
    	super.onStart();
    }
    /**
	 * 初始化音源音效
	 * 
	 */
	public void effect_eqmode1() {

		// Restores the normal text colour on the button whose number equals the current
		// mic_changesound_data. A value of 0 or anything outside 1 to 4 falls through to default
		// and changes nothing. Callers run this before overwriting the value, so the old selection
		// loses its highlight.
		switch (d50NetData.mic_changesound_data) {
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
		default:
			break;
		}
	}

	/**
	 * Counterpart of effect_eqmode1 that paints the current selection red. It is called only after
	 * mic_changesound_data has been set to the new value.
	 */
	public void effect_eqmode2() {
		switch (d50NetData.mic_changesound_data) {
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
		default:
			break;
		}
	}

	
    /**
     * Pushes every shared value into the widgets: four knob positions, both percentage labels, the
     * slider gain and label, the wheel position and the soundratio background. It is called from
     * onResume and from the receiver.
     */
    public void guitar_refurbish(){
    	mic_volume.refurbish(d50NetData.mic_volume);
    	amplifier_volume.refurbish(d50NetData.gofang_volume_data);
		jiangting_volume.refurbish(d50NetData.jiangting_volume_data);
    	music_volume.refurbish(d50NetData.aux_volume);
    	amplifier_volumetext.setText("音箱"+d50NetData.Mic_wanghong_level1(d50NetData.gofang_volume_data) +"%");
    	jiangting_volumetext.setText("耳机"+d50NetData.Mic_wanghong_level1(d50NetData.jiangting_volume_data) +"%");
    	// The slider gain is one less than the shared value. For example, a stored 3 gives gain 2,
    	// while the label below shows 3 - 10 = "-7".
    	wanghong_freq.setGain(d50NetData.mic_changesound_data-1);
    	aux_midfreqtext.setText(Integer.toString(d50NetData.mic_changesound_data - 10));
    	mic_changesound.setCurrentItem(d50NetData.mic_changesound_data);
    	// Only 0 counts as off. Any nonzero Harmony_switch_data shows the on drawable.
    	if(d50NetData.Harmony_switch_data == 0){
			soundratio.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		}else{
			soundratio.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}
    }
	
	/**
	 * Reacts only to the action registered in makeGattUpdateIntentFilter. All other actions are
	 * ignored.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// A nonzero Refresh suppresses exactly one redraw and is then cleared. For
				// example, with Refresh = 1 the first broadcast only resets it to 0, and the next
				// broadcast calls guitar_refurbish.
				if(d50NetData.Refresh == 0){
					guitar_refurbish();
				}else{
					d50NetData.Refresh = 0;
				}
			}
		
		}
	};
	
	 /**
     * menu键监听
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home item behaves like the back key. Other items go to the default
        // handling.
        switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked; goto parent activity.
            this.onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

	
	/**
	 * Any wheel change stores the new index, 0 to 4, in mic_changesound_data. It then raises send
	 * flag [2][3], the same flag the four mic_changesound buttons use.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {  
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Guards against other wheels that might share this listener. Only mic_changesound
			// updates the shared value.
			if(wheel == mic_changesound){
				// The order matters: clear the old button's highlight, store newValue, then
				// highlight the new one. Wheel index 0 highlights no button because both helpers
				// ignore 0.
				effect_eqmode1();
				d50NetData.mic_changesound_data = newValue;
				effect_eqmode2();
				d50NetData.sendDataMark[2][3] = 1;
			}
		}  
    };  

	
	/**
	 * Paired with the registration in onResume. Unregistering a receiver that is not registered
	 * throws IllegalArgumentException, so the two calls must stay balanced.
	 */
	protected void onPause() {
        super.onPause();
		this.unregisterReceiver(mGattUpdateReceiver);
	}

    protected void onResume() {
        super.onResume();
        // Redraws from the shared values before the receiver starts delivering updates, so the
        // screen is current even if no broadcast arrives.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        
    }
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
    
	/**
	 * One listener serves every button and dispatches by identity comparison against the stored
	 * fields.
	 */
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == backHome) {
				d50WanghongActivity.this.finish();
			}else if (v == soundratio) {
				// Flips Harmony_switch_data between 0 and 1, updates the button image to match,
				// and raises flag [2][4].
				if(d50NetData.Harmony_switch_data == 0){
					d50NetData.Harmony_switch_data = 1;
					soundratio.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else{
					d50NetData.Harmony_switch_data = 0;
					soundratio.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				d50NetData.sendDataMark[2][4] = 1;
			}
			else if(v == livebutton){
				// Flips live_mode between 0 and 1 with its matching image. It raises flag [0][8],
				// the same flag the twenty effect buttons raise.
				if(d50NetData.live_mode == 0){
					d50NetData.live_mode = 1;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else{
					d50NetData.live_mode = 0;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				d50NetData.sendDataMark[0][8] = 1;
			}else if(v == wanghong_effect1){
    			// Each effect button shows its pressed image, then reverts after 800 ms. It does
    			// not stay selected.
    			wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng2);
    			// The Handler is created on the UI thread that runs onClick, so the posted
    			// Runnable also runs there and may touch the view.
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			// Button N stores level N - 1. For example, wanghong_effect1 stores 0 and
    			// wanghong_effect20 stores 19.
    			d50NetData.mic_wanghong_level = 0;
    			d50NetData.sendDataMark[0][8] = 1;
    		}else if(v == wanghong_effect2){
    			wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 1;
    			d50NetData.sendDataMark[0][8] = 1;
    			
    		}else if(v == wanghong_effect3){
    			wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 2;
    			d50NetData.sendDataMark[0][8] = 1;
    			
    		}else if(v == wanghong_effect4){
    			wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			// Same flash-and-store pattern with level 3. Only the level and the button differ
    			// between branches.
    			d50NetData.mic_wanghong_level = 3;
    			d50NetData.sendDataMark[0][8] = 1;
    			
    		}else if(v == wanghong_effect5){
    			wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			
    			d50NetData.mic_wanghong_level = 4;
    			d50NetData.sendDataMark[0][8] = 1;
    			
    		}else if(v == wanghong_effect6){
    			wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 5;
    			d50NetData.sendDataMark[0][8] = 1;
    			
    		}else if(v == wanghong_effect7){
    			wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 6;
    			d50NetData.sendDataMark[0][8] = 1;
    			
    		}else if(v == wanghong_effect8){
    			wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 7;
    			d50NetData.sendDataMark[0][8] = 1;
    			
    		}else if(v == wanghong_effect9){
    			wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 8;
    			d50NetData.sendDataMark[0][8] = 1;
    			
    		}else if(v == wanghong_effect10){
    			wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 9;
    			d50NetData.sendDataMark[0][8] = 1;
    			
    		}else if(v == wanghong_effect11){
    			wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			
    			// Level 10 for the eleventh button. Flag [0][8] is raised whether or not the level
    			// actually changed.
    			d50NetData.mic_wanghong_level = 10;
    			d50NetData.sendDataMark[0][8] = 1;
    		}else if(v == wanghong_effect12){
    			wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 11;
    			d50NetData.sendDataMark[0][8] = 1;
    		}else if(v == wanghong_effect13){
    			wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 12;
    			d50NetData.sendDataMark[0][8] = 1;
    		}else if(v == wanghong_effect14){
    			wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 13;
    			d50NetData.sendDataMark[0][8] = 1;
    		}else if(v == wanghong_effect15){
    			wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 14;
    			d50NetData.sendDataMark[0][8] = 1;
    		}else if(v == wanghong_effect16){
    			wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 15;
    			d50NetData.sendDataMark[0][8] = 1;
    		}else if(v == wanghong_effect17){
    			wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 16;
    			d50NetData.sendDataMark[0][8] = 1;
    		}else if(v == wanghong_effect18){
    			wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 17;
    			d50NetData.sendDataMark[0][8] = 1;
    		}else if(v == wanghong_effect19){
    			wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			d50NetData.mic_wanghong_level = 18;
    			d50NetData.sendDataMark[0][8] = 1;
    		}else if(v == wanghong_effect20){
    			wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng2);
    			new Handler().postDelayed(new Runnable() {  
    			      public void run() {  
    			    	  // 设置按键未选中
    			    	  wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng1);
    			      }   
    			}, 800);
    			// Last of the effect buttons, storing the highest level, 19.
    			d50NetData.mic_wanghong_level = 19;
    			d50NetData.sendDataMark[0][8] = 1;
    			
    		}else if(v == mic_changesound1){
    			// Each voice-change button toggles. If its number is not the current value, it
    			// becomes the selection and turns red. If it already is the selection, the value
    			// drops to 0 and the button keeps the normal colour just restored by
    			// effect_eqmode1.
    			d50WanghongActivity.this.effect_eqmode1();
    			if((d50NetData.mic_changesound_data) != 1){
    				d50NetData.mic_changesound_data = 1;
    				d50WanghongActivity.this.effect_eqmode2();
    			}
    			else{
    				// For example, with mic_changesound_data = 1, pressing button 1 resets its
    				// colour and stores 0. Pressing button 1 again then stores 1 and turns it red.
    				if(d50NetData.mic_changesound_data == 1)
    					d50NetData.mic_changesound_data = 0;			
    			}
    			// The flag is raised on both select and deselect, so a return to 0 is marked as
    			// well.
    			d50NetData.sendDataMark[2][3] = 1;
    		}else if(v == mic_changesound2){
    			d50WanghongActivity.this.effect_eqmode1();
    			if((d50NetData.mic_changesound_data) != 2){
    				d50NetData.mic_changesound_data = 2;
    				d50WanghongActivity.this.effect_eqmode2();
    			}
    			else{
    				if(d50NetData.mic_changesound_data == 2)
    					d50NetData.mic_changesound_data = 0;			
    			}
    			d50NetData.sendDataMark[2][3] = 1;
    		}else if(v == mic_changesound3){
    			d50WanghongActivity.this.effect_eqmode1();
    			if((d50NetData.mic_changesound_data) != 3){
    				d50NetData.mic_changesound_data = 3;
    				d50WanghongActivity.this.effect_eqmode2();
    			}
    			else{
    				if(d50NetData.mic_changesound_data == 3)
    					d50NetData.mic_changesound_data = 0;			
    			}
    			d50NetData.sendDataMark[2][3] = 1;
    		}else if(v == mic_changesound4){
    			d50WanghongActivity.this.effect_eqmode1();
    			if((d50NetData.mic_changesound_data) != 4){
    				d50NetData.mic_changesound_data = 4;
    				d50WanghongActivity.this.effect_eqmode2();
    			}
    			else{
    				if(d50NetData.mic_changesound_data == 4)
    					d50NetData.mic_changesound_data = 0;			
    			}
    			// Same toggle for button 4. The wheel listener raises this same [2][3] flag.
    			d50NetData.sendDataMark[2][3] = 1;
    		}
			
		}
	};

	
}
