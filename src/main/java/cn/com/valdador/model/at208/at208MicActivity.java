/*
 * Shows a microphone settings screen that mirrors the shared static state in at208NetData: master
 * and effect levels, bass/mid/treble knobs, a mid-frequency bar, seven EQ bars and a channel-2
 * priority button. Widgets are loaded from that state in onResume and again on each
 * ACTION_DATA_AVAILABLE broadcast. The one exception is when at208NetData.powermark is 1; that
 * broadcast only clears the mark and skips the refresh. User actions go the other way: an EQ reset
 * or a priority toggle writes new values into at208NetData and then sets an entry of
 * at208NetData.sendDataMark to 1. The receiver is registered in onResume and unregistered in
 * onPause, so screen updates only happen while the activity is in the foreground.
 */
package cn.com.valdador.model.at208;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.dialog.at208ImageEQGain_Bar;
import cn.com.valdador.model.dialog.at208ImageEQGain_Bar2;
import cn.com.valdador.model.widget.at208RotatView;

import java.io.InputStream;

public class at208MicActivity extends Activity {
	
	/**
	 * Rotary knobs bound to mic_volume, mic_effect_data, mic_bass, mic_mid and mic_treble;
	 * onCreate tags them 4001 to 4005 in that order.
	 */
	private at208RotatView mic_master;
	private at208RotatView mic_effect;
	private at208RotatView mic_bass;
	private at208RotatView mic_mid;
	private at208RotatView mic_treble;
	
	private LinearLayout backLinear;
	private LinearLayout mic_background;
	private LinearLayout linear2;
	private RelativeLayout rela4;
	private ImageButton backHome;
	private ImageButton mic_priority;
	/**
	 * Mid-frequency bar; its text label always shows at208NetData.myfunction(mic_midfre) rather
	 * than the raw stored value.
	 */
	private at208ImageEQGain_Bar2 mic_midfreq;
    private TextView mic_midfreqtext;
    /**
     * Seven EQ bars, each paired with at208NetData.mic_eqN_data for the same N; the reset button
     * puts all seven back to 15.
     */
    private at208ImageEQGain_Bar mic_eq1;
    private at208ImageEQGain_Bar mic_eq2;
    private at208ImageEQGain_Bar mic_eq3;
    private at208ImageEQGain_Bar mic_eq4;
    private at208ImageEQGain_Bar mic_eq5;
    private at208ImageEQGain_Bar mic_eq6;
    private at208ImageEQGain_Bar mic_eq7;
    
    private ImageButton mic_eqreset;
    private ImageView imageView1;
    private ImageView imageView23;
    private ImageView imageView25;
    private RelativeLayout rela1;
    private RelativeLayout rela2;
    private RelativeLayout rela3;
    private TextView textView16;
    private TextView textView17;
	
