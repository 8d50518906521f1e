/*
 * Creates or updates trade-in reports through the partners API, saves test results in the local
 * database and sends audit events. Each public method returns a cold Flow, so nothing runs until
 * it is collected. getInsertedId either updates the report whose id is stored in ShPref or creates
 * one and stores its id and hash; both paths emit a page URL from buildUrl. Later calls see that
 * stored id, which is how the update path is reached. writeTestObject upserts a test and links it
 * to named sessions.
 */
package com.telnovo.labz.repositories

import android.util.Log

import com.telnovo.labz.TestmLabz
import com.telnovo.labz.database.dao.SavedCodeTestsDao
import com.telnovo.labz.database.entities.SessionsAndTests
import com.telnovo.labz.database.entities.TestObject
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.models.AuditModel
import com.telnovo.labz.models.InsertedIdModel
import com.telnovo.labz.utils.ExternalFlavors
import com.telnovo.labz.utils.getLocale
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.retrofit.PartnersApi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class PartnersRepository private constructor() {
    private val TAG = "PartnersRepository"

    /**
     * Holds the single instance; the companion's lazy property reads it on first access.
     */
    private object HOLDER {
        val repository = PartnersRepository()
    }

    /**
     * These fields are set when the instance is built, so TestmLabz must already exist when
     * instance is first read, or the !! throws.
     */
    private val testmLabz = TestmLabz.getInstance()!!
    private val partnersApi = testmLabz.partnersApi
    private val dataBase = testmLabz.dataBase.saveCodeTestsDao()

    companion object {
        val instance: PartnersRepository by lazy { HOLDER.repository }
    }

    /**
     * testCategory only affects the page in the update path; the create path derives its page from
     * the campaign state and category.
     */
    fun getInsertedId(code: String, imei: String, category: String, data: String, testCategory: String? = null): Flow<String> = flow {
        val tradeInReportId = testmLabz.getTradeInReportId()
        val externalFlavor: ExternalFlavors? = TestmLabz.getInstance()?.testmLabzExtras?.externalFlavor

        // An existing trade-in report is updated instead of creating a new one
        if (tradeInReportId != null && externalFlavor == ExternalFlavors.REN) {
            val tradeInReportHash = ShPref.getString("trade_in_report_hash", "")
            val updateResponse = partnersApi.updateNewReport(code, category, imei, data, tradeInReportId, tradeInReportHash)
            if (updateResponse.isSuccessful) {
                // Picks the page from testCategory when given, else category.
                val url = buildUrl(tradeInReportId, testCategory ?: category, code, tradeInReportHash!!)
                Log.d("M_PartnersRepository", "getInsertedId_$url")
                emit(url)
            } else {
                throw IllegalStateException("error while update report processs")
            }
        } else {
            // Checked in order: campaign wins over campaignOnlyBuy, which wins over the category.
            // For example, category "Test" outside a campaign gives the Insurance flow string.
            val flowString = if (TestmLabz.getInstance()!!.isCampaign()) "campaign"
            else if (TestmLabz.getInstance()!!.isCampaignBuyOnly()) "campaignOnlyBuy"
            else if (category == "Test") FlowType.convertFlowTypeToString(FlowType.Insurance)
            else category

            val response = partnersApi.getNewReport(code, category, imei, data)
            if (response.isSuccessful && response.body() != null) {
                val model: InsertedIdModel = response.body()!!
                if (model.insertedId == null) {
                    throw IllegalStateException("onError insertedId value is NULL!!")
                }
                // Stored before the URL is built, so if reportHash is null the id and hash are
                // already saved when the !! below throws.
                ShPref.put("trade_in_report_id", model.insertedId)
                ShPref.put("trade_in_report_hash", model.reportHash)
                val url = buildUrl(model.insertedId!!, flowString, code, model.reportHash!!)
                Log.d("M_PartnersRepository", "getInsertedId_$url")
                emit(url)
            } else {
                throw IllegalStateException("onError: ${response.message()}")
            }
        }
    }

    private suspend fun updateReport() {
    }

    /**
     * For a known test, the copy takes the existing tId and that id is returned; otherwise the id
     * returned by insertTestObject is used.
     */
    private suspend fun insertOrUpdate(testId: Long?, testObject: TestObject): Long =
        if (testId != null) {
            dataBase.insertTestObject(testObject.copy(tId = testId))
            testId
        } else {
            dataBase.insertTestObject(testObject)
        }

    fun buildUrl(reportId: String, category: String, code: String, hash: String): String {
        val sb = StringBuilder()
        sb.append("https://partners.example/v2/home?")
        sb.append("code=").append(code)
        sb.append("&hash=").append(hash)
        sb.append("&inserted=").append(reportId)
        sb.append("&locale=").append(getLocale())
        // "Test" is mapped to the Insurance flow string here too, so callers passing the raw
        // category get the same page.
        sb.append("&page=").append(if (category == "Test") FlowType.convertFlowTypeToString(FlowType.Insurance) else category)

        return sb.toString()
    }

    /**
     * Emits true once the test and all its links are written; session names with no stored id are
     * skipped, not treated as errors.
     */
    fun writeTestObject(sessionKeys: List<String>, testObject: TestObject): Flow<Boolean> = flow {
        val testId = dataBase.getTestObjectIdByName(testKey = testObject.testKey)
        val currentTestId = insertOrUpdate(testId, testObject)
        for (name in sessionKeys) {
            val sessionId: Long = dataBase.getSessionIdByName(name) ?: continue
            val sessionsAndTests = SessionsAndTests(sessionsId = sessionId, testId = currentTestId)
            dataBase.insertSessionAndTest(sessionsAndTests)
        }
        // Read only to log the saved codes and sessions after the write.
        val x = dataBase.loadSavedCodeAndSessions()
        Log.d("M_M_PartnersRepository", "writeTestObject ${x.toString()}")
        emit(true)
    }

    fun setAnalyticsFlow(auditModel: AuditModel): Flow<String> {
        return flow<String> {
            val response = partnersApi?.saveAuditLog(auditModel.sessionId,
            auditModel.event,
            auditModel.companyId,
            auditModel.imei,
            auditModel.timeStamp,
            auditModel.uuid,
            auditModel.hashed)
            // A null response falls through to the failure path below.
            if(response != null){
                if(response.isSuccessful){
                    LoggingHelper.d(TAG,"event:${auditModel.event} sent successfully")
                    // return@flow ends the block after emitting, so the throw below runs only on
                    // failure.
                    return@flow emit("event:${auditModel.event} sent successfully")
                }
            }
            LoggingHelper.d(TAG,"event:${auditModel.event} sent failed")
            throw IllegalStateException("event:${auditModel.event} sent failed")
        }

    }
}
