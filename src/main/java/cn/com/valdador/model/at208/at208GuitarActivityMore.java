/*
 * Shows and edits per-mode guitar settings held in static fields of at208NetData. Four toggle
 * buttons choose guitar_mode 0 to 4, and seven EQ bars, two knobs, a three-item modulation wheel
 * and three modulation knobs all read the slot of each per-mode array indexed by guitar_mode. Each
 * edit writes into those arrays and then sets its own entry of at208NetData.sendDataMark to 1.
 * guitar_refurbish redraws every widget from that shared state on resume, after mode and reset
 * clicks, and on each ACTION_DATA_AVAILABLE broadcast received while resumed.
 * ChoiceActivity.language == 1 selects Chinese images and captions, and any other value selects
 * English.
 */
package cn.com.valdador.model.at208;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.dialog.at208ImageEQGain_Bar;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.at208RotatView;

import java.io.InputStream;

/**
 * Views are bound in onCreate, and the receiver is registered only between onResume and onPause.
 * Every redraw reads at208NetData, so widgets here hold no setting of their own beyond what was
 * last copied from those arrays.
 */
public class at208GuitarActivityMore extends Activity {

    /**
     * The four mode buttons (sweep, mainlead, analysis, compre) stand for guitar_mode 1, 2, 3 and
     * 4, and backHome closes the screen. The last three flash a pressed image for 200 ms while
     * their action runs at once.
     */
    private ImageButton backHome,guitar_sweep,guitar_mainlead,guitar_analysis,guitar_compre,guitar_save,guitar_reset,guitar_eqreset;
    /**
     * Captions above the three modulation knobs. setmodulationtext rewrites them whenever the mode
     * or the modulation choice changes.
     */
    private TextView guitar_rate_text,guitar_res_text,guitar_depth_text;
    /**
     * The selected index is stored as the modulation value 0, 1 or 2 for the current mode, so
     * index and stored value are the same number.
     */
    private WheelView guitar_modulation;
    /**
     * Strips whose heights onCreate derives from at208NetData.homeheight. guitar_background3 is
     * looked up but keeps the height given by the layout.
     */
    private LinearLayout  guitar_background, guitar_background1, guitar_background2, guitar_background3, guitar_background4;
    /**
     * Each bar shows the matching guitar_eqN_data entry of the current mode. EQ reset sets all
     * seven to 15.
     */
    private at208ImageEQGain_Bar      guitar_eq1,guitar_eq2,guitar_eq3,guitar_eq4,guitar_eq5,guitar_eq6,guitar_eq7;
    /**
     * guitar_master shows the single guitar_volume shared by all modes, and guitar_effect shows
     * the per-mode effect level. The other three show modulation parameters whose source arrays
     * depend on the modulation choice.
     */
    private at208RotatView guitar_master,guitar_effect,guitar_level2,guitar_tone2,guitar_gain2;
    /**
     * Only changelan sets these images, once, from the language.
     */
    private ImageView imageView1, imageView26;
    /**
     * Static captions set by changelan from the language.
     */
    private TextView textView14, textView15, textView9;
    /**
     * English wheel items. Position 0, 1, 2 is stored directly in guitar_b_modulation, so this
     * order must match the branches in setmodulationtext.
     */
    private static String[] modes12    = new String[] {"Allpass","Flanger","Chorus"};
    /**
     * Chinese wheel items in the same order as modes12, so one stored index means the same choice
     * in either language.
     */
    private static String[] modes12_cn = new String[] {"直通","法兰","合唱"};

