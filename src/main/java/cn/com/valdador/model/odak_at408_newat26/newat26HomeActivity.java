/*
 * Runs the home screen for a Bluetooth LE device. It binds BluetoothLeService, reconnects to the
 * stored address, and lets the user scan for and pick another device. A broadcast receiver follows
 * GATT events, stores the fff3 and fff2 characteristics in static fields shared through
 * ChoiceActivity, and on each data broadcast redraws the screen from newat26NetData through
 * home_refurbish. Most buttons and the mode wheel do not write to the device here; they change
 * values in newat26NetData, raise flags in its sendDataMark table and often reset dataIndex to 0.
 * The receiver is registered only between onResume and onPause, and the service is bound from
 * onCreate to onDestroy.
 */
package cn.com.valdador.model.odak_at408_newat26;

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
import cn.com.valdador.model.dialog.SweetAlertDialog;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.myRotatView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static cn.com.valdador.akia_all.ChoiceActivity.Connectstate;
import static cn.com.valdador.akia_all.ChoiceActivity.characteristic;
import static cn.com.valdador.akia_all.ChoiceActivity.correctService;
import static cn.com.valdador.akia_all.ChoiceActivity.dataIndex;
import static cn.com.valdador.akia_all.ChoiceActivity.handConnect;
import static cn.com.valdador.akia_all.ChoiceActivity.isFirst;
import static cn.com.valdador.akia_all.ChoiceActivity.language;
import static cn.com.valdador.akia_all.ChoiceActivity.mBluetoothLeService;
import static cn.com.valdador.akia_all.ChoiceActivity.mConnected;
import static cn.com.valdador.akia_all.ChoiceActivity.mDeviceAddress;
import static cn.com.valdador.akia_all.ChoiceActivity.mnotyGattService;
import static cn.com.valdador.akia_all.ChoiceActivity.readCharacteristic;
import static cn.com.valdador.akia_all.ChoiceActivity.readMnotyGattService;
import static cn.com.valdador.model.odak_at408_newat26.newat26NetData.headphone;
import static cn.com.valdador.model.odak_at408_newat26.newat26NetData.power;
import static cn.com.valdador.model.odak_at408_newat26.newat26NetData.tcMode;
import static cn.com.valdador.model.odak_at408_newat26.newat26NetData.timeronoff;

public class newat26HomeActivity extends Activity {

