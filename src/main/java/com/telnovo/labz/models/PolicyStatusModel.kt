package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

/**
 * Keys differ from property names: "created_date" is snake_case and "expireDate" feeds
 * expiredDAte.
 */
data class PolicyStatusModel(
    @SerializedName("policyName")
    val policyName: String?,
    @SerializedName("created_date")
    val createdDate: String,
    @SerializedName("expireDate")
    val expiredDAte: String,
    @SerializedName("warranty")
    val warranty: Boolean,
    @SerializedName("reportId")
    val reportId: String?,
    @SerializedName("hash")
    val hash: String?
) {
    /** Sent by /getPolicyByMail with the policy: the holder's e-mail and the trade-in state. */
    @SerializedName("email")
    val email: String? = null
    @SerializedName("tradeInStatus")
    val tradeInStatus: Int? = null
}
