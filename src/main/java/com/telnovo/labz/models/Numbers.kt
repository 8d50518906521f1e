/*
 * Gson-mapped mutable list of nullable number strings plus an ImeiTestSounds read from key imei.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Numbers(
    @SerializedName("numbers")
    var numbers: ArrayList<String?>,

    @SerializedName("imei")
    val imeiSounds: ImeiTestSounds
)
