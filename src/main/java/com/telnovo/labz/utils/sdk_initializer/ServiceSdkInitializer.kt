/*
 * A bound Android service that sets up the SDK: a client binds, takes the service from LocalBinder
 * and calls initializeService with a store code and a callback. The repository's saved-code flow
 * runs first, and each value it emits is stored on the TestmLabz singleton before the labz details
 * for the store code are fetched. If the singleton already holds a full set of number
 * translations, they are reused; otherwise audio assets are downloaded and the percentage progress
 * is reported. Each result path ends in onResponse, which updates the singleton, notifies the
 * callback and stops the service.
 */
package com.telnovo.labz.utils.sdk_initializer

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.LabzDetails
import com.telnovo.labz.repositories.SplashRepository
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.numbers_downloaders.NumbersDownloader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@KeepName
@KeepClassMemberNames
@Keep
class ServiceSdkInitializer : Service() {

    internal val TAG = "ServiceSdkInitializer"

    /**
     * Must be set by initializeService before getLabzDetails reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var storeCode: String

    private val binder: IBinder = LocalBinder()

    /**
     * Cleared in onDestroy, so results arriving after destruction reach no listener.
     */
    internal var callBack: ServiceSdkCallback? = null

    internal var splashRepository: SplashRepository? = null

    /**
     * As a SupervisorJob, a failing child coroutine does not cancel its siblings or ioScope;
     * onDestroy cancels them all at once.
     */
    private val job = SupervisorJob()

    /**
     * The non-null assertion makes constructing the service throw if no TestmLabz instance exists
     * yet.
     */
    internal val testmLabz: TestmLabz = TestmLabz.getInstance()!!

    internal val ioScope = CoroutineScope(Dispatchers.IO + job)

    /**
     * True only for a non-null, non-empty list whose size equals AUDIO_ASSETS_AMOUNT; a partial
     * list falls through to a fresh download.
     */
    private fun isPreSavedTranslations(): Boolean {
        return !testmLabz.numTranslations.isNullOrEmpty()
                && (testmLabz.numTranslations?.size == NumbersDownloader.AUDIO_ASSETS_AMOUNT)
    }

    /**
     * The singleton is updated before the callback fires, so the listener already sees the new
     * ready state and details; stopSelf then ends the service.
     */
    internal fun onResponse(isSdkInitialzed: Boolean, labzDetails: LabzDetails?, e: Throwable?) {
        TestmLabz.getInstance()?.labzDetails = labzDetails
        TestmLabz.getInstance()?.isSdkReady = isSdkInitialzed
        callBack?.onSdkResponse(isSdkInitialzed, e)
        this.stopSelf()
    }

    /**
     * If splashRepository is null, or the flow emits nothing, onResponse is never reached and the
     * caller gets no response.
     */
    private fun startLabzDetails() {
        ioScope.launch {
            splashRepository
                    ?.checkIsCodeSave()
                    ?.catch {
                        // Errors from the saved-code check are logged and reported through
                        // onResponse, so callBack receives a failure result.
                        LoggingHelper.e(TAG, "message: ${it.message}")
                        // Switches to the main thread before reporting the failure.
                        withContext(Dispatchers.Main) { onResponse(false, null, it) }
                    }
                    ?.collect {
                        // Stored before the details request so later steps can read the saved code
                        // and tests.
                        TestmLabz.getInstance()?.savedCodeAndTests = it
                        getLabzDetails()
                    }
        }
    }

    internal suspend fun getLabzDetails() {
        splashRepository?.apply {
            getLabzDetails(storeCode)
                    ?.catch {e->
                        ioScope.launch(Dispatchers.Main) {
                            LoggingHelper.d(TAG, e.message)
                            onResponse(false,null,e)
                        }
                    }
                    ?.collect {
                        onReceivedLabzDetails(it)
                    }
        }
    }

    fun initializeService(storeCode: String, callBack: ServiceSdkCallback) {
        this.storeCode = storeCode
        this.callBack = callBack
        splashRepository = SplashRepository()
        startLabzDetails()
    }

    inner class LocalBinder : Binder() {
        val service: ServiceSdkInitializer
            get() = this@ServiceSdkInitializer
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        ioScope.cancel()
        splashRepository = null
        callBack = null
    }

    /**
     * Chooses the stored translations when they are complete; otherwise it downloads them.
     */
    internal suspend fun onReceivedLabzDetails(labzDetails: LabzDetails) {
        if (isPreSavedTranslations())
            preSavedTranslations(labzDetails)
        else
            onDownloadNumTrans(labzDetails)
    }


    internal suspend fun onDownloadNumTrans(labzDetails: LabzDetails) {
        // Launches a child coroutine and returns at once; the result arrives only through the
        // callbacks passed to initAudioResource.
        ioScope.launch {
            NumbersDownloader(labzDetails.currentTranslations.lang,
                    labzDetails.currentNumTranslations, this).run {
                initAudioResource({ _, _ -> },
                        { progress, progressMax ->
                            val percent = (progress * 100 / progressMax)
                            callBack?.onProcess(percent)
                        },
                        { success, urls, exception ->
                            if (success && !urls.isNullOrEmpty() && exception == null) {
                                // The downloaded URLs replace the details' translations before
                                // they are pushed to the partner settings.
                                labzDetails.currentNumTranslations = urls
                                testmLabz.partnersSDK?.settings()?.apply {
                                    setNumTranslations(labzDetails.currentNumTranslations)
                                }
                                onResponse(true, labzDetails, null)
                            } else {
                                LoggingHelper.e(TAG, "onImagesError: ${exception?.message}")
                                onResponse(false, labzDetails, exception)
                            }
                        })
            }
        }
    }


    internal suspend fun preSavedTranslations(labzDetails: LabzDetails) {
        withContext(Dispatchers.Main) {
            testmLabz.partnersSDK?.settings()?.apply {
                // The assertion relies on isPreSavedTranslations having just confirmed the list is
                // non-null.
                setNumTranslations(testmLabz.numTranslations!!)
            }
            onResponse(true, labzDetails, null)
        }
    }
}
