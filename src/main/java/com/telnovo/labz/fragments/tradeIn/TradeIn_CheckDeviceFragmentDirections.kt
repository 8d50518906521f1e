/*
 * Wraps the action from the device check screen to the QR code screen as argument-free
 * NavDirections.
 */
package com.telnovo.labz.fragments.tradeIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.telnovo.labz.R

class TradeIn_CheckDeviceFragmentDirections private constructor() {
  companion object {
    fun openQRCodeFragment(): NavDirections = ActionOnlyNavDirections(R.id.openQRCodeFragment)
  }
}
