/*
 * Groups three nullable strings: an IMEI and a Wi-Fi network name and password.
 */
package com.telnovo.labz.models

data class AdbExtras(
    val imei: String?,
    val wifiName: String?,
    val wifiPass: String?
)
