/*
 * Runs the main control screen for a Bluetooth LE audio device: three rotary volume knobs, a mode
 * wheel, a headphone-monitor toggle and a battery readout, all mirrored from static fields of
 * mic_k_NetData. User actions do not write to the device here; they set flags in
 * mic_k_NetData.sendDataMark, often with ChoiceActivity.dataIndex reset to 0. Connection state and
 * the bound BluetoothLeService live in static fields of ChoiceActivity, so other screens share
 * them. Service broadcasts are handled only between onResume and onPause: they update the
 * connection flags, set up the GATT characteristics after discovery and redraw the screen through
 * home_refurbish when data arrives. The connect button drops the current link, scans, lists the
 * found devices in a dialog and connects to the one picked.
 */
package cn.com.valdador.model.mic_k;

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
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.BluetoothLeService;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.dialog.SweetAlertDialog;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class mic_k_HomeActivity extends Activity {

    private Button headbutton, connectbutton, resetbutton, wanghong, loadbutton, savebutton;
    private Button guitar_more, mic_more, aux_more, effect_more;
    private TextView powertextView;
    private ImageView logoimage, powerimage;
    private myRotatView guitar_volume, mic_volume, aux_volume;
    private WheelView home_mode;
    /**
     * Wheel position is the mode number itself: item 0 to 3 is stored in and read from
     * mic_k_NetData.tcMode, so the order of this array must match the device's mode numbering.
     */
    private static String[] modes = {"用户模式", "KTV", "音乐厅",
            "会议室"};
    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
     * closes the screen.
     */
    private long mExitTime;
    private static final String TAG = mic_k_HomeActivity.class.getSimpleName();
    BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    /**
     * Request code passed with the system prompt that asks the user to turn Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private String mDeviceName;
    private Dialog dialog;

    /**
     * Tick counter shared by showWaitDialog and waitload to pick the progress bar color; -1 means
     * no tick yet, and each timer's onFinish puts it back to -1 so the next dialog starts again at
     * case 0.
     */
    private int tickIndex = -1;
    /**
     * Devices found by the current scan, in discovery order; row N of the list dialog is element
     * N, and the list is cleared before each scan and when the dialog is cancelled.
     */
    List<BluetoothDevice> devicelist = new ArrayList<BluetoothDevice>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mic_k_mainhome);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   //使屏幕不锁屏
        headbutton = (Button) findViewById(R.id.headbutton);
        connectbutton = (Button) findViewById(R.id.connectbutton);
        resetbutton = (Button) findViewById(R.id.resetbutton);
        wanghong = (Button) findViewById(R.id.wanghong);
        loadbutton = (Button) findViewById(R.id.loadbutton);
        savebutton = (Button) findViewById(R.id.savebutton);
        guitar_more = (Button) findViewById(R.id.guitar_more);
        mic_more = (Button) findViewById(R.id.mic_more);
        aux_more = (Button) findViewById(R.id.aux_more);
        effect_more = (Button) findViewById(R.id.effect_more);
        // All ten buttons share one listener, which tells them apart by comparing the clicked view
        // with each field.
        headbutton.setOnClickListener(onmybuttonClicklister);
        connectbutton.setOnClickListener(onmybuttonClicklister);
        resetbutton.setOnClickListener(onmybuttonClicklister);
        wanghong.setOnClickListener(onmybuttonClicklister);
        loadbutton.setOnClickListener(onmybuttonClicklister);
        savebutton.setOnClickListener(onmybuttonClicklister);
        guitar_more.setOnClickListener(onmybuttonClicklister);
        mic_more.setOnClickListener(onmybuttonClicklister);
        aux_more.setOnClickListener(onmybuttonClicklister);
        effect_more.setOnClickListener(onmybuttonClicklister);

        powertextView = (TextView) findViewById(R.id.powertextView);
        logoimage = (ImageView) findViewById(R.id.logoimage);
        powerimage = (ImageView) findViewById(R.id.powerimage);
        guitar_volume = (myRotatView) findViewById(R.id.guitar_volume);
        mic_volume = (myRotatView) findViewById(R.id.mic_volume);
        aux_volume = (myRotatView) findViewById(R.id.aux_volume);
        guitar_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.28f, 0.28f);
        mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.28f, 0.28f);
        aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.28f, 0.28f);

        guitar_volume.setTag(700);
        mic_volume.setTag(701);
        aux_volume.setTag(702);
        // 初始化模式选择器
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                this, modes);
        adapter.setTextSize(15);
        adapter.setTextColor(Color.BLACK);
        home_mode = (WheelView) findViewById(R.id.home_mode);
        home_mode.setViewAdapter(adapter);
        // The wheel starts on the last known mode so the screen matches mic_k_NetData before any
        // data arrives; tcMode must lie in 0..3 to be a valid item.
        home_mode.setCurrentItem(mic_k_NetData.tcMode);
        home_mode.addChangingListener(listener);

        // When the user drags the wheel, flag [0][7] is raised and the short wait dialog runs with
        // doagain 0, so no extra read request follows.
        home_mode.setOnMoveActionListener(new WheelView.OnMoveActionListener() {
            @Override
            public void OnMove(int wheelIndex, int itemIndex) {
                mic_k_NetData.sendDataMark[0][7] = 1;
                showWaitDialog("加载",0);
            }
        });
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // If Bluetooth is off the user is asked to turn it on; the service binding below goes
        // ahead either way.
        if (!bluetoothAdapter.isEnabled()) {
            if (!bluetoothAdapter.isEnabled()){
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
                // BIND_AUTO_CREATE starts the service if needed; the instance arrives in
                // mServiceConnection.onServiceConnected, and onDestroy undoes the binding.
                Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
                bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);



    }

    /**
     * Shows a non-cancelable progress dialog for 2100 ms with a tick every 300 ms; the first tick
     * fires at start, so ticks 0 to 6 fall about 0, 300, ... 1800 ms in, each setting a bar color.
     * With doagain 1 the tick at index 3, about 900 ms in, also resets dataIndex and raises flag
     * [0][1], the same request sent after service discovery.
     */
    private void showWaitDialog(final String title,final int doagain){
        final SweetAlertDialog pDialog = new SweetAlertDialog(this,5).setTitleText(title);
        pDialog.show();
        pDialog.setCancelable(false);
        CountDownTimer countDownTimer = new CountDownTimer(2100,300) {
            @Override
            public void onTick(long millisUntilFinished) {
                tickIndex++;
                switch(tickIndex){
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
                        // Only the reset and load buttons pass 1 here; save and the wheel drag
                        // pass 0.
                        if(doagain==1){
                            ChoiceActivity.dataIndex = 0;
                            mic_k_NetData.sendDataMark[0][1] = 1;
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
            public void onFinish() {
                tickIndex = -1;
                pDialog.cancel();
            }
        };
        countDownTimer.start();
    }

    /**
     * Shows the scan results in a non-cancelable dialog; the caller must start the LE scan and
     * clear devicelist first. Picking a row stops the scan, stores the address in
     * ChoiceActivity.mDeviceAddress, asks the service to connect and shows the connecting dialog;
     * the cancel button and the back key stop the scan and clear the list.
     */
    private void showDeviceListDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.scan_dialgo, null);
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Button button = (Button) view.findViewById(R.id.btn_dialog_scan_cancle);
        ListView deviceListView = (ListView) view.findViewById(R.id.listview_device);
        deviceListView.setAdapter(adapter);                                                    //指定listiew显示的内容
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                bluetoothAdapter.stopLeScan(mScanCallback);
                // The clicked position indexes devicelist directly, which works because the
                // adapter maps rows to list elements one to one.
                mDeviceName = devicelist.get(position).getName();
                ChoiceActivity.mDeviceAddress = devicelist.get(position).getAddress();
                Log.i(TAG, "mDeviceAddress:" + ChoiceActivity.mDeviceAddress);
                // The returned flag is only logged; whether the link really comes up is learned
                // later from the GATT broadcasts and ChoiceActivity.handConnect.
                boolean result = ChoiceActivity.mBluetoothLeService.connect(ChoiceActivity.mDeviceAddress);
                Log.i(TAG, "Connect request result=" + result);
                waitload();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bluetoothAdapter.stopLeScan(mScanCallback);
                devicelist.clear();
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // setCancelable(false) stops the back key from closing the dialog on its own, so
                // the scan is stopped and the dialog dismissed here; returning false still passes
                // the key on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    bluetoothAdapter.stopLeScan(mScanCallback);
                    devicelist.clear();
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Shows a non-cancelable "Connecting" dialog for 4900 ms with 300 ms ticks; ticks past index 6
     * match no case, so the bar color stops changing after about 1.8 s. Each tick closes the
     * dialog early once handConnect becomes 1.
     */
    private void waitload() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, 5).setTitleText("Connecting");
        pDialog.show();
        pDialog.setCancelable(false);
        CountDownTimer countDownTimer = new CountDownTimer(4900,300) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cancelling the dialog does not stop the timer, so onFinish still runs and still
                // decides Connectstate.
                if(ChoiceActivity.handConnect ==1){               //检测到连接上，取消弹窗
                    pDialog.cancel();
                }
                tickIndex++;
                switch (tickIndex) {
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
            public void onFinish() {
                tickIndex = -1;
                pDialog.cancel();
                // Connectstate is set only when both the link and the expected service are
                // present; the disconnect handler uses it to decide whether to show a warning.
                if(ChoiceActivity.mConnected&&ChoiceActivity.correctService){
                    ChoiceActivity.Connectstate=true;
                }
            }
        };
        countDownTimer.start();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                if (ChoiceActivity.language == 1) {
                    Toast.makeText(this, "再次按下后退键退出。", Toast.LENGTH_SHORT).show();
                } else if (ChoiceActivity.language == 2) {
                    Toast.makeText(this, "Press the back key again to exit.", Toast.LENGTH_SHORT).show();
                }
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Service connection callback
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The service is kept in a ChoiceActivity static so every screen uses the same
            // instance.
            ChoiceActivity.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If initialize fails the screen is closed with finish.
            if (!ChoiceActivity.mBluetoothLeService.initialize()) {
                Log.i(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            // 根据蓝牙地址，建立连接
            ChoiceActivity.mBluetoothLeService.connect(ChoiceActivity.mDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clears the shared reference when the service process goes away unexpectedly.
            ChoiceActivity.mBluetoothLeService = null;
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "33333333333333333333333");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reacts to the four actions registered by makeGattUpdateIntentFilter; it is registered only
     * while the screen is resumed.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED".equals(action)) {
                Log.i(TAG, "connect:success");
                // Only mConnected is raised here; handConnect is set elsewhere, and the logo turns
                // to the connected image only when data arrives with handConnect 1.
                ChoiceActivity.mConnected = true;
            }else if ("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED".equals(action)) {
                ChoiceActivity.mConnected = false;
                logoimage.setBackgroundResource(R.drawable.at208_logo1);
                Log.i(TAG, "connect:faile");
                // The alert appears only if waitload had confirmed the connection, so a failed
                // first attempt stays silent; clearing the flag means one alert per established
                // link.
                if(ChoiceActivity.Connectstate){
                    ChoiceActivity.Connectstate=false;
                    new SweetAlertDialog(mic_k_HomeActivity.this, 1)
                            .setTitleText("warning!")
                            .setContentText("disconnect!")
                            .show();
                }
                // With handConnect back at 0, home_refurbish and the connecting dialog treat the
                // device as not connected.
                ChoiceActivity.handConnect = 0;
            }else if ("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.i(TAG, "service:success");
                // Service 0000fff0 is looked up twice: characteristic fff3 goes to
                // ChoiceActivity.characteristic and fff2 to readCharacteristic, and notifications
                // are turned on only for readCharacteristic.
                ChoiceActivity.mnotyGattService = ChoiceActivity.mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.characteristic = ChoiceActivity.mnotyGattService.getCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.readMnotyGattService = ChoiceActivity.mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.readCharacteristic = ChoiceActivity.readMnotyGattService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(ChoiceActivity.readCharacteristic,true);
                ChoiceActivity.mBluetoothLeService.enableNotifications(ChoiceActivity.readCharacteristic);
                // Clears every send flag from an earlier session before the first request; the
                // loop needs sendDataMark to be at least 20 by 20.
                for(int i=0;i<20;i++){
                    for(int j=0;j<20;j++){
                        mic_k_NetData.sendDataMark[i][j]=0;
                    }
                }
                // timeronoff keeps goTheTimer to one call, so a reconnect does not start it a
                // second time.
                if(!mic_k_NetData.timeronoff){
                    mic_k_NetData.goTheTimer();
                    mic_k_NetData.timeronoff = true;
                }
                // First request after discovery: dataIndex 0 with flag [0][1], as showWaitDialog
                // does with doagain 1.
                ChoiceActivity.dataIndex = 0;
                mic_k_NetData.sendDataMark[0][1] = 1;
                // If handConnect is still 0 after 3000 ms the same request is raised once more;
                // there is no further retry.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if(ChoiceActivity.handConnect ==0){                 //当前联接失败，再次发送
                            ChoiceActivity.dataIndex = 0;
                            mic_k_NetData.sendDataMark[0][1] = 1;
                        }
                    }
                },3000);

            }else if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
              if(ChoiceActivity.handConnect ==1){               //检测到连接上，更新图标
                    logoimage.setBackgroundResource(R.drawable.at208_logo2);
                }

                home_refurbish();              //主页数据刷新
            }
        }
    };


    /**
     * Stores the wheel position in tcMode, except while goondo is 1: home_refurbish sets goondo
     * around its own setCurrentItem, so only user changes are written back.
     */
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if(wheel == home_mode){
                if(mic_k_NetData.goondo == 1){
                    return;
                }
                mic_k_NetData.tcMode = newValue;
            }
        }
    };


    private Button.OnClickListener onmybuttonClicklister = new Button.OnClickListener() {
        @Override
        public void onClick(View src) {
            if (src == headbutton) {
                // Flips headphone between 0 and 1, swaps the button image to match, then raises
                // flag [0][5].
                if (mic_k_NetData.headphone == 0) {
                    mic_k_NetData.headphone = 1;
                    headbutton.setBackgroundResource(R.drawable.newat26_home_em_02);
                } else {
                    mic_k_NetData.headphone = 0;
                    headbutton.setBackgroundResource(R.drawable.newat26_home_em_01);
                }
                //耳返
                mic_k_NetData.sendDataMark[0][5] = 1;
            } else if (src == connectbutton) {              //连接按钮
                // Drops the current link before scanning: close the GATT session, clear
                // handConnect and the saved address, reset the logo, clear the list, start the LE
                // scan, then show the picker that later stops it.
                ChoiceActivity.mBluetoothLeService.close();     //关闭当前通信
                ChoiceActivity.handConnect = 0;                   //失去连接
                logoimage.setBackgroundResource(R.drawable.at208_logo1);
                ChoiceActivity.mDeviceAddress = null;             //断开前一个连接数据，重新扫描新的设备
                ChoiceActivity.mBluetoothLeService.disconnect();
                devicelist.clear();
                bluetoothAdapter.startLeScan(mScanCallback);
                showDeviceListDialog();
            } else if (src == resetbutton) {
                //恢复出厂默认按钮
                resetbutton.setBackgroundResource(R.drawable.bg_02);
                // Shows the pressed image for 200 ms; the same pattern is used by load and save.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        resetbutton.setBackgroundResource(R.drawable.bg_01);
                    }
                }, 200);
                // Reset raises flag [0][6] with dataIndex 0, and the wait dialog with doagain 1
                // raises flag [0][1] about 900 ms later.
                mic_k_NetData.sendDataMark[0][6] = 1;
                ChoiceActivity.dataIndex = 0;
                showWaitDialog("恢复出厂模式",1);
            } else if (src == wanghong) {
                //网红按钮
                Intent Menu = new Intent(mic_k_HomeActivity.this, mic_k_WanghongActivity.class);
                startActivity(Menu);
            } else if (src == loadbutton) {
                //加载按钮
                loadbutton.setBackgroundResource(R.drawable.bg_02);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadbutton.setBackgroundResource(R.drawable.bg_01);
                    }
                }, 200);
                // Load raises flag [0][3] and then, through doagain 1, flag [0][1] as well.
                mic_k_NetData.sendDataMark[0][3] = 1;
                ChoiceActivity.dataIndex = 0;
                showWaitDialog("加载",1);
            } else if (src == savebutton) {
                //保存按钮
                savebutton.setBackgroundResource(R.drawable.bg_02);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        savebutton.setBackgroundResource(R.drawable.bg_01);
                    }
                }, 200);
                // Save raises flag [0][4] only; dataIndex is left as it is and no request follows.
                mic_k_NetData.sendDataMark[0][4] = 1;
                showWaitDialog("保存",0);
            } else if (src == guitar_more) {
                //高级设置
                Intent Menu = new Intent(mic_k_HomeActivity.this, mic_k_GuitarActivity.class);
                startActivity(Menu);
            } else if (src == mic_more) {
                Intent Menu = new Intent(mic_k_HomeActivity.this, mic_k_MicActivity.class);
                startActivity(Menu);
            } else if (src == aux_more) {
                Intent Menu = new Intent(mic_k_HomeActivity.this, mic_k_AuxActivity.class);
                startActivity(Menu);
            }else if (src == effect_more) {
                Intent Menu = new Intent(mic_k_HomeActivity.this, mic_k_EffectActivity.class);
                startActivity(Menu);
            }
        }
    };

    /**
     * Runs off the UI thread, so devicelist and the adapter are touched only inside runOnUiThread.
     * contains relies on BluetoothDevice equality by address, so a device that advertises many
     * times gets one row.
     */
    private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.i("", " name:" + device.getName() + "  mac:" + device.getAddress());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!devicelist.contains(device)) {
                        devicelist.add(device);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Row count follows devicelist; getItem and getItemId return fixed values because the click
     * handler reads devicelist by position.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return devicelist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row view is inflated once and its TextView kept in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_scan, null);
                holder = new ViewHolder();
                holder.tv_device = (TextView) convertView.findViewById(R.id.tv_device);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A device without a name shows as "null" followed by its address, since string
            // concatenation renders a null name that way.
            holder.tv_device.setText(devicelist.get(position).getName() + "  " + devicelist.get(position).getAddress());
            return convertView;
        }

        class ViewHolder {
            TextView tv_device;
        }
    };


    /**
     * These action strings must match the ones tested in mGattUpdateReceiver exactly, or the
     * broadcast is ignored.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * Copies mic_k_NetData into the views: headphone image, knob positions, mode wheel, battery
     * icon and text, and the connection logo. goondo is held at 1 for the whole refresh so the
     * wheel listener does not treat setCurrentItem as a user change.
     */
    public void home_refurbish(){
        mic_k_NetData.goondo = 1;

        if(mic_k_NetData.headphone == 1){
            headbutton.setBackgroundResource(R.drawable.newat26_home_em_02);
        }else{
            headbutton.setBackgroundResource(R.drawable.newat26_home_em_01);
        }
        guitar_volume.refurbish(mic_k_NetData.guitar_volume);
        mic_volume.refurbish(mic_k_NetData.mic_volume);
        aux_volume.refurbish(mic_k_NetData.aux_volume);

        home_mode.setCurrentItem(mic_k_NetData.tcMode);
        // Battery icon in 10 percent steps: 0 gives battery_0, 1 to 9 battery_1, and so on up to
        // 90 to 100 for battery_10; for example 47 falls in 40 to 49 and shows battery_5. A value
        // outside 0 to 100 leaves the icon unchanged, though the text still shows it.
        if(mic_k_NetData.power == 0){         //更新电池电量
            powerimage.setBackgroundResource(R.drawable.battery_0);
        }else if((mic_k_NetData.power >0)&&(mic_k_NetData.power < 10)){
            powerimage.setBackgroundResource(R.drawable.battery_1);
        }else if((mic_k_NetData.power >=10)&&(mic_k_NetData.power < 20)){
            powerimage.setBackgroundResource(R.drawable.battery_2);
        }else if((mic_k_NetData.power >=20)&&(mic_k_NetData.power < 30)){
            powerimage.setBackgroundResource(R.drawable.battery_3);
        }else if((mic_k_NetData.power >=30)&&(mic_k_NetData.power < 40)){
            powerimage.setBackgroundResource(R.drawable.battery_4);
        }else if((mic_k_NetData.power >=40)&&(mic_k_NetData.power < 50)){
            powerimage.setBackgroundResource(R.drawable.battery_5);
        }else if((mic_k_NetData.power >=50)&&(mic_k_NetData.power < 60)){
            powerimage.setBackgroundResource(R.drawable.battery_6);
        }else if((mic_k_NetData.power >=60)&&(mic_k_NetData.power < 70)){
            powerimage.setBackgroundResource(R.drawable.battery_7);
        }else if((mic_k_NetData.power >=70)&&(mic_k_NetData.power < 80)){
            powerimage.setBackgroundResource(R.drawable.battery_8);
        }else if((mic_k_NetData.power >=80)&&(mic_k_NetData.power < 90)){
            powerimage.setBackgroundResource(R.drawable.battery_9);
        }else if((mic_k_NetData.power >=90)&&(mic_k_NetData.power <= 100)){
            powerimage.setBackgroundResource(R.drawable.battery_10);
        }
        powertextView.setText(mic_k_NetData.power+"%");

        if(ChoiceActivity.handConnect==1){
            logoimage.setBackgroundResource(R.drawable.at208_logo2);
        }else{
            logoimage.setBackgroundResource(R.drawable.at208_logo1);
        }
        // Back to 0 so user scrolls of the wheel are stored in tcMode again.
        mic_k_NetData.goondo = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes before registering, so values changed while another screen was in front are
        // shown at once.
        home_refurbish();   //显示参数
        // Gatt回调改变布局的广播
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; broadcasts sent while paused are not seen by
        // this screen.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时先取消
        unbindService(mServiceConnection);
        ChoiceActivity.mBluetoothLeService = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
