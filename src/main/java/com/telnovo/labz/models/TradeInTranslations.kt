/*
 * Holds seven non-null, reassignable strings of trade-in text, with no defaults, so each must be
 * supplied.
 */
package com.telnovo.labz.models

data class TradeInTranslations(
    var barTxt: String,
    var priceTxt: String,
    var cityPlaceholder: String,
    var titleTradeIn: String,
    var btnStart: String,
    var txtCheckOrder: String,
    var errorText: String,
)
