/*
 * Gives a typed, argument-free NavDirections for the intro-to-trade-in action; the private
 * constructor leaves only the companion factory.
 */
package com.telnovo.labz.fragments.tradeIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telnovo.labz.R

class TradeIn_IntroHolderFragmentDirections private constructor() {
  companion object {
    fun actionIntroFragmentToTradeInFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_introFragment_to_tradeInFragment)
  }
}
