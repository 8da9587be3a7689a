/*
 * Binds BluetoothLeService when created. Once bound, the service is published in
 * ChoiceActivity.mBluetoothLeService and reconnects to the last chosen address. The connect button
 * drops the link, starts an LE scan and lists the devices in a dialog; picking one connects and
 * shows a progress dialog that closes once a complete frame has arrived. The receiver, live only
 * between onResume and onPause, tracks the link state, switches on notifications and the send
 * timer when the services are found, and redraws through home_refurbish on each data update. While
 * home_refurbish runs, refreshing is set, so the EQ wheel does not send stored values back as
 * edits.
 */
package cn.com.valdador.model.at208;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.BluetoothLeService;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.dialog.SweetAlertDialog;
import cn.com.valdador.model.dialog.at208ImageEQGain_Bar2;
import cn.com.valdador.model.widget.ArrayWheelAdapter;
import cn.com.valdador.model.widget.OnWheelChangedListener;
import cn.com.valdador.model.widget.WheelView;
import cn.com.valdador.model.widget.at208RotatView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Home of the at208 (model 0): connects to the mixer, holds the main controls (power, master
 * volume, EQ preset, recall) and the AUX line-in controls, and opens the guitar and mic screens.
 * Edits write at208NetData and raise its sendDataMark flags; the shared timer sends them.
 */
