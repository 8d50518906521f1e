package com.telnovo.labz.utils.java_utils

import com.telnovo.labz.TestmLabz

/** What the splash does before it logs in: reads this device's details and keeps its IMEI for the session. */
object StartAppMethodsHelper {

    @JvmStatic
    fun initDevice() {
        Device.getCurrentDevice()?.let { device ->
            TestmLabz.instance?.imei = device.imei
        }
    }
}
