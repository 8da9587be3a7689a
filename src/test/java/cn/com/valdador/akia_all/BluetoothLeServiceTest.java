package cn.com.valdador.akia_all;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

    @Test
    public void writesWaitTheirTurnAndCloseIsSafe() throws Exception {
        Phone.start();
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        assertTrue(service.initialize());
        assertFalse(service.connect(null));
        service.close();
        service.disconnect();
        assertTrue(service.connect("00:11:22:33:44:55"));
        shadowOf(Looper.getMainLooper()).idle();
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
        service.enableNotifications(fff0.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")));
        write.setValue(new byte[]{1});
        service.writeCharacteristic(write);
        write.setValue(new byte[]{2});
        service.writeCharacteristic(write);
        assertEquals(1, answers.size());
        answers.remove(0).run();
        assertArrayEquals(new byte[]{1}, shadowOf(gatt).getLatestWrittenBytes());
        answers.remove(0).run();
        assertArrayEquals(new byte[]{2}, shadowOf(gatt).getLatestWrittenBytes());

        service.disconnect();
        service.close();
        service.close();
        assertFalse(ChoiceActivity.mConnected || ChoiceActivity.correctService);
    }
}
