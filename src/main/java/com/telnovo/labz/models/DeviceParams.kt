/*
 * Immutable device details; the date and the price are kept as plain strings.
 */
package com.telnovo.labz.models

data class DeviceParams(
    val deviceName: String,
    val image: String,
    val deviceDate: String,
    val devicePrice: String,
    val currency: String
)
