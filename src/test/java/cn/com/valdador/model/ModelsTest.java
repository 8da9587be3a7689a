/*
 * Drives the at208, at208s, ag1000 and mic_k screens end to end. Each test opens a home screen
 * from Phone's start screen, connects it to Phone.mixer through the scan dialog, then clicks,
 * drags or turns views and looks for the exact frames the mixer received. Sends leave on a timer
 * that runs in real time, while screens and the mixer run on the main looper, so every check first
 * advances both clocks together. Frames pushed back through Phone.mixer.change exercise the redraw
 * path, and the ag1000 test ends by dropping the connection. The helpers depend on order: open,
 * then connect, then the sends.
 */
package cn.com.valdador.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.ag1000.ag1000NetData;
import cn.com.valdador.model.at208.at208NetData;
import cn.com.valdador.model.at208s.at208sNetData;
import cn.com.valdador.model.dialog.SweetAlertDialog;
import cn.com.valdador.model.mic_k.mic_k_NetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import standin.Phone;

/** The at208 and at208s homes, the ag1000 aux and effect screens and mic_k's data, each opened from its caller. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void at208HomeConnectsSizesItsScreensAndSends() throws Exception {
        Activity home = open(R.id.ag108Button);
        connect(home);
        // The phone gave the window focus once it was shown; the sub-screens size from homeheight.
        assertTrue(at208NetData.homeheight > 0 && at208NetData.density > 0);
        // The power button's frame carries headdata_mode as it stands after the click, so the
        // expected value is read from the field rather than fixed.
        home.findViewById(R.id.powerbutton).performClick();
        assertSent(0x01, 0x01, 0x00, at208NetData.headdata_mode);
        // A clockwise quarter turn from the top must raise main_volume above zero, and that same
        // value must appear in the volume frame.
        turn(home.findViewById(R.id.main_volume), 1);
        assertTrue(at208NetData.main_volume > 0);
        assertSent(0x01, 0x02, 0x00, at208NetData.main_volume);
        home.findViewById(R.id.aux_play3).performClick();
        assertSent(0x04, 0x05, 0x03, 0x00);
        // The mid-frequency bar's right end is 50 (5 kHz), and the mixer's 50 leaves the thumb there.
        View bar = home.findViewById(R.id.aux_midfreq);
        // Touch positions are in pixels, so dp offsets are scaled by the density: with density 2
        // the press lands at 48 px and the move at 600 px, well past the bar's end.
        float density = bar.getResources().getDisplayMetrics().density;
        touch(bar, MotionEvent.ACTION_DOWN, 24 * density, 0);
        // No ACTION_UP follows, so the move alone must produce the frame with value 0x32, which is
        // 50.
        touch(bar, MotionEvent.ACTION_MOVE, 300 * density, 0);
        assertSent(0x04, 0x03, 0x03, 0x32);
        // The thumb's drawn position after the drag is the reference for the echo below.
        int end = thumb(bar);
        // Same ten-byte layout that assertSent expects, pushed in from the mixer's side, carrying
        // the 50 the drag already set.
        Phone.mixer.change(new byte[]{(byte) 0xFE, 0x0D, 0x04, 0x03, 0x03, 0x32, 0, 0, 0, (byte) 0xFF});
        run(300);
        assertEquals(end, thumb(bar));
        home.findViewById(R.id.guitar_more).performClick();
        Activity guitar = Phone.next();
        assertEquals("at208GuitarActivity", guitar.getClass().getSimpleName());
        // rela4's height is a fraction of homeheight, truncated by the int cast: a homeheight of
        // 800 gives 344.8, so 344.
        assertEquals((int) (0.431 * at208NetData.homeheight), guitar.findViewById(R.id.rela4).getHeight());
    }

    @Test
    public void at208sHomeConnectsAndSends() throws Exception {
        Activity home = open(R.id.am2611Button);
        connect(home);
        // The headphone frame carries at208sNetData.headphone as read after the click.
        home.findViewById(R.id.headbutton).performClick();
        assertSent(0x01, 0x01, 0x00, at208sNetData.headphone);
        // mic2_volume goes out in group 3 with command 0x0B, unlike the at208 main volume in group
        // 1.
        turn(home.findViewById(R.id.mic2_volume), 1);
        assertTrue(at208sNetData.mic2_volume > 0);
        assertSent(0x03, 0x0B, 0x00, at208sNetData.mic2_volume);
        home.findViewById(R.id.mic2_more).performClick();
        assertEquals("at208sMic2Activity", Phone.next().getClass().getSimpleName());
    }

    @Test
    public void ag1000AuxOpensFromItsHomeAndSends() throws Exception {
        // The status is set before connect, so it is already in place when the home queries the
        // mixer on connecting.
        Activity home = open(R.id.am3511Button);
        // The mixer's status: version, kind, and information 3 (USB and TF).
        Phone.mixer.setStatus(0xAA, 0, 3);
        connect(home);
        home.findViewById(R.id.aux_more).performClick();
        Activity aux = Phone.next();
        for (int id : new int[]{R.id.aux_usb, R.id.aux_tf, R.id.aux_play5}) {
            assertEquals(View.VISIBLE, aux.findViewById(id).getVisibility());
        }
        aux.findViewById(R.id.loudness).performClick();
        // ag1000 uses the 16-byte layout, so assertSent16 and frame16 take the place of assertSent
        // here.
        assertSent16(0x01, 0x0A, 0x00, ag1000NetData.musicLoudness_data);
        // The max volume starts at the top of its dial, so it is turned down.
        turn(aux.findViewById(R.id.aux_max), -1);
        // Turning from (cx, 0) to (0, cy) is a counter-clockwise quarter turn, so the stored
        // maximum must fall under 50, and that lowered value must be what is sent.
        assertTrue(ag1000NetData.aux_volume_max_data < 50);
        assertSent16(0x01, 0x01, 0x01, ag1000NetData.aux_volume_max_data);
        // TF with loop on: the next redraw, on any value from the mixer, keeps the loop lit.
        aux.findViewById(R.id.aux_tf).performClick();
        aux.findViewById(R.id.aux_play4).performClick();
        // The loudness echo only triggers a redraw; its value is not what gets checked.
        Phone.mixer.change(frame16(0x01, 0x0A, 0x00, ag1000NetData.musicLoudness_data));
        run(300);
        // getCreatedFromResId tells which drawable play4's background was built from, here the lit
        // loop image.
        assertEquals(R.drawable.at208_aux_loop02, shadowOf(aux.findViewById(R.id.aux_play4).getBackground()).getCreatedFromResId());
        // On the effect screen, the mixer going away is told there.
        aux.findViewById(R.id.backHome).performClick();
        // The back navigation must finish before the home's effect button is clicked.
        run(300);
        home.findViewById(R.id.effect_more).performClick();
        Phone.next();
        // Connectstate is confirmed true first, so the later false can only come from the
        // disconnection.
        assertTrue(ChoiceActivity.Connectstate);
        // The mixer's gatt field is read by reflection to get the connection that Robolectric's
        // shadow can disconnect.
        BluetoothGatt gatt = ReflectionHelpers.getField(Phone.mixer, "gatt");
        // notifyDisconnection is keyed by device address, so it takes the address of this gatt's
        // own device.
        shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
        run(300);
        assertFalse(ChoiceActivity.Connectstate);
        // The notice must be the latest dialog, a SweetAlertDialog that is still showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void micKScreensSendTheFieldsTheyChange() throws Exception {
        Activity home = open(R.id.am1013Button);
        connect(home);
        home.findViewById(R.id.mic_more).performClick();
        Activity mic = Phone.next();
        // As with the other buttons, the expected value is the field read after the click.
        mic.findViewById(R.id.feedback).performClick();
        assertSent(0x03, 0x07, 0x00, mic_k_NetData.mic_feedback_data);
        mic.findViewById(R.id.rest).performClick();
        assertSent(0x03, 0x06, 0x00, 0x00);
        // Back home, which is in front again; the aux screen's EQ reset sends no source frame.
        mic.findViewById(R.id.backHome).performClick();
        run(300);
        assertTrue(home.isResumed());
        home.findViewById(R.id.aux_more).performClick();
        Activity aux = Phone.next();
        // Frames received before this count are skipped, so only the aux reset's frames are
        // checked for the 0x04, 0x02 pair.
        int before = Phone.mixer.received().size();
        aux.findViewById(R.id.rest).performClick();
        assertSent(0x04, 0x05, 0x00, 0x00);
        // received() is read again for the upper bound, so subList covers every frame from before
        // up to the current end.
        for (byte[] f : Phone.mixer.received().subList(before, Phone.mixer.received().size())) {
            assertFalse(f[2] == 0x04 && f[3] == 0x02);
        }
    }

    // A quarter turn from the top of the knob, clockwise (1) or counter-clockwise (-1).
    private static void turn(View knob, int way) {
        // Pressing at (cx, 0) starts at twelve o'clock. way 1 moves and releases at (2cx, cy),
        // three o'clock, and way -1 at (0, cy), nine o'clock, both 90 degrees away.
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f;
        touch(knob, MotionEvent.ACTION_DOWN, cx, 0);
        touch(knob, MotionEvent.ACTION_MOVE, cx + way * cx, cy);
        touch(knob, MotionEvent.ACTION_UP, cx + way * cx, cy);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, the clock Android stamps input
        // events with.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // Where an EQ bar's thumb is drawn.
    private static int thumb(View bar) throws Exception {
        // getDeclaredField looks only in the bar's own runtime class, so a posX inherited from a
        // superclass would throw NoSuchFieldException.
        Field posX = bar.getClass().getDeclaredField("posX");
        // setAccessible lets a non-public posX be read.
        posX.setAccessible(true);
        return posX.getInt(bar);
    }

    private static Activity open(int button) throws Exception {
        // Phone.start returns the screen holding the model buttons, and the click launches a
        // model's home, which Phone.next hands back.
        Phone.start().findViewById(button).performClick();
        return Phone.next();
    }

    // Connect, pick the mixer in the scan dialog; the home then asks for everything.
    private static void connect(Activity home) throws Exception {
        home.findViewById(R.id.connectbutton).performClick();
        // The scan dialog needs this time to appear before its list is read.
        run(300);
        ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_device);
        // The first row's view is built through the adapter and clicked as position 0.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // 1500 ms lets the connection complete and the home's first requests leave on the send
        // timer.
        run(1500);
        assertTrue(Phone.mixer.isConnected());
        // The first frame received must have 0xAA at its group position, byte 2.
        assertEquals(0xAA, Phone.mixer.received().get(0)[2] & 0xFF);
    }

    private static void assertSent(int group, int command, int sub, int value) throws Exception {
        // Ten bytes: 0xFE, 0x0D, group, command, sub, value, three zeros and 0xFF. The casts keep
        // only the low 8 bits, so a value of 300 would be expected as 44.
        assertReceived(new byte[]{(byte) 0xFE, 0x0D, (byte) group, (byte) command, (byte) sub, (byte) value, 0, 0, 0, (byte) 0xFF});
    }

    // ag1000's frames are 16 bytes long.
    private static void assertSent16(int group, int command, int sub, int value) throws Exception {
        assertReceived(frame16(group, command, sub, value));
    }

    /**
     * Bytes 6 to 14 stay zero from the array's creation, and only the value's low byte is kept, as
     * in assertSent.
     */
    private static byte[] frame16(int group, int command, int sub, int value) {
        byte[] frame = new byte[16];
        frame[0] = (byte) 0xFE;
        frame[1] = 0x0D;
        frame[2] = (byte) group;
        frame[3] = (byte) command;
        frame[4] = (byte) sub;
        frame[5] = (byte) value;
        frame[15] = (byte) 0xFF;
        return frame;
    }

    private static void assertReceived(byte[] frame) throws Exception {
        // The wait comes first so the timed send has gone out. The search then accepts any frame
        // received since connecting, not only frames sent after the last action.
        run(1500);
        for (byte[] f : Phone.mixer.received()) {
            if (Arrays.equals(frame, f)) {
                return;
            }
        }
        fail("not sent: " + Arrays.toString(frame));
    }

    // The send timer runs in real time; the screens and the mixer run on the main looper.
    private static void run(long ms) throws InterruptedException {
        // The loop runs in 50 ms steps and rounds up: run(0) does nothing, and run(120) runs three
        // steps, 150 ms. Each step sleeps in real time, then advances the paused looper by the
        // same 50 ms, so the two clocks move together.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
