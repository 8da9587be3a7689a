/*
 * Shows and edits a device's effect settings, whose values live in static fields of at208sNetData
 * shared with other code. User edits on the wheel or buttons write new values into those fields
 * and set a flag in row 0 of at208sNetData.sendDataMark, using one column per setting.
 * guitar_refurbish works the other way, copying the stored values back into the knobs, wheel and
 * buttons. It runs on every resume and on each ACTION_DATA_AVAILABLE broadcast, unless
 * at208sNetData.Refresh asks for that broadcast to be skipped.
 */
package cn.com.valdador.model.at208s;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class at208sEffectActivity extends Activity {
    private Button backHome,noisedoor,nosignal_switch1,nosignal_switch2,nosignal_switch3;
    /**
     * Rotary knobs that only display values in this class; guitar_refurbish pushes the stored
     * values into five of them.
     */
    private myRotatView chorus_rate,chorus_depth,echo_time,echo_fb,reverb_time,chorus_depth2;
    private TextView nosignaltext;
    private WheelView effect_mode;
    /**
     * Four wheel labels; wheel index i is stored in at208sNetData.effect_mode_data as i+1.
     */
    private static String[] modes = new String[]{"混响+回声","回声","混响","连续回声"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at208seffect_setting);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backHome = (Button)findViewById(R.id.backHome);
        backHome.setOnClickListener(onmybuttonClicklister);
        noisedoor = (Button)findViewById(R.id.noisedoor);
        noisedoor.setOnClickListener(onmybuttonClicklister);
        nosignal_switch1 = (Button)findViewById(R.id.nosignal_switch1);
        nosignal_switch1.setOnClickListener(onmybuttonClicklister);
        nosignal_switch2 = (Button)findViewById(R.id.nosignal_switch2);
        nosignal_switch2.setOnClickListener(onmybuttonClicklister);
        nosignal_switch3 = (Button)findViewById(R.id.nosignal_switch3);
        nosignal_switch3.setOnClickListener(onmybuttonClicklister);
        nosignaltext = (TextView)findViewById(R.id.nosignaltext);
        chorus_rate = (myRotatView)findViewById(R.id.chorus_rate);
        chorus_rate.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        chorus_depth = (myRotatView)findViewById(R.id.chorus_depth);
        chorus_depth.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        echo_time = (myRotatView)findViewById(R.id.echo_time);
        echo_time.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        echo_fb = (myRotatView)findViewById(R.id.echo_fb);
        echo_fb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        reverb_time = (myRotatView)findViewById(R.id.reverb_time);
        reverb_time.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        // Each knob gets its own integer tag, and chorus_depth2 gets one further down; the tags
        // are set here but never read in this class.
        chorus_rate.setTag(940);
        chorus_depth.setTag(941);
        echo_time.setTag(942);
        echo_fb.setTag(943);
        reverb_time.setTag(944);
        chorus_depth2 = (myRotatView)findViewById(R.id.chorus_depth2);
        chorus_depth2.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        chorus_depth2.setTag(946);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, modes);
        adapter.setTextSize(15);
        adapter.setTextColor(Color.BLACK);
        effect_mode = (WheelView)findViewById(R.id.effect_mode);
        effect_mode.setViewAdapter(adapter);
        effect_mode.setCurrentItem(at208sNetData.effect_mode_data);
        effect_mode.addChangingListener(listener);
    }
    
    OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
	        if(wheel == effect_mode){
		    	// While guitar_refurbish is redrawing, goondo is 1, so any change event raised by
		    	// its setCurrentItem call is ignored rather than being sent back as a user edit.
		    	if(at208sNetData.goondo == 1) return;
		    	// Converts the zero-based wheel index to the stored form. For example, picking the
		    	// third label (index 2) stores 3.
		    	at208sNetData.effect_mode_data = newValue+1;
		    	// Column 2 flags a mode change. The click handler uses column 3 for the noise-door
		    	// toggle and column 10 for the no-signal choice.
		    	at208sNetData.sendDataMark[0][2]=1;
	        }
		}
    };

    public void guitar_refurbish() {
    	// Raises the guard read by the wheel listener. It must be cleared at the end, or later
    	// user wheel changes would be dropped.
    	at208sNetData.goondo = 1;
    	// Resets all three no-signal buttons, then effect_switch2 turns only the stored choice
    	// red, so a stale highlight cannot survive a refresh.
    	nosignal_switch1.setTextColor(getResources().getColor(R.color.button_text_color));
    	nosignal_switch2.setTextColor(getResources().getColor(R.color.button_text_color));
    	nosignal_switch3.setTextColor(getResources().getColor(R.color.button_text_color));
    	effect_switch2();
    	chorus_rate.refurbish(at208sNetData.chorus_rate_data);
    	chorus_depth.refurbish(at208sNetData.chorus_depth_data);
    	echo_time.refurbish(at208sNetData.echo_time_data);
    	echo_fb.refurbish(at208sNetData.echo_fb_data);
    	reverb_time.refurbish(at208sNetData.reverb_time_data);
    	// Reverses the +1 applied by the listener. For example, a stored 3 selects index 2.
    	effect_mode.setCurrentItem(at208sNetData.effect_mode_data-1);
    	if(at208sNetData.noisedoor_data==0) noisedoor.setBackgroundResource(R.drawable.am1012_aux_off_cn);
    	else noisedoor.setBackgroundResource(R.drawable.am1012_aux_on_cn);
    	at208sNetData.goondo = 0;
    }    
    
    /**
     * Restores the normal text colour on the button matching the current nosignaloff; any value
     * outside 0 to 2 changes nothing.
     */
    public void effect_switch1() {
    	switch(at208sNetData.nosignaloff){
		case 0:
			nosignal_switch1.setTextColor(getResources().getColor(R.color.button_text_color));
			break;
		case 1:
			nosignal_switch2.setTextColor(getResources().getColor(R.color.button_text_color));
			break;
		case 2:
			nosignal_switch3.setTextColor(getResources().getColor(R.color.button_text_color));
			break;
    	}
    }
    
    /**
     * Turns the button for the current nosignaloff red, using the same 0 to 2 mapping as
     * effect_switch1.
     */
    public void effect_switch2(){
    	switch(at208sNetData.nosignaloff){
		case 0:
			nosignal_switch1.setTextColor(getResources().getColor(R.color.red));
			break;
		case 1:
			nosignal_switch2.setTextColor(getResources().getColor(R.color.red));
			break;
		case 2:
			nosignal_switch3.setTextColor(getResources().getColor(R.color.red));
		    break;
    	}    	
    }

	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v == backHome)at208sEffectActivity.this.finish();
			else if(v == noisedoor){
				// Toggles between 0 and 1. Any nonzero stored value counts as on and becomes 0.
				if(at208sNetData.noisedoor_data==0){
					at208sNetData.noisedoor_data=1;
					noisedoor.setBackgroundResource(R.drawable.am1012_aux_on_cn);
				}else{
					at208sNetData.noisedoor_data=0;
					noisedoor.setBackgroundResource(R.drawable.am1012_aux_off_cn);
				}
				at208sNetData.sendDataMark[0][3]=1;
			}
			else if(v == nosignal_switch1){
				// The order matters: clear the old button while nosignaloff still holds the
				// previous choice, store the new index, then highlight it.
				effect_switch1();
				at208sNetData.nosignaloff=0;
				effect_switch2();
				at208sNetData.sendDataMark[0][10]=1;
			}	
			else if(v == nosignal_switch2){
				effect_switch1();
				at208sNetData.nosignaloff=1;
				effect_switch2();
				at208sNetData.sendDataMark[0][10]=1;
			}	
			else if(v == nosignal_switch3){
				effect_switch1();
				at208sNetData.nosignaloff=2;
				effect_switch2();
				at208sNetData.sendDataMark[0][10]=1;
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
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
        // Pairs with the registration in onResume, so the receiver is only active while the
        // activity is in the foreground.
        unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // Redraws from the stored values before listening again, so updates that arrived while
	    // paused are shown.
	    guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)){
            	 // A nonzero Refresh skips exactly one broadcast and resets the flag to 0; the
            	 // next broadcast triggers a redraw.
            	 if(at208sNetData.Refresh == 0)   at208sEffectActivity.this.guitar_refurbish();
            	 else at208sNetData.Refresh=0;
            }

        }
    };

    /**
     * Builds a filter for the single action that the receiver above checks for.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
       
        return intentFilter;
    }

}
