/*
 * Receives a Wi-Fi connected yes/no; WifiReceiver calls it and WifiConnectorLegacy implements it.
 */
package com.telnovo.labz.utils.wifi_helpers

interface WifiCallback {
    fun onWifiChanged(isConnected: Boolean)
}
