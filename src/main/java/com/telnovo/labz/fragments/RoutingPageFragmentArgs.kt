/*
 * Holds the routing page's typed argument. toBundle and fromBundle convert the boolean to and from
 * a Bundle under the key "useInternalNavigation", matching the key LoginFragmentDirections writes.
 */
package com.telnovo.labz.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class RoutingPageFragmentArgs(val useInternalNavigation: Boolean = false) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("useInternalNavigation", this.useInternalNavigation)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RoutingPageFragmentArgs {
            bundle.classLoader = RoutingPageFragmentArgs::class.java.classLoader
            val __useInternalNavigation : Boolean
            // A missing key gives false, the same as the constructor default, so navigating here
            // without arguments yields false.
            if (bundle.containsKey("useInternalNavigation")) {
                __useInternalNavigation = bundle.getBoolean("useInternalNavigation")
            } else {
                __useInternalNavigation = false
            }
            return RoutingPageFragmentArgs(__useInternalNavigation)
        }
    }
}
