/*
 * Drives the main control screen for one Bluetooth LE audio device: four overlaid pages (home
 * knobs, effect settings, microphone 1 EQ and microphone 2 EQ) shown one at a time by visibility.
 * User actions write new values into static fields of mp8_NetData and set the matching entry of
 * mp8_NetData.sendDataMark. Connection state lives in static fields of ChoiceActivity and is
 * shared across screens: the bound BluetoothLeService, the GATT characteristic, the device address
 * and the connected flags. Broadcasts from the service are received between onResume and onPause.
 * On service discovery the receiver enables notifications, starts the mp8_NetData timer once and
 * requests a full read; each data-available broadcast repaints every control from mp8_NetData.
 */
package cn.com.valdador.model.akai_p8;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.BluetoothLeService;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.dialog.SweetAlertDialog;
import cn.com.valdador.model.dialog.mp8ImageEQGain_Bar;
import cn.com.valdador.model.widget.mp8RotatButton;
import cn.com.valdador.model.widget.mp8RotatView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps no device values of its own; every knob, bar and mode button is repainted from
 * mp8_NetData, so a value changed elsewhere shows up the next time Synchronousdata, Syncmic1 or
 * Syncmic2 runs.
 */
public class mp8_bigHomeActivity extends Activity
{
    private static final String TAG = mp8_bigHomeActivity.class.getSimpleName();
    private ImageView logo;
    private ImageButton homeSave, homeLoad, homeConnect;

    private mp8RotatView mp8_volume, mp8_effect, mp8_mic1, mp8_mic2,
            effect_rlevel, effect_rtone,
            effect_rtime, effect_dlevel, effect_fback, effect_dtime;

    private RelativeLayout relat52, relat53, myrela67, myrela66;


    private mp8RotatButton modeView;
    private Handler mHandler;
    /**
     * Tick counter shared by the timers in showWaitDialog and waitload. It starts at -1 so the
     * first tick lands on case 0, and each timer's onFinish sets it back to -1. Because both
     * timers use this one field, only one of those progress dialogs should run at a time or their
     * colour steps mix.
     */
    private int i = -1;
    private ImageButton effect_page, mic1_page, mic2_page;
    private ImageButton mode_bt1, mode_bt2, mode_bt3, mode_bt4, mode_bt5, mode_bt6;
    private ImageButton mic1_reset, mic1_anti, mic1_syn;

    private ImageButton mic2_reset, mic2_anti, mic2_syn;
    private mp8ImageEQGain_Bar mic1_volume, mic1_eq1, mic1_eq2, mic1_eq3, mic1_eq4, mic1_eq5, mic1_eq6, mic1_eq7, mic1_eq8, mic1_eq9, mic1_eq10, mic1_eq11, mic1_eq12, mic1_eq13, mic1_eq14, mic1_eq15;

    private mp8ImageEQGain_Bar mic2_volume, mic2_eq1, mic2_eq2, mic2_eq3, mic2_eq4, mic2_eq5, mic2_eq6, mic2_eq7, mic2_eq8, mic2_eq9, mic2_eq10, mic2_eq11, mic2_eq12, mic2_eq13, mic2_eq14, mic2_eq15;
    private ImageButton backHome, backHome1, backHome2;
    private mp8RotatButton effect_mode;

    /**
     * Time of the last back press on the home page; it starts at 0, so the first press always
     * lands outside the two-second window and only shows the toast.
     */
    private long mExitTime;
    /**
     * The four pages sit in one layout, and exactly one is VISIBLE at a time;
     * mp8_NetData.activitypage records which one (0 home, 1 effect, 2 mic1, 3 mic2) so the back
     * key knows where to return.
     */
    View homepage1 = null;                   // page1:主界面
    View homepage2 = null;
    View homepage3 = null;
    View homepage4 = null;
    /**
     * Devices found by the current LE scan, in discovery order; the scan dialog's adapter reads it
     * by position, so it must only change on the UI thread followed by notifyDataSetChanged.
     */
    List<BluetoothDevice> devicelist = new ArrayList<BluetoothDevice>();

