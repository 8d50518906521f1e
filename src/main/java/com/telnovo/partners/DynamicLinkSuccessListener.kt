/*
 * Turns a resolved dynamic link into DeeplinkData for TestmLabz.handleDeeplinkData. It reads
 * store_code, flow_type and token from the link's query, and derives a campaign type from
 * is_campaign and campaign_name. A null result or a result without a link does nothing.
 */
package com.telnovo.partners

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.enums.CampaignType
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.models.DeeplinkData

object DynamicLinkSuccessListener : OnSuccessListener<PendingDynamicLinkData> {
    override fun onSuccess(data: PendingDynamicLinkData?) {
        data?.link?.let { receivedDeepLink ->
            val storeCode = receivedDeepLink.getQueryParameter("store_code")
            val flowType = receivedDeepLink.getQueryParameter("flow_type")
            // Matching ignores case. A missing parameter gives null, which counts as false.
            val isBoCampToken = receivedDeepLink.getQueryParameter("is_campaign")?.toLowerCase() == "true"
            val isBuyOnly = receivedDeepLink.getQueryParameter("campaign_name")?.toLowerCase() == "buy_only"
            // For example, is_campaign=TRUE&campaign_name=Buy_Only gives BUY_ONLY.
            // is_campaign=true with any other or no campaign_name gives FULL. Without
            // is_campaign=true the result is null, whatever campaign_name says.
            val campaignType = when {
                isBoCampToken -> if(isBuyOnly) CampaignType.BUY_ONLY else CampaignType.FULL
                else -> null
            }
            // storeCode, token and the raw flow_type string may each be null when absent. The full
            // link Uri is passed along too.
            val data: DeeplinkData = DeeplinkData(storeCode, FlowType.convertToFlowType(flowType),
                campaignType, receivedDeepLink.getQueryParameter("token"),
                receivedDeepLink)
            TestmLabz.handleDeeplinkData(data)
        }
    }
}
