/*
 * Bundles the test results, device description, battery data, deeplink query and image URL object
 * into one Gson-serialized body, with each part under its annotated key. Tests can be set directly
 * as a Gson JsonObject or converted from an org.json JSONObject by setTests.
 */
package com.telnovo.labz.models.java_models

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class LabzPostData {

    @SerializedName("tests")
    var tests: JsonObject? = null

    @SerializedName("device")
    var devicePostObj: DevicePostObj? = null

    @SerializedName("battery")
    var batteryPostData: BatteryPostData? = null

    @SerializedName("deeplinkQuery")
    var deeplinkQuery: String? = null

    @SerializedName("imgUrl")
    var imgUrlObj: ImgUrlObj? = null

    /**
     * Leaves batteryPostData and deeplinkQuery null; set them afterwards if they are needed.
     */
    constructor(
        tests: JsonObject?,
        devicePostObj: DevicePostObj?,
        imgUrlObj: ImgUrlObj?
    ) {
        this.tests = tests
        this.devicePostObj = devicePostObj
        this.imgUrlObj = imgUrlObj
    }

    constructor()

    /**
     * Replaces tests with a new object that holds only String, Int and Double values, e.g.
     * {"a":"ok","b":3,"c":true} becomes {"a":"ok","b":3}; values of other types are not copied.
     */
    fun setTests(tests: JSONObject){
        val gTestsObj = JsonObject()
        tests.keys().forEach {
            try {
                when (val value = tests[it]) {
                    is String -> {
                        gTestsObj.addProperty(it, value)
                    }
                    is Int -> {
                        gTestsObj.addProperty(it, value)

                    }
                    is Double -> {
                        gTestsObj.addProperty(it, value)
                    }
                }
            } catch (e: JSONException) {
                // unreadable values are skipped
            }
        }
        this.tests = gTestsObj
    }

    /**
     * Prints nested objects through their own toString, and null parts print as null.
     */
    override fun toString(): String {
        return "LabzPostData{" +
                "tests=" + tests +
                ", devicePostObj=" + devicePostObj +
                ", imgUrlObj=" + imgUrlObj +
                ", batteryPostData=" + batteryPostData +
                '}'.toString()
    }
}
