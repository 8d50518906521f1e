/*
 * Gathers the navigation actions that leave the routing page. Each companion function wraps one
 * action id in an ActionOnlyNavDirections, which carries no arguments. The destinations are login,
 * dynamic approved, approved, intro, locations, summary and dynamic intro holder. The private
 * constructor leaves the companion as the only way in.
 */
package com.telnovo.labz.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telnovo.labz.R

class RoutingPageFragmentDirections private constructor() {
    companion object {
        /**
         * The reverse of LoginFragmentDirections.actionLoginFragmentToRoutingPageFragment, though
         * this direction passes no arguments.
         */
        fun actionRoutingPageFragmentToLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_RoutingPageFragment_to_loginFragment)

        fun actionRoutingPageFragmentToDynApprovedFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_RoutingPageFragment_to_dyn_ApprovedFragment)

        fun actionRoutingPageFragmentToApprovedFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_RoutingPageFragment_to_approvedFragment)

        fun actionRoutingPageFragmentToIntroFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_RoutingPageFragment_to_introFragment)

        fun actionRoutingPageFragmentToLocationsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_RoutingPageFragment_to_locationsFragment)

        fun actionRoutingPageFragmentToSummaryPageFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_RoutingPageFragment_to_summaryPageFragment)

        fun actionRoutingPageFragmentToDynIntroHolderFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_RoutingPageFragment_to_dyn_IntroHolderFragment)
    }
}
