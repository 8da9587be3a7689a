/*
 * An Android screen for the microphone voice settings: three rotary knobs, a five-entry
 * voice-change wheel, four voice-change buttons, twenty effect buttons and a toggle. Each control
 * writes its choice into a field of SG25_08NetData and sets one cell of
 * SG25_08NetData.sendDataMark to 1, which marks that setting for other code to pick up. The screen
 * does not keep its own copy of these settings. guitar_refurbish redraws every control from those
 * shared fields, both in onResume and each time a data-available broadcast arrives. The broadcast
 * receiver is registered in onResume and unregistered in onPause, so the two calls must stay
 * paired.
 */
package cn.com.valdador.model.at5_08;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

public class SG25_08WanghongActivity_reserve extends Activity {
	/**
	 * Wheel whose selected index is stored in SG25_08NetData.mic_changesound_data, the same field
	 * the four mic_changesound buttons set to 1 to 4, or 0 when no mode is chosen.
	 */
	private WheelView mic_changesound;
	
	private Button mic_changesound1,mic_changesound2,mic_changesound3,mic_changesound4,soundratio;
	private Button wanghong_effect1,wanghong_effect2,wanghong_effect3,wanghong_effect4,wanghong_effect5,wanghong_effect6,
	wanghong_effect7,wanghong_effect8,wanghong_effect9,wanghong_effect10,wanghong_effect11,wanghong_effect12,
	wanghong_effect13,wanghong_effect14,wanghong_effect15,wanghong_effect16,wanghong_effect17,wanghong_effect18,
	wanghong_effect19,wanghong_effect20;
	private Button backHome;
    /**
     * Wheel labels, shown in this order. Index 0 is the off entry, and indices 1 to 4 match
     * buttons mic_changesound1 to mic_changesound4, because guitar_refurbish moves the wheel to
     * the index that those buttons store.
     */
    static private String modes [] ={"关","恶魔声" ,"男变女声","女变男声","娃娃声"};
    /**
     * Knobs that guitar_refurbish moves to mic_volume, gofang_volume_data and aux_volume in that
     * order.
     */
    private myRotatView mic_volume,jiangting_volume,music_volume;
    private TextView jiangting_volumetext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg25_08wanghong_setting_reserve);
