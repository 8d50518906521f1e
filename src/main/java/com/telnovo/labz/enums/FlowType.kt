/*
 * Models the app's flow kinds as a closed set of singleton objects and maps them to and from
 * lowercase keys. The type is Serializable so it can be passed in saved state or arguments. Keep
 * annotations from proguard.annotation keep the class and member names intact during shrinking.
 */
package com.telnovo.labz.enums

import java.io.Serializable

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
sealed class FlowType : Serializable {

    @Keep
    object Insurance : FlowType()

    @Keep
    object BuyBack : FlowType()

    @Keep
    object Claim : FlowType()

    @Keep
    object Diagnostics : FlowType()

    @Keep
    object Locations : FlowType()

    @Keep
    object None : FlowType()

    @Keep
    companion object {

        /**
         * Locations maps to "branches", not "locations"; None and null both give "".
         */
        fun convertFlowTypeToString(flowType: FlowType?): String = when (flowType) {

            is Insurance -> {
                "insurance"
            }

            is BuyBack -> {
                "buyback"
            }

            is Claim -> {
                "claim"
            }

            is Diagnostics -> {
                "diagnostics"
            }

            is Locations -> {
                "branches"
            }

            else -> {
                ""
            }
        }

        /**
         * This is the reverse of the method above. Unknown, null or differently cased input gives
         * None, for example "Claim" gives None. All six objects survive a round trip, because None
         * becomes "", which maps back to None.
         */
        fun convertToFlowType(flowType: String?) = when (flowType) {

            "insurance" -> {
                Insurance
            }

            "buyback" -> {
                BuyBack
            }

            "claim" -> {
                Claim
            }

            "diagnostics" -> {
                Diagnostics
            }

            "branches" -> {
                Locations
            }

            else -> {
                None
            }
        }
    }
}
