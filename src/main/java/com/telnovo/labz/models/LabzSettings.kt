/*
 * Holds the app's settings as read from JSON by Gson, with each property bound to a JSON key
 * through @SerializedName. The ProGuard keep annotations keep the class and its member names, so
 * this reflective mapping still works after shrinking.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telnovo.labz.models.java_models.DeviceParamsToHide
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
data class LabzSettings(
    @SerializedName("hideTests") val hideTests: List<String>?,
    @Expose @SerializedName("branding") val branding: Branding? = null,
    @Expose @SerializedName("testSettings") val testSettings: TestSettings = TestSettings(),
    @Expose @SerializedName("deviceParamsTohide") var deviceParamsTohide: DeviceParamsToHide? = null,
    @Expose @SerializedName("testsSavingTime") val testsSavingTime: Int? = null,
    @Expose @SerializedName("continueTestsPushDuration") val continueTestsPushDuration: Int? = null,
    @Expose @SerializedName("isSavingTests") val isSavingTests: Boolean? = null,
    @Expose @SerializedName("storeCodeSavingTime") val storeCodeSavingTime: Int? = storeCodeSavingTimeDefaultValue,
    @Expose @SerializedName("isSavingStoreCode") val isSavingStoreCode: Boolean? = null,
    @Expose @SerializedName("categoriesList") var categoryAndTestObjectList: List<CategoryAndTestObject>? = null,
    @Expose @SerializedName("tests") val testTypes: TestTypes? = null,
    @SerializedName("branches") var branches: List<Branch>?,
    @Expose @SerializedName("terms_conditions") val termsConditions: TermsConditions?,
    @Expose @SerializedName("ApiRequestType") val apiRequestType: String?,
    @Expose @SerializedName("hideCloseOffer") val hideCloseOffer: Boolean = false,
    @Expose @SerializedName("showCampaign") val showCampaign: Boolean = false,
) {
    companion object {
        /**
         * The constructor default of storeCodeSavingTime.
         */
        const val storeCodeSavingTimeDefaultValue = 22
    }
}
