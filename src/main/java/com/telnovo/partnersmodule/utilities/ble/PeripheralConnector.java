/*
 * Runs this phone as a connectable BLE peripheral for the tester device. startAdvertising opens a
 * GATT server that holds one service with one characteristic, then starts advertising. The
 * tester's writes arrive in gattCallback, are parsed from UTF-8 JSON into PeripheralMessage and
 * handed on. sendMessage goes the other way, as a notification to the single device held in
 * tester. Every listener call is posted to the main looper, since the Bluetooth callbacks can come
 * on other threads. close undoes startAdvertising, and sendMessage does nothing before the first
 * connection or after close.
 */
package com.telnovo.partnersmodule.utilities.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.google.gson.Gson;
import com.telnovo.partnersmodule.tests_fragments.broken_screen_ble_test.BleAdvertiseListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * This phone as a BLE peripheral for the tester device: it advertises the service UUID (with the
 * short id as service data in the scan response), and serves one characteristic that the tester
 * writes its messages to and that this phone notifies its own messages on, as JSON.
 */
public class PeripheralConnector {
    static final UUID MESSAGE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The descriptor that startAdvertising adds to the characteristic; onDescriptorWriteRequest
     * answers writes to it but never stores them.
     */
    static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final UUID serviceUuid;
    private final String id;
    private final BleAdvertiseListener advertiseListener;
    private final PeripheralDataListener dataListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private BluetoothLeAdvertiser advertiser;
    private BluetoothGattServer gattServer;
    private BluetoothGattCharacteristic characteristic;
    /**
     * The device that connected last; it is the only device sendMessage notifies, and it is
     * cleared by its own disconnect or by close.
     */
    private BluetoothDevice tester;

    /**
     * Bounding L by both interfaces lets one object be passed as both listeners; UUID.fromString
     * throws here on a malformed service UUID string.
     */
    public <L extends BleAdvertiseListener & PeripheralDataListener> PeripheralConnector(Context context, String serviceUuid, String id, L listener) {
        this.context = context;
        this.serviceUuid = UUID.fromString(serviceUuid);
        this.id = id;
        this.advertiseListener = listener;
        this.dataListener = listener;
    }

    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            main.post(advertiseListener::onAdvertisingStarted);
        }

        @Override
        public void onStartFailure(int errorCode) {
            main.post(advertiseListener::onAdvertisFail);
        }
    };

    private final BluetoothGattServerCallback gattCallback = new BluetoothGattServerCallback() {
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            // A new connection replaces tester, so with two devices only the later one gets
            // notifications; a disconnect clears tester only when it comes from that device, so
            // the older one dropping leaves the newer in place.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                tester = device;
                main.post(dataListener::onConnectionEstablished);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && device.equals(tester)) {
                tester = null;
                main.post(dataListener::onConnectionLost);
            }
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic c,
                                                 boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            // The response goes out first, echoing offset and value back, because a write that
            // needs a response waits for it.
            if (responseNeeded) gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
            // Each write is parsed as one whole JSON object, and offset and preparedWrite are
            // never used to join pieces, so one message has to fit in a single write.
            PeripheralMessage message = gson.fromJson(new String(value, StandardCharsets.UTF_8), PeripheralMessage.class);
            main.post(() -> dataListener.onDataReceived(message));
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                             boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            if (responseNeeded) gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
        }
    };

    public void startAdvertising() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        advertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
        // A missing manager, adapter or LE advertiser all end here with onAdvertisFail, before any
        // GATT server is opened.
        if (advertiser == null) {
            main.post(advertiseListener::onAdvertisFail);
            return;
        }
        // The server and its service are set up before advertising starts, so a tester that finds
        // the advertisement can connect to the service.
        gattServer = manager.openGattServer(context, gattCallback);
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The characteristic has the write and notify properties but only write permission, so the
        // tester can write to it and receive notifications but cannot read its value.
        characteristic = new BluetoothGattCharacteristic(MESSAGE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCC_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        gattServer.addService(service);
        ParcelUuid uuid = new ParcelUuid(serviceUuid);
        // A timeout of 0 keeps advertising on until close. The main packet carries the 16-byte
        // service UUID, and the scan response carries the same UUID with id as service data. A
        // legacy packet has 31 bytes, so id has room for 13 UTF-8 bytes (31 − 2 header bytes −
        // 16).
        advertiser.startAdvertising(
                new AdvertiseSettings.Builder().setConnectable(true).setTimeout(0).build(),
                new AdvertiseData.Builder().addServiceUuid(uuid).build(),
                new AdvertiseData.Builder().addServiceData(uuid, id.getBytes(StandardCharsets.UTF_8)).build(),
                advertiseCallback);
    }

    /** Notifies the connected tester of message; nothing goes out before a tester connects. */
    public void sendMessage(PeripheralMessage message) {
        if (gattServer == null || tester == null) return;
        // The message is serialized into the characteristic's value on each call; false asks for a
        // notification rather than an indication, so no confirmation is awaited.
        characteristic.setValue(gson.toJson(message).getBytes(StandardCharsets.UTF_8));
        gattServer.notifyCharacteristicChanged(tester, characteristic, false);
    }

    public void close() {
        // advertiser and characteristic are not cleared here, but startAdvertising builds new ones
        // of each, so the connector can be started again after close.
        if (advertiser != null) advertiser.stopAdvertising(advertiseCallback);
        if (gattServer != null) gattServer.close();
        gattServer = null;
        tester = null;
    }
}
