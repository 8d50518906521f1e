/*
 * Declares the pair of calls that register and unregister OnBackClickListener instances with an
 * implementer.
 */
package com.telnovo.labz.utils

interface BackButtonHandlerInterface {

    fun addBackClickListener(onBackClickListener: OnBackClickListener)

    fun removeBackClickListener(onBackClickListener: OnBackClickListener)
}
