package com.telnovo.labz.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

// pojo - GSON: Class annotated as Keep
@Keep
@KeepClassMemberNames
@KeepName
data class CategoryAndTestObject (

    @Expose
    @SerializedName("categoryName")
    val categoryName: String?,
    @Expose
    @SerializedName("tests")
    val tests: ArrayList<String>
)
