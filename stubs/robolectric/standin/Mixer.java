// Stand-in for the mixer, a Bluetooth LE device that no machine here has. It plays one over
// Robolectric's Bluetooth shadows: it shows up in LE scans under a name and an address, accepts
// connectGatt, offers service fff0 with fff2 (notify) and fff3 (write), keeps the frames written
// to it by their address bytes (bytes 2-4) and answers the read-all request (byte 2 = AA) with the
// frames it holds and its status frame. It knows no model: the status values (and the status
// frame's header) are whatever whoever runs it sets.
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class Mixer {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // A notification carries at most 20 bytes (default MTU 23), so longer answers arrive split.
    private static final int NOTIFY_SIZE = 20;
    private static final int ADVERTISE_MS = 100;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<String, byte[]> held = new LinkedHashMap<String, byte[]>();
    private final List<byte[]> received = new ArrayList<byte[]>();
    private int[] statusHeader = {0xFE, 0x0D, 0x00, 0x00, 0x00};
    private int[] status = {};
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notify;

    /** Switches the mixer on: it advertises under name and address until the process ends. */
    public Mixer(BluetoothAdapter adapter, String name, String address) {
        this.adapter = adapter;
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            public void onNewGattConnection(BluetoothGatt newGatt) {
                accept(newGatt);
            }
        });
        handler.post(advertise);
    }

    /** The values the status frame carries, one byte each, in this order. */
    public void setStatus(int... values) {
        status = values;
    }

    /** The status frame's first bytes; FE 0D 00 00 00 unless set. */
    public void setStatusHeader(int... header) {
        statusHeader = header;
    }

    /** A value changed on the mixer itself: it keeps the frame and tells the phone at once. */
    public void change(byte[] frame) {
        keep(frame);
        send(frame);
    }

    /** Every frame the phone has written, in order. */
    public List<byte[]> received() {
        return received;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    private final Runnable advertise = new Runnable() {
        public void run() {
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks())) {
                // Every sighting has RSSI -50 and an empty advertising record, whereas a real scan
                // reports the measured signal and the advertised data.
                scan.onLeScan(device, -50, new byte[0]);
            }
            handler.postDelayed(this, ADVERTISE_MS);
        }
    };

    private void accept(final BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(notify);
        gatt = newGatt;
        phone = shadowOf(newGatt).getGattCallback();
        // The mixer sits between the link and the phone's callback to see what is written to it.
        shadowOf(newGatt).setGattCallback(new BluetoothGattCallback() {
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorWrite(g, d, status);
            }

            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                final byte[] frame = c.getValue().clone();
                phone.onCharacteristicWrite(g, c, status);
                handler.post(new Runnable() {
                    public void run() {
                        written(frame);
                    }
                });
            }
        });
        // The link comes up a moment after the phone asks for it, as over the air.
        handler.post(new Runnable() {
            public void run() {
                shadowOf(newGatt).notifyConnection(device.getAddress());
            }
        });
    }

    private void written(byte[] frame) {
        received.add(frame);
        if (frame.length > 2 && (frame[2] & 0xFF) == 0xAA) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            for (byte[] f : held.values()) {
                answer.write(f, 0, f.length);
            }
            for (int b : statusHeader) answer.write(b);
            for (int b : status) answer.write(b);
            answer.write(0xFF);
            send(answer.toByteArray());
        } else if (frame.length > 4) {
            keep(frame);
        }
    }

    // The latest frame of an address goes last, so a replay ends with the newest values.
    private void keep(byte[] frame) {
        String address = Arrays.toString(Arrays.copyOfRange(frame, 2, 5));
        held.remove(address);
        held.put(address, frame);
    }

    private void send(byte[] bytes) {
        if (!isConnected()) {
            return;
        }
        // Notifications go out whether or not the phone has written the CCCD, unlike a real
        // peripheral, which notifies only once that is enabled.
        for (int i = 0; i < bytes.length; i += NOTIFY_SIZE) {
            byte[] part = Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + NOTIFY_SIZE));
            notify.setValue(part);
            phone.onCharacteristicChanged(gatt, notify, part);
        }
    }
}
