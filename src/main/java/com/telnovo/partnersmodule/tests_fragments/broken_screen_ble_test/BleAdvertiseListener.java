package com.telnovo.partnersmodule.tests_fragments.broken_screen_ble_test;

import com.telnovo.partnersmodule.tests_fragments.broken_screen_test.BrokenScreenResponseListener;

/** The BLE broken-screen test: whether advertising to the tester device started, and the server's answers. */
public interface BleAdvertiseListener extends BrokenScreenResponseListener {
    void onAdvertisingStarted();

    void onAdvertisFail();
}
