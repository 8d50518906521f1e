/*
 * Gson-mapped description of one test: its name and whether it is mandatory.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * Keep annotations stop ProGuard renaming the fields Gson maps by reflection.
 */
@Keep
@KeepClassMemberNames
@KeepName
class SingleTest {

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("mandatory")
    var isMandatory: Boolean? = false

}