	private static final String TAG = "newat26HomeActivity";
	private Button resetbutton, clearbutton, loadbutton, savebutton,
			guitar_more, mic_more, aux_more, effect_more;
	private Button headbutton;
	private myRotatView guitar_volume, mic_volume, aux_volume;
	private TextView powertextView;
	private ImageView logoimage, powerimage;
	private Button connectbutton;
	/**
	 * Progress-dialog tick counter shared by showWaitDialog and waitload; -1 means idle, and each
	 * tick increments it before the switch, so the first tick lands on case 0.
	 */
	private int tickCount = -1;
	private static final int REQUEST_ENABLE_BT = 1;
	BluetoothAdapter bluetoothAdapter;
	BluetoothGatt bluetoothGatt;
	List<BluetoothDevice> devicelist = new ArrayList<BluetoothDevice>();// 存放扫描到的设备
	private Dialog dialog;// 自定义的dialog类
	private String mDeviceName;
	/**
	 * Wheel entries by index 0..2; the wheel listener stores index + 1 in tcMode.
	 */
	private static String modes[] = new String[] { "工厂模式", "用户模式1", "用户模式2" };// 三个可选模式
	private WheelView home_mode;
	/**
	 * Time of the last back press; it starts at 0, so the first press is always more than 2000 ms
	 * later and only shows the hint.
	 */
	private long mExitTime;

	
	/*************************广播*************************/
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			if (!mBluetoothLeService.initialize()) {
				Log.i(TAG, "Unable to initialize Bluetooth");
				finish();
			}
			// 该处启动已记录设备的地址
			mBluetoothLeService.connect(mDeviceAddress);

		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	/**
	 * The action strings compared here must match those in makeGattUpdateIntentFilter, or the
	 * branch is never reached.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// 连接成功
			if ("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED".equals(action)) {
				Log.i(TAG, "connect:success");
				// mConnected is read in waitload's onFinish to decide whether Connectstate becomes
				// true.
				mConnected = true;

			}
			// 失败
			else if ("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				mConnected = false;
				logoimage.setBackgroundResource(R.drawable.at208_logo1);
				Log.i(TAG, "connect:faile");
				// The warning shows only after waitload confirmed a connection (Connectstate)
				// while handConnect is 1; clearing Connectstate means repeated disconnect
				// broadcasts show it only once.
				if (Connectstate && handConnect == 1) {
					Connectstate = false;
					new SweetAlertDialog(newat26HomeActivity.this, 1)
							.setTitleText("warning!")
							.setContentText("disconnect!").show();
				}
				handConnect = 0;
			}
			// 发现服务
			else if ("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				Log.i(TAG, "service:success");

				/**
				 * 填入需要验证可接收数据的服务UUID
				 */
				mnotyGattService = mBluetoothLeService.getSupportedGattServices(UUID
						.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
				characteristic = mnotyGattService.getCharacteristic(UUID
						.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
				readMnotyGattService = mBluetoothLeService.getSupportedGattServices(UUID
						.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
				readCharacteristic = readMnotyGattService
						.getCharacteristic(UUID
								.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
				
				// Notifications are requested only on the fff2 characteristic, not on fff3.
				mBluetoothLeService.setCharacteristicNotification(readCharacteristic, true);
				mBluetoothLeService.enableNotifications(readCharacteristic);

				// Clears the whole 20 by 20 flag table so no request flagged during a previous
				// connection stays pending.
				for (int i = 0; i < 20; i++)
					for (int j = 0; j < 20; j++) {
						newat26NetData.sendDataMark[i][j] = 0;
					}
				// timeronoff is a static guard, so goTheTimer runs once even when services are
				// discovered again after a reconnect.
				if (!timeronoff) {
					newat26NetData.goTheTimer();
					timeronoff = true;
				}
				
				// Same request as the reset, clear and load buttons raise: dataIndex back to 0 and
				// flag [0][1] set.
				dataIndex = 0;
				newat26NetData.sendDataMark[0][1] = 1;
				// handConnect is never set to 1 in this class; if it is still 0 after 3000 ms, the
				// same flag is raised once more.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if(handConnect==0){
							dataIndex = 0;
							newat26NetData.sendDataMark[0][1] = 1;
						}
					}
				}, 3000);
			}
			// 有数据可到
			else if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
				// home_refurbish below checks handConnect again and also sets at208_logo1 when it
				// is not 1.
				if (handConnect == 1) {
					logoimage.setBackgroundResource(R.drawable.at208_logo2);
				}
				home_refurbish();

			}
		}
	};
	
	
	/*************************onCreate*************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newat26mainhome);
		//initialize menu
		headbutton = (Button) this.findViewById(R.id.headbutton);
		connectbutton = (Button) this.findViewById(R.id.connectbutton);
		resetbutton = (Button) this.findViewById(R.id.resetbutton);
		clearbutton = (Button) this.findViewById(R.id.clearbutton);
		loadbutton = (Button) this.findViewById(R.id.loadbutton);
		savebutton = (Button) this.findViewById(R.id.savebutton);
		guitar_more = (Button) this.findViewById(R.id.guitar_more);
		mic_more = (Button) this.findViewById(R.id.mic_more);
		aux_more = (Button) this.findViewById(R.id.aux_more);
		effect_more = (Button) this.findViewById(R.id.effect_more);

		headbutton.setOnClickListener(onmybuttonClicklister);
		connectbutton.setOnClickListener(onmybuttonClicklister);
		resetbutton.setOnClickListener(onmybuttonClicklister);
		clearbutton.setOnClickListener(onmybuttonClicklister);
		loadbutton.setOnClickListener(onmybuttonClicklister);
		savebutton.setOnClickListener(onmybuttonClicklister);
		guitar_more.setOnClickListener(onmybuttonClicklister);
		mic_more.setOnClickListener(onmybuttonClicklister);
		aux_more.setOnClickListener(onmybuttonClicklister);
		effect_more.setOnClickListener(onmybuttonClicklister);

		//initialize control views 
		powertextView = (TextView) this.findViewById(R.id.powertextView);
		logoimage = (ImageView) this.findViewById(R.id.logoimage);
		powerimage = (ImageView) this.findViewById(R.id.powerimage);
		guitar_volume = (myRotatView) this.findViewById(R.id.guitar_volume);
		mic_volume = (myRotatView) this.findViewById(R.id.mic_volume);
		aux_volume = (myRotatView) this.findViewById(R.id.aux_volume);

		guitar_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2,
				0.28f, 0.28f);
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.28f,
				0.28f);
		aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.28f,
				0.28f);

		// Integer tags 100, 101 and 102 mark the three knobs; nothing in this class reads them
		// back.
		guitar_volume.setTag(Integer.valueOf(100));
		mic_volume.setTag(Integer.valueOf(101));
		aux_volume.setTag(Integer.valueOf(102));
		
		//设置wheelview属性
		ArrayWheelAdapter<String> grouwp = new ArrayWheelAdapter<String>(this,
				modes);
		grouwp.setTextSize(15);
		grouwp.setTextColor(Color.BLACK);
		home_mode = (WheelView) this.findViewById(R.id.home_mode);
		home_mode.setViewAdapter(grouwp);
		// Here the wheel is set to tcMode as stored, while home_refurbish, called from onResume
		// right after onCreate, sets it to tcMode - 1, so that later call decides what is shown.
		home_mode.setCurrentItem(tcMode);
		home_mode.addChangingListener(listener);
		
		//连接放在服务中
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		// Asks the user to turn Bluetooth on; the service is bound below whatever the user
		// answers, since this class has no onActivityResult.
		if (!bluetoothAdapter.isEnabled()) {
			if (!bluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
		}
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		// BIND_AUTO_CREATE starts the service if needed; mServiceConnection then connects to
		// mDeviceAddress.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	/*************************Button点击处理*************************/
	private OnClickListener onmybuttonClicklister = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Any headphone value other than 0 counts as on, so 1 (or 2) toggles to 0 and 0
			// toggles to 1; flag [0][5] is then raised.
			if (v == headbutton) {
				if (headphone == 0) {
					headphone = 1;
					headbutton.setBackgroundResource(R.drawable.newat26_home_em_02);
				} else {
					headphone = 0;
					headbutton.setBackgroundResource(R.drawable.newat26_home_em_01);
				}
				newat26NetData.sendDataMark[0][5] = 1;
			} else if (v == connectbutton) {
				// Drops the current link and stored address, then scans; the scan is stopped only
				// from the device dialog by picking a device, pressing cancel or pressing back.
				mBluetoothLeService.close();
				handConnect = 0;
				logoimage.setBackgroundResource(R.drawable.at208_logo1);
				mDeviceAddress = null;
				mBluetoothLeService.disconnect();
				devicelist.clear();
				bluetoothAdapter.startLeScan(mScanCallback);
				showDeviceListDialog();
			} else if (v == resetbutton) {
				// Shows the pressed background for 200 ms and then restores bg_01.
				resetbutton.setBackgroundResource(R.drawable.bg_02);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						resetbutton.setBackgroundResource(R.drawable.bg_01);
					}
				}, 200);
				// Reset, clear and load each raise their own flag, reset dataIndex and pass
				// doagain = 1, so showWaitDialog raises flag [0][1] again on tick 3, about 900 ms
				// later (ticks at 0, 300, 600, 900 ms).
				newat26NetData.sendDataMark[0][6] = 1;
				dataIndex = 0;
				showWaitDialog("恢复出厂模式", 1);
			} else if (v == clearbutton) {
				clearbutton.setBackgroundResource(R.drawable.bg_02);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						clearbutton.setBackgroundResource(R.drawable.bg_01);
					}
				}, 200);
				newat26NetData.sendDataMark[0][2] = 1;
				dataIndex = 0;
				showWaitDialog("清空", 1);
			} else if (v == loadbutton) {
				loadbutton.setBackgroundResource(R.drawable.bg_02);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						loadbutton.setBackgroundResource(R.drawable.bg_01);
					}
				}, 200);
				newat26NetData.sendDataMark[0][3] = 1;
				dataIndex = 0;
				showWaitDialog("加载", 1);
			} else if (v == savebutton) {
				savebutton.setBackgroundResource(R.drawable.bg_02);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						savebutton.setBackgroundResource(R.drawable.bg_01);
					}
				}, 200);
				// Unlike the three buttons above, save leaves dataIndex as it is and passes
				// doagain = 0, so no follow-up [0][1] request is made.
				newat26NetData.sendDataMark[0][4] = 1;
				showWaitDialog("保存", 0);
			} else if (v == guitar_more) {
				Intent i = new Intent(newat26HomeActivity.this,
						newat26GuitarActivity.class);
				startActivity(i);
			} else if (v == mic_more) {
				Intent i = new Intent(newat26HomeActivity.this,
						newat26MicActivity.class);
				startActivity(i);
			} else if (v == aux_more) {
				// isFirst is set only before the aux screen opens.
				isFirst = true;
				Intent i = new Intent(newat26HomeActivity.this,
						newat26AuxActivity.class);
				startActivity(i);
			} else if (v == effect_more) {
				Intent i = new Intent(newat26HomeActivity.this,
						newat26EffectActivity.class);
				startActivity(i);
			}

		}

	};
	/**
	 * Scan results arrive off the UI thread, so devicelist and the adapter are changed only inside
	 * runOnUiThread.
	 */
	private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			Log.i("", " name:" + device.getName() + "  mac:" + device.getAddress());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A device advertises many times during a scan; BluetoothDevice.equals
					// compares addresses, so each device is listed once.
					if (!devicelist.contains(device)) {

						devicelist.add(device);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	};
	/**
	 * Serves devicelist to the dialog's ListView; the count follows the list and rows are built
	 * only in getView.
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
			// A device with no name shows as "null" followed by its address, because a null name
			// is concatenated as text.
			holder.tv_device.setText(devicelist.get(position).getName() + "  "
					+ devicelist.get(position).getAddress());
			return convertView;
		}

		class ViewHolder {
			TextView tv_device;
		}
	};

	/*************************AutoSheetAlert*************************/
	private void showWaitDialog(String title, final int doagain) {
		// Dialog type 5 is passed as given; the dialog cannot be cancelled and closes only in
		// onFinish.
		final SweetAlertDialog pDialog = new SweetAlertDialog(this,
				5).setTitleText(title);
		pDialog.show();
		pDialog.setCancelable(false);
		// A 2100 ms timer with 300 ms ticks gives about seven ticks, one per case 0 to 6, each
		// switching the bar colour.
		new CountDownTimer(2100, 300) {
			public void onTick(long millisUntilFinished) {
				tickCount++;

				switch (tickCount) {
				case 0:
					pDialog.getProgressHelper().setBarColor(
							getResources()
									.getColor(R.color.blue_btn_bg_color));
					break;
				case 1:
					pDialog.getProgressHelper()
							.setBarColor(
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
					// With doagain = 1 the data request is raised again about 900 ms after the
					// button press.
					if (doagain == 1) {
						dataIndex = 0;
						newat26NetData.sendDataMark[0][1] = 1;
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
							getResources()
									.getColor(R.color.warning_stroke_color));
					break;
				case 6:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.success_stroke_color));
					break;
				}
			}

			public void onFinish() {
				// Resetting to -1 lets the next dialog start again at case 0.
				tickCount = -1;
				pDialog.cancel();

			}
		}.start();
	}

	private void showDeviceListDialog() {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.scan_dialgo, null);
		// Not cancelable, so the only exits are picking a device, the cancel button and the back
		// key, each of which stops the scan.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		dialog.show();

		Button btn_cancle = (Button) layout
				.findViewById(R.id.btn_dialog_scan_cancle);
		ListView listview_device = (ListView) layout
				.findViewById(R.id.listview_device);

		listview_device.setAdapter(adapter);
		listview_device.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The scan is stopped before connecting; devicelist keeps its entries until the
				// next connect-button press clears it.
				dialog.dismiss();
				bluetoothAdapter.stopLeScan(mScanCallback);
				mDeviceName = devicelist.get(position).getName();
				mDeviceAddress = devicelist.get(position).getAddress();
				Log.i(TAG, "mDeviceAddress:" + mDeviceAddress);
				boolean result = mBluetoothLeService.connect(mDeviceAddress);
				Log.i(TAG, "Connect request result=" + result);
				waitload();
				
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bluetoothAdapter.stopLeScan(mScanCallback);
				devicelist.clear();
				dialog.dismiss();
			}
		});
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning false lets the back key continue to normal handling after the scan is
				// stopped and the dialog closed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					bluetoothAdapter.stopLeScan(mScanCallback);
					devicelist.clear();
					dialog.dismiss();
				}
				return false;
			}
		});
	}

	private void waitload() {
		final SweetAlertDialog pDialog = new SweetAlertDialog(this,
				5).setTitleText("Connecting");
		pDialog.show();
		pDialog.setCancelable(false);
		// A 4900 ms timer gives about sixteen ticks; colours change only on ticks 0 to 6, and
		// later ticks only check handConnect.
		new CountDownTimer(4900, 300) {

			public void onTick(long millisUntilFinished) {
				// The dialog closes early once handConnect is 1, but the timer keeps running until
				// onFinish.
				if (handConnect == 1) {
					pDialog.cancel();
				}
				tickCount++;

				switch (tickCount) {
				case 0:
					pDialog.getProgressHelper().setBarColor(
							getResources()
									.getColor(R.color.blue_btn_bg_color));
					break;
				case 1:
					pDialog.getProgressHelper()
							.setBarColor(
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
							getResources()
									.getColor(R.color.warning_stroke_color));
					break;
				case 6:
					pDialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.success_stroke_color));
					break;
				}
			}

			public void onFinish() {
				tickCount = -1;
				pDialog.cancel();
				// Connectstate becomes true only if both mConnected and correctService hold about
				// 4.9 s after the pick; that flag enables the disconnect warning in the receiver.
				if (mConnected && correctService) {
					Connectstate = true;
				} else if (mConnected) {
					if (correctService) {
					
					} else {
			
					}
				} else {
	
				}
			}
		}.start();
	}
	
	/*************************双击返回键退出*************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: presses at t and t + 1500 ms exit, while t and t + 2500 ms only show the
			// hint again. language 1 gives the Chinese hint and 2 the English one; other values
			// show none but still record the time.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				if(language ==1)
				{
					Toast.makeText(this, "再次按下后退键退出。", Toast.LENGTH_SHORT).show();
				}
				else if(language ==2)
				{
					Toast.makeText(this, "Press the back key again to exit.", Toast.LENGTH_SHORT).show();
				}
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes every back press, so the activity closes only through
			// finish().
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*************************wheelVIew改变*************************/
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Maps the wheel index to tcMode as index + 1, so the first entry gives 1 and the
			// third gives 3.
			if (wheel == home_mode) {
				tcMode = newValue + 1;
			}
		}
	};

	/*************************滤波生成*************************/
	private static IntentFilter makeGattUpdateIntentFilter() {
		// Must list the same four actions that mGattUpdateReceiver compares against.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED");
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	
	
	/**
	 * Redraws every control from the shared newat26NetData and ChoiceActivity values; it is called
	 * on resume and on each data broadcast, so changes made on sub-screens appear on return.
	 */
	public void home_refurbish()
	{
		
		if (handConnect == 1) {
			logoimage.setBackgroundResource(R.drawable.at208_logo2);
		} else {
			logoimage.setBackgroundResource(R.drawable.at208_logo1);
		}
		if (newat26NetData.headphone == 1) {
			headbutton.setBackgroundResource(R.drawable.newat26_home_em_02);
		} else {
			headbutton.setBackgroundResource(R.drawable.newat26_home_em_01);
		}
		guitar_volume.refurbish(newat26NetData.guitar_volume);
		mic_volume.refurbish(newat26NetData.mic_volume);
		aux_volume.refurbish(newat26NetData.aux_volume);
		home_mode.setCurrentItem(tcMode - 1);
		// Power maps in steps of ten: 0 uses charge_0, 1 to 9 uses charge_1, and 45 uses charge_5
		// (40 to 49); 90 to 100 uses charge_10. Values below 0 or above 100 keep the previous
		// image, but the text still shows the number.
		if (power == 0) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_0);
		} else if (power > 0 && power < 10) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_1);
		} else if (power >= 10 && power < 20) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_2);
		} else if (power >= 20 && power < 30) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_3);
		} else if (power >= 30 && power < 40) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_4);
		} else if (power >= 40 && power < 50) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_5);
		} else if (power >= 50 && power < 60) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_6);
		} else if (power >= 60 && power < 70) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_7);
		} else if (power >= 70 && power < 80) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_8);
		} else if (power >= 80 && power < 90) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_9);
		} else if (power >= 90 && power <= 100) {
			powerimage
					.setBackgroundResource(R.drawable.at208_home_charge_10);
		}
		powertextView.setText(power + "%");
	}

	/*************************onResume*************************/
	@Override
	protected void onResume() {
		super.onResume();
		home_refurbish();
		// Registered after the redraw and removed in onPause, so only this screen in the
		// foreground reacts to GATT broadcasts.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	/*************************onPause*************************/
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
	}

	/*************************onDestroy*************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the bindService in onCreate and clears the static service reference shared with
		// ChoiceActivity.
		unbindService(mServiceConnection);
		mBluetoothLeService = null;
	}

	/*************************onDetachedFromWindow*************************/
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.i(TAG, "33333333333333333333333");
	}

	/*************************onWindowFocusChanged*************************/
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/*************************onStop*************************/
	@Override
	protected void onStop() {
		super.onStop();

	}

	
}
