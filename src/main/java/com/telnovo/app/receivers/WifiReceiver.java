/*
 * Reports Wi-Fi readiness as a non-sticky ReadyEvent on the default EventBus: true when the
 * broadcast's network info is in the CONNECTED detailed state, false for any other state. Intents
 * without that extra post nothing.
 */
package com.telnovo.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.telnovo.app.events.ReadyEvent;

import org.greenrobot.eventbus.EventBus;

public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context c, Intent intent) {
        // A missing extra leaves info null, and the receiver then does nothing.
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null) {
            if (info.getDetailedState().equals(NetworkInfo.DetailedState.CONNECTED)) {
                WifiManager manager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = manager.getConnectionInfo();
                String ssid = wifiInfo.getSSID();
                ReadyEvent event = new ReadyEvent(true);
                EventBus.getDefault().post(event);
            } else {
                // Any other detailed state, such as CONNECTING or DISCONNECTED, posts false.
                ReadyEvent event = new ReadyEvent(false);
                EventBus.getDefault().post(event);
            }
        }

    }
}
