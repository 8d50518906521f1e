/*
 * Builds the request body for posting lab results: per-test compatibility levels, broken-screen
 * image URLs, battery values, the deeplink query, a device description, the company id and the
 * partners token. Every field is filled in the init block at construction time from shared state
 * in the TestmLabz singleton and ShPref. Each device attribute is passed with its matching
 * DeviceParamsToHide setting to DeviceParamsToHideManager.getParamsToHide, and the result is
 * stored on DevicePostObj only when it is non-empty. Construction needs TestmLabz.getInstance()
 * and its application to be non-null, because several calls use !! on them.
 */
package com.telnovo.labz.models.java_models

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.utils.java_utils.Device
import com.telnovo.labz.utils.java_utils.DeviceInfoUtils
import com.telnovo.labz.utils.java_utils.DeviceUtils
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.partnersmodule.utilities.TestReport
import org.json.JSONException
import org.json.JSONObject
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * When allIsNoComp is true, every main and other test is reported at level 2 instead of its own
 * compatibility value.
 */
@Keep @KeepClassMemberNames @KeepName
class LabzPostObj(val allIsNoComp: Boolean = false) {
    /**
     * Declared without an initializer and assigned first thing in init. Kotlin runs the init block
     * in declaration order, so later steps in init can write into this value.
     */
    @SerializedName("data") @Expose
    var labzPostData: LabzPostData
    @SerializedName("companyId") @Expose
    var companyId: Int? = null
    @SerializedName("token") @Expose
    var token: String? = null

    /**
     * The '\''.toString() and '}'.toString() calls only append those single characters.
     */
    override fun toString(): String {
        return ("LabzPostObj{"
            + "labzPostData=" + labzPostData
            + ", companyId=" + companyId
            + ", token='" + token + '\''.toString()
            + '}'.toString())
    }

