/*
 * Supplies the single navigation action, with no arguments, from the summary page to the offers
 * screen, reached only through the companion.
 */
package com.telnovo.labz.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telnovo.labz.R

class SummaryPageFragmentDirections private constructor() {
    companion object {
        fun actionSummaryPageFragmentToOffersFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_summaryPageFragment_to_offersFragment)
    }
}
