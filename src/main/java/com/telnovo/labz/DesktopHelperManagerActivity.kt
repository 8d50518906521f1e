package com.telnovo.labz

import androidx.appcompat.app.AppCompatActivity

/**
 * A screen that a desktop testing station drives: while its flow runs, it asks the station to draw
 * the flow's first screen again (the partners listener does so after the IMEI changed).
 */
abstract class DesktopHelperManagerActivity : AppCompatActivity() {
    var isRunningFlow: Boolean = false

    fun sendInitDrawClickSDKFlow() {
        TestmLabz.instance?.adbConnection?.sendInitDrawClickSDKFlow()
    }
}
