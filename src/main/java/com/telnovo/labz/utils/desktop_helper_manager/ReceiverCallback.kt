/*
 * Lists the desktop commands that a receiver's listener must handle.
 */
package com.telnovo.labz.utils.desktop_helper_manager

interface ReceiverCallback {
    fun deskTopSpecificTest(testKey: String)
    fun deskTopStartVibration()
    fun onDeleteExternalStorage()
    fun onFactoryReset()
    fun onFillDeviceWithJunk()
}
