/*
 * Robolectric tests of BluetoothLeService against Phone.mixer. The first walks the d50 flow from
 * the model picker through the scan dialog, a knob turn and a disconnect, checking the bytes the
 * mixer received and the static ChoiceActivity flags. The second drives the service directly and
 * holds back GATT write callbacks to show that writes are sent one at a time, each after the
 * previous one is answered. It also checks that repeated close and disconnect calls do not throw.
 * Time moves only through run, so each assert comes after a run long enough for the timers
 * involved.
 */
package cn.com.valdador.akia_all;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.model.d50.d50NetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

    @Test
    public void d50ConnectsSendsAndDisconnects() throws Exception {
        // Phone.start gives the model picker; ag115Button opens the d50 home screen, which
        // Phone.next returns.
        Activity choice = Phone.start();
        choice.findViewById(R.id.ag115Button).performClick();
        Activity home = Phone.next();

        // Connect, then pick the mixer in the scan dialog.
        home.findViewById(R.id.connectbutton).performClick();
        // 300 ms lets the scan fill the device list before row 0 is read.
        run(300);
        Dialog scan = ShadowDialog.getLatestDialog();
        ListView devices = (ListView) scan.findViewById(R.id.listview_device);
        View item = devices.getAdapter().getView(0, null, devices);
        // The row text is the device name, two spaces, then its address.
        assertEquals("Mixer  00:11:22:33:44:55", ((TextView) item.findViewById(R.id.tv_device)).getText().toString());
        devices.performItemClick(item, 0, 0);
        run(1500);
        assertTrue(Phone.mixer.isConnected());
        assertTrue(ChoiceActivity.mConnected && ChoiceActivity.correctService);
        // The first frame written after connecting has 0xAA as its third byte; Java bytes are
        // signed, so 0xAA reads as -86, and & 0xFF turns it into 170 to match.
        assertEquals(0xAA, Phone.mixer.received().get(0)[2] & 0xFF);

        // Turn the guitar volume knob a quarter turn clockwise.
        View knob = home.findViewById(R.id.guitar_volume);
        // A touch at the top centre (cx, 0) that moves to the right middle (2·cx, cy) sweeps from
        // twelve to three o'clock around the knob's centre.
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f;
        touch(knob, MotionEvent.ACTION_DOWN, cx, 0);
        touch(knob, MotionEvent.ACTION_MOVE, cx + cx, cy);
        touch(knob, MotionEvent.ACTION_UP, cx + cx, cy);
        // The knob stores its level in d50NetData at once, but the frame goes out later on the
        // send timer, hence run(1500) before the mixer's list is read.
        assertTrue(d50NetData.guitar_volume > 0);
        run(1500);
        // Expected frame: FE 0D, group 02, command 01, sub 00, the new volume, three zero bytes
        // and FF at the end.
        byte[] frame = {(byte) 0xFE, 0x0D, 0x02, 0x01, 0x00, (byte) d50NetData.guitar_volume, 0, 0, 0, (byte) 0xFF};
        boolean sent = false;
        // The volume frame need not be the last one written, so a match anywhere in the received
        // list passes.
        for (byte[] received : Phone.mixer.received()) {
            sent |= Arrays.equals(frame, received);
        }
        assertTrue(sent);

        // Tap connect again and leave the dialog: the link is down.
        home.findViewById(R.id.connectbutton).performClick();
        // Cancelling the scan dialog while connected is what takes the link down; the asserts then
        // check the mixer, both flags, the dialog, and that no LE scan callback is left
        // registered.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_scan_cancle).performClick();
        run(500);
        assertFalse(Phone.mixer.isConnected());
        assertFalse(ChoiceActivity.mConnected || ChoiceActivity.correctService);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void writesWaitTheirTurnAndCloseIsSafe() throws Exception {
        Phone.start();
        // The service is built and created directly, with no screen involved; Phone.start still
        // runs first.
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        assertTrue(service.initialize());
        // connect(null) must give false, and close and disconnect before any connection must not
        // throw.
        assertFalse(service.connect(null));
        service.close();
        service.disconnect();
        assertTrue(service.connect("00:11:22:33:44:55"));
        shadowOf(Looper.getMainLooper()).idle();
        // This is the GATT object the service opened for that address, taken from the shadow
        // device.
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")).getBluetoothGatts().get(0);
        // A slow link: each write is answered only when the test says so.
        final BluetoothGattCallback link = shadowOf(gatt).getGattCallback();
        final List<Runnable> answers = new ArrayList<Runnable>();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
                answers.add(new Runnable() {
                    public void run() {
                        link.onDescriptorWrite(g, d, status);
                    }
                });
            }

            public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
                answers.add(new Runnable() {
                    public void run() {
                        link.onCharacteristicWrite(g, c, status);
                    }
                });
            }
        });
        BluetoothGattService fff0 = service.getSupportedGattServices(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
        BluetoothGattCharacteristic write = fff0.getCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
        // Enabling notifications on fff2 writes a descriptor, and that write is left unanswered.
        service.enableNotifications(fff0.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")));
        write.setValue(new byte[]{1});
        // Both characteristic writes are issued while the descriptor write is still pending; the
        // value is changed to {2} before the second one.
        service.writeCharacteristic(write);
        write.setValue(new byte[]{2});
        service.writeCharacteristic(write);
        // Only one answer is queued, so only the descriptor write has gone out and the two
        // characteristic writes are waiting.
        assertEquals(1, answers.size());
        // Answering the descriptor lets the first queued write go out, and it sends {1} even
        // though the characteristic now holds {2}: a queued write keeps the value it had when it
        // was queued.
        answers.remove(0).run();
        assertArrayEquals(new byte[]{1}, shadowOf(gatt).getLatestWrittenBytes());
        answers.remove(0).run();
        assertArrayEquals(new byte[]{2}, shadowOf(gatt).getLatestWrittenBytes());

        // The second close, after a disconnect and a close, must not throw, and both
        // ChoiceActivity flags must end false.
        service.disconnect();
        service.close();
        service.close();
        assertFalse(ChoiceActivity.mConnected || ChoiceActivity.correctService);
    }

    private static void touch(View view, int action, float x, float y) {
        // A single-pointer event at view-local x and y, with its down time and event time both set
        // to now.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // The send timer runs in real time; the screens and the mixer run on the main looper.
    private static void run(long ms) throws InterruptedException {
        // Steps in 50 ms slices, rounding up: run(300) makes six steps and run(1) makes one. Each
        // sleep lets the real-time timer fire, and the looper is then advanced by the same 50 ms.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
