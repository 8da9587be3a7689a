/*
 * Shows and edits guitar settings held in static fields of at208NetData, which act as state shared
 * with the rest of the app. guitar_mode (0 to 4 as set here) picks which slot of each per-mode
 * array the knobs, the mid-frequency bar and its label read. onCreate sizes and loads the
 * backgrounds, binds views and applies the language images. Each of the four mode buttons toggles
 * guitar_mode, swaps the button images, refreshes the controls and sets sendDataMark[1][6].
 * Between onResume and onPause a broadcast receiver calls guitar_refurbish whenever a
 * data-available broadcast arrives.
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
import cn.com.valdador.model.dialog.at208ImageEQGain_Bar2;
import cn.com.valdador.model.widget.at208RotatView;

import java.io.InputStream;

public class at208GuitarActivity extends Activity {
	
	private LinearLayout guitar_background,guitar_background4;
	private RelativeLayout rela4,rela6;
	private at208ImageEQGain_Bar2 guitar_midfreq;
	/**
	 * Rotary knobs: master reads guitar_volume, which is not indexed by mode, while effect, bass,
	 * mid and treble read the slot for the current guitar_mode.
	 */
	private at208RotatView guitar_treble,guitar_mid,guitar_bass,guitar_effect,guitar_master;
	/**
	 * backHome closes the screen and guitar_more opens at208GuitarActivityMore; the other four
	 * buttons toggle the modes 1 to 4.
	 */
	private ImageButton backHome,guitar_sweep,guitar_mainlead,guitar_analysis,guitar_compre,guitar_more;
	private TextView guitar_midfreqtext;
	
	private ImageView imageView1,imageView23,imageView25,imageView26;
	private RelativeLayout rela1,rela2,rela3;
	private TextView textView14,textView15;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at208guitar_setting);
		
		guitar_background=(LinearLayout) findViewById(R.id.guitar_background);
		guitar_background4=(LinearLayout) findViewById(R.id.guitar_background4);
		
		rela4=(RelativeLayout) findViewById(R.id.rela4);
		rela6=(RelativeLayout) findViewById(R.id.rela6);
			
		// Heights are fractions of at208NetData.homeheight, truncated by the int cast; with
		// homeheight 1000 the strip, the panel and rela4 get 50, 258 and 431 pixels.
		ViewGroup.LayoutParams params4=guitar_background4.getLayoutParams();
		params4.height=(int) (0.05*at208NetData.homeheight);
		guitar_background4.setLayoutParams(params4);
		
		ViewGroup.LayoutParams params1=guitar_background.getLayoutParams();
		params1.height=(int) (0.2586*at208NetData.homeheight);
		guitar_background.setLayoutParams(params1);
		
		ViewGroup.LayoutParams params2=rela4.getLayoutParams();
		params2.height=(int) (0.431*at208NetData.homeheight);
		rela4.setLayoutParams(params2);			

		// The layout params above are set before the bitmaps are attached, so each background is
		// drawn into the resized area.
		getPicture(guitar_background,R.drawable.at208_home_guitar_di);
		getPicture1(rela4, R.drawable.at208_guitar_di01);
		getPicture1(rela6, R.drawable.at208_guitar_di02);
		
		guitar_midfreqtext=(TextView) findViewById(R.id.guitar_midfreqtext);
		
		backHome=(ImageButton) findViewById(R.id.backHome);
		guitar_sweep=(ImageButton) findViewById(R.id.guitar_sweep);
		guitar_mainlead=(ImageButton) findViewById(R.id.guitar_mainlead);
		guitar_analysis=(ImageButton) findViewById(R.id.guitar_analysis);
		guitar_compre=(ImageButton) findViewById(R.id.guitar_compre);
		guitar_more=(ImageButton) findViewById(R.id.guitar_more);
		
		backHome.setOnClickListener(onimageClicklister);
		guitar_sweep.setOnClickListener(onimageClicklister);
		guitar_mainlead.setOnClickListener(onimageClicklister);
		guitar_analysis.setOnClickListener(onimageClicklister);
		guitar_compre.setOnClickListener(onimageClicklister);
		guitar_more.setOnClickListener(onimageClicklister);
		
		guitar_midfreq=(at208ImageEQGain_Bar2) findViewById(R.id.guitar_midfreq);
		guitar_master=(at208RotatView) findViewById(R.id.guitar_master);
		guitar_master.setRotatDrawableResource(R.drawable.at208_mode_niu2);
		guitar_effect=(at208RotatView) findViewById(R.id.guitar_effect);
		guitar_effect.setRotatDrawableResource(R.drawable.at208_mode_niu2);
		
		guitar_bass=(at208RotatView) findViewById(R.id.guitar_bass);
		guitar_bass.setRotatDrawableResource(R.drawable.at208_guitar_b8);
		guitar_mid=(at208RotatView) findViewById(R.id.guitar_mid);
		guitar_mid.setRotatDrawableResource(R.drawable.at208_guitar_b8);
		guitar_treble=(at208RotatView) findViewById(R.id.guitar_treble);
		guitar_treble.setRotatDrawableResource(R.drawable.at208_guitar_b8);

		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView23=(ImageView) findViewById(R.id.imageView23);
		imageView25=(ImageView) findViewById(R.id.imageView25);
		imageView26=(ImageView) findViewById(R.id.imageView26);
		rela1=(RelativeLayout) findViewById(R.id.rela1);
		rela2=(RelativeLayout) findViewById(R.id.rela2);
		rela3=(RelativeLayout) findViewById(R.id.rela3);
		textView14=(TextView) findViewById(R.id.textView14);
		textView15=(TextView) findViewById(R.id.textView15);
		// Must run after every view above is found, because changelan and the micmode2 call inside
		// it set images on those views.
		changelan();
		
		// The callback ignores both arguments and rebuilds the label from guitar_midfre at the
		// current mode, so the text shows whatever that array slot holds when the bar moves.
		guitar_midfreq.setOnMoveActionListener(new at208ImageEQGain_Bar2.OnMoveActionListener() {			
			@Override
			public void OnMove(int TuningKnobChange, int IsTouchStaticly) {
				guitar_midfreqtext.setText(String.valueOf(at208NetData.myfunction(at208NetData.guitar_midfre[at208NetData.guitar_mode])));
			}
		});
			
			
		guitar_master.setTag(2001);
		guitar_effect.setTag(2002);
		guitar_bass.setTag(2003);
		guitar_mid.setTag(2004);
		guitar_treble.setTag(2005);
		
	}
	/**
	 * Language 1 selects the _cn images and Chinese labels, and any other value selects _en and
	 * English ones. The four mode buttons are first reset to their 01 images, then micmode2 swaps
	 * in the 02 image for the current mode, so the order of these two steps matters. guitar_more
	 * gets no language image here.
	 */
	private void changelan() {
		if(ChoiceActivity.language==1){
			imageView1.setBackgroundResource(R.drawable.at208_guitar_l_font_cn);
			imageView23.setBackgroundResource(R.drawable.at208_guitar_to_cn);
			imageView25.setBackgroundResource(R.drawable.at208_guitar_mf0101_cn);
			imageView26.setBackgroundResource(R.drawable.at208_guitar_gew_cn);
			rela1.setBackgroundResource(R.drawable.at208_guitar_babg_cn);
			rela2.setBackgroundResource(R.drawable.at208_guitar_mibg_cn);
			rela3.setBackgroundResource(R.drawable.at208_guitar_tr_cn);			
			textView14.setText("音量");
			textView15.setText("效果电平");
			backHome.setBackgroundResource(R.drawable.at208_backh_cn);
			guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp01_cn);
			guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml01_cn);
			guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an01_cn);
			guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co01_cn);	
			micmode2();
		}else{
			imageView1.setBackgroundResource(R.drawable.at208_guitar_l_font);
			imageView23.setBackgroundResource(R.drawable.at208_guitar_to_en);
			imageView25.setBackgroundResource(R.drawable.at208_guitar_mf0101_en);
			imageView26.setBackgroundResource(R.drawable.at208_guitar_gew_en);
			rela1.setBackgroundResource(R.drawable.at208_guitar_babg_en);
			rela2.setBackgroundResource(R.drawable.at208_guitar_mibg_en);
			rela3.setBackgroundResource(R.drawable.at208_guitar_tr_en);	
			
			textView14.setText("MASTER LEVEL");
			textView15.setText("EFFECT LEVEL");
			backHome.setBackgroundResource(R.drawable.at208_backh_en);
			guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp01_en);
			guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml01_en);
			guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an01_en);
			guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co01_en);
			micmode2();
		}
		
	}
	/**
	 * Puts the 01 image back on the button of the current mode. Mode 0, or any value outside 1 to
	 * 4, changes nothing. The click handler calls this before guitar_mode changes, so the button
	 * that was active loses its 02 image.
	 */
	protected void micmode1() {
		if(ChoiceActivity.language==1){
			switch(at208NetData.guitar_mode){
			case 1:
				guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp01_cn);	
				break;
			case 2:
				guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml01_cn);	
				break;
			case 3:
				guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an01_cn);	
				break;
			case 4:
				guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co01_cn);
				break;
			case 0:
				break;
			
			}
		}else{
			switch(at208NetData.guitar_mode){
			case 1:
				guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp01_en);	
				break;
			case 2:
				guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml01_en);	
				break;
			case 3:
				guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an01_en);	
				break;
			case 4:
				guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co01_en);
				break;	
			case 0:
				break;
			}
		}
		
	}
	/**
	 * Mirror of micmode1 that sets the 02 image on the button for the current mode. Mode 0 leaves
	 * all four buttons on the images they already have.
	 */
	protected void micmode2() {
		if(ChoiceActivity.language==1){
			switch(at208NetData.guitar_mode){
			case 1:
				guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp02_cn);	
				break;
			case 2:
				guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml02_cn);	
				break;
			case 3:
				guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an02_cn);	
				break;
			case 4:
				guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co02_cn);
				break;
			case 0:
				break;
			}
		}else{
			switch(at208NetData.guitar_mode){
			case 1:
				guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp02_en);	
				break;
			case 2:
				guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml02_en);	
				break;
			case 3:
				guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an02_en);	
				break;
			case 4:
				guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co02_en);
				break;
			case 0:
				break;
			}
		}
		
	}

	/**
	 * Views are matched by identity against the fields, so one listener serves all six buttons.
	 */
	private View.OnClickListener onimageClicklister=new View.OnClickListener() {		
		@Override
		public void onClick(View view) {
			if(view==backHome){
				finish();
			}else if(view==guitar_more){
				Intent intent=new Intent(at208GuitarActivity.this, at208GuitarActivityMore.class);
				at208GuitarActivity.this.startActivity(intent);
			}else if(view==guitar_sweep){
				// Tracing mode 2 and a tap on sweep: micmode1 sets mainlead to ml01, mode becomes
				// 1, and micmode2 sets sweep to sp02. A second tap on sweep restores sp01, mode
				// becomes 0, and micmode2 does nothing. Tapping the active button therefore clears
				// the mode.
				micmode1();
				if(at208NetData.guitar_mode==1){
					at208NetData.guitar_mode=0;
				}else{
					at208NetData.guitar_mode=1;
				}
				micmode2();
				// Reloads every knob and the bar from the slot of the new mode. sendDataMark[1][6]
				// is raised after the shared state is already updated.
				guitar_refurbish();	
				at208NetData.sendDataMark[1][6]=1;			     		       	
			}else if(view==guitar_mainlead){
				micmode1();
				if(at208NetData.guitar_mode==2){
					at208NetData.guitar_mode=0;
				}else{
					at208NetData.guitar_mode=2;
				}
				micmode2();
				guitar_refurbish();
				at208NetData.sendDataMark[1][6]=1;
			}else if(view==guitar_analysis){
				micmode1();
				if(at208NetData.guitar_mode==3){
					at208NetData.guitar_mode=0;
				}else{
					at208NetData.guitar_mode=3;
				}
				micmode2();
				guitar_refurbish();
				at208NetData.sendDataMark[1][6]=1;
			}else if(view==guitar_compre){
				micmode1();
				if(at208NetData.guitar_mode==4){
					at208NetData.guitar_mode=0;
				}else{
					at208NetData.guitar_mode=4;
				}				
				micmode2();guitar_refurbish();
				at208NetData.sendDataMark[1][6]=1;
			}
		}
	};
	/**
	 * inSampleSize 2 decodes at half width and half height, one quarter of the pixels, so an
	 * 800x600 image becomes 400x300. It is stretched to fill the view's background.
	 */
	private void getPicture(LinearLayout name,int url) {
		InputStream is = this.getResources().openRawResource(url);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds=false;
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		BitmapDrawable bd= new BitmapDrawable(bitmap);
		name.setBackgroundDrawable(bd);
	}
	/**
	 * Same decoding as getPicture, for a RelativeLayout target.
	 */
	private void getPicture1(RelativeLayout name,int url) {
		InputStream is = this.getResources().openRawResource(url);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds=false;
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		BitmapDrawable bd= new BitmapDrawable(bitmap);
		name.setBackgroundDrawable(bd);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the register call in onResume, so the receiver is only active while the
		// screen is in the foreground.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The refresh comes before registering, so the controls show the current shared values
		// even if no broadcast arrives.
		guitar_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
	/**
	 * Listens for four actions, but onReceive acts only on ACTION_DATA_AVAILABLE.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
				if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
					// When powermark is 1, one data broadcast is used up to clear the flag and the
					// screen is not refreshed. Starting from 1, the first broadcast only resets it
					// to 0 and the second one refreshes.
					if(at208NetData.powermark==1){
						at208NetData.powermark=0;
					}else{
						guitar_refurbish();// 刷新ui;
					}					
				}
			}	
	};
	/**
	 * Redraws the whole screen from at208NetData. All four mode buttons are reset to 01, then
	 * micmode2 marks the current mode with 02, and each knob and the bar are loaded. Every
	 * per-mode array is indexed by guitar_mode, so for the values 0 to 4 set on this screen each
	 * array needs at least five entries. Bass, mid and treble use refurbish4 and master and effect
	 * use refurbish, with the knob images that onCreate set for them.
	 */
	public void guitar_refurbish() {	
		if(ChoiceActivity.language==1){
			guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp01_cn);
			guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml01_cn);
			guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an01_cn);
			guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co01_cn);			
		}else{
			guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp01_en);
			guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml01_en);
			guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an01_en);
			guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co01_en);	
		}
		micmode2();	
		guitar_master.refurbish(at208NetData.guitar_volume);
		guitar_effect.refurbish(at208NetData.guitar_effectlevel[at208NetData.guitar_mode]);
		guitar_bass.refurbish4(at208NetData.guitar_bass[at208NetData.guitar_mode]);
		guitar_mid.refurbish4(at208NetData.guitar_mid[at208NetData.guitar_mode]);
		guitar_treble.refurbish4(at208NetData.guitar_treble[at208NetData.guitar_mode]);
		
		// The bar position and the label come from the same array slot, so they stay in step after
		// a refresh.
		guitar_midfreq.setGain(at208NetData.guitar_midfre[at208NetData.guitar_mode]);
		guitar_midfreqtext.setText(String.valueOf(at208NetData.myfunction(at208NetData.guitar_midfre[at208NetData.guitar_mode])));	
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/Home item behaves like the system back key, which closes this screen. All other
        // items go to the default handling.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);		
	}
	private void setamplifiertext() {
	}
	private void setmodulationtext() {
	}
}