    /**
     * Registered with four actions by makeGattUpdateIntentFilter, but it acts only on
     * ACTION_DATA_AVAILABLE. Connect, disconnect and service-discovery broadcasts reach it and
     * fall through with no effect.
     */
    private final BroadcastReceiver      mGattUpdateReceiver = new BroadcastReceiver() {
                                                                 @Override
                                                                 public void onReceive(Context context, Intent intent) {
                                                                     final String action = intent.getAction();
                                                                     if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
                                                                         // powermark works as a one-shot skip: when it is 1,
                                                                         // the flag is cleared and this broadcast causes no
                                                                         // redraw. Example: with powermark 1 and two
                                                                         // broadcasts arriving, the first only sets powermark
                                                                         // to 0 and the second calls guitar_refurbish.
                                                                         if(at208NetData.powermark == 1)
                                                                         {
                                                                             at208NetData.powermark = 0;
                                                                         }else{
                                                                             // Redraw so values changed in at208NetData outside
                                                                             // this screen show on every widget.
                                                                             guitar_refurbish();
                                                                         }
                                                                     }
                                                                 }
                                                             };

    /**
     * One listener serves all eight buttons and picks the branch by reference comparison with the
     * button fields. A view equal to none of them does nothing.
     */
    private View.OnClickListener onimageClicklister = new View.OnClickListener() {
                                                         public void onClick(View v)
                                                         {
                                                             // finish needs no saving step, because every edit
                                                             // was already written into at208NetData when it was
                                                             // made.
                                                             if (v == backHome) {
                                                                 finish();
                                                             } else if (v == guitar_sweep) {
                                                                 // Toggle pattern shared by the four mode buttons.
                                                                 // micmode1 reads the old guitar_mode to restore that
                                                                 // button's 01 image, the mode flips, and micmode2
                                                                 // gives the new mode's button its 02 image. Pressing
                                                                 // the lit button sets guitar_mode to 0, for which
                                                                 // micmode2 lights nothing. Example: mode 2, tap
                                                                 // sweep, mainlead reverts and mode becomes 1 with
                                                                 // sweep lit; tap sweep again and mode becomes 0 with
                                                                 // no button lit.
                                                                 micmode1();
                                                                 if(at208NetData.guitar_mode == 1)
                                                                 {
                                                                     at208NetData.guitar_mode = 0;
                                                                 }else{
                                                                     at208NetData.guitar_mode = 1;
                                                                 }
                                                                 micmode2();
                                                                 // Redraw all widgets from the new mode's slots,
                                                                 // since effect level, EQ and modulation are all
                                                                 // stored per mode.
                                                                 guitar_refurbish();
                                                                 // Entry [1][6] flags a mode change, and all four
                                                                 // mode buttons share it.
                                                                 at208NetData.sendDataMark[1][6] = 1;
                                                             } else if (v == guitar_mainlead) {
                                                                 micmode1();
                                                                 // Same toggle as sweep for value 2. Pressing it
                                                                 // while guitar_mode is already 2 returns the mode to
                                                                 // 0.
                                                                 if(at208NetData.guitar_mode == 2)
                                                                 {
                                                                     at208NetData.guitar_mode = 0;
                                                                 }else{
                                                                     at208NetData.guitar_mode = 2;
                                                                 }
                                                                 micmode2();
                                                                 guitar_refurbish();
                                                                 at208NetData.sendDataMark[1][6] = 1;
                                                             } else if (v == guitar_analysis) {
                                                                 micmode1();
                                                                 // Same toggle for value 3; a second press returns to
                                                                 // 0.
                                                                 if(at208NetData.guitar_mode == 3)
                                                                 {
                                                                     at208NetData.guitar_mode = 0;
                                                                 }else{
                                                                     at208NetData.guitar_mode = 3;
                                                                 }
                                                                 micmode2();
                                                                 guitar_refurbish();
                                                                 at208NetData.sendDataMark[1][6] = 1;
                                                             } else if (v == guitar_compre) {
                                                                 micmode1();
                                                                 // Same toggle for value 4; a second press returns to
                                                                 // 0.
                                                                 if(at208NetData.guitar_mode == 4)
                                                                 {
                                                                     at208NetData.guitar_mode = 0;
                                                                 }else{
                                                                     at208NetData.guitar_mode = 4;
                                                                 }
                                                                 micmode2();
                                                                 guitar_refurbish();
                                                                 at208NetData.sendDataMark[1][6] = 1;
                                                             } else if (v == guitar_eqreset) {
                                                                 // Pressed-image flash. The Handler is created inside
                                                                 // onClick on the main thread, so it uses that
                                                                 // thread's looper. The Runnable restores the normal
                                                                 // image on the UI thread about 200 ms later, while
                                                                 // the EQ reset below runs immediately.
                                                                 if(ChoiceActivity.language == 1)
                                                                 {
                                                                     guitar_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs01_cn);
                                                                     Handler mHandler = new Handler();
                                                                     mHandler.postDelayed(new Runnable() {
                                                                         public void run() {
                                                                             guitar_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs_cn);
                                                                         }
                                                                     }, 200);
                                                                 }else{
                                                                     guitar_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs01_en1);
                                                                     Handler mHandler = new Handler();
                                                                     mHandler.postDelayed(new Runnable() {
                                                                         public void run() {
                                                                             guitar_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs_en1);
                                                                         }
                                                                     }, 200);
                                                                 }
                                                                 // Only the current mode's slot is flattened, and the
                                                                 // other four modes keep their EQ. 15 is also the
                                                                 // value guitarmode0 gives every band, so in mode 0
                                                                 // this equals the preset EQ.
                                                                 at208NetData.guitar_eq1_data[at208NetData.guitar_mode] = 15;
                                                                 at208NetData.guitar_eq2_data[at208NetData.guitar_mode] = 15;
                                                                 at208NetData.guitar_eq3_data[at208NetData.guitar_mode] = 15;
                                                                 at208NetData.guitar_eq4_data[at208NetData.guitar_mode] = 15;
                                                                 at208NetData.guitar_eq5_data[at208NetData.guitar_mode] = 15;
                                                                 at208NetData.guitar_eq6_data[at208NetData.guitar_mode] = 15;
                                                                 at208NetData.guitar_eq7_data[at208NetData.guitar_mode] = 15;
                                                                 // Only the seven bars are redrawn here, not the
                                                                 // whole screen through guitar_refurbish. Mode
                                                                 // buttons, knobs and wheel keep what they already
                                                                 // show.
                                                                 guitar_eq1.setGain(at208NetData.guitar_eq1_data[at208NetData.guitar_mode]);//设置增益值
                                                                 guitar_eq2.setGain(at208NetData.guitar_eq2_data[at208NetData.guitar_mode]);//设置增益值
                                                                 guitar_eq3.setGain(at208NetData.guitar_eq3_data[at208NetData.guitar_mode]);//设置增益值
                                                                 guitar_eq4.setGain(at208NetData.guitar_eq4_data[at208NetData.guitar_mode]);//设置增益值
                                                                 guitar_eq5.setGain(at208NetData.guitar_eq5_data[at208NetData.guitar_mode]);//设置增益值
                                                                 guitar_eq6.setGain(at208NetData.guitar_eq6_data[at208NetData.guitar_mode]);//设置增益值
                                                                 guitar_eq7.setGain(at208NetData.guitar_eq7_data[at208NetData.guitar_mode]);//设置增益值
                                                                 // Entry [1][7] flags the EQ reset, separate from the
                                                                 // mode flag [1][6].
                                                                 at208NetData.sendDataMark[1][7] = 1;
                                                             } else if (v == guitar_save) {
                                                                 // Save only flashes the button and raises entry
                                                                 // [2][0]. No setting in at208NetData is changed
                                                                 // here.
                                                                 if(ChoiceActivity.language == 1)
                                                                 {
                                                                     guitar_save.setBackgroundResource(R.drawable.at208_guitar_sa02_cn);
                                                                     Handler mHandler = new Handler();
                                                                     mHandler.postDelayed(new Runnable() {
                                                                         public void run() {
                                                                             guitar_save.setBackgroundResource(R.drawable.at208_guitar_sa_cn);
                                                                         }
                                                                     }, 200);
                                                                 }else{
                                                                     guitar_save.setBackgroundResource(R.drawable.at208_guitar_sa02_en);
                                                                     Handler mHandler = new Handler();
                                                                     mHandler.postDelayed(new Runnable() {
                                                                         public void run() {
                                                                             guitar_save.setBackgroundResource(R.drawable.at208_guitar_sa_en);
                                                                         }
                                                                     }, 200);
                                                                 }
                                                                 // Entry [2][0] flags the save request.
                                                                 at208NetData.sendDataMark[2][0] = 1;
                                                             } else if (v == guitar_reset) {
                                                                 // Same 200 ms flash as the other buttons, with the
                                                                 // reset itself following at once.
                                                                 if(ChoiceActivity.language == 1)
                                                                 {
                                                                     guitar_reset.setBackgroundResource(R.drawable.at208_guitar_rs01_cn6);
                                                                     Handler mHandler = new Handler();
                                                                     mHandler.postDelayed(new Runnable() {
                                                                         public void run() {
                                                                             guitar_reset.setBackgroundResource(R.drawable.at208_guitar_rs_cn5);
                                                                         }
                                                                     }, 200);
                                                                 }else{
                                                                     guitar_reset.setBackgroundResource(R.drawable.at208_guitar_rs01_en6);
                                                                     Handler mHandler = new Handler();
                                                                     mHandler.postDelayed(new Runnable() {
                                                                         public void run() {
                                                                             guitar_reset.setBackgroundResource(R.drawable.at208_guitar_rs_en5);
                                                                         }
                                                                     }, 200);
                                                                 }
                                                                 // Restores the preset of the current mode only, and
                                                                 // guitar_mode itself stays unchanged. A value
                                                                 // outside 0 to 4 matches no case, so no preset is
                                                                 // applied, but the redraw below still runs.
                                                                 switch (at208NetData.guitar_mode) {
                                                                     case 0: guitarmode0();
                                                                         break;
                                                                     case 1: guitarmode1();
                                                                         break;
                                                                     case 2: guitarmode2();
                                                                         break;
                                                                     case 3: guitarmode3();
                                                                         break;
                                                                     case 4: guitarmode4();
                                                                         break;
                                                                     default:
                                                                         break;
                                                                 }
                                                                 // Redraw after the preset so bars, knobs, wheel and
                                                                 // captions show the restored values, including
                                                                 // modulation 0. Entry [2][1] then flags the reset.
                                                                 guitar_refurbish();
                                                                 at208NetData.sendDataMark[2][1] = 1;
                                                             }
                                                         }
                                                     };

    /**
     * newValue is the wheel position 0 to 2, stored as the current mode's modulation.
     * setmodulationtext then relabels and redraws the three modulation knobs, and entry [1][15]
     * flags the change. Example: in mode 3 with the wheel moved to 2, guitar_b_modulation[3]
     * becomes 2 and the captions read Rate, E.Level, Depth.
     */
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == guitar_modulation) {
                at208NetData.guitar_b_modulation[at208NetData.guitar_mode] = newValue;
                setmodulationtext();
                at208NetData.sendDataMark[1][15] = 1;
            }
        }
    };

    /**
     * Built fresh for each registerReceiver call in onResume. The action strings must match what
     * the broadcaster sends, though only the data-available action changes anything here.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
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
        // Every lookup below depends on this layout. The casts assume each id names a view of the
        // matching type.
        setContentView(R.layout.at208guitar_more);
        guitar_background = (LinearLayout) this.findViewById(R.id.guitar_background);
        guitar_background1 = (LinearLayout) this.findViewById(R.id.guitar_background1);
        guitar_background2 = (LinearLayout) this.findViewById(R.id.guitar_background2);
        guitar_background3 = (LinearLayout) this.findViewById(R.id.guitar_background3);
        guitar_background4 = (LinearLayout) this.findViewById(R.id.guitar_background4);

        // Heights are fixed fractions of homeheight, truncated by the int cast. Example with
        // homeheight 1160: guitar_background4 gets 58, guitar_background 240 (from 240.004),
        // guitar_background1 199 (from 199.984) and guitar_background2 460. Together these take
        // about 83 percent of homeheight. If homeheight is 0, all four strips get height 0.
        ViewGroup.LayoutParams params4 =this.guitar_background4.getLayoutParams();
        params4.height = (int) (at208NetData.homeheight * 0.05);
        this.guitar_background4.setLayoutParams(params4);

        ViewGroup.LayoutParams params =this.guitar_background.getLayoutParams();
        params.height = (int) (at208NetData.homeheight * 0.2069);
        this.guitar_background.setLayoutParams(params);

        ViewGroup.LayoutParams params1 =this.guitar_background1.getLayoutParams();
        params1.height = (int) (at208NetData.homeheight * 0.1724);
        this.guitar_background1.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 =this.guitar_background2.getLayoutParams();
        params2.height = (int) (at208NetData.homeheight * 0.3966);
        this.guitar_background2.setLayoutParams(params2);

        backHome=(ImageButton)this.findViewById(R.id.backHome);
        guitar_sweep=(ImageButton)this.findViewById(R.id.guitar_sweep);
        guitar_mainlead=(ImageButton)this.findViewById(R.id.guitar_mainlead);
        guitar_analysis=(ImageButton)this.findViewById(R.id.guitar_analysis);
        guitar_compre=(ImageButton)this.findViewById(R.id.guitar_compre);
        guitar_save=(ImageButton)this.findViewById(R.id.guitar_save);
        guitar_reset=(ImageButton)this.findViewById(R.id.guitar_reset);
        guitar_eqreset = (ImageButton) this.findViewById(R.id.guitar_eqreset);

        // All eight buttons share onimageClicklister, which branches on the view passed in.
        backHome.setOnClickListener(onimageClicklister);
        guitar_sweep.setOnClickListener(onimageClicklister);
        guitar_mainlead.setOnClickListener(onimageClicklister);
        guitar_analysis.setOnClickListener(onimageClicklister);
        guitar_compre.setOnClickListener(onimageClicklister);
        guitar_save.setOnClickListener(onimageClicklister);
        guitar_reset.setOnClickListener(onimageClicklister);
        guitar_eqreset.setOnClickListener(onimageClicklister);

        guitar_rate_text = (TextView) this.findViewById(R.id.guitar_rate_text);
        guitar_res_text = (TextView) this.findViewById(R.id.guitar_res_text);
        guitar_depth_text = (TextView) this.findViewById(R.id.guitar_depth_text);

        // Master and effect knobs share one dial image, and the three modulation knobs share
        // another.
        guitar_master = (at208RotatView) this.findViewById(R.id.guitar_master);
        guitar_master.setRotatDrawableResource(R.drawable.at208_mode_niu3);
        guitar_effect = (at208RotatView) this.findViewById(R.id.guitar_effect);
        guitar_effect.setRotatDrawableResource(R.drawable.at208_mode_niu3);

        guitar_level2 = (at208RotatView) this.findViewById(R.id.guitar_rate2);
        guitar_level2.setRotatDrawableResource(R.drawable.at208_guitar_b8);
        guitar_tone2 = (at208RotatView) this.findViewById(R.id.guitar_res2);
        guitar_tone2.setRotatDrawableResource(R.drawable.at208_guitar_b8);
        guitar_gain2 = (at208RotatView) this.findViewById(R.id.guitar_depth2);
        guitar_gain2.setRotatDrawableResource(R.drawable.at208_guitar_b8);

        guitar_master.setTag(2001);
        guitar_effect.setTag(2002);

        guitar_level2.setTag(3003);
        guitar_tone2.setTag(3004);
        guitar_gain2.setTag(3005);

        guitar_eq1 = (at208ImageEQGain_Bar) this.findViewById(R.id.guitar_eq1);
        guitar_eq2 = (at208ImageEQGain_Bar) this.findViewById(R.id.guitar_eq2);
        guitar_eq3 = (at208ImageEQGain_Bar) this.findViewById(R.id.guitar_eq3);
        guitar_eq4 = (at208ImageEQGain_Bar) this.findViewById(R.id.guitar_eq4);
        guitar_eq5 = (at208ImageEQGain_Bar) this.findViewById(R.id.guitar_eq5);
        guitar_eq6 = (at208ImageEQGain_Bar) this.findViewById(R.id.guitar_eq6);
        guitar_eq7 = (at208ImageEQGain_Bar) this.findViewById(R.id.guitar_eq7);

        imageView1=(ImageView)this.findViewById(R.id.imageView1);
        imageView26=(ImageView)this.findViewById(R.id.imageView26);
        textView14=(TextView)this.findViewById(R.id.textView14);
        textView15=(TextView)this.findViewById(R.id.textView15);
        textView9=(TextView)this.findViewById(R.id.textView9);

        // changelan must run after every view it touches is bound above. It calls micmode2 and
        // setmodulationtext, which draw knobs and captions, but never touches guitar_modulation,
        // which is bound only below.
        changelan();

        // The two branches differ only in the item array. The wheel is set to the current mode's
        // stored modulation before the listener is attached, so this initial positioning cannot
        // reach the listener.
        if(ChoiceActivity.language == 1)
        {
            ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, modes12_cn);
            adapter.setTextSize(15);
            adapter.setTextColor(Color.BLACK);
            guitar_modulation = (WheelView) this.findViewById(R.id.guitar_modulation);
            guitar_modulation.setViewAdapter(adapter);
            guitar_modulation.setCurrentItem(at208NetData.guitar_b_modulation[at208NetData.guitar_mode]);
            guitar_modulation.addChangingListener(listener);
        }else{
            ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, modes12);
            adapter.setTextSize(15);
            adapter.setTextColor(Color.BLACK);
            guitar_modulation = (WheelView) this.findViewById(R.id.guitar_modulation);
            guitar_modulation.setViewAdapter(adapter);
            guitar_modulation.setCurrentItem(at208NetData.guitar_b_modulation[at208NetData.guitar_mode]);
            guitar_modulation.addChangingListener(listener);
        }
    }

    /**
     * Sets every language-dependent image and caption once. The mode buttons first get their 01
     * image, then micmode2 lights the current mode's button and setmodulationtext labels and draws
     * the modulation knobs.
     */
    private void changelan() {
        if(ChoiceActivity.language == 1)
        {
            imageView1.setBackgroundResource(R.drawable.at208_guitar_l_font_cn);
            imageView26.setBackgroundResource(R.drawable.at208_guitar_gew_cn);
            textView14.setText("音量");
            textView15.setText("效果电平");
            textView9.setText("调制器");
            guitar_save.setBackgroundResource(R.drawable.at208_guitar_sa_cn);
            guitar_reset.setBackgroundResource(R.drawable.at208_guitar_rs_cn5);
            guitar_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs_cn);
            backHome.setBackgroundResource(R.drawable.at208_backgt_cn);
            guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp01_cn);
            guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml01_cn);
            guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an01_cn);
            guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co01_cn);
            micmode2();
        }else{
            imageView1.setBackgroundResource(R.drawable.at208_guitar_l_font);
            imageView26.setBackgroundResource(R.drawable.at208_guitar_gew_en);
            textView14.setText("MASTER LEVEL");
            textView15.setText("EFFECT LEVEL");
            textView9.setText("Modulation");
            guitar_save.setBackgroundResource(R.drawable.at208_guitar_sa_en);
            guitar_reset.setBackgroundResource(R.drawable.at208_guitar_rs_en);
            guitar_eqreset.setBackgroundResource(R.drawable.at208_guitar_rs_en1);
            backHome.setBackgroundResource(R.drawable.at208_backgt_en);
            guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp01_en);
            guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml01_en);
            guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an01_en);
            guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co01_en);
            micmode2();
        }
        setmodulationtext();
    }

    /**
     * Restores the 01 image on the button of the current guitar_mode. Call it before guitar_mode
     * changes, since it reads the old value. Mode 0 or any value outside 1 to 4 changes nothing.
     */
    protected void micmode1() {
        if(ChoiceActivity.language == 1)
        {
            switch (at208NetData.guitar_mode) {
                case 1: guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp01_cn);
                    break;
                case 2: guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml01_cn);
                    break;
                case 3: guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an01_cn);
                    break;
                case 4: guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co01_cn);
                    break;
                default: break;
            }
        }else {
            switch (at208NetData.guitar_mode) {
                case 1: guitar_sweep.setBackgroundResource(R.drawable.at208_guitar_sp01_en);
                    break;
                case 2: guitar_mainlead.setBackgroundResource(R.drawable.at208_guitar_ml01_en);
                    break;
                case 3: guitar_analysis.setBackgroundResource(R.drawable.at208_guitar_an01_en);
                    break;
                case 4: guitar_compre.setBackgroundResource(R.drawable.at208_guitar_co01_en);
                    break;
                default: break;
            }
        }
    }

    /**
     * Gives only the current mode's button its 02 image. Callers must clear the previous button
     * first, either with micmode1 or by setting all four to 01 as changelan and guitar_refurbish
     * do. Mode 0 or any value outside 1 to 4 lights nothing.
     */
    protected void micmode2() {
        if(ChoiceActivity.language == 1) {
            switch (at208NetData.guitar_mode) {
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
                default:
                    break;
            }
        }else{
            switch (at208NetData.guitar_mode) {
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
                default:
                    break;
            }
        }
    }

    private void setamplifiertext() {
    }

    /**
     * Preset for slot 0, with a flat EQ of 15 on all seven bands. The five presets share the same
     * non-EQ values and differ only in their EQ, and none of them touches guitar_volume. A new
     * per-mode field must be added to all five to keep reset consistent.
     */
    private void guitarmode0() {
        at208NetData.guitar_effectlevel[0] = 20;
        // bass, mid, midfre and treble are restored even though no widget in this activity reads
        // them.
        at208NetData.guitar_bass[0] = 15;
        at208NetData.guitar_mid[0] = 15;
        at208NetData.guitar_midfre[0] = 20;
        at208NetData.guitar_treble[0] = 15;
        at208NetData.guitar_eq1_data[0] = 15;
        at208NetData.guitar_eq2_data[0] = 15;
        at208NetData.guitar_eq3_data[0] = 15;
        at208NetData.guitar_eq4_data[0] = 15;
        at208NetData.guitar_eq5_data[0] = 15;
        at208NetData.guitar_eq6_data[0] = 15;
        at208NetData.guitar_eq7_data[0] = 15;
        // Modulation 0 makes setmodulationtext show Null captions and leave the three modulation
        // knobs as last drawn.
        at208NetData.guitar_b_modulation[0] = 0;
        // Both value sets for modulation 1 and 2 are restored, whichever choice was active.
        at208NetData.guitar_b_level1[0] = 20;
        at208NetData.guitar_b_tone1[0] = 15;
        at208NetData.guitar_b_gain1[0] = 15;
        at208NetData.guitar_b_level2[0] = 10;
        at208NetData.guitar_b_tone2[0] = 10;
        at208NetData.guitar_b_gain2[0] = 4;
    }

    /**
     * Preset for slot 1, the sweep mode. Only its EQ values differ from slot 0.
     */
    private void guitarmode1() {
        at208NetData.guitar_effectlevel[1] = 20;
        at208NetData.guitar_bass[1] = 15;
        at208NetData.guitar_mid[1] = 15;
        at208NetData.guitar_midfre[1] = 20;
        at208NetData.guitar_treble[1] = 15;
        at208NetData.guitar_eq1_data[1] = 21;
        at208NetData.guitar_eq2_data[1] = 25;
        at208NetData.guitar_eq3_data[1] = 18;
        at208NetData.guitar_eq4_data[1] = 9;
        at208NetData.guitar_eq5_data[1] = 15;
        at208NetData.guitar_eq6_data[1] = 17;
        at208NetData.guitar_eq7_data[1] = 22;
        at208NetData.guitar_b_modulation[1] = 0;
        at208NetData.guitar_b_level1[1] = 20;
        at208NetData.guitar_b_tone1[1] = 15;
        at208NetData.guitar_b_gain1[1] = 15;
        at208NetData.guitar_b_level2[1] = 10;
        at208NetData.guitar_b_tone2[1] = 10;
        at208NetData.guitar_b_gain2[1] = 4;
    }

    /**
     * Preset for slot 2, the mainlead mode, with the same shared non-EQ values and its own EQ.
     */
    private void guitarmode2() {
        at208NetData.guitar_effectlevel[2] = 20;
        at208NetData.guitar_bass[2] = 15;
        at208NetData.guitar_mid[2] = 15;
        at208NetData.guitar_midfre[2] = 20;
        at208NetData.guitar_treble[2] = 15;
        at208NetData.guitar_eq1_data[2] = 18;
        at208NetData.guitar_eq2_data[2] = 19;
        at208NetData.guitar_eq3_data[2] = 17;
        at208NetData.guitar_eq4_data[2] = 12;
        at208NetData.guitar_eq5_data[2] = 13;
        at208NetData.guitar_eq6_data[2] = 25;
        at208NetData.guitar_eq7_data[2] = 22;
        at208NetData.guitar_b_modulation[2] = 0;
        at208NetData.guitar_b_level1[2] = 20;
        at208NetData.guitar_b_tone1[2] = 15;
        at208NetData.guitar_b_gain1[2] = 15;
        at208NetData.guitar_b_level2[2] = 10;
        at208NetData.guitar_b_tone2[2] = 10;
        at208NetData.guitar_b_gain2[2] = 4;
    }

    /**
     * Preset for slot 3, the analysis mode, with the same shared non-EQ values and its own EQ.
     */
    private void guitarmode3() {
        at208NetData.guitar_effectlevel[3] = 20;
        at208NetData.guitar_bass[3] = 15;
        at208NetData.guitar_mid[3] = 15;
        at208NetData.guitar_midfre[3] = 20;
        at208NetData.guitar_treble[3] = 15;
        at208NetData.guitar_eq1_data[3] = 22;
        at208NetData.guitar_eq2_data[3] = 15;
        at208NetData.guitar_eq3_data[3] = 10;
        at208NetData.guitar_eq4_data[3] = 17;
        at208NetData.guitar_eq5_data[3] = 18;
        at208NetData.guitar_eq6_data[3] = 20;
        at208NetData.guitar_eq7_data[3] = 23;
        at208NetData.guitar_b_modulation[3] = 0;
        at208NetData.guitar_b_level1[3] = 20;
        at208NetData.guitar_b_tone1[3] = 15;
        at208NetData.guitar_b_gain1[3] = 15;
        at208NetData.guitar_b_level2[3] = 10;
        at208NetData.guitar_b_tone2[3] = 10;
        at208NetData.guitar_b_gain2[3] = 4;
    }

    /**
     * Preset for slot 4, the compre mode, with the same shared non-EQ values and its own EQ.
     */
    private void guitarmode4() {
        at208NetData.guitar_effectlevel[4] = 20;
        at208NetData.guitar_bass[4] = 15;
        at208NetData.guitar_mid[4] = 15;
        at208NetData.guitar_midfre[4] = 20;
        at208NetData.guitar_treble[4] = 15;
        at208NetData.guitar_eq1_data[4] = 19;
        at208NetData.guitar_eq2_data[4] = 20;
        at208NetData.guitar_eq3_data[4] = 16;
        at208NetData.guitar_eq4_data[4] = 13;
        at208NetData.guitar_eq5_data[4] = 17;
        at208NetData.guitar_eq6_data[4] = 20;
        at208NetData.guitar_eq7_data[4] = 18;
        at208NetData.guitar_b_modulation[4] = 0;
        at208NetData.guitar_b_level1[4] = 20;
        at208NetData.guitar_b_tone1[4] = 15;
        at208NetData.guitar_b_gain1[4] = 15;
        at208NetData.guitar_b_level2[4] = 10;
        at208NetData.guitar_b_tone2[4] = 10;
        at208NetData.guitar_b_gain2[4] = 4;
    }

    private void getPicture(LinearLayout ly, int resid)  {
        InputStream imagestream = this.getResources().openRawResource(resid);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 2;
        Bitmap mBmResult = BitmapFactory.decodeStream(imagestream, null, opts);
        ly.setBackgroundDrawable(new BitmapDrawable(mBmResult));
    }

    /**
     * Full redraw from at208NetData for the current guitar_mode: mode buttons, master and effect
     * knobs, wheel, seven EQ bars, then modulation captions and knobs. It is public and called
     * from the receiver, onResume and the mode and reset clicks. It needs every view bound,
     * including guitar_modulation, so it must not run before onCreate finishes.
     */
    public void guitar_refurbish() {
        // All four buttons are cleared first, so a button lit for an older mode is switched off
        // even when guitar_mode was changed outside this screen. micmode1 alone cannot do that,
        // since it only knows the current mode.
        if(ChoiceActivity.language == 1) {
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

        // Volume is a single value, not indexed by mode, so switching modes leaves the master knob
        // unchanged.
        guitar_master.refurbish(at208NetData.guitar_volume);
        guitar_effect.refurbish(at208NetData.guitar_effectlevel[at208NetData.guitar_mode]);
        // Keeps the wheel in step with the stored modulation of the mode now shown.
        guitar_modulation.setCurrentItem(at208NetData.guitar_b_modulation[at208NetData.guitar_mode]);
        guitar_eq1.setGain(at208NetData.guitar_eq1_data[at208NetData.guitar_mode]);//设置增益值
        guitar_eq2.setGain(at208NetData.guitar_eq2_data[at208NetData.guitar_mode]);//设置增益值
        guitar_eq3.setGain(at208NetData.guitar_eq3_data[at208NetData.guitar_mode]);//设置增益值
        guitar_eq4.setGain(at208NetData.guitar_eq4_data[at208NetData.guitar_mode]);//设置增益值
        guitar_eq5.setGain(at208NetData.guitar_eq5_data[at208NetData.guitar_mode]);//设置增益值
        guitar_eq6.setGain(at208NetData.guitar_eq6_data[at208NetData.guitar_mode]);//设置增益值
        guitar_eq7.setGain(at208NetData.guitar_eq7_data[at208NetData.guitar_mode]);//设置增益值
        // Run last so captions and modulation knobs match the mode and modulation just drawn.
        setmodulationtext();
    }

    /**
     * Captions and knobs follow the current mode's modulation value. 0 gives three Null captions,
     * and 1 and 2 differ only in the middle caption. Any value other than 0, 1 or 2 leaves the
     * captions and knobs as they were.
     */
    private void setmodulationtext() {
        if (ChoiceActivity.language == 1) {
            if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode] == 0) {
                guitar_rate_text.setText("无");
                guitar_res_text.setText("无");
                guitar_depth_text.setText("无");
            } else if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode] == 1) {
                guitar_rate_text.setText("速率");
                guitar_res_text.setText("反馈");
                guitar_depth_text.setText("深度");
            } else if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode] == 2) {
                guitar_rate_text.setText("速率");
                guitar_res_text.setText("电平");
                guitar_depth_text.setText("深度");
            }
        }else{
            if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode] == 0) {
                guitar_rate_text.setText("Null");
                guitar_res_text.setText("Null");
                guitar_depth_text.setText("Null");
            } else if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode] == 1) {
                guitar_rate_text.setText("Rate");
                guitar_res_text.setText("Res");
                guitar_depth_text.setText("Depth");
            } else if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode] == 2) {
                guitar_rate_text.setText("Rate");
                guitar_res_text.setText("E.Level");
                guitar_depth_text.setText("Depth");
            }
        }

        /******** level2 tone2 gain2*********/
        //level2
        if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode] == 1) {
            // For modulation 1 the knobs read the level1, tone1 and gain1 arrays, and for 2 the
            // level2, tone2 and gain2 arrays. Each choice keeps its own values per mode, so moving
            // the wheel shows the other stored set instead of carrying numbers over. With 0, none
            // of the three knobs is redrawn.
            guitar_level2.refurbish1(at208NetData.guitar_b_level1[at208NetData.guitar_mode]);
        } else if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode]== 2) {
            guitar_level2.refurbish1(at208NetData.guitar_b_level2[at208NetData.guitar_mode]);
        }
        //tone2
        if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode] == 1) {
            // The tone knob is drawn with refurbish7 for modulation 1 but with plain refurbish for
            // 2, so the two sets go through different at208RotatView methods.
            guitar_tone2.refurbish7(at208NetData.guitar_b_tone1[at208NetData.guitar_mode]);
        } else if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode] == 2) {
            guitar_tone2.refurbish(at208NetData.guitar_b_tone2[at208NetData.guitar_mode]);
        }
        //gain2
        if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode] == 1) {
            // The gain knob uses refurbish5 for both choices; only the source array changes.
            guitar_gain2.refurbish5(at208NetData.guitar_b_gain1[at208NetData.guitar_mode]);
        } else if (at208NetData.guitar_b_modulation[at208NetData.guitar_mode]== 2) {
            guitar_gain2.refurbish5(at208NetData.guitar_b_gain2[at208NetData.guitar_mode]);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item acts like the back key and is reported as handled. Other
        // items go to the default handling.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return(super.onOptionsItemSelected(item));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is never registered twice.
        // Broadcasts sent while paused are missed, which is why onResume redraws before
        // registering.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraw before registering so changes made to at208NetData while this screen was not
        // resumed show at once.
        guitar_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
