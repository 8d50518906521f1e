/*
 * A WorkManager coroutine worker that sends stored audit records to the partners API on the IO
 * dispatcher. doWork sets up ShPref, reads the pending list from AuditDb and sends each item. It
 * then calls clearDb and saves back the failed items plus any appended during the run. If any were
 * saved back it asks WorkManager to retry; otherwise it reports success.
 */
package com.telnovo.labz.utils.auditLogging

import android.content.Context
import android.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.AuditLister
import com.telnovo.labz.models.AuditModel
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.retrofit.PartnersApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class AuditWork(val appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    val TAG = "AuditWork"

    val partnersApi by lazy {
        PartnersApi.create(appContext)

    }

    /**
     * An empty list yields success, so WorkManager does not reschedule. Otherwise the leftovers
     * are stored again before asking for a retry.
     */
    private fun checkRetry(
        auditDb: AuditDb,
        sentFailedModels: ArrayList<AuditModel>
    ): Result {
        return if (sentFailedModels.isNotEmpty()) {
            saveNotSent(auditDb, sentFailedModels)
            Result.retry()
        } else Result.success()
    }

    private fun initShPref() {
        PreferenceManager.getDefaultSharedPreferences(appContext)
        ShPref.init(appContext, 1, TestmLabz.instance?.prefName)
    }

    private fun saveNotSent(
        auditDb: AuditDb,
        sentFailedModels: ArrayList<AuditModel>
    ) {
        auditDb.saveLister(
            AuditLister(sentFailedModels)
        )
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        initShPref()
        val auditDb = AuditDb()

        val pendingList = auditDb.listerDb.auditModels
        val sentFailedModels = arrayListOf<AuditModel>()

        if (pendingList.isNullOrEmpty()) {
            LoggingHelper.e(TAG, "no items to send!")
            return@withContext Result.success()
        } else {

            pendingList.forEach {
                // Awaiting each async right away makes the sends sequential, one request at a time
                // in list order.
                val isSent: Boolean = async {
                    sendPendingAudit(it)
                }.await()
                if (!isSent) sentFailedModels.add(it)
            }
            // Audits appended while this run was sending are kept alongside the failures.
            val addedMidRun = auditDb.listerDb.auditModels.orEmpty().drop(pendingList.size)
            // The store is re-read before clearing. For example, 5 pending at the start and 7
            // stored now means 2 are carried over.
            auditDb.clearDb()
            sentFailedModels.addAll(addedMidRun)


            return@withContext checkRetry(auditDb, sentFailedModels)
        }
    }

    private suspend fun sendPendingAudit(auditModel: AuditModel): Boolean {
        val result = partnersApi?.saveAuditLog(
            auditModel.sessionId,
            auditModel.event,
            auditModel.companyId,
            auditModel.imei,
            auditModel.timeStamp,
            auditModel.uuid,
            auditModel.hashed
        )
        // A null API, a null response or a status outside 200–299 all count as failure, which
        // keeps the item for retry.
        return result?.isSuccessful == true
    }


}
