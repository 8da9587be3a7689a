/*
 * Checks that controls on several models' screens send the expected ten-byte frame to Phone.mixer,
 * and that a mixer frame can move a control on an open screen. Each test connects with connect,
 * which waits 3.8 s in all after the device is picked, then opens a sub-screen with open and acts
 * on it. assertSent waits 1500 ms for the send timer and compares only the newest frame the mixer
 * received.
 */
package cn.com.valdador.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.valdador.R;
import cn.com.valdador.model.akai_p8.mp8_NetData;
import cn.com.valdador.model.at208s.at208sNetData;
import cn.com.valdador.model.at5_08.SG25_08NetData;
import cn.com.valdador.model.d50.d50NetData;
import cn.com.valdador.model.d55.d55NetData;
import cn.com.valdador.model.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import standin.Phone;

/** Screens whose controls must reach the mixer's own frame for the value they change. */
@RunWith(RobolectricTestRunner.class)
public class ControlFramesTest {

    @Test
    public void liveVoiceWheelShowsTheVoiceAndFollowsTheMixer() throws Exception {
        Activity home = connect(R.id.am2611Button, R.id.connectbutton);
        // Both fields are set after connecting but before the screen opens, so the wheel starts at
        // item 3.
        at208sNetData.guitar_a_amplifier = 1;
        at208sNetData.mic_changesound_data = 3;
        WheelView wheel = (WheelView) open(home, R.id.wanghong).findViewById(R.id.mic_changesound);
        assertEquals(3, (int) ReflectionHelpers.<Integer>getField(wheel, "currentItem"));
        // A group 03, command 06 frame with value 2 moves the open wheel to item 2 within 500 ms.
        Phone.mixer.change(frame(0x03, 0x06, 0x00, 0x02));
        run(500);
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(wheel, "currentItem"));
    }

    @Test
    public void d50VoiceButtonSendsTheVoiceFrame() throws Exception {
        Activity home = connect(R.id.ag115Button, R.id.connectbutton);
        // Starting from voice 0, the mic_changesound2 button must send value 02 under group 03,
        // command 03.
        d50NetData.mic_changesound_data = 0;
        open(home, R.id.wanghong).findViewById(R.id.mic_changesound2).performClick();
        assertSent(frame(0x03, 0x03, 0x00, 0x02));
    }

    @Test
    public void d55LiveScreenSendsVoiceAndPitch() throws Exception {
        Activity home = connect(R.id.ag112Button, R.id.connectbutton);
        d55NetData.mic_changesound_data = 1;
        Activity live = open(home, R.id.wanghong);
        // The pitch bar's thumb sits at its left end (level 0); drag it to the middle.
        View bar = live.findViewById(R.id.wanghong_freq);
        // Touch points are dp times density, so the drag from 24 dp to 140 dp covers the same span
        // of the bar at any density.
        float density = bar.getResources().getDisplayMetrics().density;
        touch(bar, MotionEvent.ACTION_DOWN, 24 * density, 0);
        touch(bar, MotionEvent.ACTION_MOVE, 140 * density, 0);
        // The drag must move the voice away from 1, and the frame must carry whatever value it
        // ended at.
        assertNotEquals(1, d55NetData.mic_changesound_data);
        assertSent(frame(0x03, 0x03, 0x00, d55NetData.mic_changesound_data));
        // Reset to 0 first, so the third voice button's value 03 is a change.
        d55NetData.mic_changesound_data = 0;
        live.findViewById(R.id.mic_changesound3).performClick();
        assertSent(frame(0x03, 0x03, 0x00, 0x03));
    }

    @Test
    public void sg25_08SendsModesAndMic2() throws Exception {
        Activity home = connect(R.id.am1015Button, R.id.connectbutton);
        ((WheelView) open(home, R.id.guitar_more).findViewById(R.id.guitar_effec_mode)).setCurrentItem(2);
        assertSent(frame(0x02, 0x06, 0x02, SG25_08NetData.guitar_effect_level));
        Activity mic2 = open(home, R.id.mic2_more);
        ((WheelView) mic2.findViewById(R.id.mic2_effec_mode)).setCurrentItem(3);
        assertSent(frame(0x03, 0x12, 0x03, SG25_08NetData.mic2_effect_level));
        // The rest button sends group 03, command 0C, sub 07, value 0.
        mic2.findViewById(R.id.rest).performClick();
        assertSent(frame(0x03, 0x0C, 0x07, 0x00));
        // A quarter turn of the mic2 volume knob, from twelve o'clock clockwise.
        View knob = mic2.findViewById(R.id.mic_volume);
        // The expected value is read back from mic2_volume after the turn, so the test checks that
        // the frame matches what the knob stored rather than a fixed level.
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f;
        touch(knob, MotionEvent.ACTION_DOWN, cx, 0);
        touch(knob, MotionEvent.ACTION_MOVE, cx * 2, cy);
        touch(knob, MotionEvent.ACTION_UP, cx * 2, cy);
        assertSent(frame(0x03, 0x0B, 0x00, SG25_08NetData.mic2_volume));
    }

    @Test
    public void mp8DropsTheFlagsOfTheLastConnection() throws Exception {
        // A mic2 EQ12 change raised while no mixer was connected.
        mp8_NetData.sendDataMark[3][12] = 1;
        connect(R.id.at208Button, R.id.mp8_connect);
        for (byte[] f : Phone.mixer.received()) {
            // No received frame may have group 04, command 02 and sub 0C (12) together; a frame
            // passes if any one of the three differs.
            assertTrue(f[2] != 0x04 || f[3] != 0x02 || f[4] != 0x0C);
        }
    }

    // Opens the model's home from the model picker and connects it to the mixer.
    private static Activity connect(int model, int connectButton) throws Exception {
        // Phone.start gives the model picker, and the clicked model's home is the next screen.
        Phone.start().findViewById(model).performClick();
        Activity home = Phone.next();
        home.findViewById(connectButton).performClick();
        run(300);
        ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_device);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // Past the home's second read request, 3 s after the link is up.
        run(3500);
        // A link that is not up by now fails here, before any test step runs.
        assertTrue(Phone.mixer.isConnected());
        return home;
    }

    /**
     * Clicks a button on the home and returns the screen it opens.
     */
    private static Activity open(Activity home, int button) throws Exception {
        home.findViewById(button).performClick();
        return Phone.next();
    }

    private static void touch(View view, int action, float x, float y) {
        // A single-pointer event at view-local x and y, stamped with the current uptime.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static byte[] frame(int group, int command, int sub, int value) {
        // FE 0D, then group, command, sub and value, three zeros and FF.
        return new byte[]{(byte) 0xFE, 0x0D, (byte) group, (byte) command, (byte) sub, (byte) value, 0, 0, 0, (byte) 0xFF};
    }

    private static void assertSent(byte[] frame) throws Exception {
        // Only the last received frame is compared, so a matching frame followed by any other
        // write fails.
        run(1500);
        List<byte[]> received = Phone.mixer.received();
        assertArrayEquals(frame, received.get(received.size() - 1));
    }

    // The send timer runs in real time; the screens and the mixer run on the main looper.
    private static void run(long ms) throws InterruptedException {
        // Rounds up to 50 ms steps: run(3500) makes 70 steps, each a real sleep followed by the
        // same span on the main looper.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
