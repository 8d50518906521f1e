/*
 * Loads a partner's configuration for a key code and prepares the app around it, and reads back
 * the saved code kept in the local database. getLabzDetails is the main path: it fetches the
 * details, reports the device, and loads translations. When the campaign check allows it, it also
 * loads trade-in data. It then adds text-to-speech numbers, pushes the settings into the partners
 * module, and saves or deletes the code. Finally it restores saved test results and emits the
 * details. State is shared through the TestmLabz singleton (tradeInModel, savedCodeAndTests,
 * auditLog, imei) and the saved-code DAO. checkIsCodeSave later drops the saved code, or only its
 * tests, once the expiry timestamps written by getSavedCode have passed.
 */
package com.telnovo.labz.repositories

import android.annotation.TargetApi
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.database.entities.SavedCode
import com.telnovo.labz.database.entities.SavedCodeAndSessions
import com.telnovo.labz.database.entities.SessionsWithTests
import com.telnovo.labz.database.entities.TestObject
import com.telnovo.labz.database.entities.TestSession
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.models.LabzDetails
import com.telnovo.labz.models.LabzSettings
import com.telnovo.labz.models.LocationData
import com.telnovo.labz.models.Numbers
import com.telnovo.labz.models.UpdateVersion
import com.telnovo.labz.models.translations.Translations
import com.telnovo.labz.utils.Constants
import com.telnovo.labz.utils.ExternalFlavors
import com.telnovo.labz.utils.SessionMaker
import com.telnovo.labz.utils.auditLogging.AuditLog
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.utils.java_utils.Device
import com.telnovo.labz.utils.java_utils.DeviceInfoUtils
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.java_utils.ShPref
import partners.sdk.core.settings.SdkSettings
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName
import retrofit2.Response

@Keep
@KeepName
@KeepClassMemberNames
class SplashRepository() {
    val TAG = "SplashRepository"
    /**
     * TestmLabz.instance must be set before this class is constructed; the !! throws a
     * NullPointerException otherwise.
     */
    private val testmLabz: TestmLabz = TestmLabz.instance!!
    internal val partnersApi = testmLabz.partnersApi
    /**
     * DAO for saved codes, test sessions and test objects; every database read and write in this
     * class goes through it.
     */
    private val dataBase = testmLabz.dataBase.saveCodeTestsDao()


    /**
     * Cold flow: nothing runs until it is collected, and it emits at most once. It fails with an
     * IllegalStateException when the details call is unsuccessful, has no body, or when no
     * translations come back. A null response fails at the !! with a NullPointerException instead.
     */
    fun getLabzDetails(
        keyCode: String,
        imei: String? = null
    ): Flow<LabzDetails> = flow {
        val labzResponse = partnersApi.getLabzDetails(keyCode, imei)
        if (labzResponse?.isSuccessful!! && labzResponse?.body() != null) {
            val labzResponseBody = labzResponse?.body()
            // coroutineScope inside sendDeviceInfo waits for its launched IO job, so this line
            // resumes only after the device-data request finishes. An exception in that job
            // propagates here and fails the flow.
            sendDeviceInfo(labzResponseBody!!.companyId)
            val translation = getTranslation(keyCode)
            // Trade-in data is only fetched for hardware campaigns or the DYN flavor
            val partnerCampaign = !Constants.IS_HARDWARE || (!testmLabz.isCampaign() && !testmLabz.isCampaignBuyOnly()) || !labzResponseBody.labzSettings.showCampaign
            // Example: with IS_HARDWARE true, isCampaign true and showCampaign true,
            // partnerCampaign is false and trade-in data is fetched. If showCampaign is false,
            // partnerCampaign is true, and only the DYN flavor still fetches it.
            if(!partnerCampaign || testmLabz.testmLabzExtras?.externalFlavor == ExternalFlavors.DYN){
                val currentDevice = Device.getCurrentDevice()
                val tradeInResp = partnersApi.tradeIn(
                    labzResponseBody.companyId,
                    currentDevice.manufacturer,
                    currentDevice.model,
                    DeviceInfoUtils.getTotalInternalMemorySize()
                )
                // A failed or empty trade-in response leaves any earlier tradeInModel in place;
                // the payment status is still queried afterwards.
                if (tradeInResp.isSuccessful && tradeInResp.body() != null) {
                    testmLabz.tradeInModel = tradeInResp.body()
                }
                getTradeInPaymentInfo()

            }

            if (translation != null) {
                // Numbers are requested in the language of the loaded translations. A failed
                // numbers response produces an empty list rather than an error.
                val ttsNumbersResponse = partnersApi.getTtsNumbers(translation.first.lang)
                labzResponseBody.currentTranslations = translation.first
                labzResponseBody.hashMapTranslation = translation.second
                labzResponseBody.currentNumTranslations = setNumbersAndImeiSound(ttsNumbersResponse)
            } else {
                throw IllegalStateException("onError occured: translation: NULL")
            }
            // Runs after translations are attached, because initPartnersModule receives
            // hashMapTranslation. It also runs before mapSavedTests, which reads
            // testmLabz.savedCodeAndTests, and onInsertOrUpdate may replace that object.
            setSettingsToModule(labzResponseBody)
            // A null isSavingTests skips restoration entirely. Exceptions from restoration are
            // only logged, and the finally block still finishes setup and emits, so they never
            // fail the flow.
            try {
                labzResponseBody.labzSettings.isSavingTests?.let { isSavingNextTest ->
                    mapSavedTests(isSavingNextTest)
                }
            } catch (ex: java.lang.Exception) {
                Log.d("M_M_SplashRepository", "getLabzDetails ${ex.message}")
            }finally {
                sendNonCompToDesktop()
                shouldPullLogoImg(labzResponseBody)
                setAuditLog(imei, labzResponseBody.companyId)


                emit(labzResponseBody)

            }
        } else {
            throw IllegalStateException("onError occured: responseSuccess: ${labzResponse?.isSuccessful} requestBody: ${labzResponse?.body()}")
        }
    }

