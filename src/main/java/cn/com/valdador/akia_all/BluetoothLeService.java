package cn.com.valdador.akia_all;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import cn.com.valdador.model.ag1000.ag1000NetData;
import cn.com.valdador.model.akai_p8.mp8_NetData;
import cn.com.valdador.model.at208.at208NetData;
import cn.com.valdador.model.at208s.at208sNetData;
import cn.com.valdador.model.at5_08.SG25_08NetData;
import cn.com.valdador.model.d50.d50NetData;
import cn.com.valdador.model.d55.d55NetData;
import cn.com.valdador.model.mic_k.mic_k_NetData;
import cn.com.valdador.model.odak_at408_newat26.newat26NetData;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Keeps the GATT link to the mixer for the home screens, which bind it and call it through
 * ChoiceActivity.mBluetoothLeService. Writes go to fff3 of service fff0, replies arrive as
 * notifications and are gathered in ChoiceActivity.intData. The state of the link is told with
 * the four cn.com.valdador.te5tc6 broadcasts.
 */
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    public final static String ACTION_GATT_CONNECTED = "cn.com.valdador.te5tc6.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "cn.com.valdador.te5tc6.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE";

    /**
     * These are 16-bit UUIDs on the Bluetooth base UUID. fff2 is the characteristic that notifies,
     * fff3 is the one that takes writes, and 0x2902 is the standard Client Characteristic
     * Configuration descriptor.
     */
    private final static UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private final static UUID NOTIFY_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private final static UUID WRITE_UUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    private final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * GATT callbacks arrive on a Binder thread. This handler moves each received frame to the main
     * thread, where the screens read ChoiceActivity.intData.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * GATT takes one operation at a time: each write waits here, with the bytes it had when it was
     * asked for, until the one before it has been answered.
     */
    private final LinkedList<Object[]> mOperations = new LinkedList<Object[]>();
    /**
     * True from the moment a write is started until its write callback arrives or it fails to
     * start. It is read and changed only under this object's lock, together with mOperations.
     */
    private boolean mBusy = false;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                // This service never sets mConnected to true; the home screen does that when it
                // receives this broadcast.
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // Services are discovered on every connect. onServicesDiscovered then decides
                // whether the device is usable.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                // linkDown runs before the broadcast, so a receiver already sees mConnected and
                // correctService false and an empty write queue.
                linkDown();
                // Only the mp8 home reads dellwith: it applies a disconnect that came while it
                // was not listening. handConnect is left to the receivers.
                if (ChoiceActivity.model == 6) {
                    mp8_NetData.dellwith = 1;
                }
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // The receivers take fff2 and fff3 from fff0 without a check, so nothing is told
            // about a device that lacks them.
            if (status == BluetoothGatt.GATT_SUCCESS && service != null
                    && service.getCharacteristic(NOTIFY_UUID) != null && service.getCharacteristic(WRITE_UUID) != null) {
                ChoiceActivity.correctService = true;
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.i(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // This is called for failed writes as well, so a rejected write still frees the queue
            // for the next one.
            operationDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            operationDone();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is copied now, the next notification reuses the characteristic.
            final byte[] data = characteristic.getValue().clone();
            // The screens reset dataIndex on the main thread, so the bytes are added there too.
            mHandler.post(new Runnable() {
                public void run() {
                    dataReceived(data);
                }
            });
        }
    };

    /**
     * Runs on the main looper for each notification: appends the bytes (0 to 255) to
     * ChoiceActivity.intData from dataIndex, and has the selected model's NetData read the whole
     * frames out of it. Bytes that find the buffer full are dropped. A notification that completes
     * a frame marks the device as answering (handConnect 1) and tells the screens once.
     */
    private void dataReceived(byte[] data) {
        // & 0xFF turns the signed byte into 0 to 255. For example, (byte)0xF0 is -16 in Java and
        // is stored as 240.
        for (int k = 0; k < data.length; k++) {
            if (ChoiceActivity.dataIndex < ChoiceActivity.intData.length) {
                ChoiceActivity.intData[ChoiceActivity.dataIndex++] = data[k] & 0xFF;
            }
        }
        // A model not listed here leaves frames at 0, so its data never sets handConnect or sends
        // ACTION_DATA_AVAILABLE.
        int frames = 0;
        switch (ChoiceActivity.model) {
            case 0: frames = at208NetData.readdata(); break;
            case 6: frames = mp8_NetData.readdata(); break;
            case 12: frames = newat26NetData.readdata(); break;
            case 17: frames = ag1000NetData.readdata(); break;
            case 19: frames = d50NetData.readdata(); break;
            case 20: frames = d55NetData.readdata(); break;
            case 21: frames = mic_k_NetData.readdata(); break;
            case 22: frames = SG25_08NetData.readdata(); break;
            case 23: frames = at208sNetData.readdata(); break;
        }
        if (frames > 0) {
            ChoiceActivity.handConnect = 1;
            broadcastUpdate(ACTION_DATA_AVAILABLE);
        }
    }

    private void broadcastUpdate(final String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * The link is gone: the send timers stop at their mConnected and correctService check, and
     * writes still waiting are dropped.
     */
    private synchronized void linkDown() {
        ChoiceActivity.mConnected = false;
        ChoiceActivity.correctService = false;
        mOperations.clear();
        mBusy = false;
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Android calls onUnbind once every client has unbound, so the link is released when the
        // last binding screen goes away.
        close();
        return super.onUnbind(intent);
    }

    private final IBinder mBinder = new LocalBinder();

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        // The manager is looked up only once, but the adapter is fetched again on every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Connects to the GATT server on the device; the result comes later with
     * ACTION_GATT_CONNECTED. A null address (a home's first start) connects nothing.
     *
     * @return Return true if the connection is initiated successfully.
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Any earlier link is closed first, so only one BluetoothGatt is ever open; close also
        // empties the write queue.
        close();
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false asks for a direct connection attempt instead of waiting for the device
        // to come into range.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        Log.i(TAG, "Trying to create a new connection.");
        return true;
    }

    /**
     * Asks the device to drop the link; ACTION_GATT_DISCONNECTED follows. Does nothing after
     * close().
     */
    public void disconnect() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * Releases the link. No broadcast follows, so the link's state is cleared here.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        linkDown();
    }

    public BluetoothGattService getSupportedGattServices(UUID uuid) {
        // Returns null before the first connect and after close.
        if (mBluetoothGatt == null) return null;
        return mBluetoothGatt.getService(uuid);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null) {
            return;
        }
        // This only makes the local stack deliver notifications. The device starts sending them
        // only after enableNotifications writes 0x2902.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Writes the notification descriptor (0x2902) so the device starts notifying.
     */
    public void enableNotifications(BluetoothGattCharacteristic characteristic) {
        // If the characteristic has no 0x2902 descriptor, nothing is queued and no notifications
        // will arrive.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            queueOperation(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        queueOperation(characteristic, characteristic.getValue());
    }

    private synchronized void queueOperation(Object target, byte[] value) {
        // Before a connect or after close, the request is dropped without any callback.
        if (mBluetoothGatt == null) {
            return;
        }
        // Each entry holds the target in [0], either a descriptor or a characteristic, and the
        // bytes to write in [1].
        mOperations.add(new Object[]{target, value});
        nextOperation();
    }

    /**
     * This runs on the Binder thread, while queueOperation runs on the caller's thread; the shared
     * lock keeps mBusy and the queue consistent.
     */
    private synchronized void operationDone() {
        mBusy = false;
        nextOperation();
    }

    /**
     * Starts the first waiting write unless one is under way. A write that cannot start is
     * dropped and the next one tried.
     */
    private synchronized void nextOperation() {
        if (mBusy || mOperations.isEmpty()) {
            return;
        }
        Object[] operation = mOperations.removeFirst();
        mBusy = true;
        boolean started;
        // An entry that is not a descriptor is always treated as a characteristic.
        if (operation[0] instanceof BluetoothGattDescriptor) {
            BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) operation[0];
            descriptor.setValue((byte[]) operation[1]);
            started = mBluetoothGatt.writeDescriptor(descriptor);
        } else {
            BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) operation[0];
            characteristic.setValue((byte[]) operation[1]);
            started = mBluetoothGatt.writeCharacteristic(characteristic);
        }
        // A write that did not start produces no callback, so mBusy must be cleared here or the
        // queue would stall. Each retry removes one entry, so this recursion goes at most as deep
        // as the queue is long.
        if (!started) {
            mBusy = false;
            nextOperation();
        }
    }
}
