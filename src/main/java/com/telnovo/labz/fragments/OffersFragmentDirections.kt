package com.telnovo.labz.fragments

import androidx.navigation.a
import androidx.navigation.d0
import com.telnovo.labz.R

class OffersFragmentDirections private constructor() {
    companion object {
        /**
         * Both actions take no arguments and supply only their action ID.
         */
        fun openApproverFragment(): d0 = a(R.id.openApproverFragment)

        fun openDynApproved(): d0 = a(R.id.openDynApproved)
    }
}