	/**
	 * Of the four actions in the filter, only ACTION_DATA_AVAILABLE does anything here; the other
	 * three are received and ignored. A powermark of 1 is consumed once: it is set to 0 and this
	 * broadcast causes no refresh, while the next data broadcast does refresh.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
        	final String action = intent.getAction();
            if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {//数据有效
            	if(at208NetData.powermark == 1){
                	at208NetData.powermark = 0;
                }else{
                	mic_refurbish();
                }            
            }
        }
    };

	/*
	 * 添加事件过滤，来过滤BroadcastReceiver接收广播 
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		// Each registration builds a fresh filter holding the same four action strings, which must
		// match what the sender broadcasts.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED");
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById call below, or those lookups return
		// null.
		setContentView(R.layout.at208mic_setting);
		
		mic_background = (LinearLayout) findViewById(R.id.mic_background);
		backLinear = (LinearLayout)findViewById(R.id.backLinear);
		linear2 = (LinearLayout)findViewById(R.id.linear2);
		rela4 = (RelativeLayout)findViewById(R.id.rela4);
		
		//调整页面大小及间隔
		ViewGroup.LayoutParams lp1 = backLinear.getLayoutParams();
		// Heights are fixed fractions of homeheight, truncated by the int cast. For example,
		// homeheight 1160 gives 58 here, 220 for the background (from 220.052) and 399 for rela4
		// (from 399.968). A homeheight of 0 collapses all three to 0.
		double df1 = (double)((double)at208NetData.homeheight*0.05);
		lp1.height = (int)df1;
		backLinear.setLayoutParams(lp1);
		
		ViewGroup.LayoutParams lp = mic_background.getLayoutParams();
		double df = (double)((double)at208NetData.homeheight*0.1897);
		lp.height = (int)df;
		mic_background.setLayoutParams(lp);
		
		ViewGroup.LayoutParams lp2 = rela4.getLayoutParams();
		double df2 = (double)((double)at208NetData.homeheight*0.3448);
		lp2.height = (int)df2;
		rela4.setLayoutParams(lp2);
		
		// linear2 and mic_background are LinearLayouts and rela4 is a RelativeLayout; that is why
		// two decoders exist that differ only in the parameter type.
		getPicture(mic_background,R.drawable.at208home_mic_di);//获得背景图片
		getPicture1(rela4, R.drawable.at208_mic_b1);//获得背景图片
		getPicture(linear2, R.drawable.at208_mic_b1);//获得背景图片
		
		backHome=(ImageButton)findViewById(R.id.backHome);
		backHome.setOnClickListener(onimageClicklister);
		
		mic_eqreset=(ImageButton)findViewById(R.id.mic_eqreset);
		mic_eqreset.setOnClickListener(onimageClicklister);
		
		mic_priority=(ImageButton)findViewById(R.id.mic_priority);
		mic_priority.setOnClickListener(onimageClicklister);
		
		mic_midfreq = (at208ImageEQGain_Bar2)findViewById(R.id.mic_midfreq);
		
		mic_eq1= (at208ImageEQGain_Bar) findViewById(R.id.mic_eq1);
		mic_eq2= (at208ImageEQGain_Bar) findViewById(R.id.mic_eq2);
		mic_eq3= (at208ImageEQGain_Bar) findViewById(R.id.mic_eq3);
		mic_eq4= (at208ImageEQGain_Bar) findViewById(R.id.mic_eq4);
		mic_eq5= (at208ImageEQGain_Bar) findViewById(R.id.mic_eq5);
		mic_eq6= (at208ImageEQGain_Bar) findViewById(R.id.mic_eq6);
		mic_eq7= (at208ImageEQGain_Bar) findViewById(R.id.mic_eq7);
		
		mic_master = (at208RotatView) findViewById(R.id.mic_master);
		mic_master.setRotatDrawableResource(R.drawable.at208_mode_niu5);//内部图片
		
		mic_effect = (at208RotatView) findViewById(R.id.mic_effect);
		mic_effect.setRotatDrawableResource(R.drawable.at208_mode_niu5);//内部图片
		
		mic_bass = (at208RotatView) findViewById(R.id.mic_bass);
		mic_bass.setRotatDrawableResource(R.drawable.at208_guitar_b8);//内部图片
		
		mic_mid = (at208RotatView) findViewById(R.id.mic_mid);
		mic_mid.setRotatDrawableResource(R.drawable.at208_guitar_b8);//内部图片
		
		mic_treble = (at208RotatView) findViewById(R.id.mic_treble);
		mic_treble.setRotatDrawableResource(R.drawable.at208_guitar_b8);//内部图片
		
		mic_midfreqtext = (TextView)findViewById(R.id.mic_midfreqtext);
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		imageView23 = (ImageView)findViewById(R.id.imageView23);
		imageView25 = (ImageView)findViewById(R.id.imageView25);
		rela1 = (RelativeLayout)findViewById(R.id.rela1);
		rela2 = (RelativeLayout)findViewById(R.id.rela2);
		rela3 = (RelativeLayout)findViewById(R.id.rela3);
		textView16 = (TextView)findViewById(R.id.textView16);
		textView17 = (TextView)findViewById(R.id.textView17);
		
		//根据语言设置修改图片值
		changelan();
			
		// The label is rebuilt from the shared mic_midfre value; the id and progness arguments are
		// not used, so the text only changes if the bar has already updated at208NetData.
		mic_midfreq.setOnMoveActionListener(new at208ImageEQGain_Bar2.OnMoveActionListener() {
			@Override
			public void OnMove(int id, int progness) {
				mic_midfreqtext.setText(String.valueOf(at208NetData.myfunction(at208NetData.mic_midfre)));
			}
		});
			
		mic_master.setTag(4001);
		mic_effect.setTag(4002);
		mic_bass.setTag(4003);
		mic_mid.setTag(4004);
		mic_treble.setTag(4005);
	}
	
	//根据语言设置修改图片值
	private void changelan() {
		// A language of 1 selects the Chinese images and labels, and any other value selects
		// English. The priority button shows pri02 only when mic_ch2priority is exactly 1,
		// otherwise pri01.
		if(ChoiceActivity.language==1){	
			//根据语言变换级别值图片
			imageView1.setBackgroundResource(R.drawable.at208_micw_cn);
			imageView23.setBackgroundResource(R.drawable.at208_guitar_to_cn);
			imageView25.setBackgroundResource(R.drawable.at208_guitar_mf0101_cn);
			
			rela1.setBackgroundResource(R.drawable.at208_guitar_babg_cn);
			rela2.setBackgroundResource(R.drawable.at208_guitar_mibg_cn);
			rela3.setBackgroundResource(R.drawable.at208_guitar_tr_cn);
			
			textView16.setText("音量");
			textView17.setText("效果电平");
			
			mic_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs_cn);//gEQ reset
			backHome.setBackgroundResource(R.drawable.at208_backh_cn);
			if(at208NetData.mic_ch2priority == 1){
				mic_priority.setBackgroundResource(R.drawable.at208_mic_pri02_cn);
			}else{
				mic_priority.setBackgroundResource(R.drawable.at208_mic_pri01_cn);
			}
		}else{//English
			//根据语言变换级别值图片
			imageView1.setBackgroundResource(R.drawable.at208_micw_en);
			imageView23.setBackgroundResource(R.drawable.at208_guitar_to_en);
			imageView25.setBackgroundResource(R.drawable.at208_guitar_mf0101_en);
			
			rela1.setBackgroundResource(R.drawable.at208_guitar_babg_en);
			rela2.setBackgroundResource(R.drawable.at208_guitar_mibg_en);
			rela3.setBackgroundResource(R.drawable.at208_guitar_tr_en);
			
			textView16.setText("MASTER LEVEL");
			textView17.setText("EFFECT LEVEL");
			
			mic_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs_en1);//gEQ reset
			backHome.setBackgroundResource(R.drawable.at208_backh_en);
			if(at208NetData.mic_ch2priority == 1){
				mic_priority.setBackgroundResource(R.drawable.at208_mic_pri02_en);
			}else{
				mic_priority.setBackgroundResource(R.drawable.at208_mic_pri01_en);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void getPicture(LinearLayout layout, int id) { // 获取背景图片
		// Takes a raw resource stream, decodes it, and sets the result as the layout background.
		InputStream is = this.getResources().openRawResource(id);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// A sample size of 2 halves each dimension, so a 1080x400 source decodes to 540x200, which
		// is a quarter of the pixels.
		options.inSampleSize = 2;// 图片宽高都为原来的二分之一，即图片为原来的四分之一
		
		Bitmap bm = BitmapFactory.decodeStream(is, null, options);
		BitmapDrawable bd = new BitmapDrawable(bm);
		layout.setBackgroundDrawable(bd);
	}
	
	@SuppressWarnings("deprecation")
	private void getPicture1(RelativeLayout layout, int id) { // 获取背景图片
		InputStream is = this.getResources().openRawResource(id);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2;// 图片宽高都为原来的二分之一，即图片为原来的四分之一
		
		Bitmap bm = BitmapFactory.decodeStream(is, null, options);
		BitmapDrawable bd = new BitmapDrawable(bm);
		layout.setBackgroundDrawable(bd);
	}
	
	/**
	 * Copies every shared mic value into its widget and reselects the priority image using the
	 * same rule as changelan. Master and effect use refurbish, while bass, mid and treble use
	 * refurbish4. It runs from onResume and from the receiver.
	 */
	public void mic_refurbish(){
		mic_master.refurbish(at208NetData.mic_volume);
		mic_effect.refurbish(at208NetData.mic_effect_data);
		mic_bass.refurbish4(at208NetData.mic_bass);
		mic_mid.refurbish4(at208NetData.mic_mid);
		mic_treble.refurbish4(at208NetData.mic_treble);
		
		mic_midfreq.setGain(at208NetData.mic_midfre);
		mic_midfreqtext.setText(String.valueOf(at208NetData.myfunction(at208NetData.mic_midfre)));
		
		mic_eq1.setGain(at208NetData.mic_eq1_data);
		mic_eq2.setGain(at208NetData.mic_eq2_data);
		mic_eq3.setGain(at208NetData.mic_eq3_data);
		mic_eq4.setGain(at208NetData.mic_eq4_data);
		mic_eq5.setGain(at208NetData.mic_eq5_data);
		mic_eq6.setGain(at208NetData.mic_eq6_data);
		mic_eq7.setGain(at208NetData.mic_eq7_data);
		
		if(ChoiceActivity.language==1){
			if(at208NetData.mic_ch2priority == 1){
				mic_priority.setBackgroundResource(R.drawable.at208_mic_pri02_cn);
			}else{
				mic_priority.setBackgroundResource(R.drawable.at208_mic_pri01_cn);
			}
		}else{//English
			if(at208NetData.mic_ch2priority == 1){
				mic_priority.setBackgroundResource(R.drawable.at208_mic_pri02_en);
			}else{
				mic_priority.setBackgroundResource(R.drawable.at208_mic_pri01_en);
			}
		}
	}
	
