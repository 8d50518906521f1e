/*
 * Picks a Wi-Fi joining strategy by platform level and funnels its outcome to one callback. Above
 * API 29 it uses WifiReconnecterModern, otherwise WifiConnectorLegacy. Each reports a Boolean
 * connection event, which is relaunched on Dispatchers.IO in the supplied scope before reaching
 * connectivityCallback, so the caller's callback runs on an IO worker rather than on the reporting
 * thread.
 */
package com.telnovo.labz.utils.wifi_helpers

import android.app.Application
import android.os.Build

import androidx.annotation.RequiresApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.telnovo.app.helpers.LoggingHelper

class WifiConnector(val application: Application,
                    var scope: CoroutineScope,
                    val connectivityCallback: (connectivityEvent: Boolean) -> Unit) {

    internal val TAG = "WifiConnector"

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun connectToWifiQ(networkSSID: String, networkPass: String) {
        val wifiReconnecter = WifiReconnecterModern(application, networkSSID, networkPass) { connectivityEvent ->
            scope.launch(Dispatchers.IO) {
                LoggingHelper.e(TAG, "connectivityEvent MODERN!: $connectivityEvent")
                connectivityCallback(connectivityEvent)
            }
        }

        wifiReconnecter.connectToWifiQ()
    }

    private fun connectToWifiLegacy(networkSSID: String, networkPass: String) {
        val wifiLegacy = WifiConnectorLegacy(application, networkSSID, networkPass) { connectivityEvent ->
            scope.launch(Dispatchers.IO) {
                LoggingHelper.e(TAG, "connectivityEvent LEGACY!: $connectivityEvent")
                connectivityCallback(connectivityEvent)
            }
        }

        wifiLegacy.connectToWifiLegacy()
    }

    fun connectToWifi(networkSSID: String, networkPass: String) {
        // The test is strictly greater than Q: SDK_INT 29 takes the legacy path, while 30 takes
        // connectToWifiQ.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            connectToWifiQ(networkSSID, networkPass)
        } else {
            connectToWifiLegacy(networkSSID, networkPass)
        }
    }
}