    /**
     * Without a stored report id, this only sends a new-report analytics event and makes no status
     * call. With an id and a successful response, isTradeInPayed becomes true when the status is
     * non-null and false when it is null. Any other response leaves the flag unchanged.
     */
    internal suspend fun getTradeInPaymentInfo() {
        val reportId = testmLabz.getTradeInReportId()
        if (reportId == null) {
            testmLabz.firebaseAnalytic.sendFireBaseEvent(
                FireBaseAnalytic.EVENT_CAMPAIGN,
                FireBaseAnalytic.CATEGORY_SESSION,
                FireBaseAnalytic.ACTION_NEW_REPORT,
                ""
            )
        }
        val statusResponse = if (reportId == null) null else partnersApi.geyTradeInStatus(reportId)
        if (statusResponse != null && statusResponse.isSuccessful && statusResponse.body() != null) {
            Log.d("M_M_SplashRepository", "getTradeInPaymentInfo ${statusResponse.body()!!.status}")
            testmLabz.isTradeInPayed = statusResponse.body()!!.status != null
        }
    }

    /**
     * Returns the location only when the response succeeds and both the country name and the
     * country code match. Every other case yields null.
     */
    internal suspend fun getCountry(): LocationData? {
        val locationResponse = partnersApi.getIpLocation()
        if (locationResponse.isSuccessful) {
            if (locationResponse.body()?.country == "Israel") {
                if (locationResponse.body()?.countryCode == "IL") {
                    return locationResponse.body()!!
                }
            }
        }
        return null
    }


    /**
     * Downloads only when extras exist, the splash screen is not hidden, branding is present and
     * the logo URL is non-empty. A null isHideSplashScreen throws at the !!.
     */
    private fun shouldPullLogoImg(labzResponseBody: LabzDetails?) {
        if(testmLabz.testmLabzExtras != null && !testmLabz.testmLabzExtras?.isHideSplashScreen!! && labzResponseBody != null && labzResponseBody.labzSettings.branding != null){
            val mediaUrl = labzResponseBody.labzSettings.branding?.logoImg
            if(!mediaUrl.isNullOrEmpty()){
                downloadLogoImg(mediaUrl)
            }
        }
    }

    /**
     * submit().get() blocks the calling thread until Glide finishes loading. Any exception,
     * including a failed load, turns into a null result.
     */
    private fun downloadLogoImg(mediaUrl: String): Drawable? {
        val options = RequestOptions()
            .priority(Priority.IMMEDIATE)
        return try {
            Glide.with(testmLabz.application)
                .load(mediaUrl)
                .apply(options)
                .submit().get()

        } catch (ex: Exception) {
            null
        }
    }


    /**
     * Does nothing when no ADB connection is set.
     */
    private fun sendNonCompToDesktop() {
        val adbConnection = testmLabz.adbConnection
        adbConnection?.sendMissingCompCsv()
    }

