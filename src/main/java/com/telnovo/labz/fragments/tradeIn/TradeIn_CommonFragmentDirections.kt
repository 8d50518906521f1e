/*
 * Gives argument-free NavDirections for the trade-in screen's two actions, one to the summary page
 * and one to the approved screen, built from their R action IDs.
 */
package com.telnovo.labz.fragments.tradeIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.telnovo.labz.R

class TradeIn_CommonFragmentDirections private constructor() {
  companion object {
    fun actionTradeInFragmentToSummaryPageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tradeInFragment_to_summaryPageFragment)

    fun openApprovedFragment(): NavDirections = ActionOnlyNavDirections(R.id.openApprovedFragment)
  }
}