    init {
        this.labzPostData = LabzPostData()

        // Turns the org.json object into a Gson JsonObject by printing it to text and parsing it
        // again, so Gson writes the tests as a nested JSON object. For example, {"quickTest":2} is
        // written the same way under "tests".
        this.labzPostData.tests = com.google.gson.JsonParser.parseString(getIntegerOnlyJsonObject().toString()).asJsonObject
        val imgUrlObj = ImgUrlObj()
        // This getter can return null when neither the current result nor the saved preference
        // holds any URL.
        imgUrlObj.brokenScreenArray = brokenScreenArray
        this.labzPostData.imgUrlObj = imgUrlObj
        // Both getters return empty strings, so the battery values are always empty.
        this.labzPostData.batteryPostData = BatteryPostData(
            resultCapacityPercent, resultAccuracy
        )
        // Falls back to an empty string when the preference is missing.
        this.labzPostData.deeplinkQuery = ShPref.getString("deeplink_query_param") ?: ""

        val devicePostObj = DevicePostObj()
        // If any link in the settings chain is null, a default DeviceParamsToHide is used.
        val deviceParamsToHide = TestmLabz.getInstance()?.labzDetails?.labzSettings
            ?.deviceParamsTohide ?: DeviceParamsToHide()

        // Reused for every attribute below, and each call overwrites it. Only the value checked
        // right after each call matters.
        var hidePlaceHolder: String

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            Device.getCurrentDevice()?.imei,
            deviceParamsToHide.imei
        )
        // An empty result leaves the field at DevicePostObj's own default, so the attribute is
        // simply not set.
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.imei = hidePlaceHolder
        }
        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            Device.getCurrentDevice()?.manufacturer,
            deviceParamsToHide.manufacturer
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.manufacturer = hidePlaceHolder
        }
        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            Device.getCurrentDevice()?.model,
            deviceParamsToHide.model
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.model = hidePlaceHolder
        }
        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            Device.getCurrentDevice()?.os,
            deviceParamsToHide.osVersion
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.osVersion = hidePlaceHolder
        }
        // The OS name is the literal "Android", hidden through the os setting. The version read
        // from Device.os goes through the osVersion setting above.
        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            "Android",
            deviceParamsToHide.os
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.os = hidePlaceHolder
        }
        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            Device.getCurrentDevice()?.pushToken,
            deviceParamsToHide.pushToken
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.pushToken = hidePlaceHolder
        }

        // Camera resolutions are read only when CAMERA permission is granted. Without it,
        // mainCamRes and frontCamRes stay unset.
        if (ContextCompat.checkSelfPermission(
                TestmLabz.getInstance()!!.application!!,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
                DeviceInfoUtils.getMainCameraPx(false),
                deviceParamsToHide.mainCamRes
            )
            if (hidePlaceHolder.isNotEmpty()) {
                devicePostObj.mainCamRes = hidePlaceHolder
            }
            hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
                DeviceInfoUtils.getFrontCameraPx(false),
                deviceParamsToHide.frontCamRes
            )
            if (hidePlaceHolder.isNotEmpty()) {
                devicePostObj.frontCamRes = hidePlaceHolder
            }
        }

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            DeviceInfoUtils.getTotalInternalMemorySize(),
            deviceParamsToHide.totalStorage
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.totalStorage = hidePlaceHolder
        }
        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            DeviceInfoUtils.getScreenResolution(),
            deviceParamsToHide.screenRes
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.screenRes = hidePlaceHolder
        }

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            DeviceInfoUtils.getScreenSize(false, TestmLabz.getInstance()!!.application!!),
            deviceParamsToHide.screenSize
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.screenSize = hidePlaceHolder
        }

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.getTotalRAM(false), deviceParamsToHide.ram)
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.ram = hidePlaceHolder
        }

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.getScreenDensity(false), deviceParamsToHide.screenDensity)
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.screenDensity = hidePlaceHolder
        }

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.readCPUMaxFreq(false), deviceParamsToHide.cpu)
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.cpu = hidePlaceHolder
        }

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            DeviceUtils.isDeviceSecure(TestmLabz.getInstance()!!.application!!), deviceParamsToHide.isDeviceLockedByUser
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.deviceLockedByUser = hidePlaceHolder
        }

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            Device.getCurrentDevice()?.deviceLocationLong, deviceParamsToHide.deviceLocationLong
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.deviceLocationLong = hidePlaceHolder
        }

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            Device.getCurrentDevice()?.deviceLocationLat,
            deviceParamsToHide.deviceLocationLat
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.deviceLocationLat = hidePlaceHolder
        }

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            Device.getCurrentDevice()?.deviceLocationSettings,
            deviceParamsToHide.deviceLocationSettings
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.deviceLocationSettings = hidePlaceHolder
        }

        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            Device.getCurrentDevice()?.marketName,
            deviceParamsToHide.marketName
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.marketName = hidePlaceHolder
        }

        // toString() runs only when simProviderName is non-null. A missing provider reaches
        // getParamsToHide as null.
        hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
            Device.getCurrentDevice()?.simProviderName?.toString(),
            deviceParamsToHide.simProviderName
        )
        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.simProviderName = hidePlaceHolder
        }

        // Serial selection. Below API M, Build.SERIAL is read with no permission check. From M on,
        // READ_PHONE_STATE is required: API M–N reads Build.SERIAL, and API O–P calls
        // Build.getSerial(). On any later API, or without the permission, the value is empty and
        // serialNumber is not set. For example, SDK 28 with the permission uses getSerial(), and
        // SDK 30 gets "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    TestmLabz.getInstance()!!.application!!,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
                        Build.SERIAL,
                        deviceParamsToHide.serialNumber
                    )
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
                        Build.getSerial(),
                        deviceParamsToHide.serialNumber
                    )
                } else {
                    hidePlaceHolder = ""
                }
            } else {
                hidePlaceHolder = ""
            }
        } else {
            hidePlaceHolder = DeviceParamsToHideManager.getParamsToHide(
                Build.SERIAL,
                deviceParamsToHide.serialNumber
            )
        }

        if (hidePlaceHolder.isNotEmpty()) {
            devicePostObj.serialNumber = hidePlaceHolder
        }
        this.labzPostData.devicePostObj = devicePostObj
        // Parses the stored id as an integer. For example, "42" becomes 42, while a non-numeric or
        // missing id gives 0.
        this.companyId = TestmLabz.getInstance()?.labzDetails?.companyId?.toIntOrNull() ?: 0
        // Reads once with an empty default to test whether a token exists, then reads it again
        // without a default to set it. With no token, the field stays null.
        val partnersToken = ShPref.getString("partners_token", "")
        if (!partnersToken.isEmpty()) this.token = ShPref.getString("partners_token")
    }

    /**
     * Computed on each access, with no backing field, which is why init can use it before this
     * declaration. URLs come from the current broken-screen result first, skipping entries whose
     * url is null.
     */
    private val brokenScreenArray: Array<String?>?
        get() {
            val imgUrlsList = ArrayList<String?>()
            // Each level is null-checked with ?. first, and the chain is then read again with !!
            // on each access.
            if (TestmLabz.getInstance()?.partnersSDK?.brokenScreenResult?.brokenScreenData != null
                && (TestmLabz.getInstance()!!.partnersSDK!!.brokenScreenResult!!.brokenScreenData!!.images != null)
            ) {
                for (image in TestmLabz.getInstance()!!.partnersSDK!!.brokenScreenResult!!.brokenScreenData!!.images.orEmpty()) {
                    if (image.url != null) {
                        imgUrlsList.add(image.url)
                    }
                }
                // Fall back to the saved image urls when the result has none
                if (imgUrlsList.isNotEmpty()) return imgUrlsList.toTypedArray()
            }

            // Reached when the result is missing or gave no URLs, so the list is still empty here
            // and holds only the saved URLs.
            imgUrlsList.addAll(ShPref.getListOfStrings("broken_screen_image_url"))
            return if (imgUrlsList.isNotEmpty()) imgUrlsList.toTypedArray() else null

        }

    /**
     * Getter-only properties with no backing field, so they are safe to read from init. Both
     * return empty strings.
     */
    private val resultCapacityPercent: String
        get() = ""
    private val resultAccuracy: String
        get() = ""

    /**
     * Maps each test key to an integer level. When there is no testManager, the object stays empty
     * and even quickTest is left out. Groups are written in order with put, which overwrites: a
     * key present in several groups keeps the last level written, and quickTest, added last, is
     * always 2.
     */
    private fun getIntegerOnlyJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        if (TestmLabz.getInstance()?.partnersSDK?.testManager != null) {
            val testReport = TestReport(TestmLabz.getInstance()!!.partnersSDK!!.testManager)

            for (testModel in testReport.mainTests()) {
                // The same rule applies to otherTests below.
                val level = if (allIsNoComp) 2 else testModel.compatibility
                try {
                    // A failing put is printed and the loop continues with the next test, so one
                    // bad entry does not drop the rest.
                    jsonObject.put(testModel.testKey, level)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            for (testModel in testReport.otherTests()) {
                val level = if (allIsNoComp) 2 else testModel.compatibility
                try {
                    jsonObject.put(testModel.testKey, level)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            // Extra tests are always level 2, whatever allIsNoComp says.
            for (testModel in testReport.extraTests()) {
                try {
                    jsonObject.put(testModel.testKey, 2)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            try {
                jsonObject.put("quickTest", 2)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return jsonObject
    }
}
