package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName
import proguard.annotation.Keep

/** One question and its answer from the company's FAQ list (GET /api/v3/faqs). */
@Keep
data class FaqResponse(
    @SerializedName("question") val question: String? = null,
    @SerializedName("answer") val answer: String? = null
)
