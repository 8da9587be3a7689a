/*
 * Checks that, after connecting through the scan dialog, each mixer model's NetData picks up the
 * status and frames Phone.mixer was loaded with, and that the model's home and detail screens show
 * them. Each model test loads the mixer with start, connects with connect, and reads control
 * values with shown, which takes the first int field named value, currentItem or levelNew found up
 * a view's class chain. The last test feeds the service split, noisy byte chunks and counts
 * ACTION_DATA_AVAILABLE broadcasts with told to check how frames are put back together.
 */
package cn.com.valdador.akia_all;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.ag1000.ag1000NetData;
import cn.com.valdador.model.akai_p8.mp8_NetData;
import cn.com.valdador.model.at208.at208NetData;
import cn.com.valdador.model.at208s.at208sNetData;
import cn.com.valdador.model.at5_08.SG25_08NetData;
import cn.com.valdador.model.d50.d50NetData;
import cn.com.valdador.model.d55.d55NetData;
import cn.com.valdador.model.mic_k.mic_k_NetData;
import cn.com.valdador.model.odak_at408_newat26.newat26NetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.Phone;

/** Each model reads what the mixer stand-in holds into its NetData, and its screens show it. */
@RunWith(RobolectricTestRunner.class)
public class MixerRepliesTest {

    @Test
    public void d50() throws Exception {
        // A 30-entry status in which only entries 1, 2 and 29 are non-zero; the asserts find them
        // in the d50 fields named beside them.
        int[] status = new int[30];
        status[1] = 2;      // guitar_a_amplifier
        status[2] = 17;     // guitar_gain
        status[29] = 70;    // power
        // Beside the status, the mixer holds a group 02, command 01 frame with value 30, which the
        // asserts read as guitar_volume.
        Activity home = connect(start(status, frame(0x02, 0x01, 0x00, 30)), R.id.ag115Button, R.id.connectbutton);
        // handConnect becomes 1 once a complete frame has been read, as
        // framesSplitOverNotificationsAfterGarbage shows.
        assertEquals(1, ChoiceActivity.handConnect);
        assertEquals(30, d50NetData.guitar_volume);
        assertEquals(70, d50NetData.power);
        // Power is shown as its status value followed by a percent sign, so 70 shows as "70%".
        assertEquals("70%", ((TextView) home.findViewById(R.id.powertextView)).getText().toString());
        assertEquals(30, shown(home, R.id.guitar_volume));
        home.findViewById(R.id.guitar_more).performClick();
        Activity guitar = Phone.next();
        assertEquals(17, shown(guitar, R.id.guitar_gain));
        assertEquals(2, shown(guitar, R.id.guitar_amplifier));
        // Turned on the mixer itself: the open screen follows.
        Phone.mixer.change(frame(0x02, 0x01, 0x00, 12));
        // 100 ms is enough for a frame pushed by the mixer to reach the guitar screen that is
        // already open.
        run(100);
        assertEquals(12, shown(guitar, R.id.guitar_volume));
        // Changed on the phone: it reaches the mixer and comes back with the next read-all.
        d50NetData.guitar_volume = 40;
        // Raising sendDataMark[1][0] queues the new volume, and 1000 ms lets the send timer write
        // it.
        d50NetData.sendDataMark[1][0] = 1;
        run(1000);
        // With the local value at 0, dataIndex at 0 and flag [0][1] raised, the next send is a
        // fresh read; guitar_volume can then be 40 only if the mixer kept the earlier write.
        d50NetData.guitar_volume = 0;
        ChoiceActivity.dataIndex = 0;
        d50NetData.sendDataMark[0][1] = 1;
        run(1500);
        assertEquals(40, d50NetData.guitar_volume);
    }

    @Test
    public void at208() throws Exception {
        // There is no status, only two frames: 20 read as the main volume and 25 read as the mic
        // master volume.
        Activity choice = start(new int[0], frame(0x01, 0x02, 0x00, 20), frame(0x03, 0x01, 0x00, 25));
        // The at208 connects with a status header of FE 00 00 00 set on the mixer.
        Phone.mixer.setStatusHeader(0xFE, 0x00, 0x00, 0x00);
        Activity home = connect(choice, R.id.ag108Button, R.id.connectbutton);
        assertEquals(1, ChoiceActivity.handConnect);
        assertEquals(20, shown(home, R.id.main_volume));
        home.findViewById(R.id.mic_more).performClick();
        assertEquals(25, shown(Phone.next(), R.id.mic_master));
        assertEquals(25, at208NetData.mic_volume);
    }

    @Test
    public void mp8() throws Exception {
        // at208Button opens the mp8 home, whose connect button is mp8_connect rather than
        // connectbutton.
        Activity home = connect(start(new int[0],
                frame(0x02, 0x01, 0x00, 20), frame(0x06, 0x02, 0x00, 7)), R.id.at208Button, R.id.mp8_connect);
        assertEquals(1, ChoiceActivity.handConnect);
        // A group 06, command 02 frame with value 7 lands in effect_r_level_data and on the
        // effect_rlevel control.
        assertEquals(7, mp8_NetData.effect_r_level_data);
        assertEquals(20, shown(home, R.id.mp8_volume));
        assertEquals(7, shown(home, R.id.effect_rlevel));
    }

