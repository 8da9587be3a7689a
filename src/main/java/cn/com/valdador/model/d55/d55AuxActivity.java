/*
 * Shows and edits the auxiliary-source settings kept in the static fields of d55NetData. These
 * cover source selection, transport buttons, a loop toggle, a record toggle, a hide toggle and a
 * reset for the seven EQ bands. Each click handler updates its d55NetData field, swaps the button
 * image to match, and sets a flag in row 3 of d55NetData.sendDataMark. In the other direction,
 * guitar_refurbish redraws every control from d55NetData. It runs in onResume and on each
 * ACTION_DATA_AVAILABLE broadcast, which the receiver gets only between onResume and onPause.
 */
package cn.com.valdador.model.d55;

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
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.myRotatView;

public class d55AuxActivity extends Activity {

    private Button backHome,rest,aux_disappear;
    private  ImageButton  aux_play1,
            aux_play2,aux_play3,aux_play4,aux_play5,aux_fm,aux_aux,aux_usb,aux_tf,aux_bt;
    /**
     * This class only writes to the knobs and EQ bars, through the refurbish calls and setGain in
     * guitar_refurbish and the reset handler; it attaches no listener to them.
     */
    private myRotatView aux_volume,aux_bass,aux_middle,aux_high;
    private k8ImageEQGain_Bar aux_eq1,aux_eq2,aux_eq3,aux_eq4,aux_eq5,aux_eq6,aux_eq7;
    /**
     * Container behind the record button. guitar_refurbish gives it a background image when
     * d55NetData.information is 0 and clears it for values 1 to 3.
     */
    private RelativeLayout relarecord;
    /**
     * Redraws the screen when device data arrives, unless d55NetData.Refresh is 1. In that case it
     * clears the flag and skips this one redraw, so setting Refresh to 1 suppresses exactly one
     * broadcast.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            if("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action))
            {
                if(d55NetData.Refresh == 1)
                {
                    d55NetData.Refresh = 0;
                }
                else
                {
                    guitar_refurbish();
                }
            }
        }
    };
    /**
     * The action added here must match the string compared in onReceive, or the receiver never
     * redraws.
     */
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
        setContentView(R.layout.d55aux_setting);
        // Keeps the screen on for as long as this window is showing.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        relarecord=(RelativeLayout)findViewById(R.id.relarecord);
        aux_aux = (ImageButton)findViewById(R.id.aux_aux);
        aux_fm = (ImageButton)findViewById(R.id.aux_fm);
        aux_usb = (ImageButton)findViewById(R.id.aux_usb);
        aux_tf = (ImageButton)findViewById(R.id.aux_tf);
        aux_bt = (ImageButton)findViewById(R.id.aux_bt);
        aux_play1 = (ImageButton)findViewById(R.id.aux_play1);
        aux_play2 = (ImageButton)findViewById(R.id.aux_play2);
        aux_play3 = (ImageButton)findViewById(R.id.aux_play3);
        aux_play4 = (ImageButton)findViewById(R.id.aux_play4);
        aux_play5 = (ImageButton)findViewById(R.id.aux_play5);

        // All ten image buttons share one listener, which tells them apart by comparing the
        // clicked view with these fields.
        aux_fm.setOnClickListener(onimageClicklister);
        aux_aux.setOnClickListener(onimageClicklister);
        aux_usb.setOnClickListener(onimageClicklister);
        aux_tf.setOnClickListener(onimageClicklister);
        aux_bt.setOnClickListener(onimageClicklister);
        aux_play1.setOnClickListener(onimageClicklister);
        aux_play2.setOnClickListener(onimageClicklister);
        aux_play3.setOnClickListener(onimageClicklister);
        aux_play4.setOnClickListener(onimageClicklister);
        aux_play5.setOnClickListener(onimageClicklister);
        backHome = (Button)findViewById(R.id.backHome);
        backHome.setOnClickListener(onmybuttonClicklister);
        rest = (Button)findViewById(R.id.rest);
        rest.setOnClickListener(onmybuttonClicklister);
        aux_disappear = (Button)findViewById(R.id.auxdispear);
        aux_disappear.setOnClickListener(onmybuttonClicklister);

