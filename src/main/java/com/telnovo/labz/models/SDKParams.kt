/*
 * Bundles optional SDK launch settings; every field defaults to null, so callers pass only what
 * applies.
 */
package com.telnovo.labz.models

import com.telnovo.labz.enums.FlowType

data class SDKParams(
    val storeCode: String? = null,
    val flowType: FlowType? = null,
    val isClearTop: Boolean? = null,
    val testName: String? = null,
    val flavorType: String? = null,
    val buyOnlyCampaign: Boolean? = null,
    val partnerId: String? = null
)
