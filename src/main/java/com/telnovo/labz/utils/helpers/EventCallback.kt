package com.telnovo.labz.utils.helpers

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * These annotations keep the interface and member names through shrinking, so implementations
 * still bind by name.
 */
@Keep
@KeepName
@KeepClassMemberNames
interface EventCallback {

    fun onImeiUpdate(newImei: String)
    fun summaryComplete()
    fun onSingleTestStarted(testKey: String)
    fun onSingleTestFinished(testName: String, isPassed: Boolean)

    /**
     * Called when SDK is closed after summary submission
     */
    fun onSdkClosedAfterSubmit(
        passedTests: List<String>?,
        failedTests: List<String>?,
        unfinishedTests: List<String>?
    )

    /**
     * Called when the offer page closes
     */
    fun onOfferPageClose()

    /**
     * Called when the offer page has an error
     */
    fun onOfferPageError()
}
