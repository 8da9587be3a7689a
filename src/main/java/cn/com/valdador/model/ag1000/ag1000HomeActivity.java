/*
 * Runs the main control screen for a Bluetooth LE audio device. Four rotary knobs and a mode wheel
 * show and edit values held statically in ag1000NetData, while the link itself (service, address,
 * characteristics, connection flags) lives in static fields of ChoiceActivity. onCreate wires the
 * views and binds BluetoothLeService, and once it is bound the service connection connects to the
 * remembered address. GATT broadcasts are received only between onResume and onPause. Service
 * discovery looks up the characteristics, clears the sendDataMark flag table and starts the
 * ag1000NetData timer once, and each data broadcast redraws the screen through home_refurbish.
 * Several buttons only raise a flag in sendDataMark and show a timed progress dialog.
 */
package cn.com.valdador.model.ag1000;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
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
import android.view.View.OnClickListener;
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
import cn.com.valdador.model.widget.WheelView.OnMoveActionListener;
import cn.com.valdador.model.widget.myRotatView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ag1000HomeActivity extends Activity {

	private static final int REQUEST_ENABLE_BT = 1;
	private myRotatView gofang_volume;
	private myRotatView jiangting_volume;
	private myRotatView mic_volume;
	private myRotatView aux_volume;
	private WheelView home_mode;
	/**
	 * Labels for the mode wheel. The wheel index, not the label, is what gets stored in
	 * ag1000NetData.tcMode and read back from it.
	 */
	private static String modes[] = new String[] { "出厂模式", "用户模式", "KTV", "音乐厅",
			"会议室" };
	private Button headbutton, connectbutton, resetbutton, wanghong,
			loadbutton, savebutton, guitar_more, mic_more, aux_more,
			effect_more;
	private TextView powertextView;
	private ImageView logoimage, powerimage;
	/**
	 * Tick counter shared by the progress timers in showWaitDialog and waitload. It starts at -1
	 * so that the first tick selects case 0, and each timer's onFinish sets it back to -1.
	 */
	private int i = -1;
	BluetoothAdapter bluetoothAdapter;
	private Dialog dialog;
	private String mDeviceName;
	/**
	 * Time of the last back press, used by onKeyDown. It is 0 until the first press.
	 */
	private long mExitTime;
	/**
	 * Devices found by the current scan, each added once, in discovery order. The list adapter and
	 * the item-click handler both index into it by position.
	 */
	List<BluetoothDevice> devicelist = new ArrayList<BluetoothDevice>();

	private final static String TAG = ag1000HomeActivity.class.getSimpleName();
	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		// Publishes the bound service through ChoiceActivity's static field, which every connect,
		// close and GATT lookup in this class reads. It then asks the service to connect to the
		// address held in ChoiceActivity.mDeviceAddress.
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			ChoiceActivity.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			if (!ChoiceActivity.mBluetoothLeService.initialize()) {
				Log.i(TAG, "Unable to initialize Bluetooth");
				finish();
			}
			// Automatically connects to the device upon successful start-up
			// initialization.
			ChoiceActivity.mBluetoothLeService
					.connect(ChoiceActivity.mDeviceAddress);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Clearing the static field lets later readers see that no service is bound.
			ChoiceActivity.mBluetoothLeService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ag1000mainhome);
		// Keeps the screen on for as long as this window is shown.
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设为常亮状态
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
		gofang_volume = (myRotatView) findViewById(R.id.gofang_volume);
		jiangting_volume = (myRotatView) findViewById(R.id.jiangting_volume);
		mic_volume = (myRotatView) findViewById(R.id.mic_volume);
		aux_volume = (myRotatView) findViewById(R.id.aux_volume);
		gofang_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,
				0.24f, 0.24f);
		jiangting_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,
				0.24f, 0.24f);
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.28f,
				0.28f);
		aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.28f,
				0.28f);
		gofang_volume.setTag(300);
		jiangting_volume.setTag(301);
		mic_volume.setTag(302);
		aux_volume.setTag(303);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.BLACK);
		home_mode = (WheelView) findViewById(R.id.home_mode);
		home_mode.setViewAdapter(adapter);
		// The wheel is positioned from the stored mode before the changing listener is attached,
		// so this initial placement does not go through that listener.
		home_mode.setCurrentItem(ag1000NetData.tcMode);
		home_mode.addChangingListener(listener);
		// A move action on the wheel raises flag [0][7] and shows a wait dialog with cds 0, so no
		// extra flag is raised at the dialog's fourth tick.
		home_mode.setOnMoveActionListener(new OnMoveActionListener() {

			@Override
			public void OnMove(int currentItem, int action) {
				ag1000NetData.sendDataMark[0][7] = 1;
				showWaitDialog("加载", 0);
			}
		});
		bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE))
				.getAdapter();
		if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
		// BIND_AUTO_CREATE starts the service if needed. The binding completes asynchronously in
		// mServiceConnection, so the service field may still be null when onCreate returns.
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Changes are ignored while handConnect is 0. tcMode then keeps its old value, and the next
	 * home_refurbish moves the wheel back to that value.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == home_mode) {
				if (ChoiceActivity.handConnect == 0) {
					return;
				}
				ag1000NetData.tcMode = newValue;
			 }
		}
	};
	/**
	 * One listener serves every button and branches on which view was clicked.
	 */
	private Button.OnClickListener onmybuttonClicklister = new Button.OnClickListener() {
		public void onClick(View v) {
			if (v == headbutton) {
				// Toggles the headphone value between 0 and 1 and swaps the button image to match,
				// then raises flag [0][5].
				if (ag1000NetData.headphone == 0) {
					ag1000NetData.headphone = 1;
					headbutton.setBackgroundResource(R.drawable.newat26_home_em_02);
				} else {
					ag1000NetData.headphone = 0;
					headbutton
							.setBackgroundResource(R.drawable.newat26_home_em_01);
				}
				ag1000NetData.sendDataMark[0][5] = 1;
			} else if (v == connectbutton) {
				// Drops the current link and forgets its address, then starts a fresh LE scan
				// whose results fill the device list dialog. Each way out of that dialog stops the
				// scan.
				ChoiceActivity.mBluetoothLeService.close();
				ChoiceActivity.handConnect = 0;
				logoimage.setBackgroundResource(R.drawable.at208_logo1);
				ChoiceActivity.mDeviceAddress = null;
				ChoiceActivity.mBluetoothLeService.disconnect();
				devicelist.clear();
				bluetoothAdapter.startLeScan(mScanCallback);
				showDeviceListDialog();
			} else if (v == resetbutton) {
				// Shows the pressed background for 200 ms, then restores the normal one. The load
				// and save buttons repeat this pattern.
				resetbutton.setBackgroundResource(R.drawable.bg_02);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						resetbutton.setBackgroundResource(R.drawable.bg_01);
					}
				}, 200);
				// Raises flag [0][6] and resets dataIndex. cds 1 makes the wait dialog also reset
				// dataIndex and raise flag [0][1] at its fourth tick.
				ag1000NetData.sendDataMark[0][6] = 1;
				ChoiceActivity.dataIndex = 0;
				showWaitDialog("蓝牙复位", 1);
			} else if (v == wanghong) {
				Intent in = new Intent(ag1000HomeActivity.this,
						ag1000WanghongActivity.class);
				startActivity(in);
			} else if (v == loadbutton) {
				loadbutton.setBackgroundResource(R.drawable.bg_02);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadbutton.setBackgroundResource(R.drawable.bg_01);
					}
				}, 200);
				// Load follows the same pattern as reset, with flag [0][3] and cds 1.
				ag1000NetData.sendDataMark[0][3] = 1;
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
				// Save raises flag [0][4] and uses cds 0, so the dialog does not raise flag
				// [0][1].
				ag1000NetData.sendDataMark[0][4] = 1;
				showWaitDialog("保存", 0);
			} else if (v == guitar_more) {
			} else if (v == mic_more) {
				Intent in = new Intent(ag1000HomeActivity.this,
						ag1000MicActivity.class);
				startActivity(in);
			} else if (v == aux_more) {
				Intent in = new Intent(ag1000HomeActivity.this,
						ag1000AuxActivity.class);
				startActivity(in);
			} else if (v == effect_more) {
				Intent in = new Intent(ag1000HomeActivity.this,
						ag1000EffectActivity.class);
				startActivity(in);
			}
		}
	};

	/**
	 * Shows a progress dialog that cannot be cancelled and recolors its bar on each tick of a 2100
	 * ms timer with a 300 ms interval. That gives roughly seven ticks, with i running 0 to 6, one
	 * per case. When cds is 1, the tick where i is 3 (about 900 ms in) resets dataIndex and raises
	 * flag [0][1]. With cds 0 the dialog is only visual.
	 */
	private void showWaitDialog(String title1, final int cds) {
		final SweetAlertDialog pDialog = new SweetAlertDialog(
				ag1000HomeActivity.this, 5)
				.setTitleText(title1);
		pDialog.show();
		// Since it cannot be cancelled, the dialog stays up until onFinish cancels it.
		pDialog.setCancelable(false);
		new CountDownTimer(2100, 300) {
			public void onTick(long millisUntilFinished) {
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
							getResources().getColor(
									R.color.success_stroke_color));
					break;
				case 3:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.material_deep_teal_20));
					if (cds == 1) {
						ChoiceActivity.dataIndex = 0;
						ag1000NetData.sendDataMark[0][1] = 1;
					}
					break;
				case 4:
					pDialog.getProgressHelper()
							.setBarColor(
									getResources().getColor(
											R.color.material_blue_grey_80));
					break;
				case 5:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.warning_stroke_color));
					break;
				case 6:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.success_stroke_color));
					break;
				}
			}

			// Resetting i to -1 lets the next dialog start again at case 0.
			public void onFinish() {
				i = -1;
				pDialog.cancel();
			}
		}.start();
	}

	/**
	 * Builds the scan dialog, whose list is backed by devicelist through adapter. The caller has
	 * already started scanning. Picking a device, pressing cancel and pressing back each stop the
	 * scan.
	 */
	private void showDeviceListDialog() {
		View Scan_dialogView = LayoutInflater.from(this).inflate(
				R.layout.scan_dialgo, null);
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(Scan_dialogView);
		dialog.setCancelable(false);
		dialog.show();
		Button btn_dialog_scan_cancle = (Button) Scan_dialogView
				.findViewById(R.id.btn_dialog_scan_cancle);
		ListView listview_device = (ListView) Scan_dialogView
				.findViewById(R.id.listview_device);
		listview_device.setAdapter(adapter);
		listview_device.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				bluetoothAdapter.stopLeScan(mScanCallback);
				// Positions match devicelist indices because the adapter's count and rows come
				// straight from devicelist.
				mDeviceName = devicelist.get(position).getName();
				ChoiceActivity.mDeviceAddress = devicelist.get(position)
						.getAddress();
				Log.i(TAG, "mDeviceAddress:" + ChoiceActivity.mDeviceAddress);
				boolean result = ChoiceActivity.mBluetoothLeService
						.connect(ChoiceActivity.mDeviceAddress);
				Log.i(TAG, "Connect request result=" + result);
				// The connect call only starts the attempt. waitload then waits for the broadcast
				// receiver and other code to set the connection flags.
				waitload();
			}
		});
		btn_dialog_scan_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bluetoothAdapter.stopLeScan(mScanCallback);
				devicelist.clear();
				dialog.dismiss();
			}
		});
		// Back stops the scan and dismisses the dialog itself. The dialog is set non-cancelable,
		// and this listener returns false so the key event is not consumed.
		dialog.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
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
	 * Scan results may arrive off the main thread, so each device is posted to the UI thread
	 * before devicelist or the adapter is touched. contains relies on BluetoothDevice equality,
	 * which compares addresses, so repeated advertisements from one device add it only once.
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
						devicelist.add(device);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	};
	private BaseAdapter adapter = new BaseAdapter() {

		public int getCount() {
			return devicelist.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// Reuses recycled rows through the ViewHolder kept in the row's tag. Each row shows the
		// device name, two spaces, then the address.
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.list_item_scan, null);
				holder = new ViewHolder();
				holder.tv_device = (TextView) convertView
						.findViewById(R.id.tv_device);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_device.setText(devicelist.get(position).getName() + "  "
					+ devicelist.get(position).getAddress());
			return convertView;
		}

		class ViewHolder {

			TextView tv_device;
		}

	};

	/**
	 * Shows a "Connecting" dialog for up to 4900 ms with 300 ms ticks, roughly sixteen ticks. Only
	 * the first seven recolor the bar; later ticks fall through the switch.
	 */
	private void waitload() {
		final SweetAlertDialog pDialog = new SweetAlertDialog(
				ag1000HomeActivity.this, 5)
				.setTitleText("Connecting");
		pDialog.show();
		pDialog.setCancelable(false);
		new CountDownTimer(4900, 300) {
			public void onTick(long millisUntilFinished) {
				// The dialog closes as soon as handConnect becomes 1, but the timer keeps running,
				// so onFinish still runs at the end.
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
							getResources().getColor(
									R.color.success_stroke_color));
					break;
				case 3:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.material_deep_teal_20));
					break;
				case 4:
					pDialog.getProgressHelper()
							.setBarColor(
									getResources().getColor(
											R.color.material_blue_grey_80));
					break;
				case 5:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.warning_stroke_color));
					break;
				case 6:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.success_stroke_color));
					break;
				}
			}

			public void onFinish() {
				i = -1;
				pDialog.cancel();
				// Connectstate is set only when both mConnected and correctService are true. A
				// later disconnect broadcast checks it to decide whether to warn the user.
				if (ChoiceActivity.mConnected && ChoiceActivity.correctService) {
					ChoiceActivity.Connectstate = true;

				} else if (ChoiceActivity.mConnected) {
				}

			}
		}.start();
	}



	/**
	 * Exit needs two back presses within 2000 ms. Example: a press at 10000 shows the toast and
	 * stores 10000. A press at 11500 differs by 1500, which is within 2000, so the activity
	 * finishes. A press at 12500 instead would toast again. Because mExitTime starts at 0, the
	 * first press always toasts. A language other than 1 or 2 shows no text but still arms the
	 * timer.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				if (ChoiceActivity.language == 1) {
					Toast.makeText(ag1000HomeActivity.this, "再次按下后退键退出。",
							Toast.LENGTH_SHORT).show();
				} else if (ChoiceActivity.language == 2) {
					Toast.makeText(ag1000HomeActivity.this,
							"Press the back key again to exit.",
							Toast.LENGTH_SHORT).show();
				}
				mExitTime = System.currentTimeMillis();
			} else {
				ag1000HomeActivity.this.finish();
			}
			// Returning true keeps the default back handling from also closing the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Handles various events fired by the Service.
	// ACTION_GATT_CONNECTED: connected to a GATT server.
	// ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
	// ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
	// ACTION_DATA_AVAILABLE: received data from the device.
	// This can be a result of read or notification operations.
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		// Dispatches on the action strings that makeGattUpdateIntentFilter registers. These
		// actions are delivered only while the activity is between onResume and onPause.
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED".equals(action)) {
				Log.i(TAG, "connect:success");
				// This only records the link. Characteristic lookups wait for the
				// services-discovered action.
				ChoiceActivity.mConnected = true;
			} else if ("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				ChoiceActivity.mConnected = false;
				logoimage.setBackgroundResource(R.drawable.at208_logo1);
				Log.i(TAG, "connect:faile");
				// The warning appears only if waitload marked the session as established. Clearing
				// Connectstate limits it to one warning per established session.
				if (ChoiceActivity.Connectstate) {
					ChoiceActivity.Connectstate = false;
					SweetAlertDialog sd = new SweetAlertDialog(
							ag1000HomeActivity.this, 1).setTitleText("warning!")
							.setContentText("disconnect!");
					sd.show();
				}
				ChoiceActivity.handConnect = 0;
			} else if ("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				Log.i(TAG, "service:success");
				// Both service fields hold the service found under the same UUID, and the two
				// characteristics come from different UUIDs. Only readCharacteristic has
				// notifications turned on.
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
				// Clears the first 20 rows and columns of sendDataMark, so the table must be at
				// least 20 by 20.
				for (int row = 0; row < 20; row++) {
					for (int column = 0; column < 20; column++) {
						ag1000NetData.sendDataMark[row][column] = 0;
					}
				}
				// timeronoff stays true after the first discovery, so later reconnections do not
				// start the timer again.
				if (!ag1000NetData.timeronoff) {
					ag1000NetData.goTheTimer();
					ag1000NetData.timeronoff = true;
				}
				// Raises flag [0][1] with dataIndex reset, then after 3000 ms raises it once more
				// if handConnect is still 0.
				ChoiceActivity.dataIndex = 0;
				ag1000NetData.sendDataMark[0][1] = 1;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (ChoiceActivity.handConnect == 0) {
							ChoiceActivity.dataIndex = 0;
							ag1000NetData.sendDataMark[0][1] = 1;
						}
					}
				}, 3000);
			} else if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// Each data broadcast triggers a full redraw of the screen from ag1000NetData.
				home_refurbish();
			}
		}
	};

	/**
	 * These action strings must exactly match the ones broadcast by the service. An action that
	 * differs would simply never reach mGattUpdateReceiver.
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

	/**
	 * Redraws the screen from shared state. The logo reflects handConnect, the four knobs take
	 * their ag1000NetData values, and the wheel returns to tcMode.
	 */
	public void home_refurbish() {
		if (ChoiceActivity.handConnect == 1) {
			logoimage.setBackgroundResource(R.drawable.at208_logo2);
		} else
			logoimage.setBackgroundResource(R.drawable.at208_logo1);
		gofang_volume.refurbish(ag1000NetData.gofang_volume_data);
		jiangting_volume.refurbish(ag1000NetData.jiangting_volume_data);
		mic_volume.refurbish(ag1000NetData.mic_volume);
		aux_volume.refurbish(ag1000NetData.aux_volume);
		home_mode.setCurrentItem(ag1000NetData.tcMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing before registering makes the screen show values that changed while another
		// activity was in front.
		home_refurbish();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so broadcasts that arrive while the activity
		// is paused are not handled here.
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding and clearing the static field leaves every other reader of
		// ChoiceActivity.mBluetoothLeService seeing null.
		unbindService(mServiceConnection);
		ChoiceActivity.mBluetoothLeService = null;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only logs. Detaching from the window has no other effect in this class.
		Log.i(TAG, "33333333333333333333333");
	};

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
