/*
 * Builds the navigation directions out of the approved screen: one action id with no arguments.
 */
package com.telnovo.labz.fragments.dynTradeIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telnovo.labz.R

class Dyn_ApprovedFragmentDirections private constructor() {
  companion object {
    fun openDynReadyDevice(): NavDirections = ActionOnlyNavDirections(R.id.openDynReadyDevice)
  }
}
