/*
 * Returns navigation actions with no arguments, leading from the offers screen to the approver
 * screen and the dynamic approved screen.
 */
package com.telnovo.labz.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telnovo.labz.R

class OffersFragmentDirections private constructor() {
    companion object {
        fun openApproverFragment(): NavDirections = ActionOnlyNavDirections(R.id.openApproverFragment)

        fun openDynApproved(): NavDirections = ActionOnlyNavDirections(R.id.openDynApproved)
    }
}
