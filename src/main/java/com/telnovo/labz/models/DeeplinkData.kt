/*
 * Carries a deep link's Uri and flow type; store code, campaign type and token may be null.
 */
package com.telnovo.labz.models

import android.net.Uri

import com.telnovo.labz.enums.CampaignType
import com.telnovo.labz.enums.FlowType

class DeeplinkData(
    val storeCode: String?,
    val flowType: FlowType,
    val campaignType: CampaignType?,
    val token: String?,
    val uri: Uri
)