    /**
     * Eligible only when the response exists, is successful and has a body.
     */
    private fun isNumbersEligable(numbersRes: Response<Numbers>?) =
        numbersRes != null && numbersRes.isSuccessful && numbersRes.body() != null

    /**
     * Builds the list from the non-empty number strings in server order, then appends pound and
     * goback when imeiSounds is present. Example: numbers ["a", "", null, "b"] with sounds gives
     * [a, b, pound, goback]. An ineligible response gives an empty list.
     */
    private fun setNumbersAndImeiSound(numbersRes: Response<Numbers>?): ArrayList<String> {
        val list = ArrayList<String>()
        return if (isNumbersEligable(numbersRes)) {
            val numberList = numbersRes!!.body()?.numbers ?: ArrayList()
            val imeiAudioMaps = numbersRes.body()?.imeiSounds
            numberList.forEach { number: String? ->
                if (!number.isNullOrEmpty()) {
                    list.add(number)
                }
            }
            imeiAudioMaps?.let {
                list.add(imeiAudioMaps.pound)
                list.add(imeiAudioMaps.goback)
            }
            list
        } else {
            list
        }
    }

    /**
     * Keys 0 and 1 map to pound and goback; LinkedHashMap keeps that insertion order. An
     * ineligible response yields an empty map.
     */
    private fun setImeiAudio(numbersRes: Response<Numbers>?): Map<Int, String> {
        return if (isNumbersEligable(numbersRes)) {
            val imeiAudioMaps = numbersRes!!.body()!!.imeiSounds
            val map: MutableMap<Int, String> = LinkedHashMap()
            map[0] = imeiAudioMaps.pound
            map[1] = imeiAudioMaps.goback
            map
        } else {
            emptyMap()
        }
    }


    /**
     * Null device fields are sent as the literal "returnedNull". The request result is only
     * logged.
     */
    internal suspend fun sendDeviceInfo(companyId: String) {
        coroutineScope {
            launch(Dispatchers.IO) {
                val currentDevice = Device.getCurrentDevice()
                val resultFlow =
                    partnersApi.sendDeviceData(companyId,
                        currentDevice?.manufacturer ?: "returnedNull",
                        currentDevice?.marketName ?: "returnedNull",
                        currentDevice?.model ?: "returnedNull",
                        DeviceInfoUtils.getTotalInternalMemorySize() ?: "returnedNull"
                    )
                LoggingHelper.d(TAG, "result: $resultFlow")
            }
        }
    }

    /**
     * Switches to the main dispatcher so the callback can touch UI, and suspends until the
     * callback returns.
     */
    internal suspend fun publishProgress(callback: (Long, Long) -> Unit, progress: Long, fileSize: Long) {
        withContext(Dispatchers.Main) {
            callback(progress, fileSize)
        }
    }

    /**
     * Returns the body on success and null on any other status. A null response throws at the !!.
     */
    internal suspend fun getUpdateVersion(
        companyId: String,
        testId: String,
        versionName: String
    ): UpdateVersion? {
        val response =
            partnersApi.updateVersion(companyId, testId, versionName, "bla bla bla")
        response?.code()
        return if (response?.isSuccessful!!) response?.body() else null
    }

    /**
     * Stores the IMEI, replaces the audit log with one bound to this company, then sends the
     * app-start event; the order matters because sendAppStart runs on the new instance.
     */
    internal suspend fun setAuditLog(imei: String?, companyId: String) {
        testmLabz.imei = imei
        testmLabz.auditLog = AuditLog(companyId, imei)
        testmLabz.auditLog?.sendAppStart()
    }


    /**
     * Inserts an empty TestObject list and emits true once the DAO call returns.
     */
    fun writeTestObject(): Flow<Boolean> = flow {
        dataBase.insertTestObject(ArrayList<TestObject>())
        emit(true)
    }

    /**
     * A null or false isSavingStoreCode deletes the saved code and returns early. Otherwise the
     * code and its session list are inserted or updated. The partners module is initialised in
     * both cases.
     */
    internal suspend fun setSettingsToModule(labzDetails: LabzDetails) {
        val settings = getSettings(labzDetails)
        val settingsForDB = labzDetails.labzSettings
        val code = labzDetails.code
        testmLabz.initPartnersModule(settings, labzDetails.hashMapTranslation)

        val sessionsList = getSessionLists(labzDetails)
        if (settingsForDB.isSavingStoreCode != true) {
            dataBase.deleteSavedCode(getSavedCode(settingsForDB, code))
            return
        }
        val saveCodeId = onInsertOrUpdate(getSavedCode(settingsForDB, code), code, sessionsList)
        LoggingHelper.d(TAG, "savedCodeId:$saveCodeId")
    }

