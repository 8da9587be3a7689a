/*
 * Home screen for a Bluetooth LE audio device: it scans for and connects to a device, shows four
 * volume knobs, a headphone toggle and a five-entry mode wheel, and opens the detail screens. User
 * changes are written into static fields of at208sNetData, and the matching entry of
 * at208sNetData.sendDataMark is set to 1. Connection state lives in static fields of
 * ChoiceActivity, which other screens share. onCreate binds BluetoothLeService, and the connect
 * button starts a scan whose dialog picks the device. The GATT receiver, registered only between
 * onResume and onPause, resolves characteristics, resets the send flags, starts the at208sNetData
 * timer once and repaints through home_refurbish.
 */
package cn.com.valdador.model.at208s;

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
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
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
import java.util.Locale;
import java.util.UUID;

public class at208sHomeActivity extends Activity {
	private static final String TAG = at208sHomeActivity.class.getSimpleName();
	private ImageView logoimage;
	private Button headbutton,connectbutton,wanghong,guitar_more,mic_more,mic2_more,aux_more;
	private Button effect_more;
	private myRotatView guitar_volume,mic_volume,mic2_volume,aux_volume;
	private WheelView home_mode;
	private Dialog dialog;
	/**
	 * Wheel labels. Wheel indexes run 0..4 while at208sNetData.tcMode is stored one higher (see
	 * listener and home_refurbish).
	 */
	private static String[] modes =new String[]{"模式1","模式2","模式3","模式4","模式5"};
	/**
	 * Tick counter for waitload's timer. It starts at -1 so the first onTick increments it to 0,
	 * and onFinish puts it back to -1 for the next connection attempt.
	 */
	private int tickCount = -1;
	/**
	 * Written by onRequestPermissionsResult: 1 after the location request is granted, 0 after it
	 * is denied.
	 */
	public static int gps = 1;	// 用来标识位置权限是否允许，1已允许，0未允许
	private static final int REQUEST_ENABLE_BT = 1;
	private String mDeviceName;	
	/**
	 * Scan results, without duplicates, backing the device list adapter. List positions in the
	 * dialog index straight into this list.
	 */
	List<BluetoothDevice> devicelist = new ArrayList<BluetoothDevice>();

