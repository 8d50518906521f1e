/*
 * Base for login managers that holds the UI callbacks and shares login steps across providers.
 * sendUUID registers a user id with the partners API under the company id. setDiagnostics
 * registers the configured diagnostics tests with the Diagnostics test manager, and mandatory ones
 * are also marked in its mandatoryTests map. downloadLogoImg loads an image through Glide. The
 * subclass shown calls sendUUID and then setDiagnostics, off the main thread, before reporting
 * success.
 */
package com.telnovo.labz.utils.login_managers

import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.models.SingleTest
import com.telnovo.labz.models.UserModel
import com.telnovo.partnersmodule.manage.TestManager

import partners.sdk.core.catalog.TestCatalog
import partners.sdk.core.tests.model.TestModel

import java.io.IOException
import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope

abstract class AuthManager(
    var scope: CoroutineScope,
    val onFailedConnectError: (String) -> Unit,
    val onShowAuthLoader: (Boolean) -> Unit,
    val onSuccessLogin: (UserModel) -> Unit
) {
    /**
     * The !! throws at construction if TestmLabz.instance has not been set yet.
     */
    protected val testmLabz = TestmLabz.instance!!

    /**
     * The getter builds a new catalog hash on every access, so setDiagnostics reads it once into a
     * local.
     */
    private val testFactory: LinkedHashMap<String, TestModel> get() = TestCatalog().generateTestsHash()

    private fun getTestManager(flow: FlowType): TestManager? {
        return TestmLabz.instance?.partnersSDK?.testManagers?.get(
            FlowType.convertFlowTypeToString(
                flow
            )
        )
    }

    private fun isMandatory(test: SingleTest?): Boolean {
        return test?.isMandatory ?: false
    }

    /**
     * The model is still flagged mandatory when no Diagnostics manager exists, but it is then not
     * registered anywhere.
     */
    private fun setMandatory(testModel: TestModel) {
        getTestManager(FlowType.Diagnostics)?.mandatoryTests?.put(testModel.id, 0)
        testModel.setMandatory(true)
        getTestManager(FlowType.Diagnostics)?.addValueToTestsModels(testModel.id, testModel)
    }

    /**
     * submit().get() blocks the calling thread until the image loads. Any exception, including a
     * load failure, gives null.
     */
    protected fun downloadLogoImg(urlStr: String): Drawable? = try {
        val options = RequestOptions().priority(Priority.IMMEDIATE)
        Glide.with(testmLabz.application)
            .load(urlStr)
            .apply(options)
            .submit()
            .get()
    } catch (e: Exception) {
        null
    }

    suspend fun sendUUID(uuid: String, platform: String): Boolean {
        // A missing company id is sent as an empty string.
        val companyId = testmLabz.labzDetails?.companyId ?: ""
        return try {
            // Only IOException is turned into false; true means the HTTP response was successful.
            testmLabz.partnersApi.sendStoreUUID(companyId, uuid, platform).isSuccessful
        } catch (e: IOException) {
            false
        }
    }

    protected fun setDiagnostics() {
        val diagnostics = TestmLabz.instance?.labzDetails?.labzSettings?.testTypes?.diagnostics
        val manager = getTestManager(FlowType.Diagnostics)
        val testToIdHash = testFactory
        // With no Diagnostics manager, nothing is registered.
        if (manager == null) return
        diagnostics?.forEach { test ->
            // Only tests the manager does not know yet are added
            val testModels = manager.testModels ?: return@forEach
            // A null entry or a test name already in the manager's models is skipped, so repeated
            // calls do not add duplicates.
            if (test == null || testModels[test.name] != null) return@forEach
            // Tests whose name has no catalog entry are dropped.
            val testModel = testToIdHash[test.name]
            if (testModel != null && testModel.status != 2) {
                if (isMandatory(test)) setMandatory(testModel)
                else {
                    manager.addValueToTestsModels(testModel.id, testModel)
                }
            }
        }
    }

}
