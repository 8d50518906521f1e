/*
 * Holds launch options that Gson converts to and from JSON. Each field is bound to a fixed JSON
 * key through @SerializedName, and the ProGuard keep annotations stop shrinking from renaming
 * these members, which the reflection-based mapping depends on. Because every constructor
 * parameter has a default, a no-argument constructor exists, so Gson gives any key missing from
 * the JSON its default value here.
 */
package com.telnovo.labz.utils

import com.google.gson.annotations.SerializedName

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepGettersSetters
import proguard.annotation.KeepImplementations
import proguard.annotation.KeepName
import proguard.annotation.KeepPublicGettersSetters

@Keep
@KeepGettersSetters
@KeepPublicGettersSetters
@KeepClassMemberNames
@KeepName
@KeepImplementations
class TestmLabzExtras @JvmOverloads constructor(
    @SerializedName("storeCode")
    var storeCode: String? = null,
    @SerializedName("shouldHideSummary")
    var shouldHideSummary: Boolean = false,
    @SerializedName("isTestmWebView")
    var isTestmWebView: Boolean = true,
    @SerializedName("isHideSplashScreen")
    var isHideSplashScreen: Boolean = false,
    @SerializedName("isHideTestmIcon")
    var isHideTestmIcon: Boolean = false,
    @SerializedName("isTestmAppLogoDialog")
    var isTestmAppLogoDialog: Boolean = true,
    @SerializedName("isAbleToDismissAskForKeyDialog")
    var isAbleToDismissAskForKeyDialog: Boolean = false,
    @SerializedName("isDevMode")
    var isDevMode: Boolean = Constants.DEV_MODE,
    @SerializedName("isDesktop")
    var isDesktop: Boolean = false,
    @SerializedName("isWebViewBackButtonEnabled")
    var isWebViewBackButtonEnabled: Boolean = false,
    @SerializedName("isCustomConnectivityDialog")
    var isCustomConnectivityDialog : Boolean = false,
    @SerializedName("codeGso")
    val codeGso: String = "",
    @SerializedName("isRenessans")
    val externalFlavor: ExternalFlavors? = null
) {
    /**
     * This property has no backing field, so Gson never writes or reads it, and it always returns
     * Constants.IS_HARDWARE.
     */
    val isHardware: Boolean
        get() = Constants.IS_HARDWARE
}
