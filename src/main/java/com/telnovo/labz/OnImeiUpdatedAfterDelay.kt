/*
 * Waits five seconds and stops ScrDetectorService on the main thread. It then waits five more
 * seconds and passes the service's stop intent to w.p(application).b, also on the main thread.
 * Unless cancelled, the caller is suspended for at least ten seconds.
 */
package com.telnovo.labz

import android.content.Intent
import androidx.core.app.w
import com.telnovo.partnersmodule.tests_fragments.imei_test_new.ScrDetectorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun TestmLabz.onImeiUpdatedAfterDelay() {
    delay(5000)
    // Stop the screen detector service on the main thread
    withContext(Dispatchers.Main) {
        val stopIntent = Intent(application, ScrDetectorService::class.java)
        application.stopService(stopIntent)
    }
    delay(5000)
    withContext(Dispatchers.Main) {
        w.p(application).b(ScrDetectorService.createStopIntent())
    }
}
