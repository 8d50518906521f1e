package com.telnovo.labz.fragments.dynTradeIn

/**
 * Lets intro pages ask their host to advance the pager or leave.
 */
interface NavigationHolder {

    fun next()
    fun skip()
}
