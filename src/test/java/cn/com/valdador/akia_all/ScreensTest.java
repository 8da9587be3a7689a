package cn.com.valdador.akia_all;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.valdador.R;
import cn.com.valdador.model.ag1000.ag1000NetData;
import standin.Phone;

/**
 * Every app activity in the manifest opens on the phone stand-in and holds every view its code
 * looked up; each screen is saved as target/screens/NAME.png to be looked at.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class ScreensTest {
    /** Each activity; the ag1000 screens that pick their layout by the mixer's kind, with both. */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} {1}")
    public static List<Object[]> activities() throws Exception {
        // Matches only tags whose first attribute is android:name with the full package name; a
        // relative name such as ".Main" is not listed.
        Matcher m = Pattern.compile("<activity android:name=\"(cn\\.com\\.valdador\\.[\\w.]+)\"").matcher(read("src/main/AndroidManifest.xml"));
        List<Object[]> names = new ArrayList<Object[]>();
        while (m.find()) {
            names.add(new Object[] {m.group(1), 0});
            // A second case with different 1 is added only when the activity's source contains
            // "different == 1".
            if (Pattern.compile("different\\s*==\\s*1").matcher(read(source(m.group(1)))).find()) {
                names.add(new Object[] {m.group(1), 1});
            }
        }
        return names;
    }

    private final String name;
    private final int different;

    public ScreensTest(String name, int different) {
        this.name = name;
        this.different = different;
    }

    private static String read(String file) throws Exception {
        // With \A as delimiter, next() returns the whole file; an empty file throws
        // NoSuchElementException. Paths are taken from the working directory.
        return new Scanner(new File(file), "UTF-8").useDelimiter("\\A").next();
    }

    private static String source(String name) {
        return "src/main/java/" + name.replace('.', '/') + ".java";
    }

    private static Activity open(Activity activity) {
        activity.onWindowFocusChanged(true);
        return activity;
    }

    private static boolean isA(Class<?> type, String name) {
        // Compares simple names along the superclass chain only, so a cast to an interface never
        // matches.
        return type != null && (type.getSimpleName().equals(name) || isA(type.getSuperclass(), name));
    }

    @Test
    public void opensWithEveryView() throws Exception {
        // As the user goes: the launcher, then the model's home, which sizes the model's screens
        // once its window has focus, then the screen.
        open(Phone.start());
        // Keeps the trailing dot: "a.b.C" gives "a.b.".
        String pack = name.substring(0, name.lastIndexOf('.') + 1);
        for (Object[] other : activities()) {
            String home = (String) other[0];
            // Every other home in the same package is opened, once each, in its different 0 case.
            if (home.startsWith(pack) && home.endsWith("HomeActivity") && !home.equals(name) && (Integer) other[1] == 0) {
                open(Robolectric.buildActivity(Class.forName(home).asSubclass(Activity.class)).setup().get());
            }
        }
        // Set after the homes open and before this activity is built.
        ag1000NetData.different = different;
        Activity activity = open(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get());
        // Each view the activity's code looks up in its own window (not in a dialog's or a row's
        // view), with the type it casts it to.
        Matcher m = Pattern.compile("(?:\\(\\s*(\\w+)\\s*\\)\\s*)?(\\w+\\s*\\.\\s*)?findViewById\\(\\s*R\\.id\\.(\\w+)").matcher(read(source(name)));
        while (m.find()) {
            // A lookup on another object is skipped; a bare call or a call on this is checked.
            if (m.group(2) != null && !m.group(2).startsWith("this")) {
                continue;
            }
            // An id name with no R.id field throws NoSuchFieldException.
            View view = activity.findViewById(R.id.class.getField(m.group(3)).getInt(null));
            assertNotNull(m.group(3), view);
            if (m.group(1) != null) {
                assertTrue(m.group(3) + " is a " + m.group(1), isA(view.getClass(), m.group(1)));
            }
        }
        // The whole panel, also the part below the fold of a scrolling screen.
        View screen = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The ScrollView's child has the full height; drawing the ScrollView itself would stop at
        // the fold.
        if (screen instanceof ScrollView) {
            screen = ((ScrollView) screen).getChildAt(0);
        }
        // createBitmap throws if the panel has zero width or height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        new File("target/screens").mkdirs();
        // "_t390" keeps the different == 1 picture from overwriting the other one.
        FileOutputStream out = new FileOutputStream("target/screens/" + activity.getClass().getSimpleName() + (different == 1 ? "_t390" : "") + ".png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
