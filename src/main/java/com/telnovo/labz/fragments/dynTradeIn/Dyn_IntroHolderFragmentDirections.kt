/*
 * Wraps the openTradeIn action id as NavDirections with no arguments, reachable only through the
 * companion.
 */
package com.telnovo.labz.fragments.dynTradeIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telnovo.labz.R

class Dyn_IntroHolderFragmentDirections private constructor() {
  companion object {
    public fun openTradeIn(): NavDirections = ActionOnlyNavDirections(R.id.openTradeIn)
  }
}
