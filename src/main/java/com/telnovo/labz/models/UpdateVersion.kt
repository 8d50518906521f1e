/*
 * Version data that Gson parses from the JSON keys current, stable and forceUpdate.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * These keep annotations stop ProGuard from renaming or removing the fields that Gson fills by
 * reflection.
 */
@KeepName
@Keep
@KeepClassMemberNames
data class UpdateVersion(
    @Expose @SerializedName("current" )val current: String,
    @Expose @SerializedName("stable" )val stable: String,
    @Expose @SerializedName("forceUpdate" )val forceUpdate: Boolean
)
