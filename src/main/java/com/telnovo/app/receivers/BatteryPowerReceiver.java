/*
 * Logs three broadcast actions under the "devtrace" tag: battery changed, power connected and
 * power disconnected. Any other action falls through the chain untouched, and nothing is posted,
 * stored or returned, so the receiver only traces power state.
 */
package com.telnovo.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovo.app.helpers.LoggingHelper;

public class BatteryPowerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(android.content.Intent.ACTION_BATTERY_CHANGED)) {
            // Only the action name is logged; the battery level and other extras of the intent are
            // not read.
            LoggingHelper.d("devtrace", "ACTION_BATTERY_CHANGED");
        } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            //Device connected to Power
            LoggingHelper.d("devtrace", "ACTION_POWER_CONNECTED: ");
        }else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            //Device disconnected from Power
            LoggingHelper.d("devtrace", "ACTION_POWER_DISCONNECTED: ");
        }

    }


}
