/*
 * Function object that forwards each error string to LoggingHelper.e under the TestmLabz tag.
 */
package com.telnovo.labz

import com.telnovo.app.helpers.LoggingHelper

internal object DesktopConnectionErrorLogger : (String) -> Unit {
    override fun invoke(adbConenctionError: String) {
        LoggingHelper.e(TestmLabz.getTAG(), adbConenctionError)
    }
}
