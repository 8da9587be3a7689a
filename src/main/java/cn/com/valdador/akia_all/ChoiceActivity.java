/*
 * Shows a model picker screen. Each button click resets shared connection state, records a numeric
 * model code and opens the home screen for that model. onCreate stores the screen size and
 * density, sets the message language from the default locale (1 for Chinese, 2 otherwise), and on
 * Android 6.0 and later asks for coarse location permission, keeping the outcome in gps. onStart
 * sends the user to the location settings screen when no location provider is on, and
 * onActivityResult warns if it is still off. The many public static fields can be reached from
 * outside this class, and onResume and onPause pair the registration of a receiver for GATT
 * actions.
 */
package cn.com.valdador.akia_all;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valdador.R;
import cn.com.valdador.model.ag1000.ag1000HomeActivity;
import cn.com.valdador.model.ag1000.ag1000NetData;
import cn.com.valdador.model.akai_p8.mp8_NetData;
import cn.com.valdador.model.akai_p8.mp8_bigHomeActivity;
import cn.com.valdador.model.at208.at208HomeActivity;
import cn.com.valdador.model.at208s.at208sHomeActivity;
import cn.com.valdador.model.at5_08.SG25_08HomeActivity;
import cn.com.valdador.model.d50.d50HomeActivity;
import cn.com.valdador.model.d55.d55HomeActivity;
import cn.com.valdador.model.mic_k.mic_k_HomeActivity;
import cn.com.valdador.model.odak_at408_newat26.newat26HomeActivity;

import java.util.Locale;

public class ChoiceActivity extends Activity {
    /**
     * Tag for the log lines written in onCreate.
     */
    private static final String TAG = ChoiceActivity.class.getSimpleName();