    @Test
    public void newat26() throws Exception {
        // With status {80, 2}, 80 becomes the power text and 2 the information value.
        Activity home = connect(start(new int[]{80, 2}, frame(0x02, 0x01, 0x00, 22)), R.id.ag110Button, R.id.connectbutton);
        assertEquals(2, newat26NetData.information);
        assertEquals("80%", ((TextView) home.findViewById(R.id.powertextView)).getText().toString());
        assertEquals(22, shown(home, R.id.guitar_volume));
        // The new information (a TF card) sets Refresh to 2, and the aux screen takes its channel
        // from it with the next data.
        home.findViewById(R.id.aux_more).performClick();
        Phone.next();
        // Any incoming frame serves as the next data the open aux screen reacts to.
        Phone.mixer.change(frame(0x02, 0x01, 0x00, 23));
        run(100);
        // The aux channel takes the information value 2, and Refresh is back to 0 once it has been
        // used.
        assertEquals(2, newat26NetData.aux_channel_data);
        assertEquals(0, newat26NetData.Refresh);
    }

    @Test
    public void ag1000() throws Exception {
        // The ag1000 frame is 16 bytes: the first six of a usual frame (FE 0D 02 01 00, then 33),
        // zeros, and FF at index 15.
        byte[] mic = new byte[16];
        System.arraycopy(frame(0x02, 0x01, 0x00, 33), 0, mic, 0, 6);
        mic[15] = (byte) 0xFF;
        // Status {170, 1, 0} gives version 170 and different 1.
        Activity home = connect(start(new int[]{170, 1, 0}, mic), R.id.am3511Button, R.id.connectbutton);
        assertEquals(170, ag1000NetData.version);
        assertEquals(1, ag1000NetData.different);
        assertEquals(33, shown(home, R.id.mic_volume));
        home.findViewById(R.id.mic_more).performClick();
        assertEquals(33, shown(Phone.next(), R.id.mic_volume));
    }

    @Test
    public void d55() throws Exception {
        // A 17-entry status with power at index 3 and gain at index 9, unlike the d50 (power at
        // 29) or mic_k (power at 1).
        int[] status = new int[17];
        status[3] = 60;     // power
        status[9] = 12;     // guitar_gain
        Activity home = connect(start(status, frame(0x02, 0x01, 0x00, 25)), R.id.ag112Button, R.id.connectbutton);
        assertEquals(12, d55NetData.guitar_gain);
        assertEquals("60%", ((TextView) home.findViewById(R.id.powertextView)).getText().toString());
        assertEquals(25, shown(home, R.id.guitar_volume));
        home.findViewById(R.id.guitar_more).performClick();
        assertEquals(12, shown(Phone.next(), R.id.guitar_gain));
    }

    @Test
    public void mic_k() throws Exception {
        int[] status = new int[14];
        status[1] = 50;     // power
        status[6] = 9;      // guitar_gain
        Activity home = connect(start(status, frame(0x02, 0x01, 0x00, 25)), R.id.am1013Button, R.id.connectbutton);
        assertEquals(9, mic_k_NetData.guitar_gain);
        assertEquals("50%", ((TextView) home.findViewById(R.id.powertextView)).getText().toString());
        assertEquals(25, shown(home, R.id.guitar_volume));
        home.findViewById(R.id.guitar_more).performClick();
        assertEquals(9, shown(Phone.next(), R.id.guitar_gain));
    }

    @Test
    public void SG25_08() throws Exception {
        // A group 03, command 0B frame carries the mic2 volume, 11.
        Activity home = connect(start(new int[]{40, 2}, frame(0x03, 0x0B, 0x00, 11)), R.id.am1015Button, R.id.connectbutton);
        assertEquals(11, SG25_08NetData.mic2_volume);
        assertEquals("40%", ((TextView) home.findViewById(R.id.powertextView)).getText().toString());
        assertEquals(11, shown(home, R.id.mic2_volume));
        home.findViewById(R.id.aux_more).performClick();
        Activity aux = Phone.next();
        // With status {40, 2}, the aux screen hides the USB control and shows the TF control.
        assertEquals(View.INVISIBLE, aux.findViewById(R.id.aux_usb).getVisibility());
        assertEquals(View.VISIBLE, aux.findViewById(R.id.aux_tf).getVisibility());
    }