//		keep the screen on while this page is shown
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		jiangting_volumetext=(TextView)findViewById(R.id.guitar_textView2);
		backHome=(Button)findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		soundratio=(Button)findViewById(R.id.soundratio);
		soundratio.setOnClickListener(onmybuttonClicklister);
		mic_volume=(myRotatView)findViewById(R.id.mic_volume);
	    // All three knobs use the same drawable, scaled by 0.22 on both axes.
	    mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
	    jiangting_volume=(myRotatView)findViewById(R.id.jiangting_volume);
	    jiangting_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
	    music_volume=(myRotatView)findViewById(R.id.music_volume);
	    music_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
	    // The tags 850, 851 and 852 are distinct, so the three knobs can be told apart through
	    // getTag().
	    mic_volume.setTag(850);
	    jiangting_volume.setTag(851);
	    music_volume.setTag(852);
	    // Only this knob updates the label while it turns. The listener ignores the old and new
	    // positions it is given and reads the shared fields instead, so the text shows whatever
	    // those fields hold at the moment of the move.
	    jiangting_volume.setOnMoveActionListener(new myRotatView.OnMoveActionListener() {
			
			@Override
			public void OnMove(int oldpositon,int newposition) {
				// Builds text of the form "音箱X%,耳机Y%". The speaker figure comes from
				// gofang_volume_data through Mic_wanghong_level1, and the headphone figure comes
				// from jiangting_volume_data through Mic_wanghong_level2. guitar_refurbish builds
				// the same string.
				jiangting_volumetext.setText("音箱"+SG25_08NetData.Mic_wanghong_level1(SG25_08NetData.gofang_volume_data)+"%"+","+"耳机"+SG25_08NetData.Mic_wanghong_level2(SG25_08NetData.jiangting_volume_data)+"%");
				Log.i("ContentValues", "gofang_volume_data1:"+SG25_08NetData.gofang_volume_data);
			}
		});
	    // The four mode buttons act as a toggle group, and their text color marks which mode is
	    // active.
	    mic_changesound1=(Button)findViewById(R.id.mic_changesound1);
	    mic_changesound2=(Button)findViewById(R.id.mic_changesound2);
	    mic_changesound3=(Button)findViewById(R.id.mic_changesound3);
	    mic_changesound4=(Button)findViewById(R.id.mic_changesound4);
	    mic_changesound1.setOnClickListener(onmybuttonClicklister); 
	    mic_changesound2.setOnClickListener(onmybuttonClicklister); 
	    mic_changesound3.setOnClickListener(onmybuttonClicklister); 
	    mic_changesound4.setOnClickListener(onmybuttonClicklister); 
	    
	    // All twenty effect buttons share onmybuttonClicklister, which tells them apart by
	    // identity.
	    wanghong_effect1= (Button)findViewById(R.id.wanghong_effect1);
	    wanghong_effect2= (Button)findViewById(R.id.wanghong_effect2);
	    wanghong_effect3= (Button)findViewById(R.id.wanghong_effect3);
	    wanghong_effect4= (Button)findViewById(R.id.wanghong_effect4);
	    wanghong_effect5= (Button)findViewById(R.id.wanghong_effect5);
	    wanghong_effect6= (Button)findViewById(R.id.wanghong_effect6);
	    wanghong_effect7= (Button)findViewById(R.id.wanghong_effect7);
	    wanghong_effect8= (Button)findViewById(R.id.wanghong_effect8);
	    wanghong_effect9= (Button)findViewById(R.id.wanghong_effect9);
	    wanghong_effect10= (Button)findViewById(R.id.wanghong_effect10);
	    wanghong_effect11= (Button)findViewById(R.id.wanghong_effect11);
	    wanghong_effect12= (Button)findViewById(R.id.wanghong_effect12);
	    wanghong_effect13= (Button)findViewById(R.id.wanghong_effect13);
	    wanghong_effect14= (Button)findViewById(R.id.wanghong_effect14);
	    wanghong_effect15= (Button)findViewById(R.id.wanghong_effect15);
	    wanghong_effect16= (Button)findViewById(R.id.wanghong_effect16);
	    wanghong_effect17= (Button)findViewById(R.id.wanghong_effect17);
	    wanghong_effect18= (Button)findViewById(R.id.wanghong_effect18);
	    wanghong_effect19= (Button)findViewById(R.id.wanghong_effect19);
	    wanghong_effect20= (Button)findViewById(R.id.wanghong_effect20);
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
		
			        
	    ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, modes);
	    adapter.setTextSize(15);
	    adapter.setTextColor(Color.BLACK);
        mic_changesound=(WheelView)findViewById(R.id.mic_changesound);
        mic_changesound.setViewAdapter(adapter);
        // Places the wheel from guitar_a_amplifier. onResume then calls guitar_refurbish, which
        // moves the wheel to mic_changesound_data before the screen is used.
        mic_changesound.setCurrentItem(SG25_08NetData.guitar_a_amplifier);
        // The listener is added only after the first setCurrentItem, so that initial placement
        // cannot reach it.
        mic_changesound.addChangingListener(listener);
	}
	/**
	 * Order matters: effect_eqmode1 must run while mic_changesound_data still holds the old mode,
	 * so it resets that button's color. Only after the new value is stored can effect_eqmode2
	 * color the new button red. For example, going from 2 to 3 resets button 2 and reddens button
	 * 3. Choosing index 0 resets the old button and leaves no button red.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener(){
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			
			if(wheel == mic_changesound){
				 effect_eqmode1();
				 SG25_08NetData.mic_changesound_data=newValue;
				 effect_eqmode2();
				 // Marks the voice-change setting as changed. The four mode buttons set this same
				 // cell.
				 SG25_08NetData.sendDataMark[2][14] = 1;
			}
			
		}

	};
	/**
	 * Compares the clicked view by reference against each field. A view that matches none of the
	 * branches does nothing.
	 */
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
	public void onClick(View v) {
	if(v==backHome){
		finish();
	}else if(v==soundratio){
		// Toggles between 0 and 1, and the background image shows the current state. Any value
		// other than 0 becomes 0.
		if(SG25_08NetData.mic_soundratio_data==0){
			SG25_08NetData.mic_soundratio_data=1;
			soundratio.setBackgroundResource(R.drawable.hc50wsoundratio1);
		}else{
			SG25_08NetData.mic_soundratio_data=0;
			soundratio.setBackgroundResource(R.drawable.hc50wsoundratio2);
		}
		// Marks the toggle setting as changed.
		SG25_08NetData.sendDataMark[2][13] = 1;
	}else if(v==wanghong_effect1){
		// Gives press feedback: the button shows wanghong_sheng2 for 800 ms, then a runnable
		// posted on the UI thread's Handler puts wanghong_sheng1 back. Each click posts its own
		// runnable, so rapid clicks each schedule their own restore.
		wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800); 
		// Effect button n stores level n-1, so the twenty buttons cover 0 to 19. All of them set
		// cell [2][17], so pressing the same effect twice still marks it again.
		SG25_08NetData.mic_wanghong_level=0;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect2){
		wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=1;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect3){
		wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=2;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect4){
		wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=3;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect5){
		wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=4;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect6){
		wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=5;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect7){
		wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=6;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect8){
		wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=7;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect9){
		wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=8;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect10){
		wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=9;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect11){
		wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=10;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect12){
		wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=11;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect13){
		wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=12;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect14){
		wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=13;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect15){
		wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=14;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect16){
		wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=15;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect17){
		wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=16;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect18){
		wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=17;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect19){
		wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=18;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==wanghong_effect20){
		wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng2);
		new Handler().postDelayed(new Runnable() {
		public void run() {
		  
			  wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng1);
		}
	}, 800);
		SG25_08NetData.mic_wanghong_level=19;
		SG25_08NetData.sendDataMark[2][17] = 1;
	}else if(v==mic_changesound1){
		effect_eqmode1();
		// This test must come before the assignment below, so that the old value decides whether
		// the press turns the mode on or off.
		if( SG25_08NetData.mic_changesound_data!=1){
			SG25_08NetData.mic_changesound_data=1;
			effect_eqmode2();
		}else if(SG25_08NetData.mic_changesound_data==1){
			SG25_08NetData.mic_changesound_data=0;
		}
		// Cell [2][14] is marked whether the mode was turned on or off.
		SG25_08NetData.sendDataMark[2][14] = 1;
	}else if(v==mic_changesound2){
		effect_eqmode1();
		if( SG25_08NetData.mic_changesound_data!=2){
			SG25_08NetData.mic_changesound_data=2;
			effect_eqmode2();
		}else if(SG25_08NetData.mic_changesound_data==2){
			SG25_08NetData.mic_changesound_data=0;
		}
		SG25_08NetData.sendDataMark[2][14] = 1;
	}else if(v==mic_changesound3){
		effect_eqmode1();
		if( SG25_08NetData.mic_changesound_data!=3){
			SG25_08NetData.mic_changesound_data=3;
			effect_eqmode2();
		}else if(SG25_08NetData.mic_changesound_data==3){
			SG25_08NetData.mic_changesound_data=0;
		}
		SG25_08NetData.sendDataMark[2][14] = 1;
	}else if(v==mic_changesound4){
		effect_eqmode1();
		if( SG25_08NetData.mic_changesound_data!=4){
			SG25_08NetData.mic_changesound_data=4;
			effect_eqmode2();
		}else if(SG25_08NetData.mic_changesound_data==4){
			SG25_08NetData.mic_changesound_data=0;
		}
		SG25_08NetData.sendDataMark[2][14] = 1;
	}
}
	};
	/**
	 * Restores the default text color on the button of the current mode. Values outside 1 to 4,
	 * including 0, change nothing. Call it before mic_changesound_data changes, or it resets the
	 * wrong button.
	 */
	public void effect_eqmode1(){//显示该效果的模式按压颜色状态
		switch(SG25_08NetData.mic_changesound_data){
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
		}
		
	}
	/**
	 * Colors the button of the current mode red. With 0 or any value outside 1 to 4, every button
	 * keeps the color it already has.
	 */
	public void effect_eqmode2(){//显示该效果的模式按压颜色状态
		switch(SG25_08NetData.mic_changesound_data){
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
		}
		
	}
	/**
	 * Redraws every control from the shared fields, so the screen reflects values changed
	 * elsewhere. It runs in onResume and on each data-available broadcast unless Refresh is
	 * nonzero.
	 */
	public void guitar_refurbish(){//页面数据刷新
		mic_volume.refurbish(SG25_08NetData.mic_volume);
		jiangting_volume.refurbish(SG25_08NetData.gofang_volume_data);
		music_volume.refurbish(SG25_08NetData.aux_volume);
		jiangting_volumetext.setText("音箱"+SG25_08NetData.Mic_wanghong_level1(SG25_08NetData.gofang_volume_data)+"%"+","+"耳机"+SG25_08NetData.Mic_wanghong_level2(SG25_08NetData.jiangting_volume_data)+"%");
		// Moves the wheel so it matches whichever mode the buttons or incoming data set.
		mic_changesound.setCurrentItem(SG25_08NetData.mic_changesound_data);
		if(SG25_08NetData.mic_soundratio_data==1){
			soundratio.setBackgroundResource(R.drawable.hc50wsoundratio1);
		}else{
			soundratio.setBackgroundResource(R.drawable.hc50wsoundratio2);
		}
		// Resets all four buttons, not just one as the click path does. Any red left from an
		// earlier mode is cleared before effect_eqmode2 marks the current one.
		mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));
		mic_changesound2.setTextColor(getResources().getColor(R.color.button_text_color));
		mic_changesound3.setTextColor(getResources().getColor(R.color.button_text_color));
		mic_changesound4.setTextColor(getResources().getColor(R.color.button_text_color));
		effect_eqmode2();
		
	}

	/**
	 * Overridden with an empty body, so focus changes take no action on this screen.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	/**
	 * Matches only the data-available action string that the receiver checks for. The method is
	 * static because it needs no state from the activity.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
	final IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
	return intentFilter;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home (up) arrow behaves like the back key. Returning true consumes the event, and
		// any other item goes to the superclass.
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
		// Undoes the registration made in onResume. Android throws IllegalArgumentException when a
		// receiver that is not registered is unregistered, so this must stay paired with onResume.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws before registering the receiver, so the screen is current before any broadcast
		// can trigger another redraw.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver,
				makeGattUpdateIntentFilter());
	}

	/**
	 * Runs on the main thread for each matching broadcast while the activity sits between onResume
	 * and onPause.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	final String action = intent.getAction();
		if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
			// Refresh works as a one-shot skip. Zero means redraw now; a nonzero value suppresses
			// this one redraw and is reset to 0, so the next broadcast redraws again.
			if(SG25_08NetData.Refresh==0){
				guitar_refurbish();
			}else{
				SG25_08NetData.Refresh=0;
			}
		}
	}
	};
}