    public static BluetoothLeService mBluetoothLeService;
    public static BluetoothGattService mnotyGattService;
    public static BluetoothGattService readMnotyGattService;
    public static BluetoothGattCharacteristic mNotifyCharacteristic;
    public static BluetoothGattCharacteristic readCharacteristic;
    public static BluetoothGattCharacteristic characteristic;
    public static String mDeviceAddress;
    /**
     * Full display size in pixels, filled in onCreate from the default display's metrics.
     */
    public static int width, height;
    /**
     * Size of the activity's content area, filled in onWindowFocusChanged; it can be smaller than
     * width and height.
     */
    public static int homewidth, homeheight;
    public static float density;
    public static int densityDpi;
    public static byte[] WriteBytes;
    /**
     * Picks the toast text: 1 shows Chinese, 2 shows English, and any other value shows nothing.
     */
    public static int language = 1;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Extra keys written by the static startActivityForResult helper.
     */
    private static final String KEY_RESULT = "result";
    private static final String KEY_PHONE = "phone";
    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 2;
    /**
     * Compared with the default locale's language code in onCreate to choose language.
     */
    public static final String LANGUAGE="zh";
    public static final String COUNTRY="CN";
    public static int myviewwidth;
    public static int myviewheight;
    private TextView textView7;
    /**
     * Code of the chosen model, where -1 means none; onResume resets it and each button branch
     * sets its own value.
     */
    public static int model = -1;
    /**
     * Fixed buffer of 300 ints; each model selection sets dataIndex back to 0.
     */
    public static int[] intData = new int[300];
    public static int dataIndex = 0;
    public static int handConnect = 0;//连接设备状态
    public static boolean mConnected = false;
    public static boolean Connectstate = false;//连接状态
    public static boolean correctService = false;
    public static boolean  isFirst=false;
    /**
     * 1 when location permission is held, or on versions before Android 6.0 where onCreate never
     * clears it; 0 after a denial.
     */
    public static int gps = 1;
    private Button ag108Button;
    private Button ag110Button;
    private Button ag112Button;
    private Button ag115Button;
    private Button am1012Button;
    private Button am1013Button;
    private Button am1015Button;
    private Button am2611Button;
    private Button am3511Button;
    private Button at208Button;
    private Button at210Button;
    private Button at212Button;
    private Button at215Button;
    private Button ay800Button;
    private LinearLayout apploading;
    private LinearLayout homepage;
    /**
     * Registered in onResume and unregistered in onPause, so it only receives the four GATT
     * actions while this screen is in the foreground.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Calling equals on the literal means a null action just fails the test instead of
            // throwing.
            if ("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE".equals(action)) {

            }
        }
    };

    /**
     * Runs after the user answers the prompt raised in onCreate; other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION) {
            // an interrupted request delivers empty results; treat it as denied
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               // Granting sets gps back to 1, undoing the 0 that onCreate set before asking.
               gps =  1;
            }else {
                gps = 0;
                if(language==1) {
                    Toast.makeText(ChoiceActivity.this, "请允许获得位置信息权限，否则不能正常使用。", Toast.LENGTH_SHORT).show();
                }else if(language==2){
                    Toast.makeText(ChoiceActivity.this, "Please allow access to location information, otherwise it can not be used.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Returns true when at least one of the network or GPS providers is on, so GPS off with
     * network on still counts as enabled.
     */
    public static final boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (networkProvider || gpsProvider)
            return true;
        return false;
    }

    /**
     * Opens the system location settings with request code 2, so the return lands in
     * onActivityResult.
     */
    private void setLocationService() {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            // The result code from the settings screen is not used; the provider state is checked
            // again directly instead.
            if (isLocationEnable(this)) {
            } else {
                if(language==1) {
                    Toast.makeText(ChoiceActivity.this, "请打开定位服务，否则可能搜索不到蓝牙。" , Toast.LENGTH_SHORT).show();
                }else if(language==2){
                    Toast.makeText(ChoiceActivity.this, "Please open the location service, otherwise you may not search for Bluetooth." , Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Results for any other request code go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
    /**
     * One listener serves every button and finds the source by comparing the clicked view by
     * reference with each stored button field.
     */
    private View.OnClickListener onimageClicklister = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Every branch resets in the same order: connection state to 0, buffer index to 0, the
            // model code, then clears the device address before starting the model's home
            // activity.
            if (v == ag108Button){
                ChoiceActivity.handConnect = 0;
                dataIndex = 0;
                model = 0;
                ChoiceActivity.mDeviceAddress = null;
                Intent ii=new Intent(ChoiceActivity.this,at208HomeActivity.class);
                startActivity(ii);
            }else  if (v == ag110Button){
                ChoiceActivity.handConnect = 0;
                dataIndex = 0;
                model = 12;
                ChoiceActivity.mDeviceAddress = null;
                Intent ii=new Intent(ChoiceActivity.this,newat26HomeActivity.class);
                startActivity(ii);
            }else  if (v == ag112Button){
                ChoiceActivity.handConnect = 0;
                dataIndex = 0;
                model = 20;
                ChoiceActivity.mDeviceAddress = null;
                Intent ii=new Intent(ChoiceActivity.this,d55HomeActivity.class);
                startActivity(ii);
            }else  if (v == ag115Button){
                ChoiceActivity.handConnect = 0;
                dataIndex = 0;
                model = 19;
                ChoiceActivity.mDeviceAddress = null;
                Intent ii=new Intent(ChoiceActivity.this,d50HomeActivity.class);
                startActivity(ii);
            }else  if (v == am1012Button){
                ChoiceActivity.handConnect = 0;
                dataIndex = 0;
                model = 12;
                ChoiceActivity.mDeviceAddress = null;
                Intent ii=new Intent(ChoiceActivity.this,newat26HomeActivity.class);
                startActivity(ii);
            }else  if (v == am1013Button){
                ChoiceActivity.handConnect = 0;
                dataIndex = 0;
                model = 21;
                ChoiceActivity.mDeviceAddress = null;
                Intent ii=new Intent(ChoiceActivity.this,mic_k_HomeActivity.class);
                startActivity(ii);

            }else if (v == am1015Button){
                ChoiceActivity.handConnect = 0;
                dataIndex = 0;
                model = 22;
                ChoiceActivity.mDeviceAddress = null;
                Intent ii=new Intent(ChoiceActivity.this,SG25_08HomeActivity.class);
                startActivity(ii);
            }else if (v == am2611Button){
                ChoiceActivity.handConnect = 0;
                dataIndex = 0;
                model = 23;
                ChoiceActivity.mDeviceAddress = null;
                Intent ii=new Intent(ChoiceActivity.this,at208sHomeActivity.class);
                startActivity(ii);
            }else if (v == am3511Button){
                // Only this branch also clears ag1000NetData.different before opening its home
                // activity.
                ag1000NetData.different = 0;
                ChoiceActivity.handConnect = 0;
                dataIndex = 0;
                model = 17;
                ChoiceActivity.mDeviceAddress = null;
                Intent ii=new Intent(ChoiceActivity.this,ag1000HomeActivity.class);
                startActivity(ii);
            }else if (v == at208Button){
                ChoiceActivity.handConnect = 0;
                dataIndex = 0;
                model = 6;
                ChoiceActivity.mDeviceAddress = null;
                Intent ii=new Intent(ChoiceActivity.this,mp8_bigHomeActivity.class);
                startActivity(ii);
            }
        }
    };

    /**
     * Static helper that lets another activity open this screen for a result, passing a boolean
     * and a phone string under the two extra keys.
     */
    public static void startActivityForResult(Activity activity, int requestCode, boolean result, String phone) {
        Intent intent = new Intent(activity, ChoiceActivity.class);
        intent.putExtra(KEY_RESULT, result);
        intent.putExtra(KEY_PHONE, phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get the configration infomation
        Resources resources = this.getResources();
        //getting the information of configration
        DisplayMetrics dm = resources.getDisplayMetrics();
        //setting views's size by the defult density
        dm.scaledDensity = dm.density;
        setContentView(R.layout.choiceinterface);

        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // Fills a fresh metrics object from the default display rather than reusing dm, so the
        // pixel size and density saved below come from the display itself.
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density=metrics.density;
        densityDpi=metrics.densityDpi;
        Log.i(TAG, "ChoiceActivity.height" + height);
        Log.i(TAG, "ChoiceActivity.width" + width);
        textView7 = (TextView)findViewById(R.id.textView7);
        // Builds two linked policy titles from HTML; without the movement method set next, the
        // links would show but not respond to taps.
        textView7.setText(Html.fromHtml("<a href=\"http://site.example/newsitem/278417617\">《隐私政策》</a>  | <a href=\"http://site.example/newsitem/278417622\">《用户协议》</a> "));
        textView7.setMovementMethod(LinkMovementMethod.getInstance());
        String lan = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        Log.i(TAG, "lan:" + lan);
        Log.i(TAG, "country:" + country);
        // Only the language code is checked, so a locale such as zh_TW also gives 1, while en_US
        // or any other gives 2.
        if(LANGUAGE.equals(lan)){
            ChoiceActivity.language = 1;
        }else {
            ChoiceActivity.language = 2;
        }
        // Runtime permission checks exist only from Android 6.0 (API 23); on older versions gps
        // keeps its earlier value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // gps starts at 0 because the permission request below is answered later, and it stays
            // 0 until onRequestPermissionsResult sees a grant.
            gps = 0;
            int checkCallPhonePermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // This call does not block; the answer comes back through
                // onRequestPermissionsResult with request code 1.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }else {
                gps = 1;
            }
        }
        //Button
        ag108Button = (Button)findViewById(R.id.ag108Button);
        ag110Button = (Button)findViewById(R.id.ag110Button);
        ag112Button = (Button)findViewById(R.id.ag112Button);
        ag115Button = (Button)findViewById(R.id.ag115Button);
        am1012Button = (Button)findViewById(R.id.am1012Button);
        am1013Button = (Button)findViewById(R.id.am1013Button);
        am1015Button = (Button)findViewById(R.id.am1015Button);
        am2611Button = (Button)findViewById(R.id.am2611Button);
        am3511Button = (Button)findViewById(R.id.am3511Button);
        at208Button = (Button)findViewById(R.id.at208Button);
        at210Button = (Button)findViewById(R.id.at210Button);
        at212Button = (Button)findViewById(R.id.at212Button);
        at215Button = (Button)findViewById(R.id.at215Button);
        ay800Button = (Button)findViewById(R.id.ay800Button);

        // All fourteen buttons share the same listener, and the listener's branches decide what
        // each click does.
        ag108Button.setOnClickListener(onimageClicklister);
        ag110Button.setOnClickListener(onimageClicklister);
        ag112Button.setOnClickListener(onimageClicklister);
        ag115Button.setOnClickListener(onimageClicklister);
        am1012Button.setOnClickListener(onimageClicklister);
        am1013Button.setOnClickListener(onimageClicklister);
        am1015Button.setOnClickListener(onimageClicklister);
        am2611Button.setOnClickListener(onimageClicklister);
        am3511Button.setOnClickListener(onimageClicklister);
        at208Button.setOnClickListener(onimageClicklister);
        at210Button.setOnClickListener(onimageClicklister);
        at212Button.setOnClickListener(onimageClicklister);
        at215Button.setOnClickListener(onimageClicklister);
        ay800Button.setOnClickListener(onimageClicklister);
        // These two layouts are looked up and stored but not used elsewhere in this class.
        apploading = (LinearLayout) this.findViewById(R.id.apploading);
        homepage = (LinearLayout) this.findViewById(R.id.homepage);
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press is
     * always treated as more than 2 seconds old.
     */
    private long mExitTime;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // press back twice within 2 seconds to exit
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Example: a press at t shows the hint and stores t; another press at t+1500 ms
            // finishes the activity, while one at t+2500 ms shows the hint again and stores the
            // new time.
            if((System.currentTimeMillis()-mExitTime) > 2000){
                if(language==1) {
                    Toast.makeText(ChoiceActivity.this, "再次按下后退键退出。", Toast.LENGTH_SHORT).show();
                }else if(language==2){
                    Toast.makeText(ChoiceActivity.this, "Press the back key again to exit.", Toast.LENGTH_SHORT).show();
                }
                mExitTime = System.currentTimeMillis();
            }
            else {
                finish();
            }
            // Returning true for the back key stops the default handling, so only the second quick
            // press closes the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Cancels the timer from mp8_NetData and ignores any exception, such as the one thrown when
     * the timer was never created.
     */
    private void stoptimer(){
        try{
            mp8_NetData.timer1.cancel();
        }catch (Exception e){
        }
    }
    /**
     * Builds the filter for the four GATT actions that mGattUpdateReceiver listens for.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED");//连接
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED");//断开连接
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground clears the model choice, so a model is only set again by
        // a new button click.
        model = -1;
        // Each registration here is undone in onPause, which keeps register and unregister calls
        // balanced.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the user is sent to the settings screen
        // again on every return while location stays off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isLocationEnable(ChoiceActivity.this)) {
                setLocationService();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume; unregistering a receiver that is not registered
        // throws an IllegalArgumentException.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * The content view's size is read once the window gains focus, by which time layout has run
     * and the drawing rect has real dimensions.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Rect outRect = new Rect();
            // Window.ID_ANDROID_CONTENT is the view that holds the layout set by setContentView,
            // so its drawing rect gives the space the layout actually gets.
            getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect);
            homewidth = outRect.width();
            homeheight = outRect.height();
            Log.i("tag", "homeheight:" + outRect.height());
            Log.i("tag", "homewidth:" + outRect.width());
            Log.i("tag", "homeheightdp:" + density);
        }
    }
}
