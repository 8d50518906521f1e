/*
 * Describes the device under the device key of LabzPostData. Every field is a nullable string that
 * Gson writes under its annotated key, so numeric values such as location or RAM are carried as
 * text too. It uses the same JSON keys as DeviceParamsToHide. Under Gson's default settings,
 * fields left null are dropped from the JSON, but they still appear as null in toString.
 */
package com.telnovo.labz.models.java_models

import com.google.gson.annotations.SerializedName

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class DevicePostObj {
    @SerializedName("IMEI")
    var imei: String? = null

    @SerializedName("Manufacturer")
    var manufacturer: String? = null

    @SerializedName("Model")
    var model: String? = null

    @SerializedName("OS")
    var os: String? = null

    @SerializedName("OsVersion")
    var osVersion: String? = null

    @SerializedName("SerialNumber")
    var serialNumber: String? = null

    @SerializedName("PushToken")
    var pushToken: String? = null

    /**
     * Longitude and latitude are plain text, so their format is whatever the caller writes.
     */
    @SerializedName("DeviceLocationLong")
    var deviceLocationLong: String? = null

    @SerializedName("DeviceLocationLat")
    var deviceLocationLat: String? = null

    @SerializedName("DeviceLocationSettings")
    var deviceLocationSettings: String? = null

    @SerializedName("marketName")
    var marketName: String? = null

    /**
     * The property name and the JSON key differ here: the output uses Provider.
     */
    @SerializedName("Provider")
    var simProviderName: String? = null

    @SerializedName("MainCamRes")
    var mainCamRes: String? = null

    @SerializedName("TotalStorage")
    var totalStorage: String? = null

    @SerializedName("ScreenRes")
    var screenRes: String? = null

    @SerializedName("FrontCamRes")
    var frontCamRes: String? = null

    @SerializedName("ScreenSize")
    var screenSize: String? = null

    @SerializedName("Ram")
    var ram: String? = null

    @SerializedName("ScreenDensity")
    var screenDensity: String? = null

    @SerializedName("Cpu")
    var cpu: String? = null

    /**
     * Serialized as isDeviceLockedByUser while the property drops the is prefix; toString labels
     * it with the JSON key name.
     */
    @SerializedName("isDeviceLockedByUser")
    var deviceLockedByUser: String? = null

    /**
     * Lists every field in declaration order with its value in single quotes, and unset fields
     * print as 'null', e.g. imei='null'. Labels use property names, except the last one.
     */
    override fun toString(): String {
        return "DevicePostObj{" +
                "imei='" + imei + '\''.toString() +
                ", manufacturer='" + manufacturer + '\''.toString() +
                ", model='" + model + '\''.toString() +
                ", os='" + os + '\''.toString() +
                ", osVersion='" + osVersion + '\''.toString() +
                ", serialNumber='" + serialNumber + '\''.toString() +
                ", pushToken='" + pushToken + '\''.toString() +
                ", deviceLocationLong='" + deviceLocationLong + '\''.toString() +
                ", deviceLocationLat='" + deviceLocationLat + '\''.toString() +
                ", deviceLocationSettings='" + deviceLocationSettings + '\''.toString() +
                ", marketName='" + marketName + '\''.toString() +
                ", simProviderName='" + simProviderName + '\''.toString() +
                ", mainCamRes='" + mainCamRes + '\''.toString() +
                ", totalStorage='" + totalStorage + '\''.toString() +
                ", screenRes='" + screenRes + '\''.toString() +
                ", frontCamRes='" + frontCamRes + '\''.toString() +
                ", screenSize='" + screenSize + '\''.toString() +
                ", ram='" + ram + '\''.toString() +
                ", screenDensity='" + screenDensity + '\''.toString() +
                ", cpu='" + cpu + '\''.toString() +
                ", isDeviceLockedByUser='" + deviceLockedByUser + '\''.toString() +
                '}'.toString()
    }
}
