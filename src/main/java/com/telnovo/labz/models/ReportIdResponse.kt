/*
 * Gson-mapped reply carrying a report ID and its hash as strings.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

class ReportIdResponse(
    @SerializedName("hash")
    val hash:String,
    @SerializedName("reportId")
    val reportId:String
)
