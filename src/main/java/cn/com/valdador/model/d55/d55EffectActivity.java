/*
 * Shows and edits the effect settings kept in d55NetData: an effect mode picked on a four-item
 * wheel, two on/off toggles, and three knobs that are only displayed. User changes write
 * d55NetData and flag a column in row 0 of d55NetData.sendDataMark. guitar_refurbish redraws
 * everything from d55NetData in onResume and on each ACTION_DATA_AVAILABLE broadcast while the
 * screen is resumed. During a redraw, d55NetData.goondo is held at 1 so the wheel listener ignores
 * changes the redraw itself makes.
 */
package cn.com.valdador.model.d55;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.valdador.R;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class d55EffectActivity extends Activity {

    private Button backHome,noisedoor,livebutton;
    private WheelView effect_mode;
    private myRotatView mic_reverb,effect_time,guitar_reverb;

    /**
     * A Refresh value of 0 redraws the screen. Any non-zero value is reset to 0 and skips that one
     * redraw.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            if("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action))
            {
                if(d55NetData.Refresh == 0)
                {
                    guitar_refurbish();
                }
                else
                {
                    d55NetData.Refresh = 0;
                }
            }
        }
    };
    private static IntentFilter makeGattUpdateIntentFilter()
    {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d55effect_setting);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backHome = (Button)findViewById(R.id.backHome);
        backHome.setOnClickListener(onmybuttonClicklister);
        noisedoor = (Button)findViewById(R.id.noisedoor);
        noisedoor.setOnClickListener(onmybuttonClicklister);
        livebutton = (Button)findViewById(R.id.livebutton);
        livebutton.setOnClickListener(onmybuttonClicklister);


        effect_time = (myRotatView)findViewById(R.id.effect_time);
        effect_time.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
        guitar_reverb = (myRotatView)findViewById(R.id.guitar_reverb);
        guitar_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
        mic_reverb = (myRotatView)findViewById(R.id.mic_reverb);
        mic_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);

        // Tags 640 to 642 tell the three knobs apart; this class never reads them.
        effect_time.setTag(640);
        guitar_reverb.setTag(641);
        mic_reverb.setTag(642);

        // Wheel item i shows modes[i]. The listener stores i + 1, so the stored values 1 to 4
        // match the four items.
        ArrayWheelAdapter<?> adapter1 = new ArrayWheelAdapter<String>(this, modes);
        adapter1.setTextSize(15);
        adapter1.setTextColor(Color.BLACK);
        effect_mode = (WheelView) findViewById(R.id.effect_mode);
        effect_mode.setViewAdapter(adapter1);
        effect_mode.setCurrentItem(d55NetData.effect_mode_data);
        effect_mode.addChangingListener(listener);

    }

    // Wheel changed listener
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        // Ignores changes while goondo is 1, so the setCurrentItem call in a redraw is not stored
        // back as a user choice. Example: picking the third item (index 2) stores 3 and flags
        // [0][2].
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if(wheel== effect_mode)
            {
                if(d55NetData.goondo == 1)
                {
                    return;
                }
                d55NetData.effect_mode_data = newValue+1;
                d55NetData.sendDataMark[0][2] = 1;
            }
        }
    };

    /**
     * The order of these labels fixes the stored value, so reordering them changes what each
     * stored mode means.
     */
    private static String modes[]={"混响+回声","回声","混响","连续回声"};


    /**
     * Back closes the screen. The other two buttons each flip a 0/1 field, swap the on/off image,
     * and flag their own column, [0][3] or [0][8], whichever way the toggle went.
     */
    private View.OnClickListener onmybuttonClicklister=new View.OnClickListener() {

        public void onClick(View view) {
            if(view == backHome)
            {
                finish();
            }
            else  if(view == noisedoor)
            {
                if(d55NetData.noisedoor_data == 0)
                {
                    d55NetData.noisedoor_data = 1;
                    noisedoor.setBackgroundResource(R.drawable.am1012_aux_on_cn);
                }
                else
                {
                    d55NetData.noisedoor_data = 0;
                    noisedoor.setBackgroundResource(R.drawable.am1012_aux_off_cn);
                }
                d55NetData.sendDataMark[0][3] = 1;
            }
            else  if(view == livebutton)
            {
                if(d55NetData.live_mode == 0)
                {
                    d55NetData.live_mode = 1;
                    livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
                }
                else
                {
                    d55NetData.live_mode = 0;
                    livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
                }
                d55NetData.sendDataMark[0][8] = 1;
            }
        }
    };

    /**
     * Redraws from d55NetData without setting any send flag.
     */
    public void guitar_refurbish()
    {
        // goondo stays 1 only for the span of this method, so the wheel listener drops the change
        // that this redraw causes.
        d55NetData.goondo = 1;

        effect_time.refurbish1(d55NetData.reverb_time_data);
        guitar_reverb.refurbish9(d55NetData.echo_count_data);
        mic_reverb.refurbish(d55NetData.echo_time_data);
        // Converts the stored 1-based mode back to a wheel index; for example, a stored 3 selects
        // index 2.
        effect_mode.setCurrentItem(d55NetData.effect_mode_data-1);
        // noisedoor shows "on" for any non-zero value, while livebutton shows "on" only for
        // exactly 1.
        if(d55NetData.noisedoor_data == 0)
        {
            noisedoor.setBackgroundResource(R.drawable.am1012_aux_off_cn);
        }
        else
        {
            noisedoor.setBackgroundResource(R.drawable.am1012_aux_on_cn);
        }
        if(d55NetData.live_mode == 1)
        {
            livebutton.setBackgroundResource(R.drawable.am1012_aux_on_cn);
        }
        else
        {
            livebutton.setBackgroundResource(R.drawable.am1012_aux_off_cn);
        }
        d55NetData.goondo = 0;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws before registering, so the screen reflects d55NetData every time it comes back
        // to the front.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }
}
