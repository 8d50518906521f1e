/*
 * Holds one city record parsed by Gson, with each property bound to its JSON key through
 * SerializedName, so renaming a Kotlin property leaves parsing unchanged.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

data class CitiesModel(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("supported") val supported: Boolean,
    @SerializedName("status") val status: Int,
    @SerializedName("created_date") val created_date: String,
    @SerializedName("company_id") val company_id: Int,
    @SerializedName("country") val country: String,
    @SerializedName("type") val type: String
)
