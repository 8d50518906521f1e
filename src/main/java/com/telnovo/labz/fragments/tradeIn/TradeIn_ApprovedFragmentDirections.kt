/*
 * Supplies the argument-free navigation action from the approved screen to the ready-device
 * destination.
 */
package com.telnovo.labz.fragments.tradeIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telnovo.labz.R

class TradeIn_ApprovedFragmentDirections private constructor() {
  companion object {
    fun openReadyDevice(): NavDirections = ActionOnlyNavDirections(R.id.openReadyDevice)
  }
}
