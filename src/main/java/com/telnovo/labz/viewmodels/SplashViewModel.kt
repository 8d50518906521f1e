/*
 * Runs the splash start-up: it picks a store code, loads that code's details, downloads the number
 * audio files, and then posts an intent to open PartnersActivity. initExtras chooses the source of
 * the code: an ADB connection (joining Wi-Fi first if credentials are given), intent extras, a
 * pending push bundle, or a code saved by the repository. The non-ADB paths meet at
 * saveNewDeviceToServer, which either initialises the device and calls enterWithCode or asks for
 * phone-state permission. From there the chain is getLabzDetails, checkAudioAssets,
 * onDataReceived, checFirstTime, onDataReady and finally onReadyForNextPage. The screen is driven
 * only through the LiveData fields, and permission answers must come back through
 * onPermissionsResult. initItemVisibility should run first so isHideSplashScreen is set before any
 * logo dialog is toggled.
 */
package com.telnovo.labz.viewmodels

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.activities.PartnersActivity
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.models.LabzDetails
import com.telnovo.labz.models.TermsConditions
import com.telnovo.labz.repositories.SplashRepository
import com.telnovo.labz.utils.Constants
import com.telnovo.labz.utils.desktop_helper_manager.ADBConnectionManager
import com.telnovo.labz.utils.java_utils.Device
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.java_utils.StartAppMethodsHelper
import com.telnovo.labz.utils.live_data_util.MutableEventLiveData
import com.telnovo.labz.utils.live_data_util.SingleLiveEvent
import com.telnovo.labz.utils.numbers_downloaders.NumbersDownloader
import com.telnovo.labz.utils.wifi_helpers.WifiConnector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import org.json.JSONException
import org.json.JSONObject
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
class SplashViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "SplashViewModel"
    private var storeCodeFromExtras: String? = null
    private var pageIdFromExtras: String? = null
    private var flowTypeFromExtras: FlowType? = null
    private var testFromExtras: String? = null
    /**
     * The !! throws during construction if the TestmLabz singleton does not exist yet.
     */
    private val testmLabz: TestmLabz = TestmLabz.getInstance()!!

    /**
     * Observed to start the next screen: either PartnersActivity or, for a push with a URL, an
     * ACTION_VIEW intent.
     */
    val intentActivity =  MutableLiveData<Intent>()
    val showCodeDialog = MutableEventLiveData<Boolean>()
    val showLogoLoaderDialog = MutableLiveData<Boolean>()
    val showErrorDialog = SingleLiveEvent<Pair<Boolean, String>>()
    val showUpdateVersionDialog = MutableEventLiveData<Boolean>()
    val onHideUi = MutableEventLiveData<Boolean>()
    /**
     * Stays false until initItemVisibility runs; while true, the logo loader dialog is never shown
     * or dismissed.
     */
    var isHideSplashScreen = false
    /**
     * onPermissionsResult tells the general phone-state request and the IMEI request apart by
     * these two codes.
     */
    val PERMISSION_REQUEST_CODE = 200
    val PERMISSION_IMEI_REQUEST_CODE = 201

    val prermissionListener = MutableLiveData<Array<String>>()
    val permissionImeiListener = MutableLiveData<Array<String>>()
    val onPermissionDenied = MutableLiveData<Pair<String, Boolean>>()
    val loadImgLogo = MutableLiveData<String>()
    val onShowFileProgress = MutableEventLiveData<Int>()
    val onShowFileProcess = MutableEventLiveData<String>()
    val showDialogWithCode = MutableEventLiveData<String>()

    val onshowTermsConditions = MutableEventLiveData<TermsConditions>()


    val repository: SplashRepository = SplashRepository()

    /**
     * If the terms are not yet signed, the flow stops after posting the terms. Within this class
     * it continues only when onDataReady is called again from outside.
     */
    private fun checFirstTime(labzDetails: LabzDetails){

        if(!ShPref.getBoolean(Constants.IS_SIGNED_TERMS)){
            onshowTermsConditions.value = labzDetails.labzSettings.termsConditions
        }else{
            onDataReady(labzDetails)
        }
    }

    /**
     * An ADB connection is used only when it exists, is not on the default port and carries a
     * non-empty company code.
     */
    private fun checkADBConnection(): Boolean{
        return if(testmLabz.adbConnection != null && testmLabz.adbConnection!!.port != ADBConnectionManager.DEFAULT_PORT &&   testmLabz.adbConnection!!.companyCode.isNotEmpty()){
            true
        }else{
            false
        }
    }

    /**
     * Stores the IMEI only when it is non-empty, so isImeiSaved later finds it under the same key.
     */
    private fun checkAndSaveImei(adbManager: ADBConnectionManager){
        if(adbManager.adbExtras.imei != null &&  adbManager.adbExtras.imei?.isNotEmpty() == true){
            ShPref.put("imei_key", adbManager.adbExtras.imei)
        }
    }

    /**
     * Downloads or loads the number audio files for the current language. For progress, 3 of 8
     * files processed gives (3*100)/8 = 37 in integer math. On success the loaded translations are
     * written to both the details and the SDK settings before onDataReceived. A failed result, an
     * empty translation list or any exception goes to onErrorLogin instead.
     */
    private fun checkAudioAssets(labzDetails: LabzDetails){
        viewModelScope.launch {
            val num = NumbersDownloader(labzDetails.currentTranslations.lang, labzDetails.currentNumTranslations, this)
            num.initAudioResource(
                downloadCallback = { fileCount, size ->
                },
                processedCallback = { loadedFiles, size ->
                    val progress = (loadedFiles * 100) / size
                    onShowFileProgress.value = progress
                    onShowFileProcess.value = "($loadedFiles/$size)"
                },
                isFilesReady = { isSuccess, numTranslations, e ->
                    if (!isSuccess || numTranslations.isNullOrEmpty() || e!=null){
                        LoggingHelper.e(TAG, "onImagesError: ${e?.message}")
                        onErrorLogin(e)
                    }else {
                        dismissShowAppLogo()
                        LoggingHelper.e(TAG, "getLabzDetails: $labzDetails")
                        labzDetails.currentNumTranslations = numTranslations
                        testmLabz.partnersSDK?.sdkSettings?.numTranslations = labzDetails.currentNumTranslations
                        onDataReceived(labzDetails)
                    }
                }
            )
        }
    }

    private fun checkBundle(bundle: Bundle?, key: String): Boolean {
        return bundle != null && bundle.keySet().contains(key)
    }

    private fun checkHideScreen(): Boolean {
        return TestmLabz.getInstance()?.testmLabzExtras?.isHideSplashScreen ?: false
    }

    /**
     * The exact message "must_update_app" selects the forced-update dialog. Any other error shows
     * the error dialog with its localized message, or a fixed text when that message is null.
     */
    private fun checkIfForceUpdateVersion(e: Throwable){
        when(e.message){
            "must_update_app" ->{
                showUpdateVersionDialog.value = true
            }
            else ->{
                showErrorDialog.value = Pair(true, e.localizedMessage ?: "error happen")
            }
        }
    }

    /**
     * Returns null when the intent has no extra under the key.
     */
    private fun checkPushStoreCode(intent: Intent, key: String): String? {
        var storeCode: String? = null
        if (checkPushStoreCodeKey(intent, key)) {
            storeCode = intent.getStringExtra(key)
        }

        return storeCode
    }

    private fun checkPushStoreCodeKey(intent: Intent, key: String): Boolean {
        return intent.hasExtra(key)
    }

    /**
     * Both the error path and the success path end in saveNewDeviceToServer, so start-up continues
     * even when nothing is saved. The stored result is what isSavedCodeValid and enterWithCode
     * read later.
     */
    private fun checkSavedCode() {
        viewModelScope.launch {
            repository.checkIsCodeSave()?.flowOn(Dispatchers.IO)?.flowOn(Main)?.catch { e ->
                LoggingHelper.e(TAG, e.message)
                saveNewDeviceToServer()
            }?.collect {
                testmLabz.savedCodeAndTests = it
                saveNewDeviceToServer()
            }
        }
    }

    /**
     * The saved code is adopted only when its labzCode equals the store code from the deep link.
     * Otherwise savedCodeAndTests is left as it was, and start-up still continues.
     */
    private fun checkSavedCodeForDeepLink(storeCode: String?) {
        viewModelScope.launch {
            repository.checkIsCodeSave()?.flowOn(Dispatchers.IO)?.flowOn(Main)?.catch { e ->
                LoggingHelper.e(TAG, e.message)
                saveNewDeviceToServer()
            }?.collect {
                if (it?.savedCode != null && storeCode != null)
                    if (it.savedCode.labzCode == storeCode)
                        testmLabz.savedCodeAndTests = it
                saveNewDeviceToServer()
            }
        }
    }

    private fun dismissShowAppLogo() {
        if(!isHideSplashScreen){
            showLogoLoaderDialog.value = false
        }
    }

    /**
     * Chooses the code in this order: a code from extras, then the hardware code or the code
     * dialog when there is no valid saved code or isFromAppback is true, and otherwise the saved
     * code. Passing true therefore always skips the saved code.
     */
    private fun enterWithCode(isFromAppback: Boolean) {

        if(storeCodeFromExtras != null ){
            getLabzDetails(storeCodeFromExtras!!)
        }else if (!isSavedCodeValid() || isFromAppback) {
            if(TestmLabz.getInstance()?.testmLabzExtras?.isHardware == true){
                getLabzDetails(Constants.hardwareCode)
            }else {
                showCodeDialog.value = true
            }
        } else {
            // Reached only when isSavedCodeValid is true, which checks the timestamp but not
            // labzCode.
            getLabzDetails(testmLabz.savedCodeAndTests?.savedCode?.labzCode!!)
        }
    }

    private fun getBundleValue(bundle: Bundle?, key: String): String? {
        var storecode: String? = null
        if (checkBundle(bundle, key)) {
            storecode = bundle?.getString(key)
        }

        return storecode
    }

    /**
     * Flattens the JSON string stored under "data" into a Bundle of string values. For example,
     * {"store_code":"A1","url":""} gives two string entries. Returns null if any value cannot be
     * read as a string. A malformed data string throws JSONException, which initExtras catches.
     */
    @Throws(JSONException::class)
    private fun getBundledPush(extrasBundle: Bundle): Bundle? {
        val bundle = Bundle()
        val jsonObject = JSONObject(extrasBundle.getString("data"))
        val iter = jsonObject.keys()
        while (iter.hasNext()) {
            val key = iter.next()
            var value: String
            try {
                value = jsonObject.getString(key)
                bundle.putString(key, value)
            } catch (e: JSONException) {
                return null
            }

        }
        return bundle
    }

    /**
     * Passes false so that a valid saved code may be used.
     */
    private fun initDeviceAndSaveToSever() {
        StartAppMethodsHelper.initDevice()
        enterWithCode(false)
    }

    /**
     * The flow type comes from the ADB connection. Without a non-empty Wi-Fi name and password,
     * the company code is loaded at once. Otherwise the logo is shown while connecting. On failure
     * the company code is posted to showDialogWithCode; on success the details are loaded.
     */
    private fun initlaizeADBconnection(){
        val adbManager = testmLabz.adbConnection!!
        flowTypeFromExtras = adbManager.flowType
        checkAndSaveImei(adbManager)
        if(adbManager.adbExtras.wifiName == null || !adbManager.adbExtras.wifiName!!.isNotEmpty() || adbManager.adbExtras.wifiPass == null || !adbManager.adbExtras.wifiPass!!.isNotEmpty()){
            getLabzDetails(adbManager.companyCode)
        }else{
            shouldShowAppLogo()
            val wifiConnection = WifiConnector(testmLabz.application,viewModelScope){ isConnectedToNetwork->
                dismissShowAppLogo()
                if(!isConnectedToNetwork){
                    showDialogWithCode.value = adbManager.companyCode
                }else{
                    getLabzDetails(adbManager.companyCode)
                }
            }
            wifiConnection.connectToWifi(adbManager.adbExtras.wifiName , adbManager.adbExtras.wifiPass)
        }
    }

    /**
     * On Android Q and above the IMEI counts as available without a saved value, so no permission
     * request is made.
     */
    private fun isImeiAvalaible(): Boolean{
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isImeiSaved()
    }

    /**
     * True only when the device has an IMEI, the SDK is above P and the IMEI length is not 15. For
     * example, a 14-digit IMEI on Android 10 gives true.
     */
    private fun isNeedAdvancedImeiFetch(): Boolean {
        return if (Device.getCurrentDevice() != null && Device.getCurrentDevice()?.imei != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.P
            && (Device.getCurrentDevice()?.imei == null || Device.getCurrentDevice()?.imei?.length != 15)
        ) {
            true
        } else {
            false
        }
    }

    private fun isPermissionGranted(strPermission: String): Boolean {
        return ContextCompat.checkSelfPermission(testmLabz.application, strPermission) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * A saved code counts as valid only with a timestamp greater than 0.
     */
    private fun isSavedCodeValid(): Boolean {
        return testmLabz.savedCodeAndTests != null && testmLabz.savedCodeAndTests?.savedCode?.timeStamp != null
                && testmLabz.savedCodeAndTests?.savedCode?.timeStamp!! > 0
    }

    /**
     * A null or empty URL continues normal start-up. Otherwise the VIEW intent is posted, and
     * start-up does not continue from here.
     */
    private fun shouldContinueWithUrl(url: String?) {
        if (url == null || url.isEmpty()) {
            saveNewDeviceToServer()
        } else {
            intentActivity.value = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
        }
    }

    private fun shouldShowAppLogo() {
        if(!isHideSplashScreen){
            showLogoLoaderDialog.value = true
        }
    }

    /**
     * Clearing storeCodeFromExtras and passing true makes enterWithCode skip both the extras code
     * and the saved code, so non-hardware devices get the code dialog.
     */
    fun attempReconnect() {
        if(testmLabz.testmLabzExtras?.isHardware == true){
            getLabzDetails(Constants.hardwareCode)
        }else{
            storeCodeFromExtras = null
            enterWithCode(true)
        }
    }

    fun canShowDilaog(alertDialog: AlertDialog?): Boolean {
        return alertDialog == null || !alertDialog.isShowing
    }

    /**
     * For each result, logs the app start and shows the logo on Main, then starts the audio
     * download with the details. Errors are logged and passed to onErrorLogin on Main.
     */
    fun getLabzDetails(keyCode: String) {
        viewModelScope.launch {
            repository.getLabzDetails(keyCode, Device.getCurrentDevice()?.imei)
                .flowOn(Dispatchers.IO)
                .onEach {
                    withContext(Main){
                        testmLabz.firebaseAnalytic.logAppStarted(testmLabz.sessionId)
                        shouldShowAppLogo()
                    }
                }
                .flowOn(Main)
                .catch { e ->
                    withContext(Main) {
                        LoggingHelper.e(TAG, "onError gettingLabzDetails: ${e.message}")
                        onErrorLogin(e)
                    }
                }.collect { labzDetails ->
                    checkAudioAssets(labzDetails)
                }
        }
    }

    fun getString(stringId: Int): String = testmLabz.application.getString(stringId)

    /**
     * Skips the code lookup. If an IMEI is already saved, it initialises the device and navigates
     * straight away. Otherwise it requests the IMEI permission, and the
     * PERMISSION_IMEI_REQUEST_CODE branch of onPermissionsResult continues the flow.
     */
    fun goStraightToTests(intent: Intent) {
        flowTypeFromExtras = intent.extras?.get("flow_type") as FlowType?
        testFromExtras = intent.extras?.get("test_name") as String?
        if (isImeiSaved()) {
            StartAppMethodsHelper.initDevice()
            onReadyForNextPage()
        } else {
            triggerImeiPermissionRequest()
        }
    }

    /**
     * An active ADB connection takes priority over any intent data. Extras on the intent come
     * next, then a pending push bundle, and then the saved-code lookup.
     */
    fun initExtras(intent: Intent?) {
        if(checkADBConnection()){
            initlaizeADBconnection()
        }else {
            if (intent?.extras != null) {
                storeCodeFromExtras = checkPushStoreCode(intent, "store_code")
                pageIdFromExtras = checkPushStoreCode(intent, "store_code")
                flowTypeFromExtras = intent.extras?.get("flow_type") as FlowType?
                testFromExtras = intent.extras?.get("test_name") as String?
                LoggingHelper.e(
                    TAG,
                    "checkPushStoreCode: PUSH_STORE_CODE_KEY -> ${
                        checkPushStoreCode(
                            intent,
                            "store_code"
                        )
                    }"
                )
                LoggingHelper.e(
                    TAG,
                    "checkPushStoreCode: PUSH_PAGE_ID_KEY -> ${
                        checkPushStoreCode(
                            intent,
                            "store_code"
                        )
                    }"
                )
                LoggingHelper.e(
                    TAG,
                    "checkPushStoreCode: FLOW_TYPE_KEY -> ${
                        checkPushStoreCode(
                            intent,
                            "flow_type"
                        )
                    }"
                )
                // Even with a store code from extras, start-up passes through the saved-code
                // check. enterWithCode still prefers storeCodeFromExtras afterwards.
                checkSavedCodeForDeepLink(storeCodeFromExtras)
            } else {
                if (TestmLabz.getInstance()?.pushMessageExtras != null) {
                    val bundle =
                        TestmLabz.getInstance()?.pushMessageExtras!!
                    try {
                        val bundlePush = getBundledPush(bundle)
                        storeCodeFromExtras = getBundleValue(
                            bundlePush,
                            "store_code"
                        )
                        flowTypeFromExtras = intent?.extras?.get("flow_type") as FlowType?
                        pageIdFromExtras = getBundleValue(
                            bundlePush,
                            "store_code"
                        )

                        // Cleared so the same push bundle is handled only once.
                        TestmLabz.getInstance()?.pushMessageExtras =
                            null
                        shouldContinueWithUrl(getBundleValue(bundlePush, "url"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        checkSavedCode()
                    }

                } else {
                    checkSavedCode()
                }
            }
        }
    }

    /**
     * Must run before the logo helpers are used, because they read isHideSplashScreen.
     */
    fun initItemVisibility() {
        isHideSplashScreen = checkHideScreen()

        if(isHideSplashScreen){
            onHideUi.value = true
        }
    }

    /**
     * True only when extras carry a store code and isHardware is exactly false; a null isHardware
     * gives false.
     */
    fun isGoStraightToTests() = (TestmLabz.getInstance()?.testmLabzExtras?.storeCode != null && TestmLabz.getInstance()?.testmLabzExtras?.isHardware == false)

    /**
     * Below Android M this always returns true, since runtime permissions do not exist there.
     */
    fun isImeiSaved(): Boolean {
        return (ShPref.contains("imei_key") && ShPref.getString("imei_key") != null)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
    }

    fun isVersionMandHigher(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * Stores the details on the app singleton and sends device info over ADB when a connection
     * exists, before the terms check.
     */
    private fun onDataReceived(labzDetails: LabzDetails) {
        testmLabz.labzDetails = labzDetails
        testmLabz.adbConnection?.sendDeviceInfo(labzDetails)
        checFirstTime(labzDetails)
    }

    /**
     * With the splash hidden it navigates at once. Otherwise it shows the branding logo for 500 ms
     * before navigating.
     */
    fun onDataReady(labzDetails: LabzDetails) {
        viewModelScope.launch(Main) {
            if(isHideSplashScreen){
                onReadyForNextPage()
            }else {
                onShowBrandingLogo(labzDetails)
                delay(500)
                onReadyForNextPage()
            }
        }
    }

    /**
     * A null error only dismisses the logo, with no dialog shown.
     */
    private fun onErrorLogin(error: Throwable?) {
        dismissShowAppLogo()
        error?.let {
            checkIfForceUpdateVersion(it)
        }
    }

    /**
     * Only the first grant result is checked, and an empty result array does nothing. A denial
     * posts READ_PHONE_STATE with false for the general request and true for the IMEI request.
     */
    fun onPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                if (grantResults.isEmpty()) {

                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initDeviceAndSaveToSever()
                } else {
                    onPermissionDenied.value = Pair(Manifest.permission.READ_PHONE_STATE, false)
                }
            }
            PERMISSION_IMEI_REQUEST_CODE -> {
                if (grantResults.isEmpty()) {
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Copies the freshly read IMEI into the singleton and the SDK settings, then
                    // navigates directly without loading details.
                    StartAppMethodsHelper.initDevice()
                    TestmLabz.getInstance()?.imei = Device.getCurrentDevice()?.imei
                    TestmLabz.getInstance()?.partnersSDK?.sdkSettings?.imei =
                        TestmLabz.getInstance()?.imei
                    onReadyForNextPage()
                } else {
                    onPermissionDenied.value = Pair(Manifest.permission.READ_PHONE_STATE, true)
                }
            }
        }
    }

    /**
     * The flow type and test name may be null when no extras supplied them.
     */
    fun onReadyForNextPage() {
        intentActivity.value = Intent(testmLabz.application, PartnersActivity::class.java).apply {
            putExtra("flow_type", flowTypeFromExtras)
            putExtra("test_name", testFromExtras)
        }
    }

    /**
     * No logo is posted on hardware builds.
     */
    private suspend fun onShowBrandingLogo(labzDetails: LabzDetails) {
        withContext(Main) {
            if (!Constants.IS_HARDWARE) {
                loadImgLogo.value = labzDetails.labzSettings.branding?.logoImg
            }
        }
    }

    /**
     * Initialises the device when an IMEI is available; otherwise it waits for the general
     * permission result.
     */
    fun saveNewDeviceToServer() {
        if (isImeiAvalaible()) {
            initDeviceAndSaveToSever()
        } else {
            triggerPermissionRequest()
        }
    }

    /**
     * Both request functions post READ_PHONE_STATE; they differ only in the LiveData they post to.
     */
    fun triggerImeiPermissionRequest(){
        permissionImeiListener.value = arrayOf(Manifest.permission.READ_PHONE_STATE)
    }

    fun triggerPermissionRequest(){
        prermissionListener.value = arrayOf(Manifest.permission.READ_PHONE_STATE)
    }
}
