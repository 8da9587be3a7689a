/*
 * Microphone settings screen that shows and edits mic values held in static fields of
 * mic_k_NetData: six rotary knobs, seven EQ gain bars, a three-entry mode wheel and two on/off
 * buttons. guitar_refurbish copies the shared fields onto all of these widgets on each resume and
 * each data-available broadcast. The wheel listener and the click handler write the shared fields
 * and set cells in row 2 of the shared sendDataMark table to 1. The receiver is registered in
 * onResume and removed in onPause, so redraws from incoming data happen only while the screen is
 * in front.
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

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

public class mic_k_MicActivity extends Activity {

    private WheelView mic_changesound;
    private myRotatView mic_volume, mic_reverb, mic_echo, mic_bass, mic_middle, mic_high;
    private k8ImageEQGain_Bar mic_eq1, mic_eq2, mic_eq3, mic_eq4, mic_eq5, mic_eq6, mic_eq7;
    /**
     * micpority and feedback are two-state buttons whose backgrounds show mic_first_data and
     * mic_feedback_data.
     */
    private Button backHome, rest, feedback, micpority;
    private LinearLayout eqbg;
    /**
     * On the data-available action, a Refresh of 0 redraws the widgets. A nonzero Refresh, say 3,
     * skips this one redraw and is set back to 0, so the next broadcast redraws.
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
     * Filter for the single action the receiver checks; a fresh instance is built for each
     * registration in onResume.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mic_k_mic_setting);
        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backHome = (Button) findViewById(R.id.backHome);
        backHome.setOnClickListener(onmybuttonClicklister);

        feedback = (Button) findViewById(R.id.feedback);
        feedback.setOnClickListener(onmybuttonClicklister);

        micpority = (Button) findViewById(R.id.micpority);
        micpority.setOnClickListener(onmybuttonClicklister);
        eqbg = (LinearLayout) findViewById(R.id.eqbg);

        rest = (Button) findViewById(R.id.rest);
        rest.setOnClickListener(onmybuttonClicklister);


        mic_volume = (myRotatView) findViewById(R.id.mic_volume);
        mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        mic_reverb = (myRotatView) findViewById(R.id.mic_reverb);
        mic_reverb.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        mic_echo = (myRotatView) findViewById(R.id.mic_echo);
        mic_echo.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        mic_bass = (myRotatView) findViewById(R.id.mic_bass);
        mic_bass.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
        mic_middle = (myRotatView) findViewById(R.id.mic_middle);
        mic_middle.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);
        mic_high = (myRotatView) findViewById(R.id.mic_high);
        mic_high.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.2f, 0.2f);

        // Distinct Integer tags 720 to 725 mark the six knobs in field order.
        mic_volume.setTag(Integer.valueOf(720));
        mic_reverb.setTag(Integer.valueOf(721));
        mic_echo.setTag(Integer.valueOf(722));
        mic_bass.setTag(Integer.valueOf(723));
        mic_middle.setTag(Integer.valueOf(724));
        mic_high.setTag(Integer.valueOf(725));

        mic_eq1 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq1);
        mic_eq2 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq2);
        mic_eq3 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq3);
        mic_eq4 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq4);
        mic_eq5 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq5);
        mic_eq6 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq6);
        mic_eq7 = (k8ImageEQGain_Bar) findViewById(R.id.mic_eq7);
        // The three modes labels fill the wheel, so mic_mode_data is an index from 0 to 2. The
        // stored index is applied before addChangingListener, so setting the start position does
        // not set a send flag.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(this, modes);
        adapter.setTextSize(14);
        adapter.setTextColor(Color.BLACK);
        mic_changesound = (WheelView) findViewById(R.id.mic_changesound);
        mic_changesound.setViewAdapter(adapter);
        mic_changesound.setCurrentItem(mic_k_NetData.mic_mode_data);
        mic_changesound.addChangingListener(listener);
    }


    /**
     * The position of a label in this array is the value kept in mic_mode_data.
     */
    private static String modes[] = new String[]{"原声", "混响", "回声+混响"};
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Saves the wheel index as the mic mode and sets cell [2][8] of sendDataMark to 1.
            if (wheel == mic_changesound) {
                mic_k_NetData.mic_mode_data = newValue;
                mic_k_NetData.sendDataMark[2][8] = 1;
            }
        }
    };

    /**
     * Copies the shared mic values onto the knobs, the mode wheel and the EQ bars. Each toggle
     * button shows the on drawable only when its field is exactly 1; any other value, for example
     * 0 or 2, shows the off drawable.
     */
    public void guitar_refurbish() {
        mic_volume.refurbish(mic_k_NetData.mic_volume);
        mic_reverb.refurbish(mic_k_NetData.mic_reverb_data);
        mic_echo.refurbish(mic_k_NetData.mic_echo_data);
        mic_bass.refurbishall(mic_k_NetData.mic_bass_data, 24);
        mic_middle.refurbishall(mic_k_NetData.mic_middle_data, 24);
        mic_high.refurbishall(mic_k_NetData.mic_high_data, 24);
        mic_changesound.setCurrentItem(mic_k_NetData.mic_mode_data);

        mic_eq1.setGain(mic_k_NetData.mic_eq1_data);
        mic_eq2.setGain(mic_k_NetData.mic_eq2_data);
        mic_eq3.setGain(mic_k_NetData.mic_eq3_data);
        mic_eq4.setGain(mic_k_NetData.mic_eq4_data);
        mic_eq5.setGain(mic_k_NetData.mic_eq5_data);
        mic_eq6.setGain(mic_k_NetData.mic_eq6_data);
        mic_eq7.setGain(mic_k_NetData.mic_eq7_data);
        if (mic_k_NetData.mic_first_data == 1) {
            micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
        } else {
            micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
        }
        if (mic_k_NetData.mic_feedback_data == 1) {
            feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
        } else {
            feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
        }
    }

    private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {

        public void onClick(View v) {
            if (v == backHome) {
                finish();
            } else if (v == micpority) {
                // Toggles mic_first_data: 0 becomes 1, while 1 or any other nonzero value becomes
                // 0 (2 becomes 0). The button drawable follows the new value and cell [2][5] is
                // set.
                if (mic_k_NetData.mic_first_data == 0) {
                    mic_k_NetData.mic_first_data = 1;
                    micpority.setBackgroundResource(R.drawable.am1012_aux_on_cn);
                } else {
                    mic_k_NetData.mic_first_data = 0;
                    micpority.setBackgroundResource(R.drawable.am1012_aux_off_cn);
                }
                mic_k_NetData.sendDataMark[2][5] = 1;
            } else if (v == feedback) {
                // Same toggle rule for mic_feedback_data, marked with cell [2][15].
                if (mic_k_NetData.mic_feedback_data == 0) {
                    mic_k_NetData.mic_feedback_data = 1;
                    feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
                } else {
                    mic_k_NetData.mic_feedback_data = 0;
                    feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
                }
                mic_k_NetData.sendDataMark[2][15] = 1;
            } else if (v == rest) {
                // The reset button shows hc50_fw2 until a Handler on the UI thread switches it to
                // hc50_fw3 200 ms later.
                rest.setBackgroundResource(R.drawable.hc50_fw2);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rest.setBackgroundResource(R.drawable.hc50_fw3);
                    }
                }, 200);
                // All seven EQ values are set to 10, the bars are redrawn from them, and cell
                // [2][1] is set; knobs, wheel and toggle buttons keep their values.
                mic_k_NetData.mic_eq1_data = 10;
                mic_k_NetData.mic_eq2_data = 10;
                mic_k_NetData.mic_eq3_data = 10;
                mic_k_NetData.mic_eq4_data = 10;
                mic_k_NetData.mic_eq5_data = 10;
                mic_k_NetData.mic_eq6_data = 10;
                mic_k_NetData.mic_eq7_data = 10;

                mic_eq1.setGain(mic_k_NetData.mic_eq1_data);
                mic_eq2.setGain(mic_k_NetData.mic_eq2_data);
                mic_eq3.setGain(mic_k_NetData.mic_eq3_data);
                mic_eq4.setGain(mic_k_NetData.mic_eq4_data);
                mic_eq5.setGain(mic_k_NetData.mic_eq5_data);
                mic_eq6.setGain(mic_k_NetData.mic_eq6_data);
                mic_eq7.setGain(mic_k_NetData.mic_eq7_data);
                mic_k_NetData.sendDataMark[2][1] = 1;
            }
        }
    };


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar home item behaves like the back key and is consumed; other items go to
        // the Activity default.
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
     * Pairs with the registration in onResume. Unregistering a receiver that is not registered
     * throws IllegalArgumentException, so the two must stay together.
     */
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 2 in different picks the aux_eq_7 backdrop; any other value picks aux_eq_8.
        if (mic_k_NetData.different == 2) {
            eqbg.setBackgroundResource(R.drawable.aux_eq_7);
        } else {
            eqbg.setBackgroundResource(R.drawable.aux_eq_8);
        }
        // Redraws from the shared values first, so edits made elsewhere while paused show
        // immediately, then starts listening for broadcasts.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

}
