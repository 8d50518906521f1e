/*
 * Wraps the showQRCode action id as argument-free NavDirections, which the check fragment's button
 * navigates with.
 */
package com.telnovo.labz.fragments.dynTradeIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.telnovo.labz.R

class Dyn_CheckDeviceFragmentDirections private constructor() {
    companion object {
        fun showQRCode(): NavDirections = ActionOnlyNavDirections(R.id.showQRCode)
    }
}
