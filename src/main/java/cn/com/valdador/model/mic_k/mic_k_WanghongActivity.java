/*
 * Screen of a control app for four rotary volume knobs, a voice-changer choice, twenty effect
 * presets, a harmony switch and a live-mode switch, all of which write into static fields of
 * mic_k_NetData. Each user action changes a value there and sets the matching cell of
 * mic_k_NetData.sendDataMark to 1; the activity never reads those flags back or clears them. Data
 * comes the other way as a broadcast: while the activity is resumed, a receiver listens for one
 * action and calls guitar_refurbish, which copies the shared values back into the knobs, labels,
 * wheel and harmony button. The voice-changer choice lives in a single field,
 * mic_k_NetData.mic_changesound_data, which the wheel, the four voice buttons and the gain bar all
 * read or write.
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
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.at208ImageEQGain_Bar2;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

/**
 * Activity with no data model of its own: every value it shows or changes lives in static fields
 * of mic_k_NetData, and the fields below are only view references found in onCreate.
 */
public class mic_k_WanghongActivity extends Activity {

	/**
	 * The four rotary knobs; each gets the same drawable and scale in onCreate and is given its
	 * current value by guitar_refurbish.
	 */
	private myRotatView mic_volume;
	private myRotatView amplifier_volume;
	private myRotatView jiangting_volume;
	private myRotatView music_volume;
	
	/**
	 * Percentage labels for the speaker and headphone knobs, rewritten both when the knob moves
	 * and on each refresh.
	 */
	private TextView amplifier_volumetext;
	private TextView jiangting_volumetext;

	private Button backHome;
	private Button livebutton,soundratio;
	
	/**
	 * Four buttons that pick voice values 1 to 4; the selected one is drawn with red text and the
	 * others with the default button text color.
	 */
	private Button mic_changesound1,mic_changesound2,mic_changesound3,mic_changesound4;
	private WheelView mic_changesound;	// 变声选择
	/**
	 * Wheel entries; an entry's index is the value stored in mic_changesound_data, so index 0 is
	 * the off entry and 1 to 4 line up with the four voice buttons.
	 */
	private static String modes[] = new String[]{"关","恶魔声","男变女声","女变男声","娃娃声"};    
	
	private TextView aux_midfreqtext;
	/**
	 * Gain bar whose gain is set from mic_changesound_data on refresh; its label shows that value
	 * minus 12.
	 */
	private at208ImageEQGain_Bar2 wanghong_freq;
	