    BluetoothAdapter bluetoothAdapter;
    /**
     * Request code passed with the system enable-Bluetooth prompt.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private Dialog dialog;
    private String mDeviceName;
    private static final long SCAN_PERIOD = 10000;
    BluetoothDevice bluetoothDevice;
    BluetoothGatt bluetoothGatt;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DisplayMetrics metricss = getResources().getDisplayMetrics();
        // Setting scaledDensity to density makes sp text sizes scale like dp, so the user's system
        // font size no longer enlarges text in this fixed layout. It is done before setContentView
        // so the inflated views pick it up.
        metricss.scaledDensity = metricss.density;
        setContentView(R.layout.mp8_activityhome);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        // The real display size and density are copied into static fields of ChoiceActivity so
        // other screens can size themselves without measuring again.
        DisplayMetrics metrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(metrics);
        ChoiceActivity.width = metrics.widthPixels;
        ChoiceActivity.height = metrics.heightPixels;
        ChoiceActivity.density = metrics.density;
        ChoiceActivity.densityDpi = metrics.densityDpi;
        Log.i(TAG, "mp8_NetData.width" + ChoiceActivity.width);
        relat52 = (RelativeLayout) findViewById(R.id.relat52);
        relat53 = (RelativeLayout) findViewById(R.id.relat53);
        myrela67 = (RelativeLayout) findViewById(R.id.myrela67);
        myrela66 = (RelativeLayout) findViewById(R.id.myrela66);
        mHandler = new Handler();
        homepage1 = findViewById(R.id.homepage1);
        homepage2 = findViewById(R.id.homepage2);
        homepage3 = findViewById(R.id.homepage3);
        homepage4 = findViewById(R.id.homepage4);
        // Start on the home page; every page switch below sets all four visibilities together to
        // keep only one page showing.
        homepage1.setVisibility(View.VISIBLE);
        homepage2.setVisibility(View.INVISIBLE);
        homepage3.setVisibility(View.INVISIBLE);
        homepage4.setVisibility(View.INVISIBLE);

        logo = (ImageView) findViewById(R.id.logo);

        modeView = (mp8RotatButton) findViewById(R.id.mp8_mode);
        modeView.setRotatDrawableResource(R.drawable.am1012_home_level_knob, 1);
        // Each knob gets its own integer tag: 1001 to 1005 for the home page, 5001 to 5007 for the
        // effect page. Keep the values distinct when adding controls.
        modeView.setTag(1001);
        mp8_volume = (mp8RotatView) findViewById(R.id.mp8_volume);
        mp8_volume.setRotatDrawableResource(R.drawable.mp8_home_level_knob5);
        mp8_effect = (mp8RotatView) findViewById(R.id.mp8_effect);
        mp8_effect.setRotatDrawableResource(R.drawable.mp8_home_level_knob5);
        mp8_mic1 = (mp8RotatView) findViewById(R.id.mp8_mic1);
        mp8_mic1.setRotatDrawableResource(R.drawable.mp8_home_level_knob5);
        mp8_mic2 = (mp8RotatView) findViewById(R.id.mp8_mic2);
        mp8_mic2.setRotatDrawableResource(R.drawable.mp8_home_level_knob5);

        mp8_volume.setTag(1002);
        mp8_mic1.setTag(1003);
        mp8_mic2.setTag(1004);
        mp8_effect.setTag(1005);


        effect_page = (ImageButton) findViewById(R.id.effect_page);
        mic1_page = (ImageButton) findViewById(R.id.mic1_page);
        mic2_page = (ImageButton) findViewById(R.id.mic2_page);
        homeSave = (ImageButton) findViewById(R.id.mp8_save);
        homeLoad = (ImageButton) findViewById(R.id.mp8_load);
        homeConnect = (ImageButton) findViewById(R.id.mp8_connect);

        // All buttons share one listener, which tells them apart by comparing the clicked view
        // against these fields, so any new button must be both assigned here and matched in
        // onimageClicklister.
        effect_page.setOnClickListener(onimageClicklister);
        mic1_page.setOnClickListener(onimageClicklister);
        mic2_page.setOnClickListener(onimageClicklister);
        homeSave.setOnClickListener(onimageClicklister);
        homeLoad.setOnClickListener(onimageClicklister);
        homeConnect.setOnClickListener(onimageClicklister);
        backHome = (ImageButton) findViewById(R.id.backHome);
        backHome.setOnClickListener(onimageClicklister);


        mode_bt1 = (ImageButton) findViewById(R.id.mode_bt1);
        mode_bt2 = (ImageButton) findViewById(R.id.mode_bt2);
        mode_bt3 = (ImageButton) findViewById(R.id.mode_bt3);
        mode_bt4 = (ImageButton) findViewById(R.id.mode_bt4);
        mode_bt5 = (ImageButton) findViewById(R.id.mode_bt5);
        mode_bt6 = (ImageButton) findViewById(R.id.mode_bt6);
        mode_bt1.setOnClickListener(onimageClicklister);
        mode_bt2.setOnClickListener(onimageClicklister);
        mode_bt3.setOnClickListener(onimageClicklister);
        mode_bt4.setOnClickListener(onimageClicklister);
        mode_bt5.setOnClickListener(onimageClicklister);
        mode_bt6.setOnClickListener(onimageClicklister);
        effect_mode = (mp8RotatButton) findViewById(R.id.effect_mode);
        // The effect-mode knob is a mp8RotatButton like the home mode knob but built with a
        // different second argument; the effect level and time knobs below are plain mp8RotatView
        // dials.
        effect_mode.setRotatDrawableResource(R.drawable.mp8_mode_niu2, 2);
        effect_rlevel = (mp8RotatView) findViewById(R.id.effect_rlevel);
        effect_rlevel.setRotatDrawableResource(R.drawable.mp8_aa250);
        effect_rtone = (mp8RotatView) findViewById(R.id.effect_rtone);
        effect_rtone.setRotatDrawableResource(R.drawable.mp8_aa250);
        effect_rtime = (mp8RotatView) findViewById(R.id.effect_rtime);
        effect_rtime.setRotatDrawableResource(R.drawable.mp8_aa250);
        effect_dlevel = (mp8RotatView) findViewById(R.id.effect_dlevel);
        effect_dlevel.setRotatDrawableResource(R.drawable.mp8_aa250);
        effect_fback = (mp8RotatView) findViewById(R.id.effect_fback);
        effect_fback.setRotatDrawableResource(R.drawable.mp8_aa250);
        effect_dtime = (mp8RotatView) findViewById(R.id.effect_dtime);
        effect_dtime.setRotatDrawableResource(R.drawable.mp8_aa250);

        effect_mode.setTag(5001);
        effect_rlevel.setTag(5002);
        effect_rtone.setTag(5003);
        effect_rtime.setTag(5004);
        effect_dlevel.setTag(5005);
        effect_fback.setTag(5006);
        effect_dtime.setTag(5007);


        backHome1 = (ImageButton) findViewById(R.id.backHome1);
        backHome1.setOnClickListener(onimageClicklister);
        mic1_reset = (ImageButton) findViewById(R.id.mic1_reset);
        mic1_reset.setOnClickListener(onimageClicklister);
        mic1_anti = (ImageButton) findViewById(R.id.mic1_anti);
        mic1_anti.setOnClickListener(onimageClicklister);
        mic1_syn = (ImageButton) findViewById(R.id.mic1_syn);
        mic1_syn.setOnClickListener(onimageClicklister);
        mic1_volume = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_volume);
        mic1_eq1 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq1);
        mic1_eq2 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq2);
        mic1_eq3 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq3);
        mic1_eq4 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq4);
        mic1_eq5 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq5);
        mic1_eq6 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq6);
        mic1_eq7 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq7);
        mic1_eq8 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq8);
        mic1_eq9 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq9);
        mic1_eq10 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq10);
        mic1_eq11 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq11);
        mic1_eq12 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq12);
        mic1_eq13 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq13);
        mic1_eq14 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq14);
        mic1_eq15 = (mp8ImageEQGain_Bar) findViewById(R.id.mic1_eq15);

        mic2_reset = (ImageButton) findViewById(R.id.mic2_reset);
        mic2_reset.setOnClickListener(onimageClicklister);
        mic2_anti = (ImageButton) findViewById(R.id.mic2_anti);
        mic2_anti.setOnClickListener(onimageClicklister);
        mic2_syn = (ImageButton) findViewById(R.id.mic2_syn);
        mic2_syn.setOnClickListener(onimageClicklister);
        backHome2 = (ImageButton) findViewById(R.id.backHome2);
        backHome2.setOnClickListener(onimageClicklister);

        mic2_volume = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_volume);
        mic2_eq1 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq1);
        mic2_eq2 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq2);
        mic2_eq3 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq3);
        mic2_eq4 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq4);
        mic2_eq5 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq5);
        mic2_eq6 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq6);
        mic2_eq7 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq7);
        mic2_eq8 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq8);
        mic2_eq9 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq9);
        mic2_eq10 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq10);
        mic2_eq11 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq11);
        mic2_eq12 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq12);
        mic2_eq13 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq13);
        mic2_eq14 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq14);
        mic2_eq15 = (mp8ImageEQGain_Bar) findViewById(R.id.mic2_eq15);


        // The adapter from BluetoothManager drives scanning here; the GATT connection itself goes
        // through BluetoothLeService.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // If Bluetooth is off, the system prompt is shown; the service is bound in either case, so
        // it may start before the user answers the prompt.
        if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.isEnabled())
        {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        // BIND_AUTO_CREATE creates the service if needed; the binding is released in onDestroy,
        // and onServiceConnected arrives asynchronously on the main thread after this returns.
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Publishes the bound service through the static ChoiceActivity.mBluetoothLeService so other
     * screens share one instance, then tries to reconnect to the last stored address.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection()
    {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service)
        {
            ChoiceActivity.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // initialize() must succeed before connect(); when it fails the activity is asked to
            // finish.
            if (!ChoiceActivity.mBluetoothLeService.initialize())
            {
                Log.i(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            // Automatically connects to the device upon successful start-up initialization.
            ChoiceActivity.mBluetoothLeService.connect(ChoiceActivity.mDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            // Called only when the service process is lost unexpectedly, not on unbind; clearing
            // the static reference stops later code from talking to a dead service.
            ChoiceActivity.mBluetoothLeService = null;
        }
    };
    /******************************************************广播监听******************************************************************************************************/
    //接收广播
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver()
    {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The four action strings here must match makeGattUpdateIntentFilter exactly, or the
            // broadcast is never delivered to this receiver.
            final String action = intent.getAction();
            if ("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED".equals(action))
            {
                Log.i(TAG, "connect:success");
                // Only the low-level link is up here; characteristic setup waits for the
                // services-discovered action.
                ChoiceActivity.mConnected = true;
            }
            else if ("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED".equals(action))
            {
                // Resets dellwith so home_dellwithconnect does not handle this same disconnect a
                // second time on the next resume, then returns the connect button and logo to
                // their unconnected images.
                mp8_NetData.dellwith = 0;
                ChoiceActivity.mConnected = false;
                homeConnect.setBackgroundResource(R.drawable.mp8_jian_contact1);
                logo.setImageResource(R.drawable.mp8_logo1);
                Log.i(TAG, "connect:faile");
                // The warning appears only for a link that waitload confirmed (Connectstate) and
                // that had delivered data since the user picked the device (handConnect 1).
                // Connectstate is cleared first so a second disconnect broadcast shows no second
                // dialog.
                if (ChoiceActivity.Connectstate && ChoiceActivity.handConnect == 1) {
                    ChoiceActivity.Connectstate=false;
                    new SweetAlertDialog(mp8_bigHomeActivity.this, 1).setTitleText("warning!").setContentText("disconnected!").show();
                }
                ChoiceActivity.handConnect = 0;

            }
            else if ("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED".equals(action))
            {
                Log.i(TAG, "service:success");
                // The same service UUID and characteristic UUID are looked up twice, once for
                // writing and once for reading, so characteristic and readCharacteristic refer to
                // the same characteristic. Notification is enabled on it so the device's replies
                // arrive as data-available broadcasts.
                ChoiceActivity.mnotyGattService = ChoiceActivity.mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.characteristic = ChoiceActivity.mnotyGattService.getCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.readMnotyGattService = ChoiceActivity.mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.readCharacteristic = ChoiceActivity.readMnotyGattService.getCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(ChoiceActivity.readCharacteristic, true);
                // All send flags in the 20 x 20 block are cleared before the first request, so
                // nothing left over from the last connection is sent on the new one.
                for (int i = 0; i < 20; i++)
                {
                    for (int i2 = 0; i2 < 20; i2++)
                    {
                        mp8_NetData.sendDataMark[i][i2] = 0;
                    }
                }
                // timeronoff guards goTheTimer so that reconnecting does not start a second timer.
                if (!mp8_NetData.timeronoff)
                {
                    mp8_NetData.goTheTimer();
                    mp8_NetData.timeronoff = true;
                }
                // dataIndex 0 with sendDataMark[0][1] set starts the full read request from its
                // first step.
                ChoiceActivity.dataIndex = 0;
                mp8_NetData.sendDataMark[0][1] = 1;
                // If after 4000 ms handConnect is still 0, the read request is raised again from
                // the start; when handConnect has become 1 by then, the retry is skipped.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (ChoiceActivity.handConnect == 0)
                        {
                            ChoiceActivity.dataIndex = 0;
                            mp8_NetData.sendDataMark[0][1] = 1;
                        }
                    }
                }, 4000);
            }
            else if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action))
            {
                // handConnect at 1 switches the connect button and logo to their connected images;
                // Synchronousdata then repaints every control from the values in mp8_NetData.
                if (ChoiceActivity.handConnect == 1)
                {
                    homeConnect.setBackgroundResource(R.drawable.mp8_jian_contact2);
                    logo.setImageResource(R.drawable.mp8_logo2);
                }
                Synchronousdata();
            }
        }
    };


    /**
     * One listener for every button; each branch either switches pages or changes mp8_NetData
     * values and raises the send flag for that setting, and several also repaint the affected
     * widgets directly.
     */
    private View.OnClickListener onimageClicklister = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (v == homeSave)
            {
                if (ChoiceActivity.mConnected && ChoiceActivity.correctService)
                {
                    // Saving is allowed only while connected to the right service and when
                    // mp8_NetData.tcMode is 0x08 or above; for example tcMode 5 returns at once
                    // with no flag and no dialog.
                    if (mp8_NetData.tcMode < 0x08) {
                        return;
                    }
                    // The pressed image is set and restored in the same call, before anything is
                    // drawn, so the button does not visibly change; the visible feedback is the
                    // wait dialog.
                    homeSave.setBackgroundResource(R.drawable.mp8_jian_save2);
                    mp8_NetData.sendDataMark[0][2] = 1;
                    showWaitDialog("saving", 0);
                    homeSave.setBackgroundResource(R.drawable.mp8_jian_save1);
                }
            }
            else if (v == homeLoad)
            {
                if (ChoiceActivity.mConnected && ChoiceActivity.correctService)
                {
                    homeLoad.setBackgroundResource(R.drawable.mp8_jian_load2);
                    // A load first raises the load flag at [0][3]; showWaitDialog with doagain 1
                    // then restarts the full read about 900 ms later so the screen picks up the
                    // loaded values.
                    mp8_NetData.sendDataMark[0][3] = 1;
                    ChoiceActivity.dataIndex = 0;
                    showWaitDialog("loading", 1);
                    homeLoad.setBackgroundResource(R.drawable.mp8_jian_load1);
                }
            }
            else if (v == homeConnect)
            {
                // Disconnecting and clearing the stored address before scanning means the service
                // connection cannot reconnect to the old device while the user picks a new one;
                // handConnect goes back to 0 until data arrives again.
                ChoiceActivity.handConnect = 0;
                devicelist.clear();
                ChoiceActivity.mDeviceAddress = null;
                homeConnect.setBackgroundResource(R.drawable.mp8_jian_contact1);
                ChoiceActivity.mBluetoothLeService.disconnect();
                // The scan keeps running until the user picks a device, presses cancel or presses
                // back in the dialog, each of which calls stopLeScan.
                bluetoothAdapter.startLeScan(mScanCallback);
                showDeviceListDialog();

            }
            else if (v == backHome)
            {
                mp8_NetData.activitypage = 0;
                homepage1.setVisibility(View.VISIBLE);
                homepage2.setVisibility(View.INVISIBLE);
                homepage3.setVisibility(View.INVISIBLE);
                homepage4.setVisibility(View.INVISIBLE);
            }

            else if (v == backHome1)
            {
                mp8_NetData.activitypage = 0;
                // On leaving the mic1 page the home mic1 knob is redrawn from mic_volume, which
                // the mic1 volume bar may have changed.
                mp8_mic1.refurbish(mp8_NetData.mic_volume);
                homepage1.setVisibility(View.VISIBLE);
                homepage2.setVisibility(View.INVISIBLE);
                homepage3.setVisibility(View.INVISIBLE);
                homepage4.setVisibility(View.INVISIBLE);
            }

            else if (v == backHome2)
            {
                mp8_NetData.activitypage = 0;
                mp8_mic2.refurbish(mp8_NetData.mic2_volume);
                homepage1.setVisibility(View.VISIBLE);
                homepage2.setVisibility(View.INVISIBLE);
                homepage3.setVisibility(View.INVISIBLE);
                homepage4.setVisibility(View.INVISIBLE);
            }

            else if (v == effect_page)
            {
                // The effect page needs no resync here because Synchronousdata already repaints
                // its knobs each time data arrives.
                mp8_NetData.activitypage = 1;
                homepage1.setVisibility(View.INVISIBLE);
                homepage2.setVisibility(View.VISIBLE);
                homepage3.setVisibility(View.INVISIBLE);
                homepage4.setVisibility(View.INVISIBLE);

            }

            else if (v == mic1_page)
            {
                mp8_NetData.activitypage = 2;
                // Bars are filled from mp8_NetData before the page becomes visible, so it never
                // shows stale gains.
                Syncmic1();
                homepage1.setVisibility(View.INVISIBLE);
                homepage2.setVisibility(View.INVISIBLE);
                homepage3.setVisibility(View.VISIBLE);
                homepage4.setVisibility(View.INVISIBLE);

            }

            else if (v == mic2_page)
            {
                mp8_NetData.activitypage = 3;
                Syncmic2();
                homepage1.setVisibility(View.INVISIBLE);
                homepage2.setVisibility(View.INVISIBLE);
                homepage3.setVisibility(View.INVISIBLE);
                homepage4.setVisibility(View.VISIBLE);

            }

            else if (v == mode_bt1)
            {
                // changemode1 runs while effect_mode_data still holds the old mode and gives that
                // button its normal image; the new mode is then stored and changemode2 highlights
                // its button. Swapping the order would leave the old button highlighted. The flag
                // at [4][0] queues the new mode for sending.
                changemode1();
                mp8_NetData.effect_mode_data = 0x01;
                changemode2();
                mp8_NetData.sendDataMark[4][0] = 1;
            }
            else if (v == mode_bt2)
            {
                changemode1();
                mp8_NetData.effect_mode_data = 0x02;
                changemode2();
                mp8_NetData.sendDataMark[4][0] = 1;
            }
            else if (v == mode_bt3)
            {
                changemode1();
                mp8_NetData.effect_mode_data = 0x03;
                changemode2();
                mp8_NetData.sendDataMark[4][0] = 1;
            }
            else if (v == mode_bt4)
            {
                changemode1();
                mp8_NetData.effect_mode_data = 0x04;
                changemode2();
                mp8_NetData.sendDataMark[4][0] = 1;
            }
            else if (v == mode_bt5)
            {
                changemode1();
                mp8_NetData.effect_mode_data = 0x05;
                changemode2();
                mp8_NetData.sendDataMark[4][0] = 1;
            }
            else if (v == mode_bt6)
            {
                changemode1();
                mp8_NetData.effect_mode_data = 0x06;
                changemode2();
                mp8_NetData.sendDataMark[4][0] = 1;
            }
            else if (v == mic1_reset)
            {
                mic1_reset.setBackgroundResource(R.drawable.mp8_mic_reset02);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mic1_reset.setBackgroundResource(R.drawable.mp8_mic_reset01);
                    }
                }, 200);
                // Every mic1 EQ band is set to 0x0F (15).
                mp8_NetData.mic_eq1_data = 0x0F;
                mp8_NetData.mic_eq2_data = 0x0F;
                mp8_NetData.mic_eq3_data = 0x0F;
                mp8_NetData.mic_eq4_data = 0x0F;
                mp8_NetData.mic_eq5_data = 0x0F;
                mp8_NetData.mic_eq6_data = 0x0F;
                mp8_NetData.mic_eq7_data = 0x0F;
                mp8_NetData.mic_eq8_data = 0x0F;
                mp8_NetData.mic_eq9_data = 0x0F;
                mp8_NetData.mic_eq10_data = 0x0F;
                mp8_NetData.mic_eq11_data = 0x0F;
                mp8_NetData.mic_eq12_data = 0x0F;
                mp8_NetData.mic_eq13_data = 0x0F;
                mp8_NetData.mic_eq14_data = 0x0F;
                mp8_NetData.mic_eq15_data = 0x0F;
                // With sync on, the same reset is applied to the mic2 bands in mp8_NetData; the
                // mic2 bars are not redrawn here and show the new values when Syncmic2 runs on
                // opening that page.
                if (mp8_NetData.mic_synch == 1)
                {
                    mp8_NetData.mic2_eq1_data = 0x0F;
                    mp8_NetData.mic2_eq2_data = 0x0F;
                    mp8_NetData.mic2_eq3_data = 0x0F;
                    mp8_NetData.mic2_eq4_data = 0x0F;
                    mp8_NetData.mic2_eq5_data = 0x0F;
                    mp8_NetData.mic2_eq6_data = 0x0F;
                    mp8_NetData.mic2_eq7_data = 0x0F;
                    mp8_NetData.mic2_eq8_data = 0x0F;
                    mp8_NetData.mic2_eq9_data = 0x0F;
                    mp8_NetData.mic2_eq10_data = 0x0F;
                    mp8_NetData.mic2_eq11_data = 0x0F;
                    mp8_NetData.mic2_eq12_data = 0x0F;
                    mp8_NetData.mic2_eq13_data = 0x0F;
                    mp8_NetData.mic2_eq14_data = 0x0F;
                    mp8_NetData.mic2_eq15_data = 0x0F;
                }
                // Only the fifteen mic1 EQ bars are redrawn; the volume bar is untouched because
                // the reset leaves mic_volume unchanged.
                mic1_eq1.setGain(mp8_NetData.mic_eq1_data);
                mic1_eq2.setGain(mp8_NetData.mic_eq2_data);
                mic1_eq3.setGain(mp8_NetData.mic_eq3_data);
                mic1_eq4.setGain(mp8_NetData.mic_eq4_data);
                mic1_eq5.setGain(mp8_NetData.mic_eq5_data);
                mic1_eq6.setGain(mp8_NetData.mic_eq6_data);
                mic1_eq7.setGain(mp8_NetData.mic_eq7_data);
                mic1_eq8.setGain(mp8_NetData.mic_eq8_data);
                mic1_eq9.setGain(mp8_NetData.mic_eq9_data);
                mic1_eq10.setGain(mp8_NetData.mic_eq10_data);
                mic1_eq11.setGain(mp8_NetData.mic_eq11_data);
                mic1_eq12.setGain(mp8_NetData.mic_eq12_data);
                mic1_eq13.setGain(mp8_NetData.mic_eq13_data);
                mic1_eq14.setGain(mp8_NetData.mic_eq14_data);
                mic1_eq15.setGain(mp8_NetData.mic_eq15_data);
                // In the mic1 row, [2][16] is set by the anti button, [2][17] by the sync button
                // and [2][18] by this reset; the mic2 row [3] uses the same columns.
                mp8_NetData.sendDataMark[2][18] = 1;
            }
            else if (v == mic1_anti)
            {
                // Flips mic_anti_data between 0 and 1 and shows the matching on or off image;
                // Syncmic1 and Syncmic2 both read this one field when their pages open.
                if (mp8_NetData.mic_anti_data == 0)
                {
                    mp8_NetData.mic_anti_data = 1;
                    mic1_anti.setBackgroundResource(R.drawable.mp8_mic_on);
                }
                else
                {
                    mp8_NetData.mic_anti_data = 0;
                    mic1_anti.setBackgroundResource(R.drawable.mp8_mic_off);
                }
                mp8_NetData.sendDataMark[2][16] = 1;
            }
            else if (v == mic1_syn)
            {
                // Turning sync on copies all fifteen mic1 bands onto mic2 so both mics start
                // equal; turning it off copies nothing and each mic keeps its current values.
                if (mp8_NetData.mic_synch == 0)
                {
                    mp8_NetData.mic_synch = 1;
                    mic1_syn.setBackgroundResource(R.drawable.mp8_mic_on);
                    // For example, if mic_eq3_data is 20 and mic2_eq3_data is 10, after this copy
                    // both are 20.
                    mp8_NetData.mic2_eq1_data = mp8_NetData.mic_eq1_data;
                    mp8_NetData.mic2_eq2_data = mp8_NetData.mic_eq2_data;
                    mp8_NetData.mic2_eq3_data = mp8_NetData.mic_eq3_data;
                    mp8_NetData.mic2_eq4_data = mp8_NetData.mic_eq4_data;
                    mp8_NetData.mic2_eq5_data = mp8_NetData.mic_eq5_data;
                    mp8_NetData.mic2_eq6_data = mp8_NetData.mic_eq6_data;
                    mp8_NetData.mic2_eq7_data = mp8_NetData.mic_eq7_data;
                    mp8_NetData.mic2_eq8_data = mp8_NetData.mic_eq8_data;
                    mp8_NetData.mic2_eq9_data = mp8_NetData.mic_eq9_data;
                    mp8_NetData.mic2_eq10_data = mp8_NetData.mic_eq10_data;
                    mp8_NetData.mic2_eq11_data = mp8_NetData.mic_eq11_data;
                    mp8_NetData.mic2_eq12_data = mp8_NetData.mic_eq12_data;
                    mp8_NetData.mic2_eq13_data = mp8_NetData.mic_eq13_data;
                    mp8_NetData.mic2_eq14_data = mp8_NetData.mic_eq14_data;
                    mp8_NetData.mic2_eq15_data = mp8_NetData.mic_eq15_data;

                }
                else
                {
                    mp8_NetData.mic_synch = 0;
                    mic1_syn.setBackgroundResource(R.drawable.mp8_mic_off);
                }
                mp8_NetData.sendDataMark[2][17] = 1;
            }
            else if (v == mic2_reset)
            {
                mic2_reset.setBackgroundResource(R.drawable.mp8_mic_reset02);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mic2_reset.setBackgroundResource(R.drawable.mp8_mic_reset01);
                    }
                }, 200);
                // Mirror of the mic1 reset: all fifteen mic2 bands are set to 0x0F (15).
                mp8_NetData.mic2_eq1_data = 0x0F;
                mp8_NetData.mic2_eq2_data = 0x0F;
                mp8_NetData.mic2_eq3_data = 0x0F;
                mp8_NetData.mic2_eq4_data = 0x0F;
                mp8_NetData.mic2_eq5_data = 0x0F;
                mp8_NetData.mic2_eq6_data = 0x0F;
                mp8_NetData.mic2_eq7_data = 0x0F;
                mp8_NetData.mic2_eq8_data = 0x0F;
                mp8_NetData.mic2_eq9_data = 0x0F;
                mp8_NetData.mic2_eq10_data = 0x0F;
                mp8_NetData.mic2_eq11_data = 0x0F;
                mp8_NetData.mic2_eq12_data = 0x0F;
                mp8_NetData.mic2_eq13_data = 0x0F;
                mp8_NetData.mic2_eq14_data = 0x0F;
                mp8_NetData.mic2_eq15_data = 0x0F;
                // With sync on, the mic1 bands take the mic2 values, which are all 15 after the
                // lines above.
                if (mp8_NetData.mic_synch == 1)
                {
                    mp8_NetData.mic_eq1_data = mp8_NetData.mic2_eq1_data;
                    mp8_NetData.mic_eq2_data = mp8_NetData.mic2_eq2_data;
                    mp8_NetData.mic_eq3_data = mp8_NetData.mic2_eq3_data;
                    mp8_NetData.mic_eq4_data = mp8_NetData.mic2_eq4_data;
                    mp8_NetData.mic_eq5_data = mp8_NetData.mic2_eq5_data;
                    mp8_NetData.mic_eq6_data = mp8_NetData.mic2_eq6_data;
                    mp8_NetData.mic_eq7_data = mp8_NetData.mic2_eq7_data;
                    mp8_NetData.mic_eq8_data = mp8_NetData.mic2_eq8_data;
                    mp8_NetData.mic_eq9_data = mp8_NetData.mic2_eq9_data;
                    mp8_NetData.mic_eq10_data = mp8_NetData.mic2_eq10_data;
                    mp8_NetData.mic_eq11_data = mp8_NetData.mic2_eq11_data;
                    mp8_NetData.mic_eq12_data = mp8_NetData.mic2_eq12_data;
                    mp8_NetData.mic_eq13_data = mp8_NetData.mic2_eq13_data;
                    mp8_NetData.mic_eq14_data = mp8_NetData.mic2_eq14_data;
                    mp8_NetData.mic_eq15_data = mp8_NetData.mic2_eq15_data;

                }
                mic2_eq1.setGain(mp8_NetData.mic2_eq1_data);
                mic2_eq2.setGain(mp8_NetData.mic2_eq2_data);
                mic2_eq3.setGain(mp8_NetData.mic2_eq3_data);
                mic2_eq4.setGain(mp8_NetData.mic2_eq4_data);
                mic2_eq5.setGain(mp8_NetData.mic2_eq5_data);
                mic2_eq6.setGain(mp8_NetData.mic2_eq6_data);
                mic2_eq7.setGain(mp8_NetData.mic2_eq7_data);
                mic2_eq8.setGain(mp8_NetData.mic2_eq8_data);
                mic2_eq9.setGain(mp8_NetData.mic2_eq9_data);
                mic2_eq10.setGain(mp8_NetData.mic2_eq10_data);
                mic2_eq11.setGain(mp8_NetData.mic2_eq11_data);
                mic2_eq12.setGain(mp8_NetData.mic2_eq12_data);
                mic2_eq13.setGain(mp8_NetData.mic2_eq13_data);
                mic2_eq14.setGain(mp8_NetData.mic2_eq14_data);
                mic2_eq15.setGain(mp8_NetData.mic2_eq15_data);
                mp8_NetData.sendDataMark[3][18] = 1;
            }
            else if (v == mic2_anti)
            {
                // Writes the same mic_anti_data field as the mic1 anti button, with its own send
                // flag at [3][16].
                if (mp8_NetData.mic_anti_data == 0)
                {
                    mp8_NetData.mic_anti_data = 1;
                    mic2_anti.setBackgroundResource(R.drawable.mp8_mic_on);
                }
                else
                {
                    mp8_NetData.mic_anti_data = 0;
                    mic2_anti.setBackgroundResource(R.drawable.mp8_mic_off);
                }
                mp8_NetData.sendDataMark[3][16] = 1;
            }
            else if (v == mic2_syn)
            {
                // Turning sync on from the mic2 page copies the other way, mic2 onto mic1, so
                // whichever page the user enables sync from decides which mic's EQ wins.
                if (mp8_NetData.mic_synch == 0)
                {
                    mp8_NetData.mic_synch = 1;
                    mic2_syn.setBackgroundResource(R.drawable.mp8_mic_on);
                    mp8_NetData.mic_eq1_data = mp8_NetData.mic2_eq1_data;
                    mp8_NetData.mic_eq2_data = mp8_NetData.mic2_eq2_data;
                    mp8_NetData.mic_eq3_data = mp8_NetData.mic2_eq3_data;
                    mp8_NetData.mic_eq4_data = mp8_NetData.mic2_eq4_data;
                    mp8_NetData.mic_eq5_data = mp8_NetData.mic2_eq5_data;
                    mp8_NetData.mic_eq6_data = mp8_NetData.mic2_eq6_data;
                    mp8_NetData.mic_eq7_data = mp8_NetData.mic2_eq7_data;
                    mp8_NetData.mic_eq8_data = mp8_NetData.mic2_eq8_data;
                    mp8_NetData.mic_eq9_data = mp8_NetData.mic2_eq9_data;
                    mp8_NetData.mic_eq10_data = mp8_NetData.mic2_eq10_data;
                    mp8_NetData.mic_eq11_data = mp8_NetData.mic2_eq11_data;
                    mp8_NetData.mic_eq12_data = mp8_NetData.mic2_eq12_data;
                    mp8_NetData.mic_eq13_data = mp8_NetData.mic2_eq13_data;
                    mp8_NetData.mic_eq14_data = mp8_NetData.mic2_eq14_data;
                    mp8_NetData.mic_eq15_data = mp8_NetData.mic2_eq15_data;
                }
                else
                {
                    mp8_NetData.mic_synch = 0;
                    mic2_syn.setBackgroundResource(R.drawable.mp8_mic_off);
                }
                mp8_NetData.sendDataMark[3][17] = 1;
            }

        }
    };

    /**
     * Copies the mic1 volume and fifteen EQ gains from mp8_NetData into the bars, then sets the
     * anti and sync buttons to on or off from their 0/1 flags.
     */
    private void Syncmic1()
    {
        mic1_volume.setGain(mp8_NetData.mic_volume);
        mic1_eq1.setGain(mp8_NetData.mic_eq1_data);
        mic1_eq2.setGain(mp8_NetData.mic_eq2_data);
        mic1_eq3.setGain(mp8_NetData.mic_eq3_data);
        mic1_eq4.setGain(mp8_NetData.mic_eq4_data);
        mic1_eq5.setGain(mp8_NetData.mic_eq5_data);
        mic1_eq6.setGain(mp8_NetData.mic_eq6_data);
        mic1_eq7.setGain(mp8_NetData.mic_eq7_data);
        mic1_eq8.setGain(mp8_NetData.mic_eq8_data);
        mic1_eq9.setGain(mp8_NetData.mic_eq9_data);
        mic1_eq10.setGain(mp8_NetData.mic_eq10_data);
        mic1_eq11.setGain(mp8_NetData.mic_eq11_data);
        mic1_eq12.setGain(mp8_NetData.mic_eq12_data);
        mic1_eq13.setGain(mp8_NetData.mic_eq13_data);
        mic1_eq14.setGain(mp8_NetData.mic_eq14_data);
        mic1_eq15.setGain(mp8_NetData.mic_eq15_data);


        // Any value other than 0 shows the on image.
        if (mp8_NetData.mic_anti_data == 0)
        {
            mic1_anti.setBackgroundResource(R.drawable.mp8_mic_off);
        }
        else
        {
            mic1_anti.setBackgroundResource(R.drawable.mp8_mic_on);
        }

        if (mp8_NetData.mic_synch == 0)
        {
            mic1_syn.setBackgroundResource(R.drawable.mp8_mic_off);
        }
        else
        {
            mic1_syn.setBackgroundResource(R.drawable.mp8_mic_on);
        }

    }


    /**
     * Same as Syncmic1 for the mic2 page, reading the mic2_ fields but the shared mic_anti_data
     * and mic_synch flags.
     */
    private void Syncmic2()
    {
        {
            mic2_volume.setGain(mp8_NetData.mic2_volume);
            mic2_volume.setGain(mp8_NetData.mic2_volume);
            mic2_eq1.setGain(mp8_NetData.mic2_eq1_data);
            mic2_eq2.setGain(mp8_NetData.mic2_eq2_data);
            mic2_eq3.setGain(mp8_NetData.mic2_eq3_data);
            mic2_eq4.setGain(mp8_NetData.mic2_eq4_data);
            mic2_eq5.setGain(mp8_NetData.mic2_eq5_data);
            mic2_eq6.setGain(mp8_NetData.mic2_eq6_data);
            mic2_eq7.setGain(mp8_NetData.mic2_eq7_data);
            mic2_eq8.setGain(mp8_NetData.mic2_eq8_data);
            mic2_eq9.setGain(mp8_NetData.mic2_eq9_data);
            mic2_eq10.setGain(mp8_NetData.mic2_eq10_data);
            mic2_eq11.setGain(mp8_NetData.mic2_eq11_data);
            mic2_eq12.setGain(mp8_NetData.mic2_eq12_data);
            mic2_eq13.setGain(mp8_NetData.mic2_eq13_data);
            mic2_eq14.setGain(mp8_NetData.mic2_eq14_data);
            mic2_eq15.setGain(mp8_NetData.mic2_eq15_data);

            if (mp8_NetData.mic_anti_data == 0)
            {
                mic2_anti.setBackgroundResource(R.drawable.mp8_mic_off);
            }
            else
            {
                mic2_anti.setBackgroundResource(R.drawable.mp8_mic_on);
            }

            if (mp8_NetData.mic_synch == 0)
            {
                mic2_syn.setBackgroundResource(R.drawable.mp8_mic_off);
            }
            else
            {
                mic2_syn.setBackgroundResource(R.drawable.mp8_mic_on);
            }

        }
    }

    /**
     * Repaints every control from mp8_NetData after each data-available broadcast: connection
     * icons, the six effect-mode buttons, the home knobs, the two mic volume bars and the six
     * effect knobs. The EQ band bars are not touched; they refresh when their page is opened.
     */
    private void Synchronousdata()
    {
        if (ChoiceActivity.handConnect == 1)
        {
            homeConnect.setBackgroundResource(R.drawable.mp8_jian_contact2);
            logo.setImageResource(R.drawable.mp8_logo2);

        }
        else
        {
            homeConnect.setBackgroundResource(R.drawable.mp8_jian_contact1);
            logo.setImageResource(R.drawable.mp8_logo1);

        }
        // All six buttons get their normal image first so that changemode2 leaves exactly one
        // highlighted, even if the mode changed on the device.
        mode_bt1.setBackgroundResource(R.drawable.am1013_eff_mode_sr01_en);
        mode_bt2.setBackgroundResource(R.drawable.am1013_eff_mode_r01_en);
        mode_bt3.setBackgroundResource(R.drawable.am1013_eff_mode_sh01_en);
        mode_bt4.setBackgroundResource(R.drawable.am1013_eff_mode_lh01_en);
        mode_bt5.setBackgroundResource(R.drawable.am1013_eff_mode_sp01_en);
        mode_bt6.setBackgroundResource(R.drawable.am1013_eff_mode_spr01_en);
        changemode2();
        // refurbish, refurbish1 and refurbish3 are distinct widget methods; keep each knob paired
        // with the method used here.
        modeView.refurbish(mp8_NetData.tcMode);
        effect_mode.refurbish1(mp8_NetData.effect_mode_data);

        mp8_volume.refurbish(mp8_NetData.main_volume);
        mp8_effect.refurbish(mp8_NetData.main_effect);
        mp8_mic1.refurbish(mp8_NetData.mic_volume);
        mp8_mic2.refurbish(mp8_NetData.mic2_volume);


        mic1_volume.setGain(mp8_NetData.mic_volume);
        mic2_volume.setGain(mp8_NetData.mic2_volume);

        effect_rlevel.refurbish3(mp8_NetData.effect_r_level_data);
        effect_rtone.refurbish3(mp8_NetData.effect__r_tone_data);
        effect_rtime.refurbish3(mp8_NetData.effect_r_time_data);
        effect_dlevel.refurbish3(mp8_NetData.effect_d_level_data);
        effect_fback.refurbish3(mp8_NetData.effect_f_back_data);
        effect_dtime.refurbish3(mp8_NetData.effect_d_time_data);

    }

    /**
     * inSampleSize 2 decodes at half width and half height, a quarter of the pixels; for example
     * an 800 x 600 image becomes 400 x 300 before it is set as the layout background.
     */
    private void getPicture(LinearLayout select_midd, int id)
    {
        InputStream istr = this.getResources().openRawResource(id);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeStream(istr, null, opts);
        select_midd.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }


    /**
     * Shows a non-cancelable progress dialog for about 2.1 s and steps its bar colour with each
     * tick. doagain 1 is used after a load to re-request all data once the device has had time to
     * apply it.
     */
    private void showWaitDialog(String text, final int doagain)
    {

        final SweetAlertDialog pDialog = new SweetAlertDialog(mp8_bigHomeActivity.this, 5)
                .setTitleText(text);
        pDialog.show();
        pDialog.setCancelable(false);
        // CountDownTimer ticks once at start and then every 300 ms, so with 2100 ms i runs from 0
        // to 6, one colour per tick, before onFinish.
        new CountDownTimer(2100, 300)
        {

            @Override
            public void onTick(long millisUntilFinished)
            {
                i++;
                switch (i)
                {
                    case 0:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
                        break;
                    case 1:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));
                        break;
                    case 2:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                    case 3:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_20));
                        // On the fourth tick, about 900 ms in, a load restarts the full read from
                        // index 0 so the values the device just loaded come back to the screen.
                        if (doagain == 1)
                        {
                            ChoiceActivity.dataIndex = 0;
                            mp8_NetData.sendDataMark[0][1] = 1;
                        }
                        break;
                    case 4:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_blue_grey_80));
                        break;
                    case 5:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.warning_stroke_color));
                        break;
                    case 6:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));

                        break;
                }
            }

            @Override
            public void onFinish()
            {
                // Resetting the shared counter lets the next dialog start again at case 0.
                i = -1;
                pDialog.cancel();
            }
        }.start();

    }

    /**
     * Sets the button for the mode currently in effect_mode_data back to its normal 01 image;
     * values outside 1 to 6 match no case and change nothing.
     */
    private void changemode1()
    {
        switch (mp8_NetData.effect_mode_data)
        {
            case 0x01:
                mode_bt1.setBackgroundResource(R.drawable.am1013_eff_mode_sr01_en);
                break;
            case 0x02:
                mode_bt2.setBackgroundResource(R.drawable.am1013_eff_mode_r01_en);
                break;
            case 0x03:
                mode_bt3.setBackgroundResource(R.drawable.am1013_eff_mode_sh01_en);
                break;
            case 0x04:
                mode_bt4.setBackgroundResource(R.drawable.am1013_eff_mode_lh01_en);
                break;
            case 0x05:
                mode_bt5.setBackgroundResource(R.drawable.am1013_eff_mode_sp01_en);
                break;
            case 0x06:
                mode_bt6.setBackgroundResource(R.drawable.am1013_eff_mode_spr01_en);
                break;
        }
    }

    /**
     * Gives the button for the current effect_mode_data its highlighted 02 image; like
     * changemode1, values outside 1 to 6 do nothing.
     */
    private void changemode2()
    {
        switch (mp8_NetData.effect_mode_data)
        {
            case 0x01:
                mode_bt1.setBackgroundResource(R.drawable.am1013_eff_mode_sr02_en);
                break;
            case 0x02:
                mode_bt2.setBackgroundResource(R.drawable.am1013_eff_mode_r02_en);
                break;
            case 0x03:
                mode_bt3.setBackgroundResource(R.drawable.am1013_eff_mode_sh02_en);
                break;
            case 0x04:
                mode_bt4.setBackgroundResource(R.drawable.am1013_eff_mode_lh02_en);
                break;
            case 0x05:
                mode_bt5.setBackgroundResource(R.drawable.am1013_eff_mode_sp02_en);
                break;
            case 0x06:
                mode_bt6.setBackgroundResource(R.drawable.am1013_eff_mode_spr02_en);
                break;

        }
    }

    /******************************************************连接设备*****************************************************************************************************************/
    private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        @Override
        public void onLeScan(final BluetoothDevice v_bluetoothDevice, int i, byte[] bytes)
        {
            //在List中显示name和mac地址
            Log.i("", " name:" + v_bluetoothDevice.getName() + "  mac:" + v_bluetoothDevice.getAddress());
            // The scan callback need not run on the main thread, so the list and adapter are
            // updated through runOnUiThread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // BluetoothDevice equality compares hardware addresses, so a device reported
                    // many times during the scan is listed only once.
                    if (!devicelist.contains(v_bluetoothDevice))
                    {
                        devicelist.add(v_bluetoothDevice);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Lists scan results in a dialog the user cannot cancel by touching outside; only picking a
     * device, the cancel button or the back key closes it, and each of those stops the scan.
     */
    private void showDeviceListDialog()
    {
        View converView = LayoutInflater.from(this).inflate(R.layout.scan_dialgo2, null);
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(converView);
        dialog.setCancelable(false); //用户不可取消
        dialog.show();
        Button btn_scan_cancle = (Button) converView.findViewById(R.id.btn_dialog_scan_cancle);
        ListView listView = (ListView) converView.findViewById(R.id.listview_device);

        // The same adapter field is reused each time the dialog opens; devicelist was cleared
        // before the scan started, so the list starts empty.
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The scan is stopped before connecting; the address is stored in the static
                // ChoiceActivity.mDeviceAddress so the service connection and other screens
                // reconnect to the same device.
                dialog.dismiss();
                bluetoothAdapter.stopLeScan(mScanCallback);
                mDeviceName = devicelist.get(position).getName();
                //链接蓝牙
                ChoiceActivity.mDeviceAddress = devicelist.get(position).getAddress();
                Log.i(TAG, "mDeviceAddress:" + ChoiceActivity.mDeviceAddress);
                // connect only starts the connection; waitload's 2.1 s dialog gives the connect
                // and service-discovered broadcasts time to arrive before Connectstate is decided.
                final boolean result = ChoiceActivity.mBluetoothLeService.connect(ChoiceActivity.mDeviceAddress);
                Log.i(TAG, "Connect request result=" + result);
                waitload();
            }
        });

        // Cancelling clears the list so a stale device cannot be picked when the dialog reopens.
        btn_scan_cancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                bluetoothAdapter.stopLeScan(mScanCallback);
                devicelist.clear();
                dialog.dismiss();
            }
        });

        // onKey sees both the down and the up event of a key, so this block may run twice for one
        // back press.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    bluetoothAdapter.stopLeScan(mScanCallback);
                    devicelist.clear();
                    dialog.dismiss();
                }
                // Returning false leaves the key event unconsumed, so the dialog's own key
                // handling still runs after the scan is stopped.
                return false;
            }
        });

    }

    /**
     * Rows are built straight from devicelist by position; getItem and getItemId are not used by
     * this list.
     */
    private BaseAdapter adapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            return devicelist.size();
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            ViewHolder viewHolder;
            // Recycled rows keep their TextView in a ViewHolder tag, so findViewById runs only
            // when a row is first inflated.
            if (view == null)
            {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_scan, null);
                viewHolder = new ViewHolder();

                viewHolder.tv_device = (TextView) view.findViewById(R.id.tv_device);
                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each row shows the name, two spaces, then the address; a device with no name shows
            // the text null, from string concatenation.
            viewHolder.tv_device.setText(devicelist.get(i).getName() + "  " + devicelist.get(i).getAddress());

            return view;
        }

        class ViewHolder
        {
            TextView tv_device;
        }
    };

    /**
     * 链接等待时间
     */
    private void waitload()
    {

        // Same 2.1 s colour-stepping dialog as showWaitDialog, using the same shared counter i.
        final SweetAlertDialog pDialog = new SweetAlertDialog(mp8_bigHomeActivity.this, 5).setTitleText("Connecting");
        pDialog.show();
        pDialog.setCancelable(false);
        new CountDownTimer(2100, 300)
        {

            @Override
            public void onTick(long millisUntilFinished)
            {
                i++;
                switch (i)
                {
                    case 0:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
                        break;
                    case 1:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));
                        break;
                    case 2:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                    case 3:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_20));
                        break;
                    case 4:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_blue_grey_80));
                        break;
                    case 5:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.warning_stroke_color));
                        break;
                    case 6:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                }
            }

            @Override
            public void onFinish()
            {
                i = -1;
                pDialog.cancel();
                // After about 2.1 s, the link counts as established (Connectstate true) only if
                // both the connected flag and correctService are set; otherwise Connectstate is
                // left as it was.
                if (ChoiceActivity.mConnected && ChoiceActivity.correctService)
                {

                    ChoiceActivity.Connectstate=true;
                }
                else if (ChoiceActivity.mConnected)
                {
                    if (ChoiceActivity.correctService)
                    {
                    }
                }
            }
        }.start();
    }

    /**
     * Back on a sub-page returns to the home page; on the home page the first press shows a toast
     * and only a second press within 2000 ms finishes the activity. Back is always consumed, so
     * the default finish never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            if (mp8_NetData.activitypage == 0)
            {
                // For example, a first press at 10000 ms stores 10000; a second at 11500 ms is
                // 1500 apart, not more than 2000, so the activity finishes, while a press at 12500
                // ms only shows the toast again.
                if (System.currentTimeMillis() - mExitTime > 2000)
                {
                    Toast.makeText(mp8_bigHomeActivity.this, "Press the back key again to exit.", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                }
                else
                {
                    finish();
                }
            }
            else if (mp8_NetData.activitypage == 1)
            {
                mp8_NetData.activitypage = 0;
                homepage1.setVisibility(View.VISIBLE);
                homepage2.setVisibility(View.INVISIBLE);
                homepage3.setVisibility(View.INVISIBLE);
                homepage4.setVisibility(View.INVISIBLE);

            }
            else if (mp8_NetData.activitypage == 2)
            {

                mp8_NetData.activitypage = 0;
                // Like backHome1, the home mic knob is redrawn because the mic page may have
                // changed its volume.
                mp8_mic1.refurbish(mp8_NetData.mic_volume);
                homepage1.setVisibility(View.VISIBLE);
                homepage2.setVisibility(View.INVISIBLE);
                homepage3.setVisibility(View.INVISIBLE);
                homepage4.setVisibility(View.INVISIBLE);

            }
            else if (mp8_NetData.activitypage == 3)
            {
                mp8_NetData.activitypage = 0;
                mp8_mic2.refurbish(mp8_NetData.mic2_volume);
                homepage1.setVisibility(View.VISIBLE);
                homepage2.setVisibility(View.INVISIBLE);
                homepage3.setVisibility(View.INVISIBLE);
                homepage4.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Lists the four service actions that mGattUpdateReceiver handles; an action missing here
     * never reaches it.
     */
    private static IntentFilter makeGattUpdateIntentFilter()
    {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        home_refurbish();
        // The receiver is registered only while the activity is in the foreground and unregistered
        // in onPause; the two calls must stay paired, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        // Runs after registration to handle a disconnect recorded in mp8_NetData.dellwith while
        // this screen was not receiving broadcasts.
        home_dellwithconnect();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // From here on, broadcasts are missed until onResume, so any disconnect during that time
        // is seen only through dellwith.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the binding made in onCreate and clears the shared static reference so no
        // screen keeps using a service this activity no longer holds.
        unbindService(mServiceConnection);
        ChoiceActivity.mBluetoothLeService = null;
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        Log.i(TAG, "33333333333333333333333");

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Layout sizes are known only once the window has focus, so the content area is measured
        // here and stored in ChoiceActivity.homewidth and homeheight.
        if (hasFocus)
        {
            Rect outRect = new Rect();
            //取得该Activity(Window)根视图
            getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect);
            ChoiceActivity.homewidth = outRect.width();
            ChoiceActivity.homeheight = outRect.height();
            Log.i("tag", "homeheight:" + outRect.height());
            Log.i("tag", "homeheightdp:" + ChoiceActivity.density);
            ViewGroup.LayoutParams params66 = myrela66.getLayoutParams();
            // Two rows per page take fixed shares of the content height: 0.6994 and 0.21131. For
            // example, a 1000 px content area gives 699 px and 211 px, since the int cast
            // truncates.
            params66.height = (int) (ChoiceActivity.homeheight * 0.6994);
            myrela66.setLayoutParams(params66);

            ViewGroup.LayoutParams params67 = myrela67.getLayoutParams();
            params67.height = (int) (ChoiceActivity.homeheight * 0.21131);
            myrela67.setLayoutParams(params67);

            ViewGroup.LayoutParams params52 = relat52.getLayoutParams();
            params52.height = (int) (ChoiceActivity.homeheight * 0.6994);
            relat52.setLayoutParams(params52);
            ViewGroup.LayoutParams params53 = relat53.getLayoutParams();
            params53.height = (int) (ChoiceActivity.homeheight * 0.21131);
            relat53.setLayoutParams(params53);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    public void home_refurbish()
    {
    }

    /**
     * Does the same reset as the disconnect broadcast (dellwith back to 0, connected flag off,
     * unconnected images) for a disconnect flagged while this screen was not receiving broadcasts.
     */
    public void home_dellwithconnect()
    {
        if (mp8_NetData.dellwith == 1)
        {
            mp8_NetData.dellwith = 0;
            ChoiceActivity.mConnected = false;
            homeConnect.setBackgroundResource(R.drawable.mp8_jian_contact1);
            logo.setImageResource(R.drawable.mp8_logo1);
            Log.i(TAG, "connect:myfaile");

            // Unlike the broadcast path, this warning depends only on handConnect being 1, not on
            // Connectstate; handConnect is then cleared, so it appears at most once per
            // connection.
            if (ChoiceActivity.handConnect == 1)
                new SweetAlertDialog(mp8_bigHomeActivity.this, 1).setTitleText("warning!").setContentText("disconnect!").show();
            ChoiceActivity.handConnect = 0;
        }
    }
}
