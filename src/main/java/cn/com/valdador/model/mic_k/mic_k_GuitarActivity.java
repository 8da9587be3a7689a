/*
 * Guitar settings screen that shows and edits guitar values held in static fields of
 * mic_k_NetData: seven rotary knobs, seven EQ gain bars and a three-entry amplifier wheel. Values
 * move in two directions. guitar_refurbish copies the shared fields onto the widgets on every
 * resume and on each data-available broadcast. The wheel listener and the reset button write the
 * shared fields and set cells of the shared sendDataMark table to 1. The receiver is registered in
 * onResume and removed in onPause, so incoming data redraws the screen only while it is in front,
 * and the shared goondo flag keeps redraws apart from user edits of the wheel.
 */
package cn.com.valdador.model.mic_k;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class mic_k_GuitarActivity extends Activity {
    private k8ImageEQGain_Bar guitar_eq1, guitar_eq2, guitar_eq3, guitar_eq4, guitar_eq5, guitar_eq6, guitar_eq7;
    private myRotatView guitar_volume, guitar_reverb, guitar_echo, guitar_gain, guitar_bass, guitar_middle, guitar_high;
    private WheelView guitar_amplifier;
    private TextView guitar_textView6, guitar_textView7, guitar_textView8;
    private Button backHome, rest;
    private LinearLayout eqbg, guitar_background, guitar_background1, guitar_background2, guitar_background3, guitar_background4;
    /**
     * On the data-available action, a Refresh of 0 redraws the widgets from the shared fields. Any
     * other value skips this one redraw and resets Refresh to 0, so Refresh = 1 swallows exactly
     * the next broadcast and the one after it redraws.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
                if (mic_k_NetData.Refresh == 0) {
                    guitar_refurbish();
                } else {
                    mic_k_NetData.Refresh = 0;
                }
            }
        }
    };

    /**
     * Builds a filter matching only the action that mGattUpdateReceiver also checks; a new filter
     * is built for each registration in onResume.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mic_k_guitar_setting);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backHome = (Button) findViewById(R.id.backHome);
        backHome.setOnClickListener(onmybuttonClicklister);

        rest = (Button) findViewById(R.id.rest);
        rest.setOnClickListener(onmybuttonClicklister);
        eqbg = (LinearLayout) findViewById(R.id.eqbg);

        guitar_textView6 = (TextView) findViewById(R.id.guitar_textView6);
        guitar_textView7 = (TextView) findViewById(R.id.guitar_textView7);
        guitar_textView8 = (TextView) findViewById(R.id.guitar_textView8);

        guitar_volume = (myRotatView) findViewById(R.id.guitar_volume);
        guitar_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        guitar_reverb = (myRotatView) findViewById(R.id.guitar_reverb);
        guitar_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        guitar_echo = (myRotatView) findViewById(R.id.guitar_echo);
        guitar_echo.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        guitar_gain = (myRotatView) findViewById(R.id.guitar_gain);
        guitar_gain.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
        guitar_bass = (myRotatView) findViewById(R.id.guitar_bass);
        guitar_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
        guitar_middle = (myRotatView) findViewById(R.id.guitar_middle);
        guitar_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
        guitar_high = (myRotatView) findViewById(R.id.guitar_high);
        guitar_high.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);

        // Each knob gets a distinct Integer tag, 710 to 716, in the same order as the fields; no
        // two knobs here share a tag.
        guitar_volume.setTag(Integer.valueOf(710));
        guitar_reverb.setTag(Integer.valueOf(711));
        guitar_echo.setTag(Integer.valueOf(712));
        guitar_gain.setTag(Integer.valueOf(713));
        guitar_bass.setTag(Integer.valueOf(714));
        guitar_middle.setTag(Integer.valueOf(715));
        guitar_high.setTag(Integer.valueOf(716));

        guitar_eq1 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq1);
        guitar_eq2 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq2);
        guitar_eq3 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq3);
        guitar_eq4 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq4);
        guitar_eq5 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq5);
        guitar_eq6 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq6);
        guitar_eq7 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq7);
        // The wheel lists the three modes entries, so guitar_a_amplifier is used as an index from
        // 0 to 2.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, modes);
        adapter.setTextSize(15);
        adapter.setTextColor(Color.BLACK);
        guitar_amplifier = (WheelView) findViewById(R.id.guitar_amplifier);
        guitar_amplifier.setViewAdapter(adapter);
        // The stored selection is applied before the listener is attached, so this initial
        // setCurrentItem cannot reach the listener and set a send flag.
        guitar_amplifier.setCurrentItem(mic_k_NetData.guitar_a_amplifier);
        guitar_amplifier.addChangingListener(listener);
    }

    /**
     * The position of a label in this array is the value stored in guitar_a_amplifier.
     */
    private static String modes[] = new String[]{"清音", "过载", "重金属"};
    private static String modes12[] = new String[]{"直通", "合唱", "法兰"};
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        // Only changes from guitar_amplifier are handled: the new index is saved and cell [1][1]
        // of sendDataMark is set to 1 for whatever code reads that table.
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == guitar_amplifier) {
                // ignore changes made while guitar_refurbish() is applying device data
                if (mic_k_NetData.goondo == 1) {
                    return;
                }
                mic_k_NetData.guitar_a_amplifier = newValue;
                mic_k_NetData.sendDataMark[1][1] = 1;
            }
        }
    };

    /**
     * Copies every shared guitar value onto its widget. goondo is 1 for the whole redraw so the
     * listener ignores the wheel's setCurrentItem instead of treating it as a user change. goondo
     * is set back to 0 at the end; if it stayed at 1, later turns of the wheel by the user would
     * be dropped as well.
     */
    public void guitar_refurbish() {
        mic_k_NetData.goondo = 1;
        guitar_volume.refurbish(mic_k_NetData.guitar_volume);
        guitar_reverb.refurbish(mic_k_NetData.guitar_reverb_level);
        guitar_echo.refurbish(mic_k_NetData.guitar_echo_level);
        guitar_gain.refurbish11(mic_k_NetData.guitar_gain);
        guitar_bass.refurbishall(mic_k_NetData.guitar_bass_data, 24);
        guitar_middle.refurbishall(mic_k_NetData.guitar_middle_data, 24);
        guitar_high.refurbishall(mic_k_NetData.guitar_high_data, 24);
        guitar_amplifier.setCurrentItem(mic_k_NetData.guitar_a_amplifier);

        guitar_eq1.setGain(mic_k_NetData.guitar_eq1_data);
        guitar_eq2.setGain(mic_k_NetData.guitar_eq2_data);
        guitar_eq3.setGain(mic_k_NetData.guitar_eq3_data);
        guitar_eq4.setGain(mic_k_NetData.guitar_eq4_data);
        guitar_eq5.setGain(mic_k_NetData.guitar_eq5_data);
        guitar_eq6.setGain(mic_k_NetData.guitar_eq6_data);
        guitar_eq7.setGain(mic_k_NetData.guitar_eq7_data);

        mic_k_NetData.goondo = 0;
    }


    /**
     * Handles the back and reset buttons; backHome simply finishes the activity.
     */
    private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {

        public void onClick(View v) {
            if (v == backHome) {
                finish();
            } else if (v == rest) {
                // Swaps the reset button to the hc50_fw2 background, then a Handler created on
                // this UI thread switches it to hc50_fw3 200 ms later as click feedback.
                rest.setBackgroundResource(R.drawable.hc50_fw2);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rest.setBackgroundResource(R.drawable.hc50_fw3);
                    }
                }, 200L);
                // Reset sets all seven EQ values to 10, redraws the bars from those values and
                // then sets cell [1][3]; the knobs and the amplifier wheel keep their values.
                mic_k_NetData.guitar_eq1_data = 10;
                mic_k_NetData.guitar_eq2_data = 10;
                mic_k_NetData.guitar_eq3_data = 10;
                mic_k_NetData.guitar_eq4_data = 10;
                mic_k_NetData.guitar_eq5_data = 10;
                mic_k_NetData.guitar_eq6_data = 10;
                mic_k_NetData.guitar_eq7_data = 10;

                guitar_eq1.setGain(mic_k_NetData.guitar_eq1_data);
                guitar_eq2.setGain(mic_k_NetData.guitar_eq2_data);
                guitar_eq3.setGain(mic_k_NetData.guitar_eq3_data);
                guitar_eq4.setGain(mic_k_NetData.guitar_eq4_data);
                guitar_eq5.setGain(mic_k_NetData.guitar_eq5_data);
                guitar_eq6.setGain(mic_k_NetData.guitar_eq6_data);
                guitar_eq7.setGain(mic_k_NetData.guitar_eq7_data);

                mic_k_NetData.sendDataMark[1][3] = 1;
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar home item behaves like the back key and is consumed; any other item goes
        // to the Activity default.
        switch (id) {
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


    /**
     * Removes the receiver added in onResume. The two calls must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 2 in different selects the aux_eq_7 EQ backdrop; every other value, 0
        // included, selects aux_eq_8.
        if (mic_k_NetData.different == 2) {
            eqbg.setBackgroundResource(R.drawable.aux_eq_7);
        } else {
            eqbg.setBackgroundResource(R.drawable.aux_eq_8);
        }

        // The widgets are brought up to date before the receiver is registered, so values changed
        // while paused appear at once rather than waiting for the next broadcast.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

}
