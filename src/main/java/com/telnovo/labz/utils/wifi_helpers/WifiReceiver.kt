/*
 * Turns CONNECTIVITY_ACTION broadcasts into a Wi-Fi connected yes/no for its listener, with a
 * debounce: an event passes when the Wi-Fi state differs from the last forwarded one, or when more
 * than 3300 ms have gone since the last forwarded event.
 */
package com.telnovo.labz.utils.wifi_helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.telnovo.app.helpers.LoggingHelper

class WifiReceiver : BroadcastReceiver() {

    private val TAG = "WifiReceiver"
    var listener: WifiCallback? = null
    var lastEventReceived: Boolean = false
    /**
     * Starts at construction time, so within the first 3300 ms only a change to true passes.
     */
    var lastMsReceiver: Long = System.currentTimeMillis()


    private fun onReceivedBelowO(context: Context?, intent: Intent?) {
        if (context != null) {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val isConnectedWifi = connMgr.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI

            LoggingHelper.e(TAG, "connectivityEvent:$isConnectedWifi and time $lastMsReceiver")
            // With false last forwarded at t, true at t+1000 passes because the state changed,
            // true again at t+2000 is dropped, and true at t+5000 passes because 4000 ms is over
            // 3300.
            if ((System.currentTimeMillis() - lastMsReceiver > 3300) || lastEventReceived != isConnectedWifi) {
                LoggingHelper.e(TAG, "connectivityEvent:Entered with Wifi: $isConnectedWifi")
                lastEventReceived = isConnectedWifi
                lastMsReceiver = System.currentTimeMillis()
                listener?.onWifiChanged(isConnectedWifi)
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The sticky broadcast delivered on registering tells the state from before the connect.
        if (isInitialStickyBroadcast) return
        onReceivedBelowO(context, intent)
    }
}
