/*
 * Android service that reads a code string from the start intent's "pendingQrKey" extra and hands
 * it to a BrokenScreenReport. The report runs on the service's own coroutine scope and publishes
 * both its success and broken results onto RxObserver.subject. A missing or empty extra stops the
 * service at once. The scope is built on pendingJob, so destroying the service cancels any report
 * still running.
 */
package com.telnovo.labz.utils.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.telnovo.labz.TestmLabz
import com.telnovo.labz.utils.BrokenScreenReport
import com.telnovo.labz.utils.RxObserver
import com.telnovo.app.helpers.LoggingHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class PendingResultService: Service() {

    private val TAG = "PendingResultService"
    private val pendingJob = Job()
    private val pendingScope = CoroutineScope(Dispatchers.Default + pendingJob)
    private val testmLabz = TestmLabz.instance

    private fun startPendinTask(qrCode: String) {
        val brokenScreenReport = BrokenScreenReport(
            qrCode,
            pendingScope,
            { onSuccess ->
                RxObserver.subject.onNext(onSuccess)
            },
            { onBroken ->
                RxObserver.subject.onNext(onBroken)
            }
        )

        brokenScreenReport.getBrokenScreenStatus()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(bind: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops the coroutines launched in pendingScope, so a report does not
        // outlive the service.
        pendingJob.cancel()
        pendingScope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val qrCode = intent?.getStringExtra("pendingQrKey")
        if (qrCode == null || qrCode.isEmpty()) {
            LoggingHelper.e(TAG, "qrCode is null or empty, closing pendingService!")
            this.stopSelf()

            return START_NOT_STICKY
        } else {
            startPendinTask(qrCode)
        }

        // With START_NOT_STICKY the system does not recreate a killed service without a new
        // intent, so a report is not restarted on its own.
        return START_NOT_STICKY
    }
}
