/*
 * Gson-mapped pair of an inserted id and a report hash, both nullable.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

data class InsertedIdModel (

    @SerializedName("insertedId") var insertedId: String?,
    @SerializedName("reportHash") var reportHash: String?
)
