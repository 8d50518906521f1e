/*
 * Holds five mutable translated subtitle strings for insurance, buy-back, claim, diagnostic and
 * location.
 */
package com.telnovo.labz.models

data class SubTitlesModel(
    var translatedSubInsurance: String,
    var translatedSubBuyBack: String,
    var translatedSubClaim: String,
    var translatedSubDiagnostic: String,
    var translatedSubLocation: String
)