    /**
     * Sessions are added in a fixed order: insurance, buyback, diagnostics, claim. A null session
     * from SessionMaker is skipped, so the list holds zero to four entries, each with an empty
     * test list.
     */
    private fun getSessionLists(labzDetails: LabzDetails): ArrayList<SessionsWithTests> {
        val sessionMaker = SessionMaker(labzDetails)
        val sessionsList = ArrayList<SessionsWithTests>()
        val sessionIncome = sessionMaker.getTestSession(
            sessionMaker.ID_INSURANCE,
            FlowType.Insurance
        )
        val sessionBuyBack = sessionMaker.getTestSession(
            sessionMaker.ID_BUYBACK,
            FlowType.BuyBack
        )
        val sessionDiagnostics = sessionMaker.getDiagnosticSession(
            sessionMaker.ID_DIAGNOSTICS,
            FlowType.Diagnostics
        )
        val sessionDimin = sessionMaker.getTestSession(
            sessionMaker.ID_CLAIM,
            FlowType.Claim
        )
        addSessonToList(sessionsList, sessionIncome)
        addSessonToList(sessionsList, sessionBuyBack)
        addSessonToList(sessionsList, sessionDiagnostics)
        addSessonToList(sessionsList, sessionDimin)
        return sessionsList
    }

    private fun addSessonToList(list: ArrayList<SessionsWithTests>, session: TestSession?) {
        session?.let { list.add(SessionsWithTests(it, ArrayList())) }
    }


    /**
     * Re-serialises the body into a JSON tree and takes the first element of the "translations"
     * array. It parses that element into Translations and also flattens each of its top-level keys
     * into a string map. An empty array throws an IndexOutOfBoundsException. A non-primitive value
     * throws when read as a string. An unsuccessful response returns null.
     */
    internal suspend fun getTranslation(code: String): Pair<Translations, HashMap<String, String>>? {
        val gson = Gson()
        val translations = HashMap<String, String>()

        val trimLang:String = checkTranslationLocale()
        Log.d(TAG, "getTranslation: $trimLang")

        val translationsResponse = partnersApi.getAllCompanyTranslations(code, lang = trimLang)
        if (translationsResponse.isSuccessful && translationsResponse.body() != null) {
            val jsonTree = JsonParser.parseString(gson.toJson(translationsResponse.body())).asJsonObject
            val jsonArray = jsonTree.getAsJsonArray("translations")
            val elementAt = jsonArray[0]
            val elementAsJsonObject = elementAt.asJsonObject
            val translationsGlobal =
                gson.fromJson(elementAsJsonObject.toString(), Translations::class.java)
            val keySet = elementAsJsonObject.keySet()
            keySet.forEach {
                val element = elementAsJsonObject.get(it)
                val asString = element.asString
                translations[it] = asString
            }
            return translationsGlobal to translations
        } else {
            return null
        }
    }

    /**
     * Java reports Hebrew under the legacy code "iw", so it is mapped to "he" before the request;
     * other languages pass through unchanged.
     */
    private fun checkTranslationLocale(): String {
        val locale = Locale.getDefault()
        val language = locale.language
        return if (language == "iw") "he" else language
    }

    /**
     * Only the first stored row is used. An empty table emits null. Otherwise the row passes
     * through checkSavedCodeTime, which may delete it and emit null.
     */
    suspend fun checkIsCodeSave(): Flow<SavedCodeAndSessions?> = flow {
        val loadSavedCodeAndSessions = dataBase.loadSavedCodeAndSessions()
        if (loadSavedCodeAndSessions.isEmpty()) {
            emit(null)
        } else {
            val codeAndSessions = loadSavedCodeAndSessions[0]
            codeAndSessions.testSessions.forEach { testSession ->
                LoggingHelper.d(TAG, "sessions: $testSession")
            }
            emit(checkSavedCodeTime(codeAndSessions))
        }

    }


    private fun getListOfSessions() {
        testmLabz.partnersSDK?.listOfSessions
    }


    /**
     * Turns a duration in minutes into an absolute expiry time. Example: 30 minutes at current
     * time T gives T + 1,800,000 ms.
     */
    private fun getCurrentSaveTime(savedTime: Int?): Long {
        return minsToMilis(savedTime) + System.currentTimeMillis()
    }

