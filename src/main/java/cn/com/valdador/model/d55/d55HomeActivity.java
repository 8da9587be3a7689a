/*
 * Runs the home screen for a Bluetooth LE device. It binds the shared BluetoothLeService, scans
 * for and connects to a device, and mirrors the device state held in static d55NetData fields onto
 * the volume knobs, a mode wheel, a headphone button and a battery gauge. User actions do not send
 * settings here; they raise flags in d55NetData.sendDataMark, change shared ChoiceActivity fields
 * and show timed progress dialogs. GATT broadcasts are received only between onResume and onPause;
 * they update the connection state and call home_refurbish to redraw from d55NetData. The service
 * reference and the connection flags live in static ChoiceActivity fields.
 */
package cn.com.valdador.model.d55;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView.OnItemClickListener;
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

public class d55HomeActivity extends Activity {

	private final static String TAG = d55HomeActivity.class.getSimpleName();
	private WheelView home_mode;
	private Button savebutton, loadbutton, resetbutton, headbutton, wanghong,
			connectbutton;
	private TextView powertextView;
	private ImageView logoimage, powerimage;
	private myRotatView guitar_volume, mic_volume, aux_volume;
	private Button guitar_more, mic_more, aux_more, effect_more;
	private Dialog dialog;
	/**
	 * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
	 * finishes the activity.
	 */
	private long mExitTime;
	/**
	 * Wheel labels; the selected position is read from and written to d55NetData.tcMode, so index
	 * 0 and index 1 are the two mode values.
	 */
	private static String[] modes = new String[] { "自动保存模式", "耳麦模式" };
	private static final int REQUEST_ENABLE_BT = 1;
	private String mDeviceName;
	/**
	 * Devices found by the current scan, in discovery order and without repeats; the list dialog's
	 * adapter reads it by position, and it is only changed on the UI thread.
	 */
	List<BluetoothDevice> devicelist = new ArrayList<BluetoothDevice>();
	BluetoothAdapter bluetoothAdapter;
	BluetoothGatt bluetoothGatt;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.d55mainhome);
		// 保持屏幕常亮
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
		guitar_volume.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, (float) 0.28, (float) 0.28);
		mic_volume.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, (float) 0.28, (float) 0.28);
		aux_volume.setRotatDrawableResource(
				R.drawable.at208_mode_niu2, (float) 0.28, (float) 0.28);
		guitar_volume.setTag(600);
		mic_volume.setTag(601);
		aux_volume.setTag(602);

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);
		home_mode = (WheelView) findViewById(R.id.home_mode);
		home_mode.setViewAdapter(adapter);
		// Start the wheel at the mode already held in d55NetData, so reopening the screen keeps
		// the last known mode.
		home_mode.setCurrentItem(d55NetData.tcMode);
		home_mode.addChangingListener(listener);
		// A user drag on the wheel also raises request flag [0][7] and shows the load dialog,
		// whose doagain of 1 raises [0][1] again partway through.
		home_mode
				.setOnMoveActionListener(new WheelView.OnMoveActionListener() {

					@Override
					public void OnMove(int oldValue, int newValue) {
						d55NetData.sendDataMark[0][7] = 1;
						showWaitDialog("加载", 1);
					}
				});
		// If Bluetooth is off, ask the user to turn it on; binding the service below goes ahead
		// whether or not the user agrees.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.isEnabled()) {

			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

		}
		// Binding creates the service if needed, but the reference only arrives later in
		// onServiceConnected, so it cannot be used before then.
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Publishes the bound service in the static ChoiceActivity.mBluetoothLeService field and
	 * connects to the address kept in ChoiceActivity.mDeviceAddress, which is null after the
	 * connect button cleared it and before a device is picked.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			ChoiceActivity.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			if (!ChoiceActivity.mBluetoothLeService.initialize()) {
				Log.i(TAG, "Unable to initialize Bluetooth");
				finish();
			}
			ChoiceActivity.mBluetoothLeService
					.connect(ChoiceActivity.mDeviceAddress);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			ChoiceActivity.mBluetoothLeService = null;
		}
	};
	/**
	 * Follows the service's broadcasts: connected sets mConnected, disconnected resets the logo
	 * and handConnect, services discovered sets up the characteristics and starts requests, and
	 * data available redraws the screen.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED".equals(action)) {
				Log.i(TAG, "connect:success");
				ChoiceActivity.mConnected = true;
			} else if ("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				ChoiceActivity.mConnected = false;
				logoimage.setBackgroundResource(R.drawable.at208_logo1);

				Log.i(TAG, "connect:faile");
				// The disconnect warning appears only if waitload had confirmed the connection,
				// and clearing Connectstate keeps a repeated disconnect broadcast from showing it
				// twice.
				if (ChoiceActivity.Connectstate) {
					ChoiceActivity.Connectstate = false;
					new SweetAlertDialog(d55HomeActivity.this, 1)
							.setTitleText("warning!").setContentText("disconnect!").show();
				}
				ChoiceActivity.handConnect = 0;
			} else if ("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				Log.i(TAG, "service:success");
				// Both lookups use the same service; the first characteristic is stored in
				// ChoiceActivity.characteristic, and the second is stored as readCharacteristic
				// and gets notifications enabled.
				ChoiceActivity.mnotyGattService = ChoiceActivity.mBluetoothLeService
						.getSupportedGattServices(UUID
								.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
				ChoiceActivity.characteristic = ChoiceActivity.mnotyGattService
						.getCharacteristic(UUID
								.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
				ChoiceActivity.readMnotyGattService = ChoiceActivity.mBluetoothLeService
						.getSupportedGattServices(UUID
								.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
				ChoiceActivity.readCharacteristic = ChoiceActivity.readMnotyGattService
						.getCharacteristic(UUID
								.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
				ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(
						ChoiceActivity.readCharacteristic, true);
				ChoiceActivity.mBluetoothLeService
						.enableNotifications(ChoiceActivity.readCharacteristic);
				// Clear all 20 by 20 request flags, so no request raised before this connection
				// stays pending.
				int j, k;
				for (j = 0; j < 20; j++) {
					for (k = 0; k < 20; k++) {
						d55NetData.sendDataMark[j][k] = 0;
					}
				}
				// timeronoff lets d55NetData.goTheTimer start only once; nothing here resets it,
				// so reconnects reuse the running timer.
				if (!d55NetData.timeronoff) {
					d55NetData.goTheTimer();
					d55NetData.timeronoff = true;
				}
				// Restart at index 0 and raise flag [0][1]; after 3000 ms, if handConnect is still
				// 0, both are set again as a second attempt.
				ChoiceActivity.dataIndex = 0;
				d55NetData.sendDataMark[0][1] = 1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (ChoiceActivity.handConnect == 0) {
							ChoiceActivity.dataIndex = 0;
							d55NetData.sendDataMark[0][1] = 1;
						}
					}
				}, 3000);
			} else if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// handConnect is never set to 1 in this class; once it is, incoming data switches
				// the logo to the connected image.
				if (ChoiceActivity.handConnect == 1) {
					logoimage.setBackgroundResource(R.drawable.at208_logo2);
				}
				home_refurbish();
			}
		}
	};
	/**
	 * goondo is 1 only while home_refurbish runs. Wheel changes caused by its setCurrentItem are
	 * therefore not written back to tcMode; only user moves are.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			if (wheel == home_mode) {
				if (d55NetData.goondo == 1) {
					return;
				}
				d55NetData.tcMode = newValue;
			}
		}
	};
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		public void onClick(View v) {
			// Toggle the headphone flag between 0 and 1, swap the button image to match, and raise
			// request [0][5].
			if (v == headbutton) {
				if (d55NetData.headphone == 0) {

					d55NetData.headphone = 1;

					headbutton
							.setBackgroundResource(R.drawable.newat26_home_em_02);
				} else {

					d55NetData.headphone = 0;

					headbutton
							.setBackgroundResource(R.drawable.newat26_home_em_01);
				}
				d55NetData.sendDataMark[0][5] = 1;
			} else if (v == connectbutton) {
				// Drop the current link, forget the device address and start a fresh scan; found
				// devices fill devicelist and appear in the dialog opened below.
				ChoiceActivity.mBluetoothLeService.close();
				ChoiceActivity.handConnect = 0;
				logoimage.setBackgroundResource(R.drawable.at208_logo1);
				ChoiceActivity.mDeviceAddress = null;
				ChoiceActivity.mBluetoothLeService.disconnect();
				devicelist.clear();
				bluetoothAdapter.startLeScan(mScanCallback);
				showDeviceListDialog();
			} else if (v == resetbutton) {
				// The pressed image returns to normal after 200 ms. Request [0][6] is raised with
				// dataIndex reset, and the wait dialog raises [0][1] again midway.
				resetbutton.setBackgroundResource(R.drawable.bg_02);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						resetbutton.setBackgroundResource(R.drawable.bg_01);
					}
				}, 200);
				d55NetData.sendDataMark[0][6] = 1;
				ChoiceActivity.dataIndex = 0;
				showWaitDialog("恢复出厂模式", 1);
			} else if (v == wanghong) {
				Intent intent = new Intent(d55HomeActivity.this,
						d55WanghongActivity.class);
				startActivity(intent);
			} else if (v == loadbutton) {

				// Same press feedback as reset; request [0][3] is raised and the wait dialog with
				// doagain 1 raises [0][1] again.
				loadbutton.setBackgroundResource(R.drawable.bg_02);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadbutton.setBackgroundResource(R.drawable.bg_01);
					}
				}, 200);
				d55NetData.sendDataMark[0][3] = 1;
				ChoiceActivity.dataIndex = 0;
				showWaitDialog("加载", 1);
			} else if (v == savebutton) {
				savebutton.setBackgroundResource(R.drawable.bg_02);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						savebutton.setBackgroundResource(R.drawable.bg_01);
					}
				}, 200);
				// Save passes doagain 0, so unlike load and reset it does not raise [0][1] during
				// the dialog.
				d55NetData.sendDataMark[0][4] = 1;
				showWaitDialog("保存", 0);
			} else if (v == guitar_more) {
				Intent intent = new Intent(d55HomeActivity.this,
						d55GuitarActivity.class);
				startActivity(intent);
			} else if (v == mic_more) {
				Intent intent = new Intent(d55HomeActivity.this,
						d55MicActivity.class);
				startActivity(intent);
			} else if (v == aux_more) {
				Intent intent = new Intent(d55HomeActivity.this,
						d55AuxActivity.class);
				startActivity(intent);
			} else if (v == effect_more) {
				Intent intent = new Intent(d55HomeActivity.this,
						d55EffectActivity.class);
				startActivity(intent);
			}
		}
	};
	/**
	 * Tick counter shared by showWaitDialog and waitload. Each tick advances it and onFinish sets
	 * it back to -1, so the next dialog's first tick sees 0.
	 */
	private int i = -1;

	/**
	 * Shows a non-cancellable progress dialog for about 2.1 s, changing the bar colour every 300
	 * ms; 2100 / 300 gives about seven ticks, matching cases 0 to 6. With doagain 1, the fourth
	 * tick, about 900 ms in, resets dataIndex and raises request [0][1].
	 */
	private void showWaitDialog(String test, final int doagain) {
		final SweetAlertDialog pDialog = new SweetAlertDialog(this, 5)
				.setTitleText(test);
		pDialog.show();
		pDialog.setCancelable(false);
		new CountDownTimer(2100, 300) {

			public void onTick(long millisUntilFinished) {
				// you can change the progress bar color by ProgressHelper
				// every 300 to change the progress bar's color
				i++;
				switch (i) {
				case 0:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.blue_btn_bg_color));
					break;
				case 1:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.material_deep_teal_50));
					break;
				case 2:
					pDialog.getProgressHelper().setBarColor(
							getResources()
									.getColor(R.color.success_stroke_color));
					break;
				case 3:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.material_deep_teal_20));
					if (doagain == 1) {
						ChoiceActivity.dataIndex = 0;
						d55NetData.sendDataMark[0][1] = 1;
					}
					break;
				case 4:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.material_blue_grey_80));
					break;
				case 5:
					pDialog.getProgressHelper().setBarColor(
							getResources()
									.getColor(R.color.warning_stroke_color));
					break;
				case 6:
					pDialog.getProgressHelper().setBarColor(
							getResources()
									.getColor(R.color.success_stroke_color));
					break;
				}
			}

			public void onFinish() {
				i = -1;
				pDialog.cancel();
			}
		}.start();
	}

	/**
	 * Opens the non-cancellable scan dialog backed by devicelist. Picking a device, the cancel
	 * button and the back key each stop the scan, and the last two also empty the list.
	 */
	private void showDeviceListDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.scan_dialgo,
				null);
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
		Button btn = (Button) view.findViewById(R.id.btn_dialog_scan_cancle);
		ListView lv_device = (ListView) view
				.findViewById(R.id.listview_device);
		lv_device.setAdapter(adapter);
		lv_device.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stop scanning before connecting, then keep the chosen address in the shared
				// ChoiceActivity field so onServiceConnected can connect to it again later.
				dialog.dismiss();
				bluetoothAdapter.stopLeScan(mScanCallback);
				mDeviceName = devicelist.get(position).getName();// 设备名称
				ChoiceActivity.mDeviceAddress = devicelist.get(position)
						.getAddress();// 设备MAC地址
				Log.i(TAG, "mDeviceAddress:"
						+ ChoiceActivity.mDeviceAddress);
				boolean isConnect = ChoiceActivity.mBluetoothLeService
						.connect(ChoiceActivity.mDeviceAddress);

				Log.i(TAG, "Connect request result=" + isConnect);
				waitload();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bluetoothAdapter.stopLeScan(mScanCallback);
				devicelist.clear();
				dialog.dismiss();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent keyEvent) {
				// 点击回退按钮，取消dialog
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					bluetoothAdapter.stopLeScan(mScanCallback);
					devicelist.clear();
					dialogInterface.dismiss();
				}
				// Returning false leaves every key, back included, to the dialog's default
				// handling as well.
				return false;
			}
		});
	}

	/**
	 * Scan results arrive on a Bluetooth thread, so list changes are posted to the UI thread;
	 * contains skips repeat reports of the same device.
	 */
	private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			Log.i("", " name:" + device.getName() + "  mac:" + device.getAddress());
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (!devicelist.contains(device)) {
						// 发现新的设备
						devicelist.add(device);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	};
	/**
	 * 搜索到的蓝牙设备列表的adapter
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		// Keeps the row's text view so recycled rows skip findViewById.
		class ViewHolder {
			TextView tv_device;
		}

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
			if (null == convertView) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.list_item_scan, null);
				holder = new ViewHolder();
				holder.tv_device = (TextView) convertView
						.findViewById(R.id.tv_device);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row shows name and address separated by two spaces; a device without a name
			// shows the text null before its address.
			String Name = devicelist.get(position).getName();
			String address = devicelist.get(position).getAddress();
			holder.tv_device.setText(Name + "  " + address);
			return convertView;
		}
	};

	/**
	 * Shows a Connecting dialog for up to 4.9 s after a device is picked, closing it early once
	 * handConnect becomes 1. 4900 / 300 gives about sixteen ticks, so after the seventh the
	 * counter passes 6 and the colour stays. On finish, a link that is connected with the expected
	 * service sets Connectstate, which enables the disconnect warning.
	 */
	private void waitload() {
		final SweetAlertDialog pDialog = new SweetAlertDialog(this, 5)
				.setTitleText("Connecting");
		pDialog.show();
		pDialog.setCancelable(false);
		new CountDownTimer(4900, 300) {

			public void onTick(long millisUntilFinished) {
				// you can change the progress bar color by ProgressHelper
				// every 300 to change the progress bar's color

				if (ChoiceActivity.handConnect == 1) {
					pDialog.cancel();
				}
				i++;
				switch (i) {
				case 0:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.blue_btn_bg_color));
					break;
				case 1:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.material_deep_teal_50));
					break;
				case 2:
					pDialog.getProgressHelper().setBarColor(
							getResources()
									.getColor(R.color.success_stroke_color));
					break;
				case 3:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.material_deep_teal_20));
					break;
				case 4:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.material_blue_grey_80));
					break;
				case 5:
					pDialog.getProgressHelper().setBarColor(
							getResources()
									.getColor(R.color.warning_stroke_color));
					break;
				case 6:
					pDialog.getProgressHelper().setBarColor(
							getResources()
									.getColor(R.color.success_stroke_color));
					break;
				}
			}

			public void onFinish() {
				i = -1;
				pDialog.cancel();
				if (ChoiceActivity.mConnected && ChoiceActivity.correctService) {
					ChoiceActivity.Connectstate = true;
				} else if (ChoiceActivity.mConnected && !ChoiceActivity.correctService) {
					// connected, but the expected service was not found
				}
			}
		}.start();
	}

	/**
	 * Back needs two presses within 2000 ms to exit; the hint shows only for language 1 or 2, but
	 * the time is recorded either way. Example: presses at t=0 and t=1500 exit, while at t=0 and
	 * t=2500 the second only shows the hint again.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				if (ChoiceActivity.language == 1) {
					Toast.makeText(this, "再次按下后退键退出。", Toast.LENGTH_SHORT)
							.show();
				} else if (ChoiceActivity.language == 2) {
					Toast.makeText(this, "Press the back key again to exit.",
							Toast.LENGTH_SHORT).show();
				}
				mExitTime = System.currentTimeMillis();
			} else {

				finish();
			}
			// Back is always consumed here, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Lists the four service broadcasts mGattUpdateReceiver handles; an action left out here would
	 * never reach it.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED");
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@SuppressLint("NewApi")
	public void home_refurbish() {
		d55NetData.goondo = 1;
		if (d55NetData.headphone == 1) {
			headbutton.setBackgroundResource(R.drawable.newat26_home_em_02);
		} else {
			headbutton.setBackgroundResource(R.drawable.newat26_home_em_01);
		}

		guitar_volume.refurbish(d55NetData.guitar_volume);

		mic_volume.refurbish(d55NetData.mic_volume);

		aux_volume.refurbish(d55NetData.aux_volume);

		home_mode.setCurrentItem(d55NetData.tcMode);

		// The battery image steps every 10 percent: 0 gives battery_0, 1 to 9 battery_1, 45
		// battery_5 and 90 to 100 battery_10. A value outside 0 to 100 leaves the image unchanged,
		// while the text still shows the raw number.
		if (d55NetData.power == 0) {
			powerimage.setBackgroundResource(R.drawable.battery_0);
		} else if (d55NetData.power > 0 && d55NetData.power < 10) {
			powerimage.setBackgroundResource(R.drawable.battery_1);
		} else if (d55NetData.power >= 10 && d55NetData.power < 20) {
			powerimage.setBackgroundResource(R.drawable.battery_2);
		} else if (d55NetData.power >= 20 && d55NetData.power < 30) {
			powerimage.setBackgroundResource(R.drawable.battery_3);
		} else if (d55NetData.power >= 30 && d55NetData.power < 40) {
			powerimage.setBackgroundResource(R.drawable.battery_4);
		} else if (d55NetData.power >= 40 && d55NetData.power < 50) {
			powerimage.setBackgroundResource(R.drawable.battery_5);
		} else if (d55NetData.power >= 50 && d55NetData.power < 60) {
			powerimage.setBackgroundResource(R.drawable.battery_6);
		} else if (d55NetData.power >= 60 && d55NetData.power < 70) {
			powerimage.setBackgroundResource(R.drawable.battery_7);
		} else if (d55NetData.power >= 70 && d55NetData.power < 80) {
			powerimage.setBackgroundResource(R.drawable.battery_8);
		} else if (d55NetData.power >= 80 && d55NetData.power < 90) {
			powerimage.setBackgroundResource(R.drawable.battery_9);
		} else if (d55NetData.power >= 90 && d55NetData.power <= 100) {
			powerimage.setBackgroundResource(R.drawable.battery_10);
		}
		powertextView.setText(d55NetData.power + "%");
		if (ChoiceActivity.handConnect == 1) {
			logoimage.setBackgroundResource(R.drawable.at208_logo2);
		} else {
			logoimage.setBackgroundResource(R.drawable.at208_logo1);
		}
		d55NetData.goondo = 0;
	}

	/**
	 * Redraw first so the screen shows the current d55NetData values, which may have changed while
	 * paused; broadcasts are then received only while this screen is in the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		home_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the register in onResume, so each pause and resume cycle registers the
		// receiver exactly once.
		unregisterReceiver(mGattUpdateReceiver);

	}

	/**
	 * Unbinding pairs with the bind in onCreate; the static reference is also cleared because
	 * onServiceDisconnected is not called on a normal unbind.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