    @Test
    public void at208s() throws Exception {
        // The guitar effect frame carries the mode and the level.
        Activity home = connect(start(new int[]{110, 1},
                new byte[]{(byte) 0xFE, 0x0D, 0x02, 0x06, 0x01, 0x07, 0, 0, 0, (byte) 0xFF}, frame(0x02, 0x01, 0x00, 14)), R.id.am2611Button, R.id.connectbutton);
        assertEquals(7, at208sNetData.guitar_effect_level);
        assertEquals(1, at208sNetData.information);
        assertEquals(14, shown(home, R.id.guitar_volume));
        home.findViewById(R.id.guitar_more).performClick();
        Activity guitar = Phone.next();
        assertEquals(1, shown(guitar, R.id.guitar_effec_mode));
        assertEquals(View.VISIBLE, guitar.findViewById(R.id.relat6).getVisibility());
    }

    @Test
    public void framesSplitOverNotificationsAfterGarbage() throws Exception {
        Phone.start();
        // With model set to 20, the frames below land in d55NetData fields; no screen is opened.
        ChoiceActivity.model = 20;
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        service.initialize();
        service.connect("00:11:22:33:44:55");
        run(100);
        // The counters are cleared and the broadcast count is saved after connecting, so only the
        // chunks below are measured.
        ChoiceActivity.handConnect = 0;
        ChoiceActivity.dataIndex = 0;
        int told = told();
        // Garbage, then the first half of a frame: nothing to read yet.
        Phone.mixer.change(new byte[]{0x11, (byte) 0xFE, 0x22, (byte) 0xFE, 0x0D, 0x03, 0x01});
        run(50);
        assertEquals(0, ChoiceActivity.handConnect);
        assertEquals(told, told());
        // Its second half, and the first bytes of the next frame.
        Phone.mixer.change(new byte[]{0x00, 0x2A, 0, 0, 0, (byte) 0xFF, (byte) 0xFE, 0x0D, 0x04});
        run(50);
        // One complete frame gives exactly one read, one handConnect and one broadcast.
        assertEquals(42, d55NetData.mic_volume);
        assertEquals(1, ChoiceActivity.handConnect);
        assertEquals(told + 1, told());
        // This completes the second frame (group 04, command 01, sub 00, value 0x13 = 19), which
        // lands in aux_volume.
        Phone.mixer.change(new byte[]{0x01, 0x00, 0x13, 0, 0, 0, (byte) 0xFF});
        run(50);
        assertEquals(19, d55NetData.aux_volume);
        assertEquals(told + 2, told());
    }

    /** How many ACTION_DATA_AVAILABLE broadcasts went out so far. */
    private static int told() {
        // Counts every broadcast recorded since the app started, so callers compare against a
        // count they saved earlier.
        int n = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(intent.getAction())) {
                n++;
            }
        }
        return n;
    }

    /** Starts the app with the mixer stand-in holding these values. */
    private static Activity start(int[] status, byte[]... frames) throws Exception {
        // The status and frames are set after the picker opens but before any connection, so they
        // are in place for the app's first read.
        Activity choice = Phone.start();
        Phone.mixer.setStatus(status);
        for (byte[] f : frames) {
            Phone.mixer.change(f);
        }
        return choice;
    }

    /** Opens a model's home from the picker and connects it to the mixer through the scan dialog. */
    private static Activity connect(Activity choice, int model, int connect) throws Exception {
        // After the scan dialog opens, run(300) lets it list the device and row 0 is clicked;
        // run(2000) then gives the link and the first reads time to finish.
        choice.findViewById(model).performClick();
        Activity home = Phone.next();
        home.findViewById(connect).performClick();
        run(300);
        ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_device);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        run(2000);
        return home;
    }

    private static byte[] frame(int group, int command, int sub, int value) {
        // Ten bytes: FE 0D, group, command, sub, value, three zeros and FF. For example,
        // frame(0x02, 0x01, 0x00, 30) gives FE 0D 02 01 00 1E 00 00 00 FF.
        return new byte[]{(byte) 0xFE, 0x0D, (byte) group, (byte) command, (byte) sub, (byte) value, 0, 0, 0, (byte) 0xFF};
    }

    /** The value a knob, wheel or EQ bar is showing. */
    private static int shown(Activity screen, int id) throws Exception {
        View view = screen.findViewById(id);
        // The loop has no end test. A view with none of these fields runs the chain past Object,
        // and the resulting NullPointerException fails the test.
        for (Class<?> c = view.getClass(); ; c = c.getSuperclass()) {
            // The lowest class that declares any of these names wins, and within that class value
            // is tried before currentItem, and currentItem before levelNew.
            for (String name : new String[]{"value", "currentItem", "levelNew"}) {
                try {
                    Field f = c.getDeclaredField(name);
                    // The field is read by reflection whatever its access modifier.
                    f.setAccessible(true);
                    return f.getInt(view);
                } catch (NoSuchFieldException e) {
                    // not this one
                }
            }
        }
    }

    // The send timer runs in real time; the screens and the mixer run on the main looper.
    private static void run(long ms) throws InterruptedException {
        // Each 50 ms step sleeps first so the timer thread can fire, then drains the looper for
        // the same span; run(100) is two steps.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
