/*
 * Two strings Gson reads from the JSON keys pound and goback.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

class ImeiTestSounds(
    @SerializedName("pound")
    var pound: String,
    @SerializedName("goback")
    var goback: String
)