	//按钮点击：EQ复位、返回、优先级切换
	private View.OnClickListener onimageClicklister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are matched by reference against the fields set in onCreate, so all three
			// buttons share this one listener.
			if (v == mic_eqreset) {
				if(ChoiceActivity.language==1){	
					// Shows the pressed image, then posts the normal image back 200 ms later. The
					// Handler is created on the UI thread, so the Runnable also runs there and may
					// touch the view.
					mic_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs01_cn);
					new Handler().postDelayed(new Runnable(){    
			            public void run() {    
			            	mic_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs_cn);
			        	}
			    	}, 200);
				}else{//English
					mic_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs01_en1);
					new Handler().postDelayed(new Runnable(){    
			            public void run() {    
			            	mic_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs_en1);
			        	}
			    	}, 200);
				}
				// Shared values are written first and the widgets are then set from them, so the
				// screen matches at208NetData. The mark [3][7] is raised only after all seven
				// values hold 15.
				at208NetData.mic_eq1_data = 15;
				at208NetData.mic_eq2_data = 15;
				at208NetData.mic_eq3_data = 15;
				at208NetData.mic_eq4_data = 15;
				at208NetData.mic_eq5_data = 15;
				at208NetData.mic_eq6_data = 15;
				at208NetData.mic_eq7_data = 15;
				
				mic_eq1.setGain(at208NetData.mic_eq1_data);
				mic_eq2.setGain(at208NetData.mic_eq2_data);
				mic_eq3.setGain(at208NetData.mic_eq3_data);
				mic_eq4.setGain(at208NetData.mic_eq4_data);
				mic_eq5.setGain(at208NetData.mic_eq5_data);
				mic_eq6.setGain(at208NetData.mic_eq6_data);
				mic_eq7.setGain(at208NetData.mic_eq7_data);
				at208NetData.sendDataMark[3][7] = 1;
			}else if (v == backHome){
				// Closing the activity runs onPause, which unregisters the receiver.
				finish();
			}else if (v == mic_priority) {
				if(ChoiceActivity.language==1){	
					// Toggle rule: 0 becomes 1, and any other value, not only 1, becomes 0. The
					// image is chosen to match the new value. Mark [3][6] is set in every case, in
					// either language.
					if(at208NetData.mic_ch2priority == 0){
						at208NetData.mic_ch2priority = 1;
						mic_priority.setBackgroundResource(R.drawable.at208_mic_pri02_cn);
					}else{
						at208NetData.mic_ch2priority = 0;
						mic_priority.setBackgroundResource(R.drawable.at208_mic_pri01_cn);
					}
				}else{//English
					if(at208NetData.mic_ch2priority == 0){
						at208NetData.mic_ch2priority = 1;
						mic_priority.setBackgroundResource(R.drawable.at208_mic_pri02_en);
					}else{
						at208NetData.mic_ch2priority = 0;
						mic_priority.setBackgroundResource(R.drawable.at208_mic_pri01_en);
					}
				}
				at208NetData.sendDataMark[3][6] = 1;
			}
		}
	};
	
    //关闭当前页面
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        // The action-bar home item is routed to the normal back behaviour; every other item falls
        // through to the superclass.
        switch (item.getItemId()) {  
        case android.R.id.home:  
            onBackPressed();  
            return true;  
        }  
        return super.onOptionsItemSelected(item);  
    }
	
	
	@Override
    protected void onResume() {
        super.onResume();
        // Refreshing before registering makes the screen show the current shared state even if no
        // data broadcast arrives after resuming.
        mic_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        // This balances the registerReceiver in onResume; every pause undoes exactly one resume
        // registration, so no refresh reaches the widgets while the screen is hidden.
        unregisterReceiver(mGattUpdateReceiver);
    }

}
