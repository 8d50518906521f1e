/*
 * Pairs mutable device parameters with trade-in translations in one holder.
 */
package com.telnovo.labz.models

data class CampaignModel(
    var deviceParams: DeviceParams,
    var tradeInTranslations: TradeInTranslations
)
