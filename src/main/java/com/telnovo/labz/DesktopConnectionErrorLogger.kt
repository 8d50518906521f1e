package com.telnovo.labz

import com.telnovo.labz.utils.java_utils.LoggingHelper

/**
 * Can be passed wherever a (String) -> Unit is expected; logs each error.
 */
internal object DesktopConnectionErrorLogger : (String) -> Unit {
    override fun invoke(adbConenctionError: String) {
        LoggingHelper.e(TestmLabz.TAG, adbConenctionError)
    }
}
