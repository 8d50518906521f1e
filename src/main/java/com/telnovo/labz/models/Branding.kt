/*
 * Holds theme settings read from JSON: color strings for the theme and several buttons, a lab
 * name, a logo image and a local value, all nullable and defaulting to null, so Kotlin also gives
 * the class a no-argument constructor.
 */
package com.telnovo.labz.models

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * Keeps the class and its member names through shrinking.
 */
@Keep
@KeepName
@KeepClassMemberNames
data class Branding(
    @Expose @SerializedName("themeColor") var themeColor: String? = null,
    @Expose @SerializedName("btnBgColor") var btnBgColor: String? = null,
    @Expose @SerializedName("btnTextColor") var btnTextColor: String? = null,
    @Expose @SerializedName("srollUpBtnColor") var srollUpBtnColor: String? = null,
    @Expose @SerializedName("qckBtnBgColor") var qckBtnBgColor: String? = null,
    @Expose @SerializedName("labName") var labName: String? = null,
    @Expose @SerializedName("logoImg") var logoImg: String? = null,
    @Expose @SerializedName("local") var local: String? = null
)
