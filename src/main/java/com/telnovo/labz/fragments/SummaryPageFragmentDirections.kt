package com.telnovo.labz.fragments

import androidx.navigation.a
import androidx.navigation.d0
import com.telnovo.labz.R

class SummaryPageFragmentDirections private constructor() {
    companion object {
        /**
         * Takes no arguments and supplies only the action ID.
         */
        fun actionSummaryPageFragmentToOffersFragment(): d0 =
            a(R.id.action_summaryPageFragment_to_offersFragment)
    }
}
