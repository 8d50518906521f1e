/*
 * Gson model for a JSON object whose "translations" array is read into a list of Translations
 * entries.
 */
package com.telnovo.labz.models.translations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * The keep annotations stop ProGuard from stripping or renaming this class and its members, which
 * Gson fills by reflection.
 */
@Keep
@KeepClassMemberNames
@KeepName
data class Languages(
    @Expose
    @SerializedName(value = "translations")
    var translations: ArrayList<Translations>
)