    /**
     * A null duration falls back to 22 minutes, which is 1,320,000 ms.
     */
    private fun minsToMilis(savedTime: Int?): Long {
        var codeSaveTimeMills = savedTime ?: 22
        return TimeUnit.MINUTES.toMillis(codeSaveTimeMills.toLong())
    }

    /**
     * From API 24 (N) onward, this uses the first entry of the configured locale list; older
     * versions use the single locale field.
     */
    private fun getLocaleLang(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getSystemLocale().language

        } else {
            getSystemLocaleLegacy().language

        }

    }


    @TargetApi(Build.VERSION_CODES.N)
    fun getSystemLocale(): Locale {
        return TestmLabz.instance!!.application.resources.configuration.locales[0]
    }


    fun getSystemLocaleLegacy(): Locale {
        return TestmLabz.instance!!.application.resources.configuration.locale
    }

    /**
     * Maps LabzDetails into SDK settings. Pinch and touch-accuracy timers are multiplied by 1000,
     * so 5 becomes 5000. Those two lines require testSettings to be non-null, while the other
     * fields accept null. The theme color is passed for both theme arguments. The used-fake-IMEI
     * flag defaults to true when the preference is absent.
     */
    private fun getSettings(labzDetails: LabzDetails): SdkSettings {
        return SdkSettings.Builder()
            .setLabzMode(true)
            .setLabzCode(labzDetails.code)
            .setLabzHostName("https://partners.example")
            .setPhoneNumber(labzDetails.getCallTestNumber())
            .setBatteryFailHeatScore(labzDetails.labzSettings.testSettings?.batteryHeatFailScore)
            .setBatteryThreshold(labzDetails.labzSettings.testSettings?.batteryTrashHold)
            .setCompanyId(labzDetails.companyId)
            .setGridX(labzDetails.labzSettings.testSettings?.gridX)
            .setGridY(labzDetails.labzSettings.testSettings?.gridY)
            .setContinueTestsTimer(labzDetails.labzSettings.continueTestsPushDuration)
            .setShowStoragePermission(labzDetails.labzSettings.testSettings?.showStoragePermissions)
            .setLabzSaveTestDuration(labzDetails.labzSettings.testsSavingTime)
            .setShowSubmitBtn(labzDetails.labzSettings.testSettings?.showSubmitBtn)
            .setTouchAccuracyAttempts(labzDetails.labzSettings.testSettings?.touchAccuracyAttempts)
            .setTouchAccuracyRadius(labzDetails.labzSettings.testSettings?.touchAccuracyRadius)
            .setPinchTimer(labzDetails.labzSettings.testSettings!!.pinchTimer.times(1000))
            .setTouchAccuracyTimer(labzDetails.labzSettings.testSettings!!.touchAccuracyTimer.times(1000))
            .setWaterProofHoldTime(labzDetails.labzSettings.testSettings?.waterProofHoldTime)
            .setScreenRecordingTimer(labzDetails.labzSettings.testSettings?.screeTestTimer)
            .setWiredChargerThresHold(labzDetails.labzSettings.testSettings?.wiredChargerThreshHold)
            .setThemeColors(labzDetails.labzSettings.branding?.themeColor, labzDetails.labzSettings.branding?.themeColor)
            .setBtnsTextColors(labzDetails.labzSettings.branding?.btnTextColor)
            .setFakeImeiCode(Device.getCurrentDevice()?.imei)
            .setLogoImg(labzDetails.labzSettings.branding?.logoImg ?: "")
            .setUIType(testmLabz.isConnectedToDesktop())
            .setUsedFakeImei(ShPref.getBoolean("is_used_fake_imei_key", true))
            .build()
    }

    /**
     * Update path: the cached object keeps its sessions, gets the new savedCode, and the DAO
     * update result is returned. Insert path: a new object with the given sessions is cached, then
     * the code and each session's TestSession are inserted, and the code insert result is
     * returned.
     */
    internal suspend fun onInsertOrUpdate(
        savedCode: SavedCode,
        code: String,
        listOfSessions: ArrayList<SessionsWithTests>
    ): Long {
        val savedCodeAndTests: SavedCodeAndSessions
        return if (!isInsert(code)) {
            testmLabz.savedCodeAndTests?.savedCode = savedCode
            dataBase.updateSavedCode(savedCode).toLong()
        } else {
            savedCodeAndTests = SavedCodeAndSessions(savedCode, listOfSessions)
            testmLabz.savedCodeAndTests = savedCodeAndTests
            val saveCodeId = dataBase.insertSavedCode(savedCode).toLong()
            listOfSessions.forEach { session ->
                dataBase.insertTestSession(session.session)
            }
            saveCodeId
        }

    }

    /**
     * Example: with cached code "A" and incoming "B" this returns true, so a new row is inserted;
     * with "A" and "A" it updates.
     */
    private fun isInsert(code: String) =
        testmLabz.savedCodeAndTests == null || testmLabz.savedCodeAndTests?.savedCode?.labzCode != code


    private fun checkLoggedIn() {}

    private fun isHardware(): Boolean {
        return testmLabz.testmLabzExtras?.isHardware == true
    }

    private fun isSavingStoreCode(isSavingStoreCode: Boolean?): Boolean {
        return isSavingStoreCode == true
    }

    /**
     * Id 0L is passed for the new row. The store-code and tests times are absolute expiry
     * timestamps, while nextTestTimer is a plain duration in ms. Example: a null
     * storeCodeSavingTime gives now + 22 minutes.
     */
    private fun getSavedCode(
        labzSettings: LabzSettings,
        code: String
    ): SavedCode {
        val storeCodeTime = getCurrentSaveTime(labzSettings.storeCodeSavingTime)
        val savedTestTime = getCurrentSaveTime(labzSettings.testsSavingTime)
        val nextTestTimer = minsToMilis(labzSettings.continueTestsPushDuration)
        return SavedCode(
            0L,
            code,
            storeCodeTime,
            savedTestTime,
            nextTestTimer
        )
    }


    /**
     * With saving off, each cached session's tests are cleared and persisted. With saving on, each
     * saved test status is replayed into the matching SDK session through onTestFinished. A null
     * savedCodeAndTests throws at the !!, and the exception is caught and logged.
     */
    internal suspend fun mapSavedTests(isSavingNextTest: Boolean) {
        if (!isSavingNextTest) {
            try {
                val listTests = emptyList<TestObject>()
                testmLabz.savedCodeAndTests?.testSessions!!.forEach { session ->
                    session.listTests = listTests
                    dataBase.updateSavedTestsList(session.session)
                }
                return
            } catch (ex: java.lang.Exception) {
                LoggingHelper.d(TAG, "map saved tests error")
            }

        }
        try {
            testmLabz.savedCodeAndTests?.testSessions!!.forEach { session ->
                val sessionName = session.session.sessionName
                session.listTests.forEach { test ->
                    val manager = testmLabz.partnersSDK?.listOfSessions?.get(sessionName)
                    manager?.let { setTestStatus(sessionName, test.testKey, test.testStatus) }
                }

            }
        } catch (ex: Exception) {
            LoggingHelper.d(TAG, "")
        }
    }


    /**
     * Does nothing when the SDK or the named session is missing.
     */
    private fun setTestStatus(sessionName: String, testName: String, testStatus: Int) {
        testmLabz.partnersSDK?.listOfSessions?.get(sessionName)?.onTestFinished(testName, testStatus)

    }

    /**
     * Code expiry is checked first and wins: the row is deleted and null returned. If only the
     * tests expired, the in-memory sessions are cleared, the DAO is called with an empty list, and
     * the code is kept. Otherwise the object is returned unchanged.
     */
    internal suspend fun checkSavedCodeTime(savedCodeAndTests: SavedCodeAndSessions): SavedCodeAndSessions? {

        return if (isSavedCodeTimeExpired(savedCodeAndTests.savedCode)) {
            dataBase.deleteSavedCode(savedCodeAndTests.savedCode)
            null
        } else {
            if (isSavedTestsTimeExpired(savedCodeAndTests.savedCode)) {
                savedCodeAndTests.testSessions = emptyList()
                dataBase.updateSessionsWithTests(emptyList<TestSession>())
                savedCodeAndTests
            } else
                savedCodeAndTests
        }
    }

    /**
     * Expired once the current time reaches the timestamp; equality counts as expired. A null
     * SavedCode or timestamp throws at the !!.
     */
    private fun isSavedCodeTimeExpired(savedCodeAndTests: SavedCode?): Boolean =
        System.currentTimeMillis() >= savedCodeAndTests?.timeStamp!!

    /**
     * Same rule as above, applied to testsSavingTime.
     */
    private fun isSavedTestsTimeExpired(savedCodeAndTests: SavedCode?): Boolean =
        System.currentTimeMillis() >= savedCodeAndTests?.testsSavingTime!!

}