        aux_volume = (myRotatView)findViewById(R.id.aux_volume);
        aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.22f,0.22f);
        aux_bass = (myRotatView)findViewById(R.id.aux_bass);
        aux_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.2f,0.2f);
        aux_middle = (myRotatView)findViewById(R.id.aux_middle);
        aux_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.2f,0.2f);
        aux_high = (myRotatView)findViewById(R.id.aux_high);
        aux_high.setRotatDrawableResource(R.drawable.at208_mode_niu2,0.2f,0.2f);

        // Gives the four knobs distinct integer tags; nothing in this class reads them back.
        aux_volume.setTag(630);
        aux_bass.setTag(631);
        aux_middle.setTag(632);
        aux_high.setTag(633);


        // The EQ bars keep their layout defaults until guitar_refurbish first sets their gains in
        // onResume.
        aux_eq1=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq1);
        aux_eq2=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq2);
        aux_eq3=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq3);
        aux_eq4=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq4);
        aux_eq5=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq5);
        aux_eq6=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq6);
        aux_eq7=(k8ImageEQGain_Bar) findViewById(R.id.aux_eq7);
    }


    /**
     * Empty body, so nothing happens here when the window gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
    /**
     * Handles the three text buttons. Back closes the screen, the hide toggle flips
     * d55NetData.aux_disappear_data between 0 and 1, and reset sets all seven EQ values to 10.
     */
    private View.OnClickListener onmybuttonClicklister=new View.OnClickListener() {

        public void onClick(View view) {
            if(view == backHome)
            {
                finish();
            }
            else  if(view == aux_disappear)
            {
                if(d55NetData.aux_disappear_data == 0)
                {
                    d55NetData.aux_disappear_data = 1;
                    aux_disappear.setBackgroundResource(R.drawable.hc50_xgs2);
                }
                else
                {
                    d55NetData.aux_disappear_data = 0;
                    aux_disappear.setBackgroundResource(R.drawable.hc50_xgs1);
                }
                // Set after either branch, so every press is flagged whichever way the toggle
                // went.
                d55NetData.sendDataMark[3][7] = 1;
            }
            else  if(view == rest)
            {
                // Shows the pressed image, then a Handler created on the UI thread restores the
                // normal image 200 ms later; the reset itself does not wait for that.
                rest.setBackgroundResource(R.drawable.hc50_fw2);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        rest.setBackgroundResource(R.drawable.hc50_fw3);
                    }
                }, 200);
                // Writes 10 to every band in the shared data first and then pushes the values to
                // the bars, so d55NetData and the screen agree after the press.
                d55NetData.aux_eq1_data = 10;
                d55NetData.aux_eq2_data = 10;
                d55NetData.aux_eq3_data = 10;
                d55NetData.aux_eq4_data = 10;
                d55NetData.aux_eq5_data = 10;
                d55NetData.aux_eq6_data = 10;
                d55NetData.aux_eq7_data = 10;
                aux_eq1.setGain(d55NetData.aux_eq1_data);
                aux_eq2.setGain(d55NetData.aux_eq2_data);
                aux_eq3.setGain(d55NetData.aux_eq3_data);
                aux_eq4.setGain(d55NetData.aux_eq4_data);
                aux_eq5.setGain(d55NetData.aux_eq5_data);
                aux_eq6.setGain(d55NetData.aux_eq5_data);
                aux_eq7.setGain(d55NetData.aux_eq5_data);
                // One flag, [3][10], marks the whole reset rather than one flag per band.
                d55NetData.sendDataMark[3][10] = 1;
            }
        }
    };
    /**
     * Handles the source buttons and the five transport buttons. Each transport branch checks its
     * guards first and returns early if they fail, so a blocked press changes neither the image
     * nor d55NetData.
     */
    private View.OnClickListener onimageClicklister=new View.OnClickListener() {

        public void onClick(View view) {
            if(view == aux_play1)
            {
                // Ignored while source 0 (the one aux_aux selects) is chosen or while
                // auxdata_record is 1. Otherwise it flashes the pressed image for 200 ms and flags
                // [3][2].
                if(d55NetData.aux_channel_data == 0)
                {
                    return;
                }
                if(d55NetData.auxdata_record == 1)
                {
                    return;
                }
                aux_play1.setBackgroundResource(R.drawable.at208_aux_pre02);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        aux_play1.setBackgroundResource(R.drawable.at208_aux_pre);
                    }
                }, 200);
                d55NetData.sendDataMark[3][2] = 1;
            }
            else if(view == aux_play2)
            {
                // Same guards and 200 ms flash as aux_play1, but it flags [3][3].
                if(d55NetData.aux_channel_data == 0)
                {
                    return;
                }
                if(d55NetData.auxdata_record == 1)
                {
                    return;
                }
                aux_play2.setBackgroundResource(R.drawable.at208_aux_pl2);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        aux_play2.setBackgroundResource(R.drawable.at208_aux_pl);
                    }
                }, 200);
                d55NetData.sendDataMark[3][3] = 1;
            }
            else if(view == aux_play3)
            {
                // Same guards and 200 ms flash as aux_play1, but it flags [3][4].
                if(d55NetData.aux_channel_data == 0)
                {
                    return;
                }
                if(d55NetData.auxdata_record == 1)
                {
                    return;
                }
                aux_play3.setBackgroundResource(R.drawable.at208_aux_ne02);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        aux_play3.setBackgroundResource(R.drawable.at208_aux_ne01);
                    }
                }, 200);
                d55NetData.sendDataMark[3][4] = 1;
            }
            else if(view == aux_play4)
            {
                // Needs a source value of 2 or more, i.e. usb (2), tf (3) or fm (4). It rejects
                // aux (0) and bt (1), and any press while recording.
                if(d55NetData.aux_channel_data <= 1)
                {
                    return;
                }
                if(d55NetData.auxdata_record == 1)
                {
                    return;
                }
                // Toggles auxdata_oneorall. A value of 0 becomes 1 and shows the loop02 image; any
                // other value becomes 0 and shows loop01. Both paths flag [3][5].
                if(d55NetData.auxdata_oneorall == 0)
                {
                    d55NetData.auxdata_oneorall = 1;
                    aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
                    d55NetData.sendDataMark[3][5] = 1;
                }
                else
                {
                    d55NetData.auxdata_oneorall = 0;
                    aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
                    d55NetData.sendDataMark[3][5] = 1;
                }
            }
            else if(view == aux_play5)
            {
                // Works only when d55NetData.information is non-zero, which matches
                // guitar_refurbish hiding this button at 0. Unlike the other transport buttons, it
                // does not check the source.
                if(d55NetData.information == 0)
                {
                    return;
                }
                // Toggles the record state; while it is 1, the aux_play1 to aux_play4 handlers
                // return early.
                if(d55NetData.auxdata_record == 0)
                {
                    d55NetData.auxdata_record = 1;
                    aux_play5.setBackgroundResource(R.drawable.at208_aux_rev01_cn);
                }
                else
                {
                    d55NetData.auxdata_record = 0;
                    aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_cn);
                }
                d55NetData.sendDataMark[3][6] = 1;

            }
            else if(view == aux_aux)
            {
                // Order matters here. aux_channel1 reads the old source and restores its button to
                // the unselected image, then the new value is stored and aux_channel2 highlights
                // the new button. Example: with bt (1) selected, pressing usb sets bt to b01,
                // stores 2, then sets usb to u02. Calling aux_channel1 after the store would leave
                // bt highlighted.
                aux_channel1();
                d55NetData.aux_channel_data = 0;
                aux_channel2();
                d55NetData.sendDataMark[3][1] = 1;
            }
            else if(view == aux_bt)
            {
                aux_channel1();
                d55NetData.aux_channel_data = 1;
                aux_channel2();
                d55NetData.sendDataMark[3][1] = 1;
            }
            else if(view == aux_usb)
            {
                aux_channel1();
                d55NetData.aux_channel_data = 2;
                aux_channel2();
                d55NetData.sendDataMark[3][1] = 1;
            }
            else if(view == aux_tf)
            {
                aux_channel1();
                d55NetData.aux_channel_data = 3;
                aux_channel2();
                d55NetData.sendDataMark[3][1] = 1;
            }
            else if(view == aux_fm)
            {
                aux_channel1();
                d55NetData.aux_channel_data = 4;
                aux_channel2();
                d55NetData.sendDataMark[3][1] = 1;
            }

        }
    };

    /**
     * Draws the current source's button in its unselected (01) image. Values outside 0 to 4 match
     * no case and change nothing.
     */
    public void aux_channel1()
    {
        switch(d55NetData.aux_channel_data)
        {
            case 0:
                aux_aux.setBackgroundResource(R.drawable.at208_aux_aux01_en);
                break;
            case 1:
                aux_bt.setBackgroundResource(R.drawable.at208_aux_b01_cn);
                break;
            case 2:
                aux_usb.setBackgroundResource(R.drawable.at208_aux_u01_cn);
                break;
            case 3:
                aux_tf.setBackgroundResource(R.drawable.at208_aux_t01_cn);
                break;
            case 4:
                aux_fm.setBackgroundResource(R.drawable.at208_aux_fm01_cn);
                break;
        }
    }
    /**
     * Draws the current source's button in its selected (02) image. Like aux_channel1, it does
     * nothing for values outside 0 to 4.
     */
    public void aux_channel2()
    {
        switch(d55NetData.aux_channel_data)
        {
            case 0:
                aux_aux.setBackgroundResource(R.drawable.at208_aux_aux02_en);
                break;
            case 1:
                aux_bt.setBackgroundResource(R.drawable.at208_aux_b02_cn);
                break;
            case 2:
                aux_usb.setBackgroundResource(R.drawable.at208_aux_u02_cn);
                break;
            case 3:
                aux_tf.setBackgroundResource(R.drawable.at208_aux_t02_cn);
                break;
            case 4:
                aux_fm.setBackgroundResource(R.drawable.at208_aux_fm02_cn);
                break;
        }
    }


    /**
     * Copies every value from d55NetData onto the screen. It only reads d55NetData and sets no
     * sendDataMark flag, so a redraw queues nothing.
     */
    public void guitar_refurbish()
    {
        aux_volume.refurbish(d55NetData.aux_volume);
        aux_bass.refurbish12(d55NetData.aux_bass_data);
        aux_middle.refurbish12(d55NetData.aux_middle_data);
        aux_high.refurbish12(d55NetData.aux_high_data);
        aux_eq1.setGain(d55NetData.aux_eq1_data);
        aux_eq2.setGain(d55NetData.aux_eq2_data);
        aux_eq3.setGain(d55NetData.aux_eq3_data);
        aux_eq4.setGain(d55NetData.aux_eq4_data);
        aux_eq5.setGain(d55NetData.aux_eq5_data);
        aux_eq6.setGain(d55NetData.aux_eq6_data);
        aux_eq7.setGain(d55NetData.aux_eq7_data);

        // information decides which optional controls are visible. At 0, record, usb and tf are
        // hidden and a background fills their place; 1 shows usb; 2 shows tf; 3 shows both. Any
        // other value leaves visibility as it was.
        if(d55NetData.information == 0) {
            aux_play5.setVisibility(View.INVISIBLE);
            relarecord.setBackgroundResource(R.drawable.at208_aux_rev06_cn);
            aux_usb.setVisibility(View.INVISIBLE);
            aux_tf.setVisibility(View.INVISIBLE);
        }
        else if(d55NetData.information == 1) {
            aux_play5.setVisibility(View.VISIBLE);
            relarecord.setBackground(null);
            aux_usb.setVisibility(View.VISIBLE);
            aux_tf.setVisibility(View.INVISIBLE);
        }
        else if(d55NetData.information == 2) {
            aux_play5.setVisibility(View.VISIBLE);
            relarecord.setBackground(null);
            aux_usb.setVisibility(View.INVISIBLE);
            aux_tf.setVisibility(View.VISIBLE);
        }
        else if(d55NetData.information == 3) {
            aux_play5.setVisibility(View.VISIBLE);
            relarecord.setBackground(null);
            aux_usb.setVisibility(View.VISIBLE);
            aux_tf.setVisibility(View.VISIBLE);
        }




        // Resets all five source buttons to unselected before aux_channel2 highlights the current
        // one, because the previously highlighted button is not known here.
        aux_aux.setBackgroundResource(R.drawable.at208_aux_aux01_en);
        aux_bt.setBackgroundResource(R.drawable.at208_aux_b01_cn);
        aux_usb.setBackgroundResource(R.drawable.at208_aux_u01_cn);
        aux_tf.setBackgroundResource(R.drawable.at208_aux_t01_cn);
        aux_fm.setBackgroundResource(R.drawable.at208_aux_fm01_cn);

        aux_channel2();
        // Each of the three toggle images below uses the same value-to-image mapping as its click
        // handler, so a redraw shows what a click would have shown.
        if(d55NetData.aux_disappear_data == 0)
        {
            aux_disappear.setBackgroundResource(R.drawable.hc50_xgs1);
        }
        else
        {
            aux_disappear.setBackgroundResource(R.drawable.hc50_xgs2);
        }
        if(d55NetData.auxdata_oneorall == 0)
        {
            aux_play4.setBackgroundResource(R.drawable.at208_aux_loop01);
        }
        else
        {
            aux_play4.setBackgroundResource(R.drawable.at208_aux_loop02);
        }
        if(d55NetData.auxdata_record == 0)
        {
            aux_play5.setBackgroundResource(R.drawable.at208_aux_rev02_cn);
        }
        else
        {
            aux_play5.setBackgroundResource(R.drawable.at208_aux_rev01_cn);
        }


    }
    /**
     * Treats the action-bar home item as the back key; other items get the default handling.
     */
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
        // Must pair with the registration in onResume, since unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from d55NetData before registering, so the screen is current even if no
        // broadcast arrives; broadcasts sent while paused are missed and covered by this redraw.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }
}
