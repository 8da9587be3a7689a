/*
 * Settings screen that edits static shared state in SG25_08NetData and mirrors that state on
 * screen. Button presses, a five-entry wheel and rotary knobs write new values into the shared
 * state and set an entry of SG25_08NetData.sendDataMark to 1; nothing in this class sends data
 * itself. In the other direction, onResume and each ACTION_DATA_AVAILABLE broadcast call
 * guitar_refurbish, which redraws every control from the shared state. The receiver is registered
 * in onResume and unregistered in onPause, so those two calls must stay paired.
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;
import cn.com.valdador.model.widget.myRotatView.OnMoveActionListener;

public class SG25_08WanghongActivity extends Activity {
	/**
	 * Labels for the voice-change wheel. The index of an entry is the value stored in
	 * mic_changesound_data, so index 0 is the first entry and indices 1 to 4 match buttons
	 * mic_changesound1 to mic_changesound4. Adding or reordering entries changes which button each
	 * value lights.
	 */
	private static String modes[] = {"关","恶魔声","男变女声","女变男声","娃娃声",};
	private WheelView mic_changesound;
	private Button backHome;
	private Button mic_changesound1,mic_changesound2,mic_changesound3,mic_changesound4;//改变音效 
	private Button wanghong_effect1,wanghong_effect2,wanghong_effect3,wanghong_effect4;//网红音效 
	private Button wanghong_effect5,wanghong_effect6,wanghong_effect7,wanghong_effect8;//网红音效 	
	private Button wanghong_effect9,wanghong_effect10,wanghong_effect11,wanghong_effect12;//网红音效 	
	private Button wanghong_effect13,wanghong_effect14,wanghong_effect15,wanghong_effect16;//网红音效 	
	private Button wanghong_effect17,wanghong_effect18,wanghong_effect19,wanghong_effect20;//网红音效 	
	
	private myRotatView mic_volume,amplifier_volume,jiangting_volume,music_volume;//自定义旋转符号
	private TextView amplifier_volumetext,jiangting_volumetext,textView27;
	private Button livebutton;
	private Button soundratio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg25_08wanghong_setting);		
		// Keeps the display from turning off while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		jiangting_volumetext=(TextView)findViewById(R.id.guitar_textView2);
		amplifier_volumetext=(TextView)findViewById(R.id.amplifier_volumetext);
		textView27=(TextView)findViewById(R.id.textView27);
		
		backHome=(Button)findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		
		livebutton=(Button)findViewById(R.id.livebutton);
		livebutton.setOnClickListener(onmybuttonClicklister);
		soundratio=(Button)findViewById(R.id.soundratio);
		soundratio.setOnClickListener(onmybuttonClicklister);
		
		mic_volume=(myRotatView)findViewById(R.id.mic_volume);
		// All four knobs get the same drawable and scale factors; their setup differs only in the
		// view id.
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		
		amplifier_volume=(myRotatView)findViewById(R.id.amplifier_volume);
		amplifier_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		
		jiangting_volume=(myRotatView)findViewById(R.id.jiangting_volume);
		jiangting_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		
		music_volume=(myRotatView)findViewById(R.id.music_volume);
		music_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		
		// Each knob gets a distinct integer tag. The listeners below receive tag and action
		// arguments but do not use them.
		mic_volume.setTag(850);
		jiangting_volume.setTag(851);
		music_volume.setTag(846);
		amplifier_volume.setTag(853);
	
		// While the speaker knob moves, its label is rebuilt from the shared gofang_volume_data
		// rather than from the callback arguments. This is the same field guitar_refurbish passes
		// to this knob, so the label shows whatever that field holds at the moment.
		amplifier_volume.setOnMoveActionListener(new OnMoveActionListener()
		{
			@Override
			public void OnMove(int tag,int action) 
			{
				amplifier_volumetext.setText("音箱"+SG25_08NetData.Mic_wanghong_level1(SG25_08NetData.gofang_volume_data)+"%");

			}			
		});
		
		// Same pattern for the headphone knob, reading jiangting_volume_data. The mic and music
		// knobs get no listener, so moving them changes no label here.
		jiangting_volume.setOnMoveActionListener(new OnMoveActionListener()
		{
			@Override
			public void OnMove(int tag,int action) 
			{
				jiangting_volumetext.setText("耳机"+SG25_08NetData.Mic_wanghong_level1(SG25_08NetData.jiangting_volume_data)+"%");
			}			
		});
		
		mic_changesound1=(Button)findViewById(R.id.mic_changesound1);
		mic_changesound2=(Button)findViewById(R.id.mic_changesound2);
		mic_changesound3=(Button)findViewById(R.id.mic_changesound3);
		mic_changesound4=(Button)findViewById(R.id.mic_changesound4);

		// All buttons share one listener, which tells them apart by comparing the clicked view
		// with these fields.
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
		
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this,modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);
		mic_changesound = (WheelView) findViewById(R.id.mic_changesound);
		mic_changesound.setViewAdapter(adapter);
		// The wheel is positioned from the shared value before the listener is added on the next
		// line, so this initial setting does not pass through onChanged or set any send mark.
		mic_changesound.setCurrentItem(SG25_08NetData.mic_changesound_data);
		mic_changesound.addChangingListener(listener);
	}
	
	/**
	 * Matches only the single action string that onReceive checks again. A new filter is built on
	 * every onResume.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() 
	{
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) 
			{
				// Refresh acts as a one-shot skip. When it is nonzero, this broadcast resets it to
				// 0 instead of redrawing, so exactly one redraw is dropped; while it is 0, every
				// broadcast redraws all controls.
				if(SG25_08NetData.Refresh==0)
				{
					guitar_refurbish(); 
				}
				else
				{
					SG25_08NetData.Refresh=0;
				}
			}	
		}
	};
	
	OnWheelChangedListener listener = new OnWheelChangedListener() 
	{
		// The third argument is the newly selected wheel index, even though it has the same name
		// as the shared field.
		public void onChanged(WheelView wheel, int oldValue, int mic_changesound_data) 
		{
			if(wheel==mic_changesound)
			{
				// Order matters here. effect_eqmode1 reads the old value to reset that button's
				// colour, then the field is updated and effect_eqmode2 turns the new button red.
				// Example: going from 2 to 4 resets button 2 and reds button 4; going to 0 leaves
				// every button uncoloured, because neither method has a case 0.
				effect_eqmode1();
				SG25_08NetData.mic_changesound_data=mic_changesound_data;
				effect_eqmode2();
				// Marks slot [2][14], the same slot the four voice buttons mark, so the wheel and
				// the buttons report the same setting.
				SG25_08NetData.sendDataMark[2][14]=1;
			}		
		}
	};
	
	private OnClickListener onmybuttonClicklister=new OnClickListener()
	{
		public void onClick(View v) 
		{  
			// Each branch compares the clicked view by identity with a field, so a view not listed
			// in this chain is ignored.
			if(v==backHome)
			{			
				finish();
			}

			else if(v==soundratio)
			{			
				// Two-state toggle: 0 becomes 1 and any other value becomes 0. The background
				// follows the same mapping guitar_refurbish uses: 1 shows hc50wsoundratio1,
				// anything else hc50wsoundratio2.
				if(SG25_08NetData.mic_soundratio_data==0)
				{ 
					SG25_08NetData.mic_soundratio_data=1;
					soundratio.setBackgroundResource(R.drawable.hc50wsoundratio1);  
				}
				else
				{
					SG25_08NetData.mic_soundratio_data=0;
					soundratio.setBackgroundResource(R.drawable.hc50wsoundratio2);
				} 
				// Set after either branch runs, so switching off is reported as well as switching
				// on.
				SG25_08NetData.sendDataMark[2][13]=1;
			}
			else if(v==livebutton)
			{			
				// Same toggle for live_mode, marking slot [0][8]. The images agree with
				// guitar_refurbish, where 0 shows the off image and any other value shows the on
				// image.
				if(SG25_08NetData.live_mode==0)
				{ 
					SG25_08NetData.live_mode=1;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);  
				}
				else
				{
					SG25_08NetData.live_mode=0;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				SG25_08NetData.sendDataMark[0][8]=1;
			}
			
			else if(v==wanghong_effect1)
			{
				// Press feedback: the pressed image appears now, and a Runnable posted to a
				// Handler on the main thread's looper restores the normal image 800 ms later.
				// Pressing again within that time simply queues another restore.
				wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				// Button n stores level n-1, so the twenty buttons cover levels 0 to 19;
				// wanghong_effect7, for example, stores 6. Every branch marks the same slot
				// [2][17]. Unlike the voice buttons, pressing the same button twice sets the same
				// level again instead of clearing it.
				SG25_08NetData.mic_wanghong_level=0;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect2)
			{
				wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=1;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect3)
			{
				wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=2;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect4)
			{
				wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=3;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect5)
			{
				wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=4;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect6)
			{
				wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=5;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect7)
			{
				wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=6;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect8)
			{
				wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=7;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect9)
			{
				wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=8;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect10)
			{
				wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=9;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect11)
			{
				wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=10;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect12)
			{
				wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=11;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect13)
			{
				wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=12;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect14)
			{
				wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=13;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect15)
			{
				wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=14;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect16)
			{
				wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=15;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect17)
			{
				wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=16;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect18)
			{
				wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=17;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect19)
			{
				wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=18;
				SG25_08NetData.sendDataMark[2][17]=1;
			}
			else if(v==wanghong_effect20)
			{
				wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng2); 
	        	new Handler().postDelayed(new Runnable()   
	        	{  
	        	    public void run() 
	        	    {  
	        	    	wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng1);  
	        	    }  
	        	}, 800);
				SG25_08NetData.mic_wanghong_level=19;
				SG25_08NetData.sendDataMark[2][17]=1;
			}

			else if(v==mic_changesound1)
			{	               
				// Resets the colour of the currently selected voice button first, because
				// effect_eqmode1 reads the value before it changes.
				effect_eqmode1();
				
				// Pressing the button that is already selected turns the effect off: the value
				// becomes 0 and no button is red. Pressing this button while any other value is
				// set stores 1 and turns this button red.
				if(SG25_08NetData.mic_changesound_data!=1)
				{
					SG25_08NetData.mic_changesound_data=1;
					effect_eqmode2();
				}
				else if(SG25_08NetData.mic_changesound_data==1)
				{
					SG25_08NetData.mic_changesound_data=0; 
				}
				// Marked in both branches, so turning the effect off is reported too.
				SG25_08NetData.sendDataMark[2][14]=1;
				
			}else if(v==mic_changesound2)
			{	             
				effect_eqmode1();
				// Same toggle with value 2: from 2 the value drops to 0; from 0, 1, 3 or 4 it
				// becomes 2.
				if(SG25_08NetData.mic_changesound_data!=2)
				{
					SG25_08NetData.mic_changesound_data=2;
					effect_eqmode2();
				}
				else if(SG25_08NetData.mic_changesound_data==2)
				{
					SG25_08NetData.mic_changesound_data=0; 
				}
				SG25_08NetData.sendDataMark[2][14]=1;
			}
			else if(v==mic_changesound3)
			{ 	             
				effect_eqmode1();
				if(SG25_08NetData.mic_changesound_data!=3)
				{
					SG25_08NetData.mic_changesound_data=3;
					effect_eqmode2();
				}
				else if(SG25_08NetData.mic_changesound_data==3)
				{
					SG25_08NetData.mic_changesound_data=0; 
				}
				SG25_08NetData.sendDataMark[2][14]=1;
			}
			else if(v==mic_changesound4)
			{	                
				effect_eqmode1();
				if(SG25_08NetData.mic_changesound_data!=4)
				{
					SG25_08NetData.mic_changesound_data=4;
					effect_eqmode2();
				}
				else if(SG25_08NetData.mic_changesound_data==4)
				{
					SG25_08NetData.mic_changesound_data=0; 
				}
				SG25_08NetData.sendDataMark[2][14]=1;
			}
		}		
	};
	
	/**
	 * Paints the button that matches the current mic_changesound_data in the normal text colour.
	 * For 0, or any value outside 1 to 4, nothing changes. Callers run it before overwriting the
	 * value.
	 */
	public void effect_eqmode1()
	{
		switch(SG25_08NetData.mic_changesound_data)
		{
		case 1:mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));break;
		case 2:mic_changesound2.setTextColor(getResources().getColor(R.color.button_text_color));break;
		case 3:mic_changesound3.setTextColor(getResources().getColor(R.color.button_text_color));break;
		case 4:mic_changesound4.setTextColor(getResources().getColor(R.color.button_text_color));break;
		}
	}
	
	/**
	 * Counterpart that paints the matching button red; callers run it after storing the new value.
	 * It touches only one button, so the colours are correct only if effect_eqmode1 has already
	 * cleared the previous button, or, in guitar_refurbish, if all four buttons were reset first.
	 */
	public void effect_eqmode2()
	{
		switch(SG25_08NetData.mic_changesound_data)
		{
		case 1:mic_changesound1.setTextColor(getResources().getColor(R.color.red));break;
		case 2:mic_changesound2.setTextColor(getResources().getColor(R.color.red));break;
		case 3:mic_changesound3.setTextColor(getResources().getColor(R.color.red));break;
		case 4:mic_changesound4.setTextColor(getResources().getColor(R.color.red));break;
		}
	}
	
	/**
	 * Focus changes trigger nothing on this screen.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		
	}
	
	/**
	 * Redraws every control from the shared state: the four knobs, both percentage labels, the two
	 * toggle images, the voice buttons and the wheel position. It is called from onResume and from
	 * the receiver, and both run on the main thread.
	 */
	public void guitar_refurbish()
	{  
		// The mic and music knobs read mic_volume and live_volume, which no handler in this class
		// writes.
		mic_volume.refurbish(SG25_08NetData.mic_volume);
		amplifier_volume.refurbish(SG25_08NetData.gofang_volume_data);
		jiangting_volume.refurbish(SG25_08NetData.jiangting_volume_data);
		music_volume.refurbish(SG25_08NetData.live_volume);
		
		// Uses the same text format as the knob listeners, so the labels look the same whether a
		// redraw or a knob move last set them.
		amplifier_volumetext.setText("音箱"+SG25_08NetData.Mic_wanghong_level1(SG25_08NetData.gofang_volume_data)+"%");  
		jiangting_volumetext.setText("耳机"+SG25_08NetData.Mic_wanghong_level1(SG25_08NetData.jiangting_volume_data)+"%");
		
		if(SG25_08NetData.live_mode==0)
		{
			livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn); 
		}
		else
		{
			livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}
		if(SG25_08NetData.mic_soundratio_data==1)
		{
			soundratio.setBackgroundResource(R.drawable.hc50wsoundratio1); 
		}
		else
		{
			soundratio.setBackgroundResource(R.drawable.hc50wsoundratio2);
		}
		
		// All four voice buttons are reset before the current one is highlighted, because the
		// previous selection is not known here.
		mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));
		mic_changesound2.setTextColor(getResources().getColor(R.color.button_text_color));
		mic_changesound3.setTextColor(getResources().getColor(R.color.button_text_color));
		mic_changesound4.setTextColor(getResources().getColor(R.color.button_text_color));
		effect_eqmode2();
		mic_changesound.setCurrentItem(SG25_08NetData.mic_changesound_data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			// The home (up) item behaves like the back key. Returning true consumes the event; any
			// other id goes to the superclass.
			case android.R.id.home:onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}		
	
	@Override
	protected void onStart() 
	{
		super.onStart();	
	}

	@Override
	protected void onPause() 
	{
		super.onPause();   
		// Balances the registerReceiver call in onResume. Broadcasts that arrive while the screen
		// is paused are not seen; onResume catches up by redrawing from the shared state.
		unregisterReceiver(mGattUpdateReceiver);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();	
		// The redraw comes before registration, so the screen shows the current state even if no
		// broadcast follows.
		guitar_refurbish();		
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
 

}