	/**
	 * Twenty preset buttons; button n stores n minus 1 in mic_k_NetData.mic_wanghong_level.
	 */
	private Button wanghong_effect1,wanghong_effect2,wanghong_effect3,wanghong_effect4,wanghong_effect5;
	private Button wanghong_effect6,wanghong_effect7,wanghong_effect8,wanghong_effect9,wanghong_effect10;
	private Button wanghong_effect11,wanghong_effect12,wanghong_effect13,wanghong_effect14,wanghong_effect15;
	private Button wanghong_effect16,wanghong_effect17,wanghong_effect18,wanghong_effect19,wanghong_effect20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mic_k_wanghong_setting);

		// Keeps the display from sleeping while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The headphone label is found under the id guitar_textView2, unlike the other views,
		// whose ids match their field names.
		jiangting_volumetext = (TextView)findViewById(R.id.guitar_textView2);
		amplifier_volumetext = (TextView)findViewById(R.id.amplifier_volumetext);
		
		backHome = (Button)findViewById(R.id.backHome);
		// Every button shares the single click listener defined below, which tells them apart by
		// identity.
		backHome.setOnClickListener(onmybuttonClicklister);	//返回键
		
		livebutton = (Button)findViewById(R.id.livebutton);
		livebutton.setOnClickListener(onmybuttonClicklister);
		soundratio = (Button)findViewById(R.id.soundratio);
		soundratio.setOnClickListener(onmybuttonClicklister);

		mic_volume = (myRotatView)findViewById(R.id.mic_volume);
		// The same knob image and the same 0.22 scale arguments are used for all four knobs.
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, (float) 0.22, (float) 0.22);
		amplifier_volume = (myRotatView)findViewById(R.id.amplifier_volume);
		amplifier_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, (float) 0.22, (float) 0.22);
		jiangting_volume = (myRotatView)findViewById(R.id.jiangting_volume);
		jiangting_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, (float) 0.22, (float) 0.22);		
		music_volume = (myRotatView)findViewById(R.id.music_volume);
		music_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, (float) 0.22, (float) 0.22);		

		// Each knob carries a distinct integer tag; nothing in this class reads the tags back.
		mic_volume.setTag(750);	//话筒音量
		jiangting_volume.setTag(751); //监听音量
		music_volume.setTag(752); // 伴奏音量
		amplifier_volume.setTag(753); // 音箱输出音量
		
		// Only the speaker and headphone knobs get move listeners, because only they have a label
		// on this screen.
		amplifier_volume.setOnMoveActionListener(new myRotatView.OnMoveActionListener(){
			public void OnMove(int sendDataType,int id){
				// The label is recomputed from mic_k_NetData.gofang_volume_data rather than from
				// the callback arguments, so it shows whatever that field holds when OnMove fires.
				amplifier_volumetext.setText("音箱" + mic_k_NetData.Mic_wanghong_level1(mic_k_NetData.gofang_volume_data )+"%");
			}});
		jiangting_volume.setOnMoveActionListener(new myRotatView.OnMoveActionListener(){
			public void OnMove(int sendDataType,int id){
				jiangting_volumetext.setText("耳机" + mic_k_NetData.Mic_wanghong_level2(mic_k_NetData.jiangting_volume_data )+"%");
			}});
		
		aux_midfreqtext = (TextView)findViewById(R.id.aux_midfreqtext);
		wanghong_freq = (at208ImageEQGain_Bar2)findViewById(R.id.wanghong_freq);
		wanghong_freq.setOnMoveActionListener(new at208ImageEQGain_Bar2.OnMoveActionListener(){
			public void OnMove(int sendDataType,int id){
				// Shows the shared voice value shifted down by 12; for example, a stored 12
				// appears as 0 and a stored 0 as -12.
				aux_midfreqtext.setText(Integer.toString(mic_k_NetData.mic_changesound_data - 12)); 
			}});		
		
		// These buttons must be found before the wheel listener or a click can reach
		// effect_eqmode1 or effect_eqmode2, which dereference them.
		mic_changesound1 = (Button)findViewById(R.id.mic_changesound1);
		mic_changesound2 = (Button)findViewById(R.id.mic_changesound2);
		mic_changesound3 = (Button)findViewById(R.id.mic_changesound3);
		mic_changesound4 = (Button)findViewById(R.id.mic_changesound4);
		mic_changesound1.setOnClickListener(onmybuttonClicklister);
		mic_changesound2.setOnClickListener(onmybuttonClicklister);
		mic_changesound3.setOnClickListener(onmybuttonClicklister);
		mic_changesound4.setOnClickListener(onmybuttonClicklister);
		
		wanghong_effect1 = (Button)findViewById(R.id.wanghong_effect1);
		wanghong_effect2 = (Button)findViewById(R.id.wanghong_effect2);
		wanghong_effect3 = (Button)findViewById(R.id.wanghong_effect3);
		wanghong_effect4 = (Button)findViewById(R.id.wanghong_effect4);
		wanghong_effect5 = (Button)findViewById(R.id.wanghong_effect5);
		wanghong_effect6 = (Button)findViewById(R.id.wanghong_effect6);
		wanghong_effect7 = (Button)findViewById(R.id.wanghong_effect7);
		wanghong_effect8 = (Button)findViewById(R.id.wanghong_effect8);
		wanghong_effect9 = (Button)findViewById(R.id.wanghong_effect9);
		wanghong_effect10 = (Button)findViewById(R.id.wanghong_effect10);
		wanghong_effect11 = (Button)findViewById(R.id.wanghong_effect11);
		wanghong_effect12 = (Button)findViewById(R.id.wanghong_effect12);
		wanghong_effect13 = (Button)findViewById(R.id.wanghong_effect13);
		wanghong_effect14 = (Button)findViewById(R.id.wanghong_effect14);
		wanghong_effect15 = (Button)findViewById(R.id.wanghong_effect15);
		wanghong_effect16 = (Button)findViewById(R.id.wanghong_effect16);
		wanghong_effect17 = (Button)findViewById(R.id.wanghong_effect17);
		wanghong_effect18 = (Button)findViewById(R.id.wanghong_effect18);
		wanghong_effect19 = (Button)findViewById(R.id.wanghong_effect19);
		wanghong_effect20 = (Button)findViewById(R.id.wanghong_effect20);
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

		// 变声选择
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, modes);					
		// Black text at size 15 for the wheel entries.
		adapter.setTextSize(15);
		adapter.setTextColor(0xFF000000); 
		mic_changesound = (WheelView) findViewById(R.id.mic_changesound);
		mic_changesound.setViewAdapter(adapter);					
		// The wheel is set to the stored voice value before the listener is attached, so this
		// initial positioning cannot reach the listener or raise its flag.
		mic_changesound.setCurrentItem(mic_k_NetData.mic_changesound_data);
		mic_changesound.addChangingListener(listener);			
	}
	
	// 变声选择
	OnWheelChangedListener listener = new OnWheelChangedListener() {
				// Keeps the button colors and the shared value consistent with the wheel, then
				// raises sendDataMark[2][14].
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					if(mic_changesound == wheel) {
						// This must run before the field changes, because it reads the old value
						// to know which button to return to the default color.
						effect_eqmode1();
						mic_k_NetData.mic_changesound_data = newValue;	//变声选择        
						// Paints the button for the new value red; newValue 0 matches no case, so
						// no button turns red when the wheel is on the first entry.
						effect_eqmode2();
						// 标记发送变声选择指令
						mic_k_NetData.sendDataMark[2][14] = 1;
					}
				}
	};


	/**
	 * One listener serves every button and picks the branch by comparing the clicked view with
	 * each field in turn.
	 */
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener(){
		public void onClick(View v) {		
			// The back button only closes the activity; no flag is set.
			if(v == backHome){
		    	finish();
			}else if(v == soundratio){
				// 和音开关
				if(mic_k_NetData.Harmony_switch_data == 0){
					// Toggle: 0 becomes 1 and any other value becomes 0, with the on or off
					// drawable chosen to match, before sendDataMark[2][4] is raised.
					mic_k_NetData.Harmony_switch_data  = 1;
					soundratio.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else{
					mic_k_NetData.Harmony_switch_data  = 0;
					soundratio.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				// 标记发送和音开关指令
				mic_k_NetData.sendDataMark[2][4] = 1;

			}else if(v == livebutton){	//娱乐直播模式开关
				// Live mode toggles between 0 and 1 like the harmony switch and raises
				// sendDataMark[0][8].
				if(mic_k_NetData.live_mode == 0)
				{
					mic_k_NetData.live_mode = 1;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}
				else
				{
					mic_k_NetData.live_mode = 0;
					livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				// 标记发送娱乐直播模式指令
				mic_k_NetData.sendDataMark[0][8] = 1; 
				
			}else if(v == wanghong_effect1){
				// Pressed look: the pressed drawable is shown now, and a Handler created on the UI
				// thread restores the normal drawable 800 ms later; quick repeated clicks each
				// queue their own restore.
				wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect1.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				// Each preset stores its own index and raises sendDataMark[0][8], the same cell
				// the live-mode switch uses.
				mic_k_NetData.mic_wanghong_level = 00;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect2){
				wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect2.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 01;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect3){
				wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect3.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 02;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect4){
				wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect4.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 03;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect5){
				wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect5.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 04;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect6){
				wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect6.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 05;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect7){
				wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect7.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 06;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect8){
				wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect8.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 07;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect9){
				wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect9.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				// From here the literals are plain decimal; the earlier 00 to 07 are octal in Java
				// but equal 0 to 7, so presets 1 to 20 store 0 to 19 without a gap.
				mic_k_NetData.mic_wanghong_level = 8;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect10){
				wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect10.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 9;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect11){
				wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect11.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 10;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect12){
				wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect12.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 11;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect13){
				wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect13.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 12;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect14){
				wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect14.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 13;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect15){
				wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect15.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 14;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect16){
				wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect16.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 15;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect17){
				wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect17.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 16;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect18){
				wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect18.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 			
				
				mic_k_NetData.mic_wanghong_level = 17;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect19){
				wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect19.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 
				
				mic_k_NetData.mic_wanghong_level = 18;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == wanghong_effect20){
				wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng2);				
				new Handler().postDelayed(new Runnable(){  //延迟800ms图片恢复
					public void run() {
						wanghong_effect20.setBackgroundResource(R.drawable.wanghong_sheng1);
					}} ,800); 				
				
				mic_k_NetData.mic_wanghong_level = 19;
				mic_k_NetData.sendDataMark[0][8] = 1; 
			}else if(v == mic_changesound1){ // 恶魔声    	 1   
				// Resets the currently selected button's color first, using the old value.
				effect_eqmode1();
				// Clicking a voice that is not selected stores it and paints it red; clicking the
				// selected one stores 0. For example, with value 1, clicking button 1 restores
				// that button's color and leaves 0, so no button is red.
				if(mic_k_NetData.mic_changesound_data != 1){ // 点击刷新
					mic_k_NetData.mic_changesound_data = 1;
					effect_eqmode2();
				}else{ // 点击取消
					if(mic_k_NetData.mic_changesound_data == 1){ 
						mic_k_NetData.mic_changesound_data = 0;
					}
				}
				
				// The flag is raised both when a voice is selected and when it is cleared.
				mic_k_NetData.sendDataMark[2][14] = 1; 
			}else if(v == mic_changesound2){ // 男变女声  2   
				effect_eqmode1();
				if(mic_k_NetData.mic_changesound_data != 2){ // 点击刷新
					mic_k_NetData.mic_changesound_data = 2;
					effect_eqmode2();
				}else{ // 点击取消
					if(mic_k_NetData.mic_changesound_data == 2){ 
						mic_k_NetData.mic_changesound_data = 0;
					}
				}
				
				mic_k_NetData.sendDataMark[2][14] = 1; 
			}else if(v == mic_changesound3){ // 女变男声 3   
				effect_eqmode1();
				if(mic_k_NetData.mic_changesound_data != 3){ // 点击刷新
					mic_k_NetData.mic_changesound_data = 3;
					effect_eqmode2();
				}else{ // 点击取消
					if(mic_k_NetData.mic_changesound_data == 3){
						mic_k_NetData.mic_changesound_data = 0;
					}
				}
				
				mic_k_NetData.sendDataMark[2][14] = 1; 
			}else if(v == mic_changesound4){ // 娃娃声   4 
				effect_eqmode1();
				if(mic_k_NetData.mic_changesound_data != 4){ // 点击刷新
					mic_k_NetData.mic_changesound_data = 4;
					effect_eqmode2();
				}else{ // 点击取消
					if(mic_k_NetData.mic_changesound_data == 4){
						mic_k_NetData.mic_changesound_data = 0;
					}
				}
				
				mic_k_NetData.sendDataMark[2][14] = 1; 
			}		
		}		
	};
	
	/**
	 * Returns the button for the current mic_changesound_data to the default text color; any value
	 * outside 1 to 4, including 0, changes nothing. Callers run it before storing a new value.
	 */
	public void effect_eqmode1(){
		switch(mic_k_NetData.mic_changesound_data)   
		{  
		    case 1:  
		    	mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));	//给button设置文字颜色,原始状态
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
	 * Paints the button for the current value red; callers run it after storing the new value, so
	 * the previous button loses its red before the new one gains it.
	 */
	public void effect_eqmode2(){
		switch(mic_k_NetData.mic_changesound_data)   
		{  
		    case 1:  
		    	mic_changesound1.setTextColor(getResources().getColor(R.color.red));	//给button设置文字颜色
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
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus){
	}
	
	/**
	 * Receiver for the data-available broadcast, registered only between onResume and onPause.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// Refresh works as a one-shot skip flag: at 0 the screen is refreshed; otherwise
				// the flag is reset to 0 and this broadcast is ignored, so a nonzero value
				// suppresses exactly one refresh.
				if(mic_k_NetData.Refresh == 0){
					guitar_refurbish();
				}else{
					mic_k_NetData.Refresh = 0; // 复位
				}
			}
		}
	};	
	
	// 刷新
	public void guitar_refurbish(){
		
		// 音量
		mic_volume.refurbish(mic_k_NetData.mic_volume);
		// Pushes the shared values into the knobs; the microphone and music knobs take theirs from
		// mic_volume and aux_volume.
		amplifier_volume.refurbish(mic_k_NetData.gofang_volume_data);
		jiangting_volume.refurbish(mic_k_NetData.jiangting_volume_data);
		music_volume.refurbish(mic_k_NetData.aux_volume);
		
		// These use the same label formulas as the knob listeners, so the labels agree whether a
		// change came from a knob or from a broadcast.
		amplifier_volumetext.setText("音箱" + mic_k_NetData.Mic_wanghong_level1(mic_k_NetData.gofang_volume_data )+"%");
		jiangting_volumetext.setText("耳机" + mic_k_NetData.Mic_wanghong_level2(mic_k_NetData.jiangting_volume_data )+"%");
		
		// The gain bar, its label and the wheel are all driven by the single voice value, and the
		// label again shows that value minus 12.
		wanghong_freq.setGain(mic_k_NetData.mic_changesound_data);
		aux_midfreqtext.setText(Integer.toString( mic_k_NetData.mic_changesound_data - 12)); 
		mic_changesound.setCurrentItem(mic_k_NetData.mic_changesound_data);
		
		//和音开关
		if(mic_k_NetData.Harmony_switch_data == 0){
			// Of the toggle buttons, only the harmony button's drawable is refreshed from shared
			// state here.
			soundratio.setBackgroundResource(R.drawable.am1012_aux_off_cn);
		}else{
			soundratio.setBackgroundResource(R.drawable.am1012_aux_on_cn);
		} 
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home item behaves like the back key; other items fall through to the default
		// handling.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			onBackPressed();
			return true;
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
		// Stops receiving while paused; this pairs with the registration in onResume, since
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen is refreshed first, so it shows current values even if no broadcast arrives,
		// and only then does the receiver start listening.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}	

	/**
	 * The action here must be the same string the receiver compares against: the filter decides
	 * which broadcasts are delivered, and the receiver's check decides which of them are acted on.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
}
