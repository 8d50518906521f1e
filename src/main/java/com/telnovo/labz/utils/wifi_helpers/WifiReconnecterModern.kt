/*
 * Asks the platform for a WPA2 Wi-Fi network with the given SSID and passphrase, and reports its
 * state through onConnectionEvent. connectToWifiQ wraps a WifiNetworkSpecifier in a NetworkRequest
 * and hands it to ConnectivityManager.requestNetwork with a callback. That callback binds the
 * whole process to the network when it becomes available and unbinds it on loss. It reports true
 * on availability and false on losing, loss or unavailability.
 */
package com.telnovo.labz.utils.wifi_helpers

import android.app.Application
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The callback passed in receives true when the requested network becomes available and false when
 * it is losing, lost or unavailable.
 */
class WifiReconnecterModern(
    val application: Application,
    val networkSSID : String,
    val networkPass : String,
    val onConnectionEvent :(isConnected : Boolean)->Unit
) {

    @RequiresApi(Build.VERSION_CODES.Q)
    fun connectToWifiQ(){
        val specifier =  WifiNetworkSpecifier.Builder()
            .setSsid(networkSSID)
            .setWpa2Passphrase(networkPass)
            .build()
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .setNetworkSpecifier(specifier)
            .build()

        // The cast is to a nullable type and every use below is null-safe, so a missing service
        // means no request is made and no event is ever sent.
        val connectivityManager =
            application.getSystemService(Application.CONNECTIVITY_SERVICE) as ConnectivityManager?

        val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // A specifier-requested network is not made the default, so binding the process is
                // what routes this app's sockets through it.
                connectivityManager?.bindProcessToNetwork(network)
                onConnectionEvent.invoke(true)
            }

            override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                super.onBlockedStatusChanged(network, blocked)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
            }

            override fun onLinkPropertiesChanged(
                network: Network,
                linkProperties: LinkProperties
            ) {
                super.onLinkPropertiesChanged(network, linkProperties)
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                // False is reported as soon as loss is announced, before onLost, so a caller may
                // receive false twice for one disconnect.
                onConnectionEvent.invoke(false)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // The binding is cleared only if it still points at the lost network, so a binding
                // to some other network is left alone.
                if (connectivityManager?.boundNetworkForProcess == network) {
                    connectivityManager?.bindProcessToNetwork(null)
                }
                onConnectionEvent.invoke(false)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                onConnectionEvent.invoke(false)
            }

        }

        // No timeout is given here, so onUnavailable runs only if the platform gives up on the
        // request.
        connectivityManager?.requestNetwork(request, networkCallback)
    }
}
