/*
 * Runs a guitar settings screen whose knobs, EQ bars, toggle buttons, voice-change buttons and
 * effect-mode wheel all mirror static fields in at208sNetData. A user action writes the new value
 * into one of those fields and sets the matching entry of at208sNetData.sendDataMark to 1.
 * guitar_refurbish goes the other way and redraws every view from the shared fields. It runs on
 * each onResume and on each ACTION_DATA_AVAILABLE broadcast, unless the Refresh flag is nonzero.
 * The receiver is registered in onResume and unregistered in onPause, so broadcasts only reach the
 * screen while it is in the foreground.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.dialog.k8ImageEQGain_Bar;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

/**
 * Keeps no setting values of its own: every value shown or changed lives in static fields of
 * at208sNetData, so other code reading those fields sees each change at once.
 */
public class at208sGuitarActivity extends Activity {
    public at208sGuitarActivity() {
        super();
    }

    private myRotatView guitar_volume, guitar_reverb, guitar_echo, guitar_gain, guitar_bass, guitar_middle, guitar_high;
    private k8ImageEQGain_Bar guitar_eq1, guitar_eq2, guitar_eq3, guitar_eq4, guitar_eq5, guitar_eq6, guitar_eq7;
    private LinearLayout guitar_background, guitar_background1, guitar_background2, guitar_background3, guitar_background4;
    private Button backHome, rest, feedback, soundratio, mic_changesound1, mic_changesound2, mic_changesound3, mic_changesound4;
    private TextView guitar_textView3, guitar_textView6, guitar_textView7, guitar_textView8, guitar_textView41;
    private RelativeLayout relat6;
    /**
     * Labels for the effect-mode wheel, in wheel order; at208sNetData.guitar_mode stores the index
     * into this array, so reordering the entries changes what a stored mode means.
     */
    private static String[] modes = new String[]{
            "合唱", "延时", "混响", "合唱+延时", "合唱+混响", "延时+混响",
    };
    private static String[] modes12 = new String[]{
            "直通", "合唱", "法兰",
    };
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at208sguitar_setting);
        //常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        relat6 = (RelativeLayout) findViewById(R.id.relat6);
        //返回主界面
        backHome = (Button) findViewById(R.id.backHome);
        // Every button shares one listener, which tells them apart by comparing the clicked view
        // with these fields, so each button must be looked up before any click can arrive.
        backHome.setOnClickListener(onmybuttonClicklister);
        rest = (Button) findViewById(R.id.rest);
        rest.setOnClickListener(onmybuttonClicklister);
        feedback = (Button) findViewById(R.id.feedback);
        feedback.setOnClickListener(onmybuttonClicklister);
        soundratio = (Button) findViewById(R.id.soundratio);
        soundratio.setOnClickListener(onmybuttonClicklister);
        mic_changesound1 = (Button) findViewById(R.id.mic_changesound1);
        mic_changesound2 = (Button) findViewById(R.id.mic_changesound2);
        mic_changesound3 = (Button) findViewById(R.id.mic_changesound3);
        mic_changesound4 = (Button) findViewById(R.id.mic_changesound4);
        mic_changesound1.setOnClickListener(onmybuttonClicklister);
        mic_changesound2.setOnClickListener(onmybuttonClicklister);
        mic_changesound3.setOnClickListener(onmybuttonClicklister);
        mic_changesound4.setOnClickListener(onmybuttonClicklister);

        guitar_textView3 = (TextView) findViewById(R.id.guitar_textView3);
        guitar_textView6 = (TextView) findViewById(R.id.guitar_textView6);
        guitar_textView7 = (TextView) findViewById(R.id.guitar_textView7);
        guitar_textView8 = (TextView) findViewById(R.id.guitar_textView8);
        guitar_textView41 = (TextView) findViewById(R.id.guitar_textView41);

        //控件关联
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

        guitar_volume.setTag(910);
        guitar_reverb.setTag(911);
        guitar_echo.setTag(912);
        guitar_gain.setTag(913);
        guitar_bass.setTag(914);
        guitar_middle.setTag(915);
        guitar_high.setTag(916);


        guitar_eq1 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq1);
        guitar_eq2 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq2);
        guitar_eq3 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq3);
        guitar_eq4 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq4);
        guitar_eq5 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq5);
        guitar_eq6 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq6);
        guitar_eq7 = (k8ImageEQGain_Bar) findViewById(R.id.guitar_eq7);

        // The adapter draws the mode labels in 12-size black text on the wheel.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, modes);
        adapter.setTextSize(12);
        adapter.setTextColor(Color.BLACK);
        guitar_effec_mode = (WheelView) findViewById(R.id.guitar_effec_mode);
        guitar_effec_mode.setViewAdapter(adapter);
        //当前条目
        guitar_effec_mode.setCurrentItem(at208sNetData.guitar_mode);
        // The listener is added after the first setCurrentItem, so setting the starting position
        // cannot reach it.
        guitar_effec_mode.addChangingListener(listener);


    }

    /**
     * Restores the normal text colour of whichever voice-change button matches
     * mic_changesound_data. Values outside 1 to 4, such as 0 for none selected, match no case and
     * change nothing. Called before the value changes, it clears the old highlight.
     */
    public void effect_eqmode1(){
        switch (at208sNetData.mic_changesound_data) {
            case 1:
                mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));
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
        }
    }
    /**
     * Colours red the voice-change button that matches the current mic_changesound_data. Called
     * after the value changes, it marks the new choice; with 0 no button turns red.
     */
    public void effect_eqmode2(){
        switch (at208sNetData.mic_changesound_data) {
            case 1:
                mic_changesound1.setTextColor(getResources().getColor(R.color.red));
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
        }
    }


    private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == backHome) {
                finish();
            } else if (v == rest) {
                // Swaps the reset button's background at once and swaps it again 200 ms later
                // through a Handler. The Handler is created on the click thread, so the delayed
                // swap runs on that same thread.
                rest.setBackgroundResource(R.drawable.hc50_fw2);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        rest.setBackgroundResource(R.drawable.hc50_fw3);
                    }
                }, 200);

                // Resets all seven EQ values to 10, pushes them into the bars so the screen
                // matches, then marks sendDataMark[1][3] once for the whole group.
                at208sNetData.guitar_eq1_data = 10;
                at208sNetData.guitar_eq2_data = 10;
                at208sNetData.guitar_eq3_data = 10;
                at208sNetData.guitar_eq4_data = 10;
                at208sNetData.guitar_eq5_data = 10;
                at208sNetData.guitar_eq6_data = 10;
                at208sNetData.guitar_eq7_data = 10;
                guitar_eq1.setGain(at208sNetData.guitar_eq1_data);
                guitar_eq2.setGain(at208sNetData.guitar_eq2_data);
                guitar_eq3.setGain(at208sNetData.guitar_eq3_data);
                guitar_eq4.setGain(at208sNetData.guitar_eq4_data);
                guitar_eq5.setGain(at208sNetData.guitar_eq5_data);
                guitar_eq6.setGain(at208sNetData.guitar_eq6_data);
                guitar_eq7.setGain(at208sNetData.guitar_eq7_data);

                at208sNetData.sendDataMark[1][3] = 1;

            } else if (v == feedback) {
                // Toggles between 0 and 1 and shows the matching on or off background. Any nonzero
                // value counts as on here and becomes 0, the same way guitar_refurbish reads it.
                if (at208sNetData.mic_feedback_data == 0) {
                    at208sNetData.mic_feedback_data = 1;
                    feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
                } else {
                    at208sNetData.mic_feedback_data = 0;
                    feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
                }
                at208sNetData.sendDataMark[2][15] = 1;
            } else if (v == soundratio) {
                if (at208sNetData.mic_soundratio_data == 0) {
                    at208sNetData.mic_soundratio_data = 1;
                    soundratio.setBackgroundResource(R.drawable.am1012_aux_on_cn);
                } else {
                    at208sNetData.mic_soundratio_data = 0;
                    soundratio.setBackgroundResource(R.drawable.am1012_aux_off_cn);
                }
                at208sNetData.sendDataMark[2][13] = 1;
            } else if (v == mic_changesound1) {
                // Acts as a toggle shared by the four buttons. Example: with data 2, pressing
                // button 1 un-reds button 2, sets data to 1 and reds button 1. Pressing button 1
                // again un-reds it and sets data to 0, so no button is red. Either way
                // sendDataMark[2][14] is set.
                effect_eqmode1();
                //点击相同的模式
                if (at208sNetData.mic_changesound_data != 1) {
                    at208sNetData.mic_changesound_data = 1;
                    effect_eqmode2();
                } else if (at208sNetData.mic_changesound_data == 1) {
                    at208sNetData.mic_changesound_data = 0;
                }
                at208sNetData.sendDataMark[2][14] = 1;
            } else if (v == mic_changesound2) {
                effect_eqmode1();
                //点击相同的模式
                if (at208sNetData.mic_changesound_data != 2) {
                    at208sNetData.mic_changesound_data = 2;
                    effect_eqmode2();
                } else if (at208sNetData.mic_changesound_data == 2) {
                    at208sNetData.mic_changesound_data = 0;
                }
                at208sNetData.sendDataMark[2][14] = 1;
            } else if (v == mic_changesound3) {
                effect_eqmode1();
                //点击相同的模式
                if (at208sNetData.mic_changesound_data != 3) {
                    at208sNetData.mic_changesound_data = 3;
                    effect_eqmode2();
                } else if (at208sNetData.mic_changesound_data == 3) {
                    at208sNetData.mic_changesound_data = 0;
                }
                at208sNetData.sendDataMark[2][14] = 1;
            } else if (v == mic_changesound4) {
                effect_eqmode1();
                //点击相同的模式
                if (at208sNetData.mic_changesound_data != 4) {
                    at208sNetData.mic_changesound_data = 4;
                    effect_eqmode2();
                } else if (at208sNetData.mic_changesound_data == 4) {
                    at208sNetData.mic_changesound_data = 0;
                }
                at208sNetData.sendDataMark[2][14] = 1;
            }
        }
    };
    private WheelView guitar_effec_mode;
    /**
     * Ignores changes while goondo is 1, so wheel moves made by guitar_refurbish are not stored
     * back or marked. Otherwise it stores the new index as guitar_mode and sets
     * sendDataMark[1][14].
     */
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int current) {
            if (wheel == guitar_effec_mode) {
                if (at208sNetData.goondo == 1) return;
                at208sNetData.guitar_mode = current;
                at208sNetData.sendDataMark[1][14] = 1;
            }
        }
    };

    /**
     * Sets goondo to 1 for the whole redraw and back to 0 at the end. That lets the wheel listener
     * tell a redraw apart from a user change. Callers are onResume and the broadcast receiver.
     */
    public void guitar_refurbish() {
        at208sNetData.goondo = 1;
        // The mode wheel and its label appear only when effect_mode_data is exactly 1. INVISIBLE
        // keeps their space in the layout, so nearby views do not move.
        if (at208sNetData.effect_mode_data == 1) {
            guitar_textView41.setVisibility(View.VISIBLE);
            guitar_effec_mode.setVisibility(View.VISIBLE);
        } else {
            guitar_textView41.setVisibility(View.INVISIBLE);
            guitar_effec_mode.setVisibility(View.INVISIBLE);
        }


        // Only version 110 shows guitar_textView3 and relat6. For any other value GONE removes
        // them from the layout entirely, unlike the INVISIBLE used above.
        if (at208sNetData.version == 110) {
            guitar_textView3.setVisibility(View.VISIBLE);
            relat6.setVisibility(View.VISIBLE);
        } else {
            guitar_textView3.setVisibility(View.GONE);
            relat6.setVisibility(View.GONE);
        }
        // Each knob is redrawn with its own refurbish variant. guitar_echo alone takes the extra
        // argument 10, and the bass, middle and high knobs share refurbish5.
        guitar_volume.refurbish(at208sNetData.guitar_volume);
        guitar_reverb.refurbish(at208sNetData.guitar_effect_level);
        guitar_echo.refurbishall(at208sNetData.guitar_noisedoor_data,10);
        guitar_gain.refurbish11(at208sNetData.guitar_gain);
        guitar_bass.refurbish5(at208sNetData.guitar_bass_data);
        guitar_middle.refurbish5(at208sNetData.guitar_middle_data);
        guitar_high.refurbish5(at208sNetData.guitar_high_data);

        // This call can reach the wheel listener, which then returns early because goondo is still
        // 1.
        guitar_effec_mode.setCurrentItem(at208sNetData.guitar_mode);

        guitar_eq1.setGain(at208sNetData.guitar_eq1_data);
        guitar_eq2.setGain(at208sNetData.guitar_eq2_data);
        guitar_eq3.setGain(at208sNetData.guitar_eq3_data);
        guitar_eq4.setGain(at208sNetData.guitar_eq4_data);
        guitar_eq5.setGain(at208sNetData.guitar_eq5_data);
        guitar_eq6.setGain(at208sNetData.guitar_eq6_data);
        guitar_eq7.setGain(at208sNetData.guitar_eq7_data);


        if (at208sNetData.mic_feedback_data == 0) {
            feedback.setBackgroundResource(R.drawable.am1012_aux_off_cn);
        } else {
            feedback.setBackgroundResource(R.drawable.am1012_aux_on_cn);
        }

        if (at208sNetData.mic_soundratio_data == 0) {
            soundratio.setBackgroundResource(R.drawable.am1012_aux_off_cn);
        } else {
            soundratio.setBackgroundResource(R.drawable.am1012_aux_on_cn);
        }

        // All four voice-change buttons go back to the normal colour first, so a red left from an
        // earlier state cannot remain. Then effect_eqmode2 reds only the current one, or none when
        // the value is 0.
        mic_changesound1.setTextColor(getResources().getColor(R.color.button_text_color));
        mic_changesound2.setTextColor(getResources().getColor(R.color.button_text_color));
        mic_changesound3.setTextColor(getResources().getColor(R.color.button_text_color));
        mic_changesound4.setTextColor(getResources().getColor(R.color.button_text_color));
        effect_eqmode2();

        at208sNetData.goondo = 0;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action-bar home item behaves exactly like the back key; every other item goes to
            // the default handling.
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
        // Pairs with the registration in onResume; each pause removes the receiver that the last
        // resume added.
        unregisterReceiver(mGattUpdateReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The redraw runs before the receiver is registered, so the screen already shows the
        // current values before broadcast-driven redraws begin.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }


    /**
     * Accepts a single custom action string, which must match the one checked in onReceive.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with any other action are ignored, even though the filter admits only
            // this one.
            final String action = intent.getAction();
            if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
                // a set Refresh flag skips this one update and is cleared
                if (at208sNetData.Refresh == 0) {
                    guitar_refurbish();
                } else {
                    at208sNetData.Refresh = 0;
                }
            }
        }
    };
}