public class at208HomeActivity extends Activity {
	private static final String TAG = at208HomeActivity.class.getSimpleName();
	private ImageView logoimage;
	private Button connectbutton,powerbutton,recallbutton,guitar_more,mic_more;
	private Button aux_channel,aux_play1,aux_play2,aux_play3,aux_play4,aux_play5,aux_record,aux_dynamic,aux_vocal;
	private at208RotatView main_volume,aux_volume,aux_effect,aux_bass,aux_mid,aux_treble;
	private at208ImageEQGain_Bar2 aux_midfreq;
	private TextView aux_midfreqtext;
	private WheelView eq_mode;
	private Dialog dialog;
	private static String[] modes =new String[]{"Classical","Rock","Jazz","Disco","Techno","Vocal","Bass"};
	/**
	 * Counts the ticks of the connect dialog. It is -1 before the first tick, and onFinish sets it
	 * back so the next dialog starts its colours again.
	 */
	private int tickCount = -1;
	private static final int REQUEST_ENABLE_BT = 1;
	private String mDeviceName;	
	/**
	 * Devices seen by the current scan, each listed once. List rows read this list directly by
	 * position.
	 */
	List<BluetoothDevice> devicelist = new ArrayList<BluetoothDevice>();

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
	BluetoothAdapter bluetoothAdapter;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at208mainhome);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();  
        wm.getDefaultDisplay().getMetrics(dm);  
        ChoiceActivity.width = dm.widthPixels;// 屏幕宽度（像素）
        ChoiceActivity.height = dm.heightPixels;// 屏幕高度（像素）
        ChoiceActivity.density = dm.density;// 屏幕密度
        ChoiceActivity.densityDpi = dm.densityDpi;// 屏幕密度dpi
		Log.i(TAG, "ChoiceActivity.height" + ChoiceActivity.height);
		Log.i(TAG, "ChoiceActivity.width" + ChoiceActivity.width);
		// language 1 selects the Chinese texts and 2 the English ones, as used by the exit hint in
		// onKeyDown.
		String language = Locale.getDefault().getLanguage();
		if (language.equals("zh")) {
			ChoiceActivity.language=1;
		}else {
			ChoiceActivity.language=2;
		}
		// The at208 screens size their sections from homeheight and draw their EQ bars with density.
		at208NetData.width = dm.widthPixels;
		at208NetData.height = dm.heightPixels;
		at208NetData.density = dm.density;
		at208NetData.densityDpi = dm.densityDpi;
		connectbutton =(Button)this.findViewById(R.id.connectbutton);
		powerbutton =(Button)this.findViewById(R.id.powerbutton);
		recallbutton =(Button)this.findViewById(R.id.recallbutton);
		guitar_more = (Button)this.findViewById(R.id.guitar_more);
		mic_more =(Button)this.findViewById(R.id.mic_more);
		aux_channel =(Button)this.findViewById(R.id.aux_channel);
		aux_play1 =(Button)this.findViewById(R.id.aux_play1);
		aux_play2 =(Button)this.findViewById(R.id.aux_play2);
		aux_play3 =(Button)this.findViewById(R.id.aux_play3);
		aux_play4 =(Button)this.findViewById(R.id.aux_play4);
		aux_play5 =(Button)this.findViewById(R.id.aux_play5);
		aux_record =(Button)this.findViewById(R.id.aux_record);
		aux_dynamic =(Button)this.findViewById(R.id.aux_dynamic);
		aux_vocal =(Button)this.findViewById(R.id.aux_vocal);
		Button[] buttons = {connectbutton,powerbutton,recallbutton,guitar_more,mic_more,aux_channel,
				aux_play1,aux_play2,aux_play3,aux_play4,aux_play5,aux_record,aux_dynamic,aux_vocal};
		// All buttons share one listener, which tells them apart by identity and redraws the
		// screen after each press.
		for (Button b : buttons) {
			b.setOnClickListener(onmybuttonClicklister);
		}
		logoimage = (ImageView)this.findViewById(R.id.logoimage);

		main_volume = (at208RotatView)this.findViewById(R.id.main_volume);
		aux_volume = (at208RotatView)this.findViewById(R.id.aux_volume);
		aux_effect = (at208RotatView)this.findViewById(R.id.aux_effect);
		aux_bass = (at208RotatView)this.findViewById(R.id.aux_bass);
		aux_mid = (at208RotatView)this.findViewById(R.id.aux_mid);
		aux_treble = (at208RotatView)this.findViewById(R.id.aux_treble);
		main_volume.setRotatDrawableResource(R.drawable.at208_mode_niu5);
		aux_volume.setRotatDrawableResource(R.drawable.at208_mode_niu5);
		aux_effect.setRotatDrawableResource(R.drawable.at208_mode_niu5);
		aux_bass.setRotatDrawableResource(R.drawable.at208_guitar_b8);
		aux_mid.setRotatDrawableResource(R.drawable.at208_guitar_b8);
		aux_treble.setRotatDrawableResource(R.drawable.at208_guitar_b8);
		// Tags identify each knob to at208RotatView: 1001 the master, 5001-5005 the AUX row.
		main_volume.setTag(1001);
		aux_volume.setTag(5001);
		aux_effect.setTag(5002);
		aux_bass.setTag(5003);
		aux_mid.setTag(5004);
		aux_treble.setTag(5005);

		aux_midfreqtext = (TextView)findViewById(R.id.aux_midfreqtext);
		aux_midfreq = (at208ImageEQGain_Bar2)findViewById(R.id.aux_midfreq);
		// On each move the label is rebuilt from at208NetData.aux_midfre through myfunction;
		// home_refurbish does the same on every redraw.
		aux_midfreq.setOnMoveActionListener(new at208ImageEQGain_Bar2.OnMoveActionListener() {
			@Override
			public void OnMove(int id, int progness) {
				aux_midfreqtext.setText(String.valueOf(at208NetData.myfunction(at208NetData.aux_midfre)));
			}
		});

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,modes);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.parseColor("#000000"));
		eq_mode = (WheelView)findViewById(R.id.eq_mode);
		eq_mode.setViewAdapter(adapter);
		// The wheel starts on the stored preset. Its index is the position in modes, from 0 for
		// Classical to 6 for Bass.
		eq_mode.setCurrentItem(at208NetData.eqdata_mode);
		eq_mode.addChangingListener(listener);
		
		bluetoothAdapter = ((BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		

		// Asks the user to turn Bluetooth on when it is off. The service is bound either way.
		if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.isEnabled()) {
		    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
		    // Binding creates the service if needed; mServiceConnection then initializes it and
		    // connects to the saved address.
		    bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);
	    }

	
    /**
     * Shows the scan results in a dialog that cannot be cancelled by a touch outside it. Picking a
     * device, pressing Cancel or pressing the back key each stop the scan.
     */
    private void showDeviceListDialog(){
		View contentView = LayoutInflater.from(this).inflate(R.layout.scan_dialgo, null);
		
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(contentView);
		dialog.setCancelable(false);
		dialog.show(); 
		
		Button cancel_btn = (Button)contentView.findViewById(R.id.btn_dialog_scan_cancle);
		ListView listView = (ListView)contentView.findViewById(R.id.listview_device);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Picking a device stops the scan and stores its address in
				// ChoiceActivity.mDeviceAddress. That is the address mServiceConnection connects
				// to the next time the service is bound.
				dialog.dismiss();
				bluetoothAdapter.stopLeScan(mScanCallback);
				mDeviceName = devicelist.get(position).getName();	
				ChoiceActivity.mDeviceAddress = devicelist.get(position).getAddress();
				Log.i(TAG, "mDeviceAddress:" + ChoiceActivity.mDeviceAddress);
				// connect closes any earlier link first and returns before the new link is up. The
				// result arrives later as broadcasts, and waitload shows progress in the meantime.
				boolean isable = ChoiceActivity.mBluetoothLeService.connect(ChoiceActivity.mDeviceAddress);
				Log.i(TAG, "Connect request result=" + isable);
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
				// Returning false leaves the key to the dialog's own handling once the scan has
				// stopped.
				return false;
			}
		});
		
    }
    

    /**
     * Shows a Connecting dialog for about 4.9 s, with a tick every 300 ms.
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
            		pDialog.cancel();
            	}
                // The bar colour changes on the first seven ticks (tickCount 0 to 6) and then
                // stays the same.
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
                // Connectstate records that this attempt ended with a connected link and the fff0
                // service found. The disconnect handler shows its warning only when Connectstate
                // is set.
                if(ChoiceActivity.mConnected&&ChoiceActivity.correctService){
                	ChoiceActivity.Connectstate = true;
                }else if(!ChoiceActivity.mConnected||!ChoiceActivity.correctService){
                }
            }
        }.start();
	}

	
	
	/**
	 * On bind, the service is made available to every screen through ChoiceActivity and reconnects
	 * to the last chosen address. A null address, as on the first start, connects nothing.
	 */
	private final ServiceConnection mServiceConnection=new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			ChoiceActivity.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			if (!ChoiceActivity.mBluetoothLeService.initialize()) {
                Log.i(TAG, "Unable to initialize Bluetooth");
                finish();
            }
			ChoiceActivity.mBluetoothLeService.connect(ChoiceActivity.mDeviceAddress);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			ChoiceActivity.mBluetoothLeService = null;
		}
	};
	private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {	
		@Override
		public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
			Log.i("", " name:"+bluetoothDevice.getName()+"  mac:"+bluetoothDevice.getAddress());
		      	runOnUiThread(new Runnable() {
		      		@Override
		      		public void run() {
		      			// A scan reports the same device many times. Each device is added once, on
		      			// the main thread, and the list is then refreshed.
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
			// While home_refurbish sets the wheel from stored data, refreshing is true. A change
			// reported at that moment is not taken as the user's, and no preset is sent.
			if (wheel == eq_mode && !refreshing) {
				at208NetData.eqdata_mode = newValue;
				at208NetData.sendDataMark[0][4] = 1;
			}
		}
	};
	private boolean refreshing;
	
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// close() releases the link and clears mConnected and correctService itself, because
			// no disconnect broadcast follows it. Here handConnect is cleared and the saved
			// address is dropped. After close() the disconnect() call has no link left to drop.
			if (v == connectbutton) {
				ChoiceActivity.mBluetoothLeService.close();
				ChoiceActivity.handConnect = 0;
				logoimage.setBackgroundResource(R.drawable.at208_logo1);
				ChoiceActivity.mDeviceAddress=null;
				ChoiceActivity.mBluetoothLeService.disconnect();
				
		    	devicelist.clear();
				// The scan runs until a device is picked, Cancel is pressed or the dialog gets the
				// back key.
				bluetoothAdapter.startLeScan(mScanCallback);
				showDeviceListDialog();
			} else if (v == powerbutton) {
				// 1 - x flips a 0/1 value: 1 becomes 0 and 0 becomes 1. The AUX toggles below use
				// the same pattern, and each raises its own flag in row 0 or row 4 of
				// sendDataMark.
				at208NetData.headdata_mode = 1 - at208NetData.headdata_mode;
				// The sub-screens skip the one data update that answers the power change.
				at208NetData.powermark = 1;
				at208NetData.sendDataMark[0][2] = 1;
			} else if (v == recallbutton) {
				at208NetData.sendDataMark[0][5] = 1;
			} else if (v == guitar_more) {
				startActivity(new Intent(at208HomeActivity.this, at208GuitarActivity.class));
			} else if (v == mic_more) {
				startActivity(new Intent(at208HomeActivity.this, at208MicActivity.class));
			} else if (v == aux_channel) {
				at208NetData.aux_channel_data = 1 - at208NetData.aux_channel_data;
				at208NetData.sendDataMark[4][6] = 1;
			} else if (v == aux_play1) {
				// The play buttons only raise a flag, [4][7] to [4][11]; they change no stored
				// value.
				at208NetData.sendDataMark[4][7] = 1;
			} else if (v == aux_play2) {
				at208NetData.sendDataMark[4][8] = 1;
			} else if (v == aux_play3) {
				at208NetData.sendDataMark[4][9] = 1;
			} else if (v == aux_play4) {
				at208NetData.sendDataMark[4][10] = 1;
			} else if (v == aux_play5) {
				at208NetData.sendDataMark[4][11] = 1;
			} else if (v == aux_record) {
				at208NetData.auxdata_record = 1 - at208NetData.auxdata_record;
				at208NetData.sendDataMark[4][12] = 1;
			} else if (v == aux_dynamic) {
				at208NetData.aux_dynamic_data = 1 - at208NetData.aux_dynamic_data;
				at208NetData.sendDataMark[4][13] = 1;
			} else if (v == aux_vocal) {
				at208NetData.aux_vocal = 1 - at208NetData.aux_vocal;
				at208NetData.sendDataMark[4][14] = 1;
			}
			// Every press is followed by a redraw from at208NetData, so a toggle shows its new
			// state at once.
			home_refurbish();
		}
	};
	/**
	 * Feeds devicelist to the scan dialog, reusing row views through ViewHolder. The item click
	 * reads devicelist by position, so it does not depend on getItem or getItemId.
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
			holder.tv_device.setText(devicelist.get(position).getName() + "  "
					+ devicelist.get(position).getAddress());
			return convertView;
		}

	};	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){//双击退出 2000 毫秒内无误操作
        // Back exits only when pressed twice within 2000 ms. The first press shows the hint in the
        // chosen language and starts the 2000 ms window.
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
                // A dropped link shows a warning only if waitload had confirmed it (Connectstate)
                // and frames had arrived (handConnect 1). Connectstate is then cleared, so the
                // warning shows once. A failed attempt only resets the logo.
                ChoiceActivity.mConnected = false;
                logoimage.setBackgroundResource(R.drawable.at208_logo1);
                Log.i(TAG, "connect:faile");
				if(ChoiceActivity.Connectstate&&ChoiceActivity.handConnect==1){
					ChoiceActivity.Connectstate = false;
					new SweetAlertDialog(at208HomeActivity.this, 1)
							.setTitleText("warning!")
							.setContentText("disconnect!")
							.show();
				}
				ChoiceActivity.handConnect = 0;
            }else if ("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				Log.i(TAG, "service:success");
				// The service sends this broadcast only when fff0 has both fff2 and fff3, so these
				// lookups find them. fff3 is kept for writes. fff2 gets notifications switched on
				// locally, and then on the device through the queued descriptor write.
				ChoiceActivity.mnotyGattService=ChoiceActivity.mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
				ChoiceActivity.characteristic=ChoiceActivity.mnotyGattService.getCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));

				ChoiceActivity.readMnotyGattService=ChoiceActivity.mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
				ChoiceActivity.readCharacteristic=ChoiceActivity.readMnotyGattService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
				ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(ChoiceActivity.readCharacteristic, true);
				ChoiceActivity.mBluetoothLeService.enableNotifications(ChoiceActivity.readCharacteristic);

				// Clears every pending flag in the first 20 rows and columns, so nothing raised
				// before this link is sent to the new device.
				for(int i = 0;i<20;i++){
					for(int j=0;j<20;j++){
						at208NetData.sendDataMark[i][j]=0;
					}
				}
				// timeronoff makes sure the send timer is started only once, however many times
				// the link is made again.
				if(!at208NetData.timeronoff){
					at208NetData.goTheTimer();
					at208NetData.timeronoff = true;
				}
				// The receive buffer's write position is reset and flag [0][1] is raised. If no
				// complete frame has arrived 3 s later (handConnect still 0), the buffer is reset
				// and the flag raised once more.
				ChoiceActivity.dataIndex=0;
				at208NetData.sendDataMark[0][1] = 1;

				new Handler().postDelayed(new Runnable(){
					public void run() {
						if(ChoiceActivity.handConnect==0){
							ChoiceActivity.dataIndex=0;
							at208NetData.sendDataMark[0][1] = 1;
						}
					}
				}, 3000);
            }else if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {
                // Data available
            	if(ChoiceActivity.handConnect==1){
					// BluetoothLeService sets handConnect to 1 before it sends this broadcast. The
					// logo therefore switches to the connected image, unless the connect button
					// has cleared handConnect in between.
					logoimage.setBackgroundResource(R.drawable.at208_logo2);
            	}
				home_refurbish();
            }
        }
    };
	
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED"); 			//连接
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED"); 		//连接断开
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED"); //服务
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE"); 			//数据传递
        return intentFilter;
    }

	/**
	 * Redraws every home control from at208NetData, with refreshing set so the wheel listener
	 * ignores the item it is given. Each on/off button takes its on image only for the value 1.
	 */
	public void home_refurbish(){
		refreshing = true;
		main_volume.refurbish(at208NetData.main_volume);
		aux_volume.refurbish(at208NetData.aux_volume);
		aux_effect.refurbish(at208NetData.aux_effect_data);
		aux_bass.refurbish(at208NetData.aux_bass);
		aux_mid.refurbish(at208NetData.aux_mid);
		aux_treble.refurbish(at208NetData.aux_treble);
		aux_midfreq.setGain(at208NetData.aux_midfre);
		aux_midfreqtext.setText(String.valueOf(at208NetData.myfunction(at208NetData.aux_midfre)));
		eq_mode.setCurrentItem(at208NetData.eqdata_mode);
		powerbutton.setBackgroundResource(at208NetData.headdata_mode==1?R.drawable.am1012_aux_on_cn:R.drawable.am1012_aux_off_cn);
		aux_channel.setBackgroundResource(at208NetData.aux_channel_data==1?R.drawable.am1012_aux_on_cn:R.drawable.am1012_aux_off_cn);
		aux_record.setBackgroundResource(at208NetData.auxdata_record==1?R.drawable.am1012_aux_on_cn:R.drawable.am1012_aux_off_cn);
		aux_dynamic.setBackgroundResource(at208NetData.aux_dynamic_data==1?R.drawable.am1012_aux_on_cn:R.drawable.am1012_aux_off_cn);
		aux_vocal.setBackgroundResource(at208NetData.aux_vocal==1?R.drawable.am1012_aux_on_cn:R.drawable.am1012_aux_off_cn);
		if(ChoiceActivity.handConnect==1){
			logoimage.setBackgroundResource(R.drawable.at208_logo2);
    	}else{
			logoimage.setBackgroundResource(R.drawable.at208_logo1);
    	}
		refreshing = false;
	}
	@Override  
     protected void onResume() {
        super.onResume();
        // The redraw runs before registering, so values that changed while the screen was paused
        // show at once.
        home_refurbish();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }
	@Override
    protected void onPause() {
        super.onPause();
        // While paused the receiver is unregistered, so link and data broadcasts in that time are
        // not seen here.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
            // Unbinding lets the service's onUnbind close the link once no client is bound. The
            // shared reference is then set to null.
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
        // The content view has its real size only once the window has focus.
        if (hasFocus) {
            Rect outRect = new Rect();
            getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect);
            // The size of the content area, without the window decor, is stored for the other
            // at208 screens.
            at208NetData.homewidth = outRect.width();
            at208NetData.homeheight = outRect.height();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

}