    public static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Time of the last back press that showed the exit toast, read by onKeyDown.
     */
    private long mExitTime;
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 2;
	BluetoothAdapter bluetoothAdapter;
	BluetoothGatt bluetoothGatt ;


	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_COARSE_LOCATION: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 点击允许后的回调
					gps = 1;
				} else {// 点击禁止后的回调
					gps = 0;
					// ChoiceActivity.language is 1 for Chinese and 2 for anything else, as set in
					// onCreate, so each message has two variants.
					if(ChoiceActivity.language==1){
						Toast.makeText(this, "请允许获得位置信息权限，否则不能正常使用。", Toast.LENGTH_SHORT).show();
					}else if(ChoiceActivity.language==2){
						Toast.makeText(this, "Please allow access to location information, otherwise it can not be used.", Toast.LENGTH_SHORT).show();
					}


				}
				break;
			}

		}
	}

	// 返回ture 为打开了定位(GPS、AGPS任意一个)
    public static final boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);//AGPS定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//GPS定位
        return networkProvider || gps;
    }
    /**
     * Opens the system location settings. The result comes back to onActivityResult under
     * REQUEST_CODE_LOCATION_SETTINGS.
     */
    private void setLocationService() {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For the settings screen resultCode is ignored and the providers are checked again. Every
		// other code, including REQUEST_ENABLE_BT, goes to super.
		switch (requestCode){
			case REQUEST_CODE_LOCATION_SETTINGS:
				if (!isLocationEnable(this)) {
					// service not enable
					if(ChoiceActivity.language==1){
						Toast.makeText(this, "请打开定位服务，否则可能搜索不到蓝牙。", Toast.LENGTH_SHORT).show();
					}else if(ChoiceActivity.language==2){
						Toast.makeText(this, "Please open the location service, otherwise you may not search for Bluetooth.", Toast.LENGTH_SHORT).show();
					}

				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at208smainhome);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();  
        wm.getDefaultDisplay().getMetrics(dm);  
        // Screen metrics are stored in ChoiceActivity's static fields so other screens can read
        // them.
        ChoiceActivity.width = dm.widthPixels;// 屏幕宽度（像素）
        ChoiceActivity.height = dm.heightPixels;// 屏幕高度（像素）
        ChoiceActivity.density = dm.density;// 屏幕密度
        ChoiceActivity.densityDpi = dm.densityDpi;// 屏幕密度dpi
		Log.i(TAG, "ChoiceActivity.height" + ChoiceActivity.height);
		Log.i(TAG, "ChoiceActivity.width" + ChoiceActivity.width);
		// Only the "zh" language code selects Chinese (1); every other locale falls back to
		// English (2).
		String language = Locale.getDefault().getLanguage();
		if (language.equals("zh")) {
			ChoiceActivity.language=1;
		}else {
			ChoiceActivity.language=2;
		}
		headbutton = (Button)this.findViewById(R.id.headbutton);
		connectbutton =(Button)this.findViewById(R.id.connectbutton);
		wanghong =(Button)this.findViewById(R.id.wanghong);

		guitar_more = (Button)this.findViewById(R.id.guitar_more);
		mic_more =(Button)this.findViewById(R.id.mic_more);
		mic2_more =(Button)this.findViewById(R.id.mic2_more);
		aux_more = (Button)this.findViewById(R.id.aux_more);
		effect_more =(Button)this.findViewById(R.id.effect_more);
		
		headbutton.setOnClickListener(onmybuttonClicklister);
		connectbutton.setOnClickListener(onmybuttonClicklister);
		wanghong.setOnClickListener(onmybuttonClicklister);
        
		guitar_more.setOnClickListener(onmybuttonClicklister);
		mic_more.setOnClickListener(onmybuttonClicklister);
		mic2_more.setOnClickListener(onmybuttonClicklister);
		aux_more.setOnClickListener(onmybuttonClicklister);
		effect_more.setOnClickListener(onmybuttonClicklister);
        
		logoimage = (ImageView)this.findViewById(R.id.logoimage);
		
		guitar_volume = (myRotatView)this.findViewById(R.id.guitar_volume);
		mic_volume = (myRotatView)this.findViewById(R.id.mic_volume);
		mic2_volume = (myRotatView)this.findViewById(R.id.mic2_volume);
		aux_volume = (myRotatView)this.findViewById(R.id.aux_volume);

		guitar_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.25f, 0.25f);
		mic_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.25f, 0.25f);
		mic2_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.25f, 0.25f);
		aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.25f, 0.25f);

		// Tags identify each knob to myRotatView; mic2 is 903 and aux 902, not in view order.
		guitar_volume.setTag(900);
		mic_volume.setTag(901);
		mic2_volume.setTag(903);
		aux_volume.setTag(902);
		
		// This local adapter feeds the mode wheel only. In showDeviceListDialog, "adapter" refers
		// to the BaseAdapter field instead.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.parseColor("#000000"));
		home_mode = (WheelView)findViewById(R.id.home_mode);
		home_mode.setViewAdapter(adapter);
		home_mode.setCurrentItem(at208sNetData.tcMode);
		// The listener is attached after the initial setCurrentItem.
		home_mode.addChangingListener(listener);
		
		bluetoothAdapter = ((BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		

		// If Bluetooth is off, the system is asked to turn it on. The REQUEST_ENABLE_BT result
		// falls through to super in onActivityResult.
		if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.isEnabled()) {
		    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
		    // The service is bound whether or not Bluetooth is on. onServiceConnected then
		    // initializes it and connects to ChoiceActivity.mDeviceAddress.
		    bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);
	    }

	
    /**
     * Called only after the connect button has started an LE scan. The dialog cannot be cancelled,
     * so it closes only through a device pick, the cancel button or the back key, and each of
     * those stops that scan.
     */
    private void showDeviceListDialog(){
		View contentView = LayoutInflater.from(this).inflate(R.layout.scan_dialgo, null);
		
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(contentView);
		dialog.setCancelable(false);
		dialog.show(); 
		
		Button cancel_btn = (Button)contentView.findViewById(R.id.btn_dialog_scan_cancle);
		ListView listView = (ListView)contentView.findViewById(R.id.listview_device);
		// Binds the BaseAdapter field over devicelist, which the scan callback grows while the
		// dialog is open.
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				dialog.dismiss();
				// The scan is stopped before connecting, and the chosen device's address goes into
				// ChoiceActivity so onServiceConnected can reconnect to it later.
				bluetoothAdapter.stopLeScan(mScanCallback);
				mDeviceName = devicelist.get(position).getName();	
				ChoiceActivity.mDeviceAddress = devicelist.get(position).getAddress();
				Log.i(TAG, "mDeviceAddress:" + ChoiceActivity.mDeviceAddress);
				boolean isable = ChoiceActivity.mBluetoothLeService.connect(ChoiceActivity.mDeviceAddress);
				Log.i(TAG, "Connect request result=" + isable);
		    	// Shows the connecting dialog. The connection result arrives through
		    	// mGattUpdateReceiver and ChoiceActivity.handConnect.
		    	waitload();	
			}
			
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {			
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
				if ( keyCode == KeyEvent.KEYCODE_BACK ) {
					bluetoothAdapter.stopLeScan(mScanCallback);
					devicelist.clear();
					dialog.dismiss();
				}
				// Returning false leaves the key event to the dialog's default handling after this
				// listener has already dismissed it.
				return false;
			}
		});
		
    }
    

    /**
     * Shows a "Connecting" dialog for about 4.9 s with a tick every 300 ms. Ticks 0 through 6
     * change the bar colour, and later ticks keep the last colour. Once ChoiceActivity.handConnect
     * becomes 1, the dialog is cancelled on the next tick, but the countdown keeps running, so
     * onFinish still runs.
     */
    private void waitload() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this,5)
                .setTitleText("Connecting");
        pDialog.show();
        pDialog.setCancelable(false);


        new CountDownTimer(4900,300) {

            public void onTick(long millisUntilFinished) {
                // change the progress bar color by ProgressHelper on each tick
            	if(ChoiceActivity.handConnect==1){
            		// cancel is repeated on each later tick while handConnect stays 1.
            		pDialog.cancel();
            	}
                tickCount++;
                switch (tickCount) {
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

            public void onFinish() {
                tickCount=-1;
                pDialog.cancel();
                // Connectstate is set only when the link is up and the expected service was found.
                // mGattUpdateReceiver uses it to decide whether a disconnect deserves a warning.
                if(ChoiceActivity.mConnected&&ChoiceActivity.correctService){
                	ChoiceActivity.Connectstate = true;
                }else if(!ChoiceActivity.mConnected||!ChoiceActivity.correctService){
                }
            }
        }.start();
	}

	
	
	private final ServiceConnection mServiceConnection=new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// The service is kept in ChoiceActivity so other screens use the same instance.
			ChoiceActivity.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			if (!ChoiceActivity.mBluetoothLeService.initialize()) {
                Log.i(TAG, "Unable to initialize Bluetooth");
                finish();
            }
			// Reconnects to the last chosen address stored in ChoiceActivity.mDeviceAddress.
			ChoiceActivity.mBluetoothLeService.connect(ChoiceActivity.mDeviceAddress);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Cleared when the service connection drops, so other screens see null rather than a
			// dead reference.
			ChoiceActivity.mBluetoothLeService = null;
		}
	};
	private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {	
		@Override
		public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
			Log.i("", " name:"+bluetoothDevice.getName()+"  mac:"+bluetoothDevice.getAddress());
		      	// The list change and notifyDataSetChanged are posted to the UI thread, where the
		      	// adapter reads devicelist.
		      	runOnUiThread(new Runnable() {
		      		@Override
		      		public void run() {
		      			// BluetoothDevice equality compares addresses, so repeated advertisements
		      			// from one device add a single row.
		      			if(!devicelist.contains(bluetoothDevice)){
		      				devicelist.add(bluetoothDevice);
		      				adapter.notifyDataSetChanged();
		      				
		      			}
		      		}
		      	});
	      	

		}
	};
	
    
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// During home_refurbish goondo is 1, so a programmatic setCurrentItem is not taken as
			// a user change.
			if (wheel == home_mode) {
				if(at208sNetData.goondo==1){
					return;
				}
				// The 0-based wheel index becomes the 1-based mode: picking item 2 stores tcMode 3
				// and raises flag [0][7].
				at208sNetData.tcMode = newValue+1;//发送已经设定好
				at208sNetData.sendDataMark[0][7] = 1;
			}
		}
	};
	
	
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == headbutton) {
				// Toggles headphone between 0 and 1, updates the button image and raises flag
				// [0][5].
				if (at208sNetData.headphone == 0) {
					at208sNetData.headphone = 1;//发送已经设定好
		        	headbutton.setBackgroundResource(R.drawable.newat26_home_em_02);
		        }else{
		        	at208sNetData.headphone = 0;
		        	headbutton.setBackgroundResource(R.drawable.newat26_home_em_01);
		        }
				at208sNetData.sendDataMark[0][5] = 1;
			} else if (v == connectbutton) {
				// The current link is closed and the shared state reset before a new scan, and the
				// logo returns to its disconnected image.
				ChoiceActivity.mBluetoothLeService.close();
				ChoiceActivity.handConnect = 0;
				logoimage.setBackgroundResource(R.drawable.at208_logo1);
				ChoiceActivity.mDeviceAddress=null;
				ChoiceActivity.mBluetoothLeService.disconnect();
				
		    	// Old results are cleared before the scan starts, so the dialog lists only devices
		    	// seen in this scan.
		    	devicelist.clear();
				bluetoothAdapter.startLeScan(mScanCallback);
				showDeviceListDialog();
			} else if (v == wanghong) {
				// Each remaining button only opens its screen; no extras are passed.
				Intent goWanghongIntent = new Intent(at208sHomeActivity.this, at208sWanghongActivity.class);
				at208sHomeActivity.this.startActivity(goWanghongIntent);
			} else if (v == guitar_more) {
				Intent goWanghongIntent = new Intent(at208sHomeActivity.this, at208sGuitarActivity.class);
				at208sHomeActivity.this.startActivity(goWanghongIntent);
			} else if (v == mic_more) {
				Intent goWanghongIntent = new Intent(at208sHomeActivity.this, at208sMicActivity.class);
				at208sHomeActivity.this.startActivity(goWanghongIntent);
			}	else if (v == mic2_more) {
				Intent goWanghongIntent = new Intent(at208sHomeActivity.this, at208sMic2Activity.class);
				at208sHomeActivity.this.startActivity(goWanghongIntent);
			} else if (v == aux_more) {
				Intent goWanghongIntent = new Intent(at208sHomeActivity.this, at208sAuxActivity.class);
				at208sHomeActivity.this.startActivity(goWanghongIntent);
			} else if (v == effect_more) {
				Intent goWanghongIntent = new Intent(at208sHomeActivity.this, at208sEffectActivity.class);
				at208sHomeActivity.this.startActivity(goWanghongIntent);
			}
		}
	};
	/**
	 * Rows show name and address of devicelist entries. Recycled rows reuse their ViewHolder
	 * instead of searching the view tree again.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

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
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_scan, null);
				holder = new ViewHolder();
				holder.tv_device = (TextView)convertView.findViewById(R.id.tv_device);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// A device with no name shows the text "null" here, because string concatenation turns
			// a null name into "null".
			holder.tv_device.setText(devicelist.get(position).getName() + "  "
					+ devicelist.get(position).getAddress());
			return convertView;
		}

	};	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){//双击退出 2000 毫秒内无误操作
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(System.currentTimeMillis()-mExitTime>2000){
				if(ChoiceActivity.language==1){
					Toast.makeText(this, "再次按下后退键退出。", Toast.LENGTH_SHORT).show();
				}else if(ChoiceActivity.language==2){
					Toast.makeText(this, "Press the back key again to exit.", Toast.LENGTH_SHORT).show();
				}
                mExitTime = System.currentTimeMillis();
                return true;
            }else{
            	finish();
				return true;
			}            
        }
        return super.onKeyDown(keyCode, event);
    }
	
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED".equals(action)) {
            	Log.i(TAG, "connect:success");
                ChoiceActivity.mConnected = true;
            }else if ("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED".equals(action)) {
                ChoiceActivity.mConnected = false;
                logoimage.setBackgroundResource(R.drawable.at208_logo1);
                Log.i(TAG, "connect:faile");
				if(ChoiceActivity.Connectstate&&ChoiceActivity.handConnect==1){
					ChoiceActivity.Connectstate = false;
					new SweetAlertDialog(at208sHomeActivity.this, 1)
							.setTitleText("warning!")
							.setContentText("disconnect!")
							.show();
				}
				ChoiceActivity.handConnect = 0;
            }else if ("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				Log.i(TAG, "service:success");
				ChoiceActivity.mnotyGattService=ChoiceActivity.mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
				ChoiceActivity.characteristic=ChoiceActivity.mnotyGattService.getCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));

				ChoiceActivity.readMnotyGattService=ChoiceActivity.mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
				ChoiceActivity.readCharacteristic=ChoiceActivity.readMnotyGattService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
				ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(ChoiceActivity.readCharacteristic, true);
				ChoiceActivity.mBluetoothLeService.enableNotifications(ChoiceActivity.readCharacteristic);

				// Clears all 20x20 send flags so nothing left pending from an earlier session is
				// acted on.
				for(int i = 0;i<20;i++){
					for(int j=0;j<20;j++){
						at208sNetData.sendDataMark[i][j]=0;
					}
				}
				// timeronoff makes goTheTimer run once, even across reconnects.
				if(!at208sNetData.timeronoff){
					at208sNetData.goTheTimer();
					at208sNetData.timeronoff = true;
				}
				// Restarts dataIndex at 0 and raises flag [0][1].
				ChoiceActivity.dataIndex=0;
				at208sNetData.sendDataMark[0][1] = 1;

				// If handConnect is still 0 after 3000 ms, the same request is raised again, once.
				new Handler().postDelayed(new Runnable(){
					public void run() {
						if(ChoiceActivity.handConnect==0){
							ChoiceActivity.dataIndex=0;
							at208sNetData.sendDataMark[0][1] = 1;
						}
					}
				}, 3000);
            }else if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
                // Data available
            	if(ChoiceActivity.handConnect==1){
					logoimage.setBackgroundResource(R.drawable.at208_logo2);
            	}
				home_refurbish();
            }
        }
    };
	
    /**
     * The receiver reacts only to broadcasts carrying exactly these four action strings.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED"); 			//连接
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED"); 		//连接断开
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED"); //服务
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE"); 			//数据传递
        return intentFilter;
    }

	/**
	 * Copies at208sNetData onto the controls. goondo stays 1 for the whole repaint so the wheel
	 * listener ignores the resulting change, and tcMode-1 turns the stored 1-based mode into a
	 * wheel index.
	 */
	public void home_refurbish(){
		at208sNetData.goondo = 1;
		if(at208sNetData.headphone==1){
			headbutton.setBackgroundResource(R.drawable.newat26_home_em_02);
		}else{
			headbutton.setBackgroundResource(R.drawable.newat26_home_em_01);
		}
		guitar_volume.refurbish(at208sNetData.guitar_volume);
		mic_volume.refurbish(at208sNetData.mic_volume);
		mic2_volume.refurbish(at208sNetData.mic2_volume);
		aux_volume.refurbish(at208sNetData.aux_volume);
		home_mode.setCurrentItem(at208sNetData.tcMode-1);
		if(ChoiceActivity.handConnect==1){
			logoimage.setBackgroundResource(R.drawable.at208_logo2);
    	}else{
			logoimage.setBackgroundResource(R.drawable.at208_logo1);
    	}
		at208sNetData.goondo = 0;
	}
	@Override  
     protected void onResume() {
        super.onResume();
        home_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }
	@Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only while this
        // screen is in the foreground.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
            // Unbinds the service and clears the shared reference, so other screens see null
            // afterwards.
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
