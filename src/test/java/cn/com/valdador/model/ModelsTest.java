package cn.com.valdador.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.com.valdador.R;
import cn.com.valdador.model.at208.at208NetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.Phone;

/** The at208 and at208s homes, the ag1000 aux screen and mic_k's data, each opened from its caller. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void at208HomeConnectsSizesItsScreensAndSends() throws Exception {
        Activity home = open(R.id.ag108Button);
        connect(home);
        // Android gives the window focus once it is shown; the sub-screens size from homeheight.
        home.onWindowFocusChanged(true);
        assertTrue(at208NetData.homeheight > 0 && at208NetData.density > 0);
        home.findViewById(R.id.powerbutton).performClick();
        assertSent(0x01, 0x01, 0x00, 0x01);
        home.findViewById(R.id.aux_play3).performClick();
        assertSent(0x04, 0x05, 0x03, 0x00);
        home.findViewById(R.id.guitar_more).performClick();
        assertEquals("at208GuitarActivity", Phone.next().getClass().getSimpleName());
    }

    @Test
    public void at208sHomeConnectsAndSends() throws Exception {
        Activity home = open(R.id.am2611Button);
        connect(home);
        home.findViewById(R.id.headbutton).performClick();
        assertSent(0x01, 0x01, 0x00, 0x01);
        home.findViewById(R.id.mic2_more).performClick();
        assertEquals("at208sMic2Activity", Phone.next().getClass().getSimpleName());
    }

    @Test
    public void ag1000AuxOpensFromItsHomeAndSends() throws Exception {
        Activity home = open(R.id.am3511Button);
        connect(home);
        home.findViewById(R.id.aux_more).performClick();
        Activity aux = Phone.next();
        aux.findViewById(R.id.loudness).performClick();
        run(1500);
        byte[] loudness = new byte[16];
        loudness[0] = (byte) 0xFE;
        loudness[1] = 0x0D;
        loudness[2] = 0x01;
        loudness[3] = 0x0A;
        loudness[5] = 0x01;
        loudness[15] = (byte) 0xFF;
        assertArrayEquals(loudness, last());
    }

    @Test
    public void micKScreensSendTheFieldsTheyChange() throws Exception {
        Activity home = open(R.id.am1013Button);
        connect(home);
        home.findViewById(R.id.mic_more).performClick();
        Activity mic = Phone.next();
        mic.findViewById(R.id.feedback).performClick();
        assertSent(0x03, 0x07, 0x00, 0x01);
        mic.findViewById(R.id.rest).performClick();
        assertSent(0x03, 0x06, 0x00, 0x00);
    }

    private static Activity open(int button) throws Exception {
        Phone.start().findViewById(button).performClick();
        return Phone.next();
    }

    // Connect, pick the mixer in the scan dialog; the home then asks for everything.
    private static void connect(Activity home) throws Exception {
        home.findViewById(R.id.connectbutton).performClick();
        run(300);
        ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_device);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        run(1500);
        assertTrue(Phone.mixer.isConnected());
        assertEquals(0xAA, Phone.mixer.received().get(0)[2] & 0xFF);
    }

    private static void assertSent(int group, int command, int sub, int value) throws Exception {
        run(1500);
        assertArrayEquals(new byte[]{(byte) 0xFE, 0x0D, (byte) group, (byte) command, (byte) sub, (byte) value, 0, 0, 0, (byte) 0xFF}, last());
    }

    private static byte[] last() {
        List<byte[]> received = Phone.mixer.received();
        return received.get(received.size() - 1);
    }

    // The send timer runs in real time; the screens and the mixer run on the main looper.
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
