/*
 * Builds argument-free NavDirections from two action ids, one leading to the summary page fragment
 * and one for openDynApproved; the private constructor leaves the companion as the only way in.
 */
package com.telnovo.labz.fragments.dynTradeIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telnovo.labz.R

class Dyn_TradeInDirections private constructor() {
  companion object {
    public fun actionDynTradeInToSummaryPageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_dyn_TradeIn_to_summaryPageFragment)

    public fun openDynApproved(): NavDirections = ActionOnlyNavDirections(R.id.openDynApproved)
  }
}
