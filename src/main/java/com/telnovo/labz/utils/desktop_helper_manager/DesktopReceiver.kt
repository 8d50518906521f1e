/*
 * Handles broadcasts sent to the app by matching extras keys in a fixed order and acting only on
 * the first match. A port updates the app's ADB connection and a report id is stored on the app
 * instance. The storage, junk-fill, factory-reset, test and vibration commands are forwarded to
 * the ReceiverCallback.
 */
package com.telnovo.labz.utils.desktop_helper_manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.telnovo.labz.TestmLabz

class DesktopReceiver : BroadcastReceiver() {

    /**
     * If no callback is set, command broadcasts are dropped, while port and report id are still
     * handled.
     */
    var listener: ReceiverCallback? = null

    companion object {
        private const val PORT_NUMBER_KEY = "port"
        private const val REPORT_ID_KEY = "reportId"
        private const val START_TEST_KEY = "startTest"
        private const val START_VIBRATE = "startVibrate"

        private const val DELETE_EXTERNAL_STORAGE = "deleteExternalStorage"
        private const val FILL_DEVICE_WITH_JUNK = "fillDeviceWithJunk"
        private const val FACTORY_RESET = "factoryReset"
    }

    override fun onReceive(context: Context, intent: Intent) {
        intent.extras?.let { extras ->
            when {
                extras.containsKey(
                    PORT_NUMBER_KEY
                ) -> {
                    val value = extras.getString(
                        PORT_NUMBER_KEY
                    )
                    // A missing or non-String value gives -1. A non-numeric String such as "abc"
                    // makes toInt throw NumberFormatException.
                    val portNumber =
                        if (value is String)
                            value.toInt()
                        else
                            -1
                    TestmLabz.instance?.adbConnection?.setPort(portNumber)
                    // The port is set before newPortReceived is called, so that call sees the new
                    // value.
                    TestmLabz.instance?.adbConnection?.newPortReceived()
                }

                extras.containsKey(
                    REPORT_ID_KEY
                ) -> TestmLabz.instance?.reportId = extras.getString(
                    REPORT_ID_KEY
                )

                extras.containsKey(
                    DELETE_EXTERNAL_STORAGE
                ) -> listener?.onDeleteExternalStorage()

                extras.containsKey(
                    FILL_DEVICE_WITH_JUNK
                ) -> listener?.onFillDeviceWithJunk()

                extras.containsKey(
                    FACTORY_RESET
                ) -> listener?.onFactoryReset()

                // An empty or non-String startTest value falls through to the later checks instead
                // of starting a test.
                extras.containsKey(
                    START_TEST_KEY
                ) && !extras.getString(
                    START_TEST_KEY
                ).isNullOrEmpty() -> {
                    val test =
                        extras.getString(
                            START_TEST_KEY
                        ) ?: ""
                    listener?.deskTopSpecificTest(test)
                }

                extras.containsKey(
                    START_VIBRATE
                ) -> {
                    listener?.deskTopStartVibration()
                }

                else -> {}
            }
        }
    }
}
