package com.telnovo.partnersmodule.utilities.ble;

/** What the tester device does over BLE. Called on the main thread. */
public interface PeripheralDataListener {
    void onConnectionEstablished();

    void onConnectionLost();

    void onDataReceived(PeripheralMessage message);
}
