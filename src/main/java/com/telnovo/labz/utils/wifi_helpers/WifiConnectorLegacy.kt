/*
 * Joins a WPA network through the pre-Q WifiManager configuration API and reports the outcome.
 * connectToWifiLegacy adds a quoted SSID and passphrase configuration, drops the current link,
 * registers a WifiReceiver for connectivity broadcasts, then enables the network and reconnects.
 * The next event the receiver forwards arrives in onWifiChanged, which unregisters the receiver
 * and passes the Boolean on to onConnectionEvent. An exception anywhere in the sequence also
 * unregisters and reports false.
 */
package com.telnovo.labz.utils.wifi_helpers

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

import com.telnovo.app.helpers.LoggingHelper

class WifiConnectorLegacy(
    val application: Application,
    val networkSSID: String,
    val networkPass: String,
    val onConnectionEvent: (Boolean) -> Unit
) : WifiCallback {

    val TAG = "WifiConnectorOld"
    val receiver = WifiReceiver()
    private var manualDiscTime = 0L
    /**
     * Guards unregisterReceiver, which throws for a receiver that is not registered, so
     * clearReceiver can run from both the error path and onWifiChanged.
     */
    private var registered = false

    private fun clearReceiver() {
        // Detaching the listener first keeps a broadcast still being delivered from reaching
        // onWifiChanged again.
        receiver.listener = null
        if (registered) {
            registered = false
            application.unregisterReceiver(receiver)
        }
    }

    private fun isLegacyWifiConnected(): Boolean {
        val connMgr =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return connMgr?.activeNetworkInfo != null && connMgr.activeNetworkInfo!!.type == ConnectivityManager.TYPE_WIFI

    }

    private fun registerReceiver() {
        receiver.listener = this
        application.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        registered = true
    }

    fun connectToWifiLegacy() {
        try {
            var wifiConfig = WifiConfiguration()
            // WifiConfiguration expects the SSID and passphrase wrapped in double quotes, so MyNet
            // becomes "MyNet".
            wifiConfig.SSID = String.format("\"%s\"", networkSSID)
            wifiConfig.preSharedKey = String.format("\"%s\"", networkPass)
            var wifiManager =
                application.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var netId: Int = wifiManager.addNetwork(wifiConfig)
            var loopCounter = 0
            // addNetwork returns -1 on failure; the loop retries with a fresh configuration while
            // loopCounter is 0 through 5, six attempts in total, then carries on even if netId is
            // still -1.
            while (netId == -1 && loopCounter <= 5) {
                loopCounter++
                LoggingHelper.d(
                    "janedoe",
                    "connecting to wifi, wifiConfig.SSID: " + wifiConfig.SSID + ", netId: " + netId
                )
                wifiConfig = WifiConfiguration()
                wifiConfig.SSID = String.format("\"%s\"", networkSSID)
                wifiConfig.preSharedKey = String.format("\"%s\"", networkPass)
                wifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
                netId = wifiManager.addNetwork(wifiConfig)
            }
            wifiManager.disconnect()
            // The receiver is registered before enableNetwork and reconnect so the broadcasts they
            // cause are not missed.
            registerReceiver()

            wifiManager.enableNetwork(netId, true)
            LoggingHelper.d(
                "janedoe",
                "connecting to wifi, wifiConfig.SSID: " + wifiConfig.SSID + ", netId: " + netId
            )
            if (netId == -1) {
                LoggingHelper.e("janedoe", "netId is -1!!!!")
            }
            wifiManager.reconnect()
        } catch (e: Exception) {
            LoggingHelper.e(TAG, e.toString())
            clearReceiver()
            onConnectionEvent(false)
        }
    }

    override fun onWifiChanged(isConnected: Boolean) {
        clearReceiver()
        onConnectionEvent(isConnected)
    }
}
