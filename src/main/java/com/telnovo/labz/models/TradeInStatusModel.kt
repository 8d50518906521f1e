/*
 * Carries a trade-in status code that Gson maps from the JSON "status" field.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

data class TradeInStatusModel(
    @SerializedName("status")
    val status: Int?
)
