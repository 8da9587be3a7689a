/*
 * Drives the main control screen for a Bluetooth LE audio device. It binds BluetoothLeService,
 * scans for and connects to a chosen device, and mirrors device state held in the static fields of
 * d50NetData into three dials, a mode wheel, a headphone button and battery views. Most controls
 * do not write to the device here; instead they change d50NetData values and raise flags in
 * d50NetData.sendDataMark. GATT broadcasts, received only between onResume and onPause, update the
 * connection flags and call home_refurbish to redraw. Connection state is shared through static
 * fields of ChoiceActivity, which this screen both reads and writes.
 */
package cn.com.valdador.model.d50;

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

/**
 * Keeps no device settings of its own beyond the scan list and view references; settings live in
 * d50NetData and connection handles in ChoiceActivity static fields, which outlive this activity.
 */
public class d50HomeActivity extends Activity {
    private final static String TAG = d50HomeActivity.class.getSimpleName();

    private String mDeviceName;
    /**
     * Time of the last back press that showed the exit hint; because it starts at 0, the first
     * press always falls outside the 2000 ms window.
     */
    private long mExitTime;
    /**
     * Request code passed with the system enable-Bluetooth prompt in onCreate.
     */
    private final static int REQUEST_ENABLE_BT = 1;
    private Button headbutton, connectbutton, resetbutton,wanghong, loadbutton, savebutton, guitar_more, mic_more, aux_more, effect_more;
    private TextView powertextView;
    private ImageView logoimage, powerimage;
    /**
     * Rotary dials whose angle is set from the volume values in d50NetData through refurbish.
     */
    private myRotatView guitar_volume, mic_volume, aux_volume;
    private WheelView home_mode;
    /**
     * Labels for the mode wheel; the selected index is stored as d50NetData.tcMode, so the order
     * here fixes which index each label maps to.
     */
    private static String[] modes = new String[]{"户外", "室内"};
    BluetoothGatt bluetoothGatt;
    /**
     * Device list dialog from showDeviceListDialog, kept in a field so the item click can dismiss
     * it.
     */
    private Dialog dialog;
    /**
     * Tick counter shared by the timers in showWaitDialog and waitload; -1 means idle, each tick
     * increments it first so the first tick sees 0, and each onFinish puts it back to -1.
     */
    private int i = -1;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Devices found by the current scan, in discovery order; it backs the list adapter, so a list
     * position indexes straight into it.
     */
    List<BluetoothDevice> devicelist = new ArrayList<BluetoothDevice>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.d50mainhome);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
        // All ten buttons share one listener that dispatches on which view was clicked.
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
        // The same knob image is used on each dial, scaled slightly smaller from guitar to aux.
        guitar_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.26f, 0.26f);
        mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.24f, 0.24f);
        aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
        guitar_volume.setTag(500);
        mic_volume.setTag(501);
        aux_volume.setTag(502);
        final ArrayWheelAdapter<String> adapter =
                new ArrayWheelAdapter<String>(this, modes);
        adapter.setTextSize(15);
        adapter.setTextColor(Color.BLACK);
        home_mode = (WheelView) findViewById(R.id.home_mode);
        home_mode.setViewAdapter(adapter);
        // The wheel is set to the stored mode before the change listener is attached, so this
        // initial selection does not write back to tcMode.
        home_mode.setCurrentItem(d50NetData.tcMode);
        home_mode.addChangingListener(listener);
        // Any wheel move raises flag [0][7] in sendDataMark, separately from the change listener
        // that records the new index.
        home_mode.setOnMoveActionListener(new WheelView.OnMoveActionListener() {
            @Override
            public void OnMove(int wheelID, int newValue) {
                d50NetData.sendDataMark[0][7] = 1;
            }
        });
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // If Bluetooth is off, the system is asked to turn it on; the result is not awaited before
        // the service is bound below.
        if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        // BIND_AUTO_CREATE starts BluetoothLeService if needed; mServiceConnection then
        // initialises it and connects to the stored address.
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Shows a non-cancelable progress dialog for about 2.1 s, changing the bar colour on each 300
     * ms tick. With doagain 1 it also resets ChoiceActivity.dataIndex and raises flag [0][1] on
     * the fourth tick, roughly 900 ms after start, because CountDownTimer delivers its first tick
     * at once.
     */
    private void showWaitDialog(String string, final int doagain) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, 5)
                .setTitleText(string);
        pDialog.show();
        pDialog.setCancelable(false);
        // 2100 ms at 300 ms steps gives about seven ticks, so i runs from 0 to 6 and each case is
        // hit once.
        new CountDownTimer(2100, 300) {
            public void onTick(long millisUntilFinished) {
                i++;
                switch (i) {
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
                        // Only load and reset pass 1 here; save passes 0 and so skips this
                        // re-flag.
                        if(doagain==1){
                            ChoiceActivity.dataIndex= 0;
                            d50NetData.sendDataMark[0][1] = 1;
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
                    default:
                        break;
                }
            }
            // Resets the shared counter so the next dialog starts again at the first colour.
            public void onFinish() {
                i = -1;
                pDialog.cancel();
            }
        }.start();
    }

    /**
     * Builds and shows the scan result dialog over the shared adapter; scanning must already be
     * running, as the connect button starts it first. Every way out of the dialog stops the scan.
     */
    private void showDeviceListDialog() {

        View v = LayoutInflater.from(this).inflate(R.layout.scan_dialgo, null);//调用自定义view
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(v);
        // The dialog is not cancelable, so the back key is handled by the key listener below
        // rather than closing the dialog by default.
        dialog.setCancelable(false);

        dialog.show();
        Button bt_scan = (Button) v.findViewById(R.id.btn_dialog_scan_cancle);
        ListView listview_device = (ListView) v.findViewById(R.id.listview_device);
        listview_device.setAdapter(adapter);
        listview_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scanning stops before the connect call; the chosen device's address goes into
                // the shared ChoiceActivity field that the service connection also connects to.
                dialog.dismiss();
                bluetoothAdapter.stopLeScan(mScanCallback);
                mDeviceName = devicelist.get(position).getName();
                ChoiceActivity.mDeviceAddress = devicelist.get(position).getAddress();
                Log.i(TAG, "mDeviceAddress:" + ChoiceActivity.mDeviceAddress);
                final boolean result = ChoiceActivity.mBluetoothLeService.connect(ChoiceActivity.mDeviceAddress);
                Log.i(TAG, "Connect request result=" + result);
                // Shows the connecting dialog, which closes early once handConnect becomes 1.
                waitload();
            }
        });
        bt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bluetoothAdapter.stopLeScan(mScanCallback);
                // Clearing the list on cancel means the next scan starts empty.
                devicelist.clear();
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    bluetoothAdapter.stopLeScan(mScanCallback);
                    devicelist.clear();
                    dialog.dismiss();
                }
                // Returning false leaves the key event unconsumed; the scan has already been
                // stopped and the dialog dismissed above.
                return false;
            }
        });
    }

    /**
     * Publishes the bound service through ChoiceActivity.mBluetoothLeService, which the rest of
     * this screen dereferences; it is null until this callback runs and again after
     * onServiceDisconnected.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            ChoiceActivity.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!ChoiceActivity.mBluetoothLeService.initialize()) {
                Log.i(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            // Automatically connects to the device upon successful start-up
            ChoiceActivity.mBluetoothLeService.connect(ChoiceActivity.mDeviceAddress);
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            ChoiceActivity.mBluetoothLeService = null;
        }
    };
    /**
     * Handles the four GATT broadcasts listed in makeGattUpdateIntentFilter; each action string
     * must match the filter exactly, or its branch never runs.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED".equals(action)) {
                Log.i(TAG, "connect:success");
                ChoiceActivity.mConnected = true;
            } else if ("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED".equals(action)) {
                // On disconnect the logo switches back. A warning is shown only if waitload had
                // confirmed the connection (Connectstate true), and the flag is then cleared so
                // that later disconnects stay silent.
                ChoiceActivity.mConnected = false;
                logoimage.setBackgroundResource(R.drawable.at208_logo1);
                Log.i(TAG, "connect:faile");
                if (ChoiceActivity.Connectstate == true) {
                    ChoiceActivity.Connectstate = false;
                    new SweetAlertDialog(d50HomeActivity.this, 1)
                            .setTitleText("warning!")
                            .setContentText("disconnect!")
                            .show();
                }
                ChoiceActivity.handConnect = 0;
            } else if ("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.i(TAG, "service:success");
                // Looks up the service and two characteristics by fixed UUIDs, then turns on
                // notifications for the read characteristic.
                ChoiceActivity.mnotyGattService = ChoiceActivity.mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.characteristic = ChoiceActivity.mnotyGattService.getCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.readMnotyGattService = ChoiceActivity.mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.readCharacteristic = ChoiceActivity.readMnotyGattService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
                ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(ChoiceActivity.readCharacteristic, true);
                ChoiceActivity.mBluetoothLeService.enableNotifications(ChoiceActivity.readCharacteristic);
                // Clears the 20 by 20 flag grid so no flag from an earlier session stays set.
                for (int m = 0; m < 20; m++) {
                    for (int p = 0; p < 20; p++) {
                        d50NetData.sendDataMark[m][p] = 0;
                    }
                }
                // timeronoff keeps goTheTimer from being started a second time across reconnects.
                if (!d50NetData.timeronoff) {
                    d50NetData.goTheTimer();
                    d50NetData.timeronoff = true;
                }
                ChoiceActivity.dataIndex = 0;
                d50NetData.sendDataMark[0][1] = 1;
                // If handConnect is still 0 after 3000 ms, dataIndex and flag [0][1] are set again
                // as a single retry.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (ChoiceActivity.handConnect == 0) {
                            ChoiceActivity.dataIndex = 0;
                            d50NetData.sendDataMark[0][1] = 1;
                        }
                    }
                }, 3000);
            } else if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
                // Each data broadcast redraws the whole screen from d50NetData; the logo turns to
                // its connected image only once handConnect is 1.
                if (ChoiceActivity.handConnect == 1) {
                    logoimage.setBackgroundResource(R.drawable.at208_logo2);
                }
                home_refurbish();
            }
        }
    };
    /**
     * Stores the user's wheel choice in tcMode but ignores changes while goondo is 1, which is
     * when home_refurbish sets the wheel from tcMode itself.
     */
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == home_mode) {
                if(d50NetData.goondo==1)return;
                d50NetData.tcMode=newValue;
            }
        }
    };
    /**
     * Renders devicelist for the scan dialog; getCount follows the list size, so calling
     * notifyDataSetChanged after an add is enough to show a new device.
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

        class ViewHolder {
            TextView tv_device;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a
            // row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_scan, null);
                holder = new ViewHolder();
                holder.tv_device = (TextView) convertView.findViewById(R.id.tv_device);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the name and address separated by two spaces; a device whose getName
            // returns null shows the text null.
            holder.tv_device.setText(devicelist.get(position).getName() + "  " + devicelist.get(position).getAddress());
            return convertView;
        }
    };
    /**
     * Scan results can arrive off the main thread, so list and adapter changes are posted with
     * runOnUiThread. contains relies on BluetoothDevice equality by address, so repeated
     * advertisements from one device add only one row.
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
    private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;
            if (v == headbutton) {
                // Headphone toggles between 0 and 1, the button image follows it, and flag [0][5]
                // is raised.
                if (d50NetData.headphone == 0) {
                    d50NetData.headphone = 1;
                    headbutton.setBackgroundResource(R.drawable.newat26_home_em_02);
                } else {
                    d50NetData.headphone = 0;
                    headbutton.setBackgroundResource(R.drawable.newat26_home_em_01);
                }
                d50NetData.sendDataMark[0][5] = 1;
            } else if (v == connectbutton) {
                // Reconnect flow: drops the current link, clears the saved address and old
                // results, starts a fresh LE scan, then shows the list to pick from.
                ChoiceActivity.mBluetoothLeService.close();
                ChoiceActivity.handConnect = 0;
                logoimage.setBackgroundResource(R.drawable.at208_logo1);
                ChoiceActivity.mDeviceAddress = null;
                ChoiceActivity.mBluetoothLeService.disconnect();
                devicelist.clear();
                bluetoothAdapter.startLeScan(mScanCallback);
                showDeviceListDialog();
            } else if (v == resetbutton) {
                // Reset, load and save flash the button image for 200 ms as press feedback, set
                // their flag in row 0 (columns 6, 3 and 4), and show a wait dialog. Reset and load
                // also zero dataIndex and pass 1, so that dialog raises [0][1] again.
                resetbutton.setBackgroundResource(R.drawable.bg_02);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        resetbutton.setBackgroundResource(R.drawable.bg_01);
                    }
                }, 200);
                d50NetData.sendDataMark[0][6] = 1;
                ChoiceActivity.dataIndex= 0;
                showWaitDialog("恢复出厂模式",1);
            }
            else if (v == wanghong) {
                // The wanghong, guitar, mic, aux and effect buttons each just open their own
                // detail screen.
                intent = new Intent(d50HomeActivity.this, d50WanghongActivity.class);
                startActivity(intent);
            }
            else if (v == loadbutton) {
                loadbutton.setBackgroundResource(R.drawable.bg_02);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadbutton.setBackgroundResource(R.drawable.bg_01);
                    }
                }, 200);
                d50NetData.sendDataMark[0][3] = 1;
                ChoiceActivity.dataIndex= 0;
                showWaitDialog("加载",1);
            }
            else if (v == savebutton) {
                savebutton.setBackgroundResource(R.drawable.bg_02);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        savebutton.setBackgroundResource(R.drawable.bg_01);
                    }
                }, 200);
                d50NetData.sendDataMark[0][4] = 1;
                showWaitDialog("保存",0);
            }
            else if (v == guitar_more) {
                intent = new Intent(d50HomeActivity.this, d50GuitarActivity.class);
                startActivity(intent);
            } else if (v == mic_more) {
                intent = new Intent(d50HomeActivity.this, d50MicActivity.class);
                startActivity(intent);
            } else if (v == aux_more) {
                intent = new Intent(d50HomeActivity.this, d50AuxActivity.class);
                startActivity(intent);
            }
            else if (v == effect_more) {
                intent =   new Intent(d50HomeActivity.this, d50EffectActivity.class);
                startActivity(intent);
            }
        }
    };
    /**
     * Shows a non-cancelable Connecting dialog for about 4.9 s. 4900 ms at 300 ms steps gives
     * about sixteen ticks; only ticks 0 to 6 change the colour, and later ones fall to default.
     */
    private void waitload() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, 5)
                .setTitleText("Connecting");
        pDialog.show();
        pDialog.setCancelable(false);
        new CountDownTimer(4900, 300) {
            public void onTick(long millisUntilFinished) {
                // Once handConnect is 1, the dialog is cancelled early, though the timer keeps
                // running to its end.
                if (ChoiceActivity.handConnect == 1) {
                    pDialog.cancel();
                }
                i++;
                switch (i) {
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
                    default:
                        break;
                }
            }

            public void onFinish() {
                i = -1;
                pDialog.cancel();
                // Connectstate is set only when mConnected and correctService are both true; it
                // later decides whether a disconnect shows the warning.
                if (ChoiceActivity.mConnected == true && ChoiceActivity.correctService == true) {
                    ChoiceActivity.Connectstate = true;

                } else if (ChoiceActivity.mConnected == true && ChoiceActivity.correctService == false) {
                }
            }
        }.start();
    }

    /**
     * Back needs two presses within 2000 ms to exit. For example, a first press at t=10000 shows
     * the hint and stores 10000; a press at 11500 is 1500 ms later and finishes; a press at 12500
     * would instead show the hint again and store 12500.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                // Language values 1 and 2 pick the hint text; for any other value no hint is
                // shown, though the time is still recorded.
                if (ChoiceActivity.language == 1)
                    Toast.makeText(this, "再次按下后退键退出。", Toast.LENGTH_SHORT).show();
                else if (ChoiceActivity.language == 2)
                    Toast.makeText(this, "Press the back key again to exit.", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true keeps the default back handling from ever running for this key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The action names here must stay in step with the strings compared in mGattUpdateReceiver.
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
     * Redraws every control from d50NetData and the ChoiceActivity handConnect flag. goondo stays
     * at 1 for the whole redraw, so the wheel listener does not treat setCurrentItem as a user
     * change.
     */
    public void home_refurbish() {
        d50NetData.goondo = 1;
        if (d50NetData.headphone == 1) {
            headbutton.setBackgroundResource(R.drawable.newat26_home_em_02);
        } else
            headbutton.setBackgroundResource(R.drawable.newat26_home_em_01);
        guitar_volume.refurbish(d50NetData.guitar_volume);
        mic_volume.refurbish(d50NetData.mic_volume);
        aux_volume.refurbish(d50NetData.aux_volume);
        home_mode.setCurrentItem(d50NetData.tcMode);
        // The battery image goes by tens: 0 gives battery_0, 1 to 9 gives battery_1, 45 gives
        // battery_5, and 90 to 100 gives battery_10. A value below 0 or above 100 leaves the
        // previous image while the text still shows the number.
        if (d50NetData.power == 0) {
            powerimage.setBackgroundResource(R.drawable.battery_0);
        } else if (d50NetData.power > 0 && d50NetData.power < 10) {
            powerimage.setBackgroundResource(R.drawable.battery_1);
        } else if (d50NetData.power >= 10 && d50NetData.power < 20) {
            powerimage.setBackgroundResource(R.drawable.battery_2);
        } else if (d50NetData.power >= 20 && d50NetData.power < 30) {
            powerimage.setBackgroundResource(R.drawable.battery_3);
        } else if (d50NetData.power >= 30 && d50NetData.power < 40) {
            powerimage.setBackgroundResource(R.drawable.battery_4);
        } else if (d50NetData.power >= 40 && d50NetData.power < 50) {
            powerimage.setBackgroundResource(R.drawable.battery_5);
        } else if (d50NetData.power >= 50 && d50NetData.power < 60) {
            powerimage.setBackgroundResource(R.drawable.battery_6);
        } else if (d50NetData.power >= 60 && d50NetData.power < 70) {
            powerimage.setBackgroundResource(R.drawable.battery_7);
        } else if (d50NetData.power >= 70 && d50NetData.power < 80) {
            powerimage.setBackgroundResource(R.drawable.battery_8);
        } else if (d50NetData.power >= 80 && d50NetData.power < 90) {
            powerimage.setBackgroundResource(R.drawable.battery_9);
        } else if (d50NetData.power >= 90 && d50NetData.power <= 100) {
            powerimage.setBackgroundResource(R.drawable.battery_10);
        }
        powertextView.setText(d50NetData.power +"%");
        if (ChoiceActivity.handConnect == 1) {
            logoimage.setBackgroundResource(R.drawable.at208_logo2);
        } else {
            logoimage.setBackgroundResource(R.drawable.at208_logo1);
        }
        d50NetData.goondo = 0;
    }

    @Override
    protected void onResume() {
        // The screen is refreshed before the receiver is registered, so it is current even if no
        // broadcast arrives.
        super.onResume();
        home_refurbish();
        // Registered here and unregistered in onPause, so GATT updates redraw this screen only
        // while it is in front; the pair must stay balanced, because unregistering a receiver that
        // is not registered throws.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds and clears the shared service reference, matching what onServiceDisconnected
        // does.
        unbindService(mServiceConnection);
        ChoiceActivity.mBluetoothLeService = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "33333333333333333333333");
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
