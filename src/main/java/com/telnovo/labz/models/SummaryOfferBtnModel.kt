/*
 * Pairs an integer visibility value with translated text for one offer button.
 */
package com.telnovo.labz.models

data class SummaryOfferBtnModel(
    val visibility: Int,
    val translatedValue: String
)
