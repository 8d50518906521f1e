/*
 * Builds the navigation step from the login screen to the routing page. It carries one boolean
 * under the key "useInternalNavigation", which defaults to false. The data class is private, so
 * callers can only get it through the companion factory.
 */
package com.telnovo.labz.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telnovo.labz.R

class LoginFragmentDirections private constructor() {
    private data class ActionLoginFragmentToRoutingPageFragment(val useInternalNavigation: Boolean = false) : NavDirections {
        override fun getActionId() = R.id.action_loginFragment_to_RoutingPageFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key must match the one RoutingPageFragmentArgs.fromBundle reads.
            result.putBoolean("useInternalNavigation", this.useInternalNavigation)
            return result
        }
    }

    companion object {
        fun actionLoginFragmentToRoutingPageFragment(useInternalNavigation: Boolean = false): NavDirections =
            ActionLoginFragmentToRoutingPageFragment(useInternalNavigation)
    }
}
