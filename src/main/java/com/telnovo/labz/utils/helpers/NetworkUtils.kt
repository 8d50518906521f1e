/*
 * Reports whether the device has a usable network, using the platform connectivity service. One
 * check only asks whether any active network exists. The other, on API 23 and up, also requires
 * the active network to use Wi-Fi, cellular, Ethernet or Bluetooth transport; on older APIs it
 * asks whether the active network is connected. Neither opens a connection, so neither proves that
 * a remote host can be reached.
 */
package com.telnovo.labz.utils.helpers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat
import com.telnovo.app.helpers.LoggingHelper
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class NetworkUtilsKt {
    companion object {

        private const val url = "https://www.google.com"

        internal suspend fun hasNetworkAvailable(context: Context): Boolean {
            val service = Context.CONNECTIVITY_SERVICE
            // A null manager counts as no network.
            val manager = context.getSystemService(service) as ConnectivityManager?
            val activeNetwork = manager?.activeNetworkInfo
            LoggingHelper.d("alexdoe", "hasNetworkAvailable: ${activeNetwork != null}")
            return activeNetwork != null
        }

        suspend fun hasInternetConnected(context: Context): Boolean {
            val connectivityManager =
                ContextCompat.getSystemService(context, ConnectivityManager::class.java)
            // Branches because activeNetwork needs API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork =
                    connectivityManager?.activeNetwork ?: return false
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
                // Any one listed transport is enough; an active network with none of them gives
                // false.
                return when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                    else -> false
                }
            } else {
                return connectivityManager?.activeNetworkInfo?.isConnected ?: false
            }
        }

    }

}
