/*
 * Holds one location record read by Gson, with each property bound to the JSON key of the same
 * name. Every field is non-null in Kotlin's types; lat and lon are numbers and all the others are
 * strings.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

data class LocationData(
    @SerializedName("city") val city: String,
    @SerializedName("country") val country: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("isp") val isp: String,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lon") val lon: Double,
    @SerializedName("org") val org: String,
    @SerializedName("query") val query: String,
    @SerializedName("region") val region: String,
    @SerializedName("regionName") val regionName: String,
    @SerializedName("status") val status: String,
    @SerializedName("timezone") val timezone: String,
    @SerializedName("zip") val zip: String
)
