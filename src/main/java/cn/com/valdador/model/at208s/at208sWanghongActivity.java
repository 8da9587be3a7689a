/*
 * Shows a settings screen whose every control reads and writes static fields of at208sNetData:
 * four knobs, a mode wheel, four voice-change buttons, twenty momentary effect buttons and two
 * toggles. Each user action stores a value in at208sNetData and sets a matching cell of
 * sendDataMark to 1, and this class never clears those cells. The reverse path runs through
 * guitar_refurbish, which copies the shared fields back into every view. It runs on each onResume
 * and on each ACTION_DATA_AVAILABLE broadcast caught by a receiver registered only between
 * onResume and onPause, so the screen picks up values changed while it is shown.
 */
package cn.com.valdador.model.at208s;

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
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

/**
 * Every setting this screen shows or changes lives in static fields of at208sNetData; the instance
 * fields here are only view references looked up in onCreate.
 */
public class at208sWanghongActivity extends Activity {
	private Button backHome,mic_changesound1,mic_changesound2,mic_changesound3,mic_changesound4,livebutton,soundratio;
	private Button wanghong_effect1,wanghong_effect2,wanghong_effect3,wanghong_effect4,wanghong_effect5,wanghong_effect6,wanghong_effect7,wanghong_effect8,wanghong_effect9,wanghong_effect10;
    private Button wanghong_effect11,wanghong_effect12,wanghong_effect13,wanghong_effect14,wanghong_effect15,wanghong_effect16,wanghong_effect17,wanghong_effect18,wanghong_effect19,wanghong_effect20;
    private myRotatView mic_volume, amplifier_volume,jiangting_volume,music_volume;
    private TextView jiangting_volumetext,amplifier_volumetext,textView27;
    private WheelView mic_changesound;
	/**
	 * Wheel labels, indexed by at208sNetData.mic_changesound_data: index 0 is the off entry and
	 * indexes 1 to 4 line up with mic_changesound1 to mic_changesound4, so the wheel can only
	 * produce the five values 0 to 4.
	 */
	private static String[] modes = new String[] {"关", "恶魔声", "男变女声", "女变男声", "娃娃声" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at208swanghong_setting);
		// Keeps the display lit for as long as this window is shown.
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
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
		amplifier_volume=(myRotatView)findViewById(R.id.amplifier_volume);
		amplifier_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
		jiangting_volume=(myRotatView)findViewById(R.id.jiangting_volume);
		jiangting_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
		music_volume=(myRotatView)findViewById(R.id.music_volume);
		music_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);		
		
		mic_volume.setTag(950);
		jiangting_volume.setTag(951);
		music_volume.setTag(946);
		amplifier_volume.setTag(953);
		
		// Only the speaker and headphone knobs get move listeners, since only they have percentage
		// labels; the callback ignores flag and id and re-reads at208sNetData.gofang_volume_data,
		// so the label tracks that shared field rather than the callback arguments.
		amplifier_volume.setOnMoveActionListener(new myRotatView.OnMoveActionListener() {
			@Override
			public void OnMove(int flag, int id) {
				// The label is built as prefix plus Mic_wanghong_level1(value) plus "%";
				// guitar_refurbish builds the same text, so a change to the format has to be made
				// in both places.
				amplifier_volumetext.setText("音箱"+at208sNetData.Mic_wanghong_level1(at208sNetData.gofang_volume_data)+"%");
			}});
		jiangting_volume.setOnMoveActionListener(new myRotatView.OnMoveActionListener() {
			@Override
			public void OnMove(int flag, int id) {
				jiangting_volumetext.setText("耳机"+at208sNetData.Mic_wanghong_level1(at208sNetData.jiangting_volume_data)+"%");
			}});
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
		// All twenty effect buttons and the other buttons share one click listener, which tells
		// them apart by comparing view references.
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



		//中间滚磁
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, modes);
        adapter.setTextSize(15);
        adapter.setTextColor(Color.BLACK);
        mic_changesound = (WheelView) findViewById(R.id.mic_changesound);
        mic_changesound.setViewAdapter(adapter);
		// The saved index is applied before the changing listener is attached on the next line, so
		// restoring it cannot run effect_eqmode1, effect_eqmode2 or raise sendDataMark[2][14].
		mic_changesound.setCurrentItem(at208sNetData.mic_changesound_data);
        mic_changesound.addChangingListener(listener);

	}
	/**
	 * Runs when the wheel turns: it repaints the button for the old selection in the normal
	 * colour, stores newValue, then paints the button for the new selection red. Example: turning
	 * from 2 to 3 resets mic_changesound2, stores 3 and turns mic_changesound3 red; turning to 0
	 * only resets, because effect_eqmode2 has no case for 0.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        	if (wheel == mic_changesound) {
        		// Must run before the field is overwritten, because effect_eqmode1 reads the old
        		// value to find which button to un-highlight.
        		effect_eqmode1();
        		at208sNetData.mic_changesound_data = newValue;
        		effect_eqmode2();
        		at208sNetData.sendDataMark[2][14] = 1;
			}
        }
	};
	/**
	 * Single handler for every button on the screen; a button added later must be both given this
	 * listener and matched in this if-else chain, or its clicks do nothing.
	 */
	private View.OnClickListener onmybuttonClicklister=new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			if(view==backHome){
				at208sWanghongActivity.this.finish();
			}else if(view==soundratio){
				// Any value other than 0 counts as on, so a tap turns 0 into 1 and everything else
				// into 0, changing the image to match.
				if(at208sNetData.mic_soundratio_data==0){
					at208sNetData.mic_soundratio_data=1;
					soundratio.setBackgroundResource(R.drawable.hc50wsoundratio1);
				}else{
					at208sNetData.mic_soundratio_data=0;
					soundratio.setBackgroundResource(R.drawable.hc50wsoundratio2);
				}
				// Cell [2][13] is the flag paired with mic_soundratio_data; guitar_refurbish shows
				// 1 as hc50wsoundratio1 and every other value as hc50wsoundratio2.
				at208sNetData.sendDataMark[2][13] = 1;
			}else if(view==livebutton){
				if(at208sNetData.live_mode==0){
					at208sNetData.live_mode=1;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else{
					at208sNetData.live_mode=0;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				// live_mode is flagged in row 0 of sendDataMark, while the other settings on this
				// screen use row 2.
				at208sNetData.sendDataMark[0][8] = 1;
			}else if(view==wanghong_effect1){
				// Effect buttons are momentary: the pressed image shows at once, and a Handler
				// created here on the UI thread puts the normal image back 800 ms later, while the
				// level is written immediately.
				wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				// Button k stores level k minus 1, so the twenty buttons cover 0 to 19; pressing
				// the same button again stores the same level and raises [2][17] once more.
				at208sNetData.mic_wanghong_level=0;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect2){
				wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				             wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=1;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect3){
				wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=2;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect4){
				wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				        	wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=3;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect5){
				wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=4;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect6){
				wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=5;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect7){
				wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=6;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect8){
				wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=7;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect9){
				wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=8;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect10){
				wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=9;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect11){
				wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=10;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect12){
				wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=11;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect13){
				wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=12;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect14){
				wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=13;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect15){
				wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=14;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect16){
				wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=15;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect17){
				wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=16;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect18){
				wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=17;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect19){
				wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				at208sNetData.mic_wanghong_level=18;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==wanghong_effect20){
				wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng2);
				new Handler().postDelayed(new Runnable(){
				       public void run() {
				                wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng1);
				       	}
				}, 800);
				// Last effect button, giving level 19, the top of the range.
				at208sNetData.mic_wanghong_level=19;
				at208sNetData.sendDataMark[2][17] = 1;
			}else if(view==mic_changesound1){
				effect_eqmode1();
				if(at208sNetData.mic_changesound_data != 1){
					at208sNetData.mic_changesound_data = 1;
				}else if(at208sNetData.mic_changesound_data == 1) {
					at208sNetData.mic_changesound_data = 0;
				}
				effect_eqmode2();
				// The wheel is not moved here; it catches up with the new value on the next
				// guitar_refurbish.
				at208sNetData.sendDataMark[2][14] = 1;
			}else if(view==mic_changesound2){
				effect_eqmode1();
				if(at208sNetData.mic_changesound_data != 2){
					at208sNetData.mic_changesound_data = 2;
				}else if(at208sNetData.mic_changesound_data == 2) {
					at208sNetData.mic_changesound_data = 0;
				}
				effect_eqmode2();
				at208sNetData.sendDataMark[2][14] = 1;
			}else if(view==mic_changesound3){
				effect_eqmode1();
				if(at208sNetData.mic_changesound_data != 3){
					at208sNetData.mic_changesound_data = 3;
				}else if(at208sNetData.mic_changesound_data == 3) {
					at208sNetData.mic_changesound_data = 0;
				}
				effect_eqmode2();
				at208sNetData.sendDataMark[2][14] = 1;
			}else if(view==mic_changesound4){
				effect_eqmode1();
				if(at208sNetData.mic_changesound_data != 4){
					at208sNetData.mic_changesound_data = 4;
				}else if(at208sNetData.mic_changesound_data == 4) {
					at208sNetData.mic_changesound_data = 0;
				}
				effect_eqmode2();
				at208sNetData.sendDataMark[2][14] = 1;
			}
		}	
	};
	/**
	 * Un-highlights the button for the current mic_changesound_data; 0, or any value outside 1 to
	 * 4, touches no button. Callers run it before changing the field.
	 */
	public void effect_eqmode1(){
		switch (at208sNetData.mic_changesound_data) {
			case 1:
				mic_changesound1.setTextColor(this.getResources().getColor(R.color.button_text_color));
				break;
			case 2:
				mic_changesound2.setTextColor(this.getResources().getColor(R.color.button_text_color));
				break;
			case 3:
				mic_changesound3.setTextColor(this.getResources().getColor(R.color.button_text_color));
				break;
			case 4:
				mic_changesound4.setTextColor(this.getResources().getColor(R.color.button_text_color));
				break;
		    default:
		    	break;
		}
	}
	/**
	 * Paints red the button for the current field value; it never clears the others, so callers
	 * reset the old one first with effect_eqmode1 or reset all four as guitar_refurbish does.
	 */
	public void effect_eqmode2(){
		switch (at208sNetData.mic_changesound_data) {
			case 1:
				mic_changesound1.setTextColor(this.getResources().getColor(R.color.red));
				break;
			case 2:
				mic_changesound2.setTextColor(this.getResources().getColor(R.color.red));
				break;
			case 3:
				mic_changesound3.setTextColor(this.getResources().getColor(R.color.red));
				break;
			case 4:
				mic_changesound4.setTextColor(this.getResources().getColor(R.color.red));
				break;
		    default:
		    	break;
		}
	}
	/**
	 * Copies every shared value into the views: knob positions, both percentage labels, the two
	 * toggle images, the voice-button colours and the wheel. Called from onResume and from the
	 * broadcast receiver, so it relies only on what at208sNetData holds at that moment.
	 */
	public void guitar_refurbish(){
		mic_volume.refurbish(at208sNetData.mic_volume);
		amplifier_volume.refurbish(at208sNetData.gofang_volume_data);
		jiangting_volume.refurbish(at208sNetData.jiangting_volume_data);
		music_volume.refurbish(at208sNetData.live_volume);
		amplifier_volumetext.setText("音箱"+at208sNetData.Mic_wanghong_level1(at208sNetData.gofang_volume_data)+"%");
		jiangting_volumetext.setText("耳机"+at208sNetData.Mic_wanghong_level1(at208sNetData.jiangting_volume_data)+"%");
		// 0 shows the off image and every other value the on image, the same split the click
		// handler uses.
		if(at208sNetData.live_mode==0){
			livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		}else{
			livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		}
		// 1 shows hc50wsoundratio1 and every other value hc50wsoundratio2.
		if(at208sNetData.mic_soundratio_data==1){
			soundratio.setBackgroundResource(R.drawable.hc50wsoundratio1);
		}else{
			soundratio.setBackgroundResource(R.drawable.hc50wsoundratio2);
		}	
		// All four are reset first because the selection may have changed since the last redraw,
		// and effect_eqmode2 only paints, never clears.
		mic_changesound1.setTextColor(this.getResources().getColor(R.color.button_text_color));
		mic_changesound2.setTextColor(this.getResources().getColor(R.color.button_text_color));
		mic_changesound3.setTextColor(this.getResources().getColor(R.color.button_text_color));
		mic_changesound4.setTextColor(this.getResources().getColor(R.color.button_text_color));
		effect_eqmode2();
		// Keeps the wheel in line with the highlighted button after a change made by a button tap
		// or outside this screen.
		mic_changesound.setCurrentItem(at208sNetData.mic_changesound_data);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {  
        // The action-bar home button behaves like the back key.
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
        // Pairs with registration in onResume; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered, so the two calls must stay in these
        // matching callbacks.
        unregisterReceiver(mGattUpdateReceiver);
    }
	@Override
    protected void onResume() {
        super.onResume();
        // Redraws before registering, so the views show current values even if no broadcast
        // arrives.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
	}
	/**
	 * Refresh acts as a one-shot skip: when it is non-zero, the next data broadcast only clears it
	 * to 0 instead of redrawing, and later broadcasts redraw as usual. Example: Refresh is 1 and
	 * two broadcasts arrive; the first sets it to 0, the second calls guitar_refurbish.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
            	if(at208sNetData.Refresh==0){
            		guitar_refurbish();
            	}else{
            		at208sNetData.Refresh=0;
            	}
            }
        }
    };
	/**
	 * Static because it uses no instance state; the action string here must match the one compared
	 * in onReceive, or no broadcast reaches the redraw.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
	    return intentFilter;
	}
}
