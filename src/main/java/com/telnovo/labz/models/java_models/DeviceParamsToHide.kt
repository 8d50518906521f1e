/*
 * Holds device-parameter settings that Gson fills from JSON, with one nullable string per key and
 * the same keys that DevicePostObj sends. DeviceParamsToHideManager reads only prefix from it,
 * reaching it through TestmLabz.instance. Keys absent from the JSON leave their field null.
 */
package com.telnovo.labz.models.java_models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class DeviceParamsToHide {
    /**
     * Salt placed in front of the text before each MD5 hash in DeviceParamsToHideManager; when it
     * is null, an empty prefix is used.
     */
    @SerializedName("prefix")
    var prefix: String? = null

    @SerializedName("IMEI")
    var imei: String? = null

    @SerializedName("SerialNumber")
    var serialNumber: String? = null

    @SerializedName("marketName")
    var marketName: String? = null

    @SerializedName("Manufacturer")
    var manufacturer: String? = null

    @SerializedName("Model")
    var model: String? = null

    @SerializedName("OS")
    var os: String? = null

    @SerializedName("OsVersion")
    var osVersion: String? = null

    /**
     * The JSON key Provider differs from the property name and matches the key of
     * DevicePostObj.simProviderName.
     */
    @SerializedName("Provider")
    var simProviderName: String? = null

    @SerializedName("ScreenRes")
    var screenRes: String? = null

    @SerializedName("ScreenSize")
    var screenSize: String? = null

    @SerializedName("Ram")
    var ram: String? = null

    @SerializedName("ScreenDensity")
    var screenDensity: String? = null

    @SerializedName("Cpu")
    var cpu: String? = null

    @SerializedName("TotalStorage")
    var totalStorage: String? = null

    @SerializedName("FrontCamRes")
    var frontCamRes: String? = null
    @SerializedName("MainCamRes")
    var mainCamRes: String? = null

    @SerializedName("PushToken")
    var pushToken: String? = null

    @SerializedName("DeviceLocationSettings")
    var deviceLocationSettings: String? = null

    @SerializedName("DeviceLocationLat")
    var deviceLocationLat: String? = null

    @SerializedName("DeviceLocationLong")
    var deviceLocationLong: String? = null

    @SerializedName("isDeviceLockedByUser")
    var isDeviceLockedByUser: String? = null
}
