/*
 * Gson-mapped record for one device's trade data: maker, market name, storage, dates, buyback
 * class, and insurance and buyback prices as strings with a currency. Only market_name is declared
 * non-null, so every other mapped key may be missing or null in the JSON.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

/**
 * cities has no SerializedName, so Gson matches it by field name, and because it is a var it can
 * also be set after parsing.
 */
data class TadeInModel(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("manufacturer")
    val manufacturer: String?,
    @SerializedName("market_name")
    val market_name: String,
    @SerializedName("release_date")
    val release_date: String?,
    @SerializedName("total_storage")
    val total_storage: String?,
    @SerializedName("updated_date")
    val updated_date: String?,
    @SerializedName("created_date")
    val created_date: String?,
    @SerializedName("company_id")
    val company_id: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("device_id")
    val device_id: String?,
    @SerializedName("buyback_class")
    val buyback_class: String?,
    @SerializedName("insurance_price")
    val insurance_price: String?,
    @SerializedName("buyback_price")
    val buyback_price: String?,
    @SerializedName("currency")
    val currency: String?,
    var cities: List<CitiesModel>? = null
)
