/*
 * Describes one branch read from JSON: lab name, address, phone, logo, buyback and lab flags, and
 * coordinates, all nullable; isExpanded has no JSON annotation and starts as false.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * Keeps the class and its member names through ProGuard shrinking.
 */
@Keep
@KeepClassMemberNames
@KeepName
data class Branch(
    @Expose @SerializedName("labname") val labName: String?,
    @Expose @SerializedName("address") val address: String?,
    @Expose @SerializedName("phone") val phone: String?,
    @Expose @SerializedName("logo") val logo: String?,
    @Expose @SerializedName("buyback") val isBuyback: Boolean?,
    @Expose @SerializedName("lab") val isLab: Boolean?,
    @Expose @SerializedName("lat") val lat: Double?,
    @Expose @SerializedName("lng") val lng: Double?,
    var isExpanded: Boolean = false,
)
