/*
 * Callbacks that FabView sends for item clicks, keyed by view id, and for menu opening and
 * closing.
 */
package com.telnovo.labz.utils.custom_views.fab_view.fab_listener

interface IFabListener {
    fun onClicked(idInt: Int)

    fun onOpened()

    fun onClosed()
}
