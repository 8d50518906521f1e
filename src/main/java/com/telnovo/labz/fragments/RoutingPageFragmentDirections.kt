package com.telnovo.labz.fragments

import androidx.navigation.a
import androidx.navigation.d0
import com.telnovo.labz.R

class RoutingPageFragmentDirections private constructor() {
    /**
     * None of these actions takes arguments; each wraps only its action ID, so renaming an action
     * in the navigation graph means changing the matching ID here.
     */
    companion object {
        fun actionRoutingPageFragmentToLoginFragment(): d0 =
            a(R.id.action_RoutingPageFragment_to_loginFragment)

        fun actionRoutingPageFragmentToDynApprovedFragment(): d0 =
            a(R.id.action_RoutingPageFragment_to_dyn_ApprovedFragment)

        fun actionRoutingPageFragmentToApprovedFragment(): d0 =
            a(R.id.action_RoutingPageFragment_to_approvedFragment)

        fun actionRoutingPageFragmentToIntroFragment(): d0 =
            a(R.id.action_RoutingPageFragment_to_introFragment)

        fun actionRoutingPageFragmentToLocationsFragment(): d0 =
            a(R.id.action_RoutingPageFragment_to_locationsFragment)

        fun actionRoutingPageFragmentToSummaryPageFragment(): d0 =
            a(R.id.action_RoutingPageFragment_to_summaryPageFragment)

        fun actionRoutingPageFragmentToDynIntroHolderFragment(): d0 =
            a(R.id.action_RoutingPageFragment_to_dyn_IntroHolderFragment)
    }
}
