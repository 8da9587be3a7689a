// Stand-in for the phone that runs the app: under Robolectric it does Android's part and the
// user's set-up (Bluetooth and location on, the manifest's permissions granted, the app's services
// bound when asked for, the activities the app starts brought up: the new one in front with the
// window focus, the one left behind paused, and back in front once the new one finishes),
// switches the mixer stand-in on, and starts the app as Android does: the manifest's
// Application, then its launcher activity.
// Run as `mvn test -Dtest=Phone`: it shows the first screen, prints its controls and saves a
// picture of it as target/screen.png. -Dmixer.name, -Dmixer.address and -Dmixer.status (values
// separated by commas) set the mixer.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    public static Mixer mixer;
    // The app's screens, the front one last, and the run of the app they belong to.
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
    private static Application screensApp;

    /** Gets the phone ready, switches the mixer on and opens the app's launcher activity. */
    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        PackageManager pm = app.getPackageManager();
        for (ServiceInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            // Every service in the manifest is created here, once, and never destroyed, whereas
            // Android creates a bound service only on the first bind.
            Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
            ComponentName name = new ComponentName(app, info.name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service.getClass()), name,
                    service.onBind(new Intent(app, service.getClass())));
        }
        mixer = new Mixer(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter(),
                System.getProperty("mixer.name", "Mixer"), System.getProperty("mixer.address", "00:11:22:33:44:55"));
        String[] status = System.getProperty("mixer.status", "").split(",");
        int[] values = new int[status[0].length() == 0 ? 0 : status.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt(status[i].trim());
        }
        mixer.setStatus(values);
        return open(pm.getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Brings up the activity the app asked for last, as Android would. */
    public static Activity next() throws Exception {
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (screensApp != RuntimeEnvironment.getApplication()) {
            screensApp = RuntimeEnvironment.getApplication();
            screens.clear();
            // Once the app has nothing left to do, a screen that finished and opened none gives the front back.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public boolean queueIdle() {
                    if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                        back();
                    }
                    return true;
                }
            });
        }
        if (!screens.isEmpty()) {
            // The screen behind is only paused, never stopped, whereas Android also stops it once
            // the new one covers it.
            screens.get(screens.size() - 1).pause();
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        // Screens that finished on the way go once the new one is up.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing()) {
                screens.remove(i).stop().destroy();
            }
        }
        screens.add(screen);
        return screen.get();
    }

    // Takes the finished screens off the front; the one beneath comes back, with focus.
    private static void back() {
        while (!screens.isEmpty() && screens.get(screens.size() - 1).get().isFinishing()) {
            screens.remove(screens.size() - 1).pause().stop().destroy();
            if (!screens.isEmpty()) {
                screens.get(screens.size() - 1).resume().windowFocusChanged(true);
            }
        }
    }

    @Test
    public void run() throws Exception {
        Activity activity = start();
        View screen = activity.getWindow().getDecorView();
        System.out.println(activity.getClass().getSimpleName() + ":");
        print(screen, "  ");
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: target/screen.png");
    }

    // Each shown view with an id or a text, indented by depth.
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean named = view.getId() >>> 24 == 0x7f;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (named || text.length() > 3) {
            String id = named ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
