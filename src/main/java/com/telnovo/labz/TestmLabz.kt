/*
 * Holds the SDK's current entry object. `with` builds it from the host Application, extras and
 * callbacks, and the companion launches SplashPartnersActivity through intents whose flags and
 * extras come from SDKParams or deep-link data, writing shared flags into Constants and ShPref
 * along the way. Construction registers activity lifecycle callbacks that track the resumed
 * activity and open a desktop ADB link when an activity's extras call for one. initSDK binds
 * ServiceSdkInitializer, and initPartnersModule builds the AppConfig whose callback sends each
 * test event to the host EventCallback, the ADB link, the audit log and Firebase analytics. The
 * suspend helpers call PartnersApi on the IO dispatcher; getPolicyByEmail stores the report id,
 * hash and code in ShPref, and the later policy and certificate calls read them back.
 */
package com.telnovo.labz

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.AudioManager
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import androidx.preference.PreferenceManager
import com.telnovo.labz.activities.OfferActivity
import com.telnovo.labz.activities.SplashPartnersActivity
import com.telnovo.labz.activities.SummaryActivity
import com.telnovo.labz.database.AppDatabase
import com.telnovo.labz.database.entities.SavedCodeAndSessions
import com.telnovo.labz.database.entities.TestObject
import com.telnovo.labz.enums.CampaignType
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.models.DeeplinkData
import com.telnovo.labz.models.FaqResponse
import com.telnovo.labz.models.LabzDetails
import com.telnovo.labz.models.PolicyStatusModel
import com.telnovo.labz.models.SDKParams
import com.telnovo.labz.models.TadeInModel
import com.telnovo.labz.models.UserModel
import com.telnovo.labz.models.java_models.DeviceParamsToHide
import com.telnovo.labz.models.translations.Translations
import com.telnovo.labz.utils.Constants
import com.telnovo.labz.utils.TestmLabzExtras
import com.telnovo.labz.utils.auditLogging.AuditLog
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.utils.auditLogging.FirebaseEventListener
import com.telnovo.labz.utils.desktop_helper_manager.ADBConnectionManager
import com.telnovo.labz.utils.desktop_helper_manager.DesktopDetector
import com.telnovo.labz.utils.helpers.EventCallback
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.retrofit.PartnersApi
import com.telnovo.labz.utils.sdk_initializer.ServiceSdkCallback
import com.telnovo.labz.utils.sdk_initializer.ServiceSdkInitializer
import com.telnovo.labz.utils.services.PendingResultService
import com.telnovo.labz.utils.isServiceRunning
import com.telnovo.labz.utils.stopServiceExt
import com.telnovo.partnersmodule.tests_fragments.imei_test_new.ScrDetectorService
import com.telnovo.partnersmodule.utilities.BrokenScreenResult
import com.blankj.utilcode.util.ServiceUtils
import com.telnovo.partnersmodule.utilities.TestReport
import partners.sdk.core.AppConfig
import partners.sdk.core.settings.SdkSettings
import partners.sdk.core.tests.model.TestModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import proguard.annotation.Keep
import proguard.annotation.KeepApplication
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepGettersSetters
import proguard.annotation.KeepImplementations
import proguard.annotation.KeepName
import proguard.annotation.KeepPublicGettersSetters
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * The constructor is private, so the companion's `with` overloads are the only way to create an
 * instance. prefName is passed to ShPref.init during construction.
 */
@Keep
@KeepApplication
@KeepClassMemberNames
@KeepGettersSetters
@KeepImplementations
@KeepName
@KeepPublicGettersSetters
class TestmLabz private constructor(val application: Application, var testmLabzExtras: TestmLabzExtras? = null, val eventCallback: EventCallback? = null, val prefName: String = "") {

    /**
     * The client is built on first access from the application context, so creating the instance
     * makes no network setup.
     */
    internal val partnersApi by lazy {
        PartnersApi.create(application.applicationContext)
    }
    /**
     * `with` sets this right after the constructor returns. Reading it on an instance built any
     * other way throws UninitializedPropertyAccessException.
     */
    internal lateinit var shPrefFileName : String

    val audioManager by lazy {
        application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
     /**
      * The database is opened on first access, not when the instance is built.
      */
     internal val dataBase by lazy {
      AppDatabase.invoke(application)
    }

    /**
     * Every use goes through ?., so audit calls do nothing while this is null.
     */
    var auditLog: AuditLog? = null

    /**
     * Set only by the ADB callback in checkDesktopConenction. A non-null value is what
     * isConnectedToDesktop reports, and it also receives test start and finish notices.
     */
    internal var adbConnection: ADBConnectionManager? = null
    internal var labzDetails: LabzDetails? = null
    internal var pushMessageExtras: Bundle? = null
    internal var savedCodeAndTests: SavedCodeAndSessions? = null
    internal var tradeInModel: TadeInModel? = null
    internal var reportId: String? = null
    internal var wifi_SSID: String? = null
    internal var imei: String? = null
    internal var pushToken: String? = null
    internal var partnersToken: String? = null
    internal var isFromDeepLink: Boolean = false
    internal var isTradeInPayed: Boolean? = false
    internal var isTradeInStartImeIFlow: Boolean = false
    internal var isSdkReady: Boolean = false
     /**
      * Built by initPartnersModule. Log names use its flow. While it is null, that flow renders as
      * "null", so a name such as "null_camera" is produced.
      */
     internal var partnersSDK: AppConfig? = null
    internal var is24HourFormat: Boolean = false
    internal var userModel: UserModel? = null
    internal var initializerService: ServiceSdkInitializer? = null
    private var serviceConnection: ServiceConnection? = null

    internal var numTranslations: ArrayList<String>? = null

    /**
     * This is read from labzDetails on each access, so it follows later assignments of
     * labzDetails.
     */
    val paramsToHide: DeviceParamsToHide?
        get() = labzDetails?.labzSettings?.deviceParamsTohide
    /**
     * A random UUID has 36 characters, 4 of them hyphens, so this id is 32 hex characters. It is
     * drawn once per instance, and each `with` call draws a new one.
     */
    val sessionId = UUID.randomUUID().toString().replace("-", "")

    /**
     * Coroutines started here default to the main thread unless a dispatcher is passed.
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    internal val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Property initialisers and init blocks run in declaration order. Members declared below this
     * block, such as firebaseAnalytic, partnersCallback and resumedActivity, are not initialised
     * yet here, so this block must not read them.
     */
    init {
        registerLifeCycle()
        PreferenceManager.getDefaultSharedPreferences(application)
        // ShPref.put and getString calls throughout this class depend on this initialisation
        // having run.
        ShPref.init(application, 1, prefName)
    }

    @Keep
    companion object {
        private const val TAG = "M_TestmLabz"
        /**
         * Kept in the companion, outside any instance, so the next instance can unregister the
         * callbacks of the one it replaces.
         */
        private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
        fun getTAG() = Companion.TAG

        @JvmStatic
        @Volatile
        var instance: TestmLabz? = null
            get() {
                // Reading instance before `with` has run throws, so the `instance?.` chains in
                // this class throw rather than short-circuit when nothing was created.
                if (field == null) {
                    throw RuntimeException("TestmLabz instance can't be null")
                }
                return field
            }
            private set(value) {
                field = value
            }

        /**
         * SDK initialization function.
         *
         * You MUST call this method once before you use other methods
         * of the SDK.
         *
         * @param application Application context of your app
         * @param testmLabzExtras Testm Labz extras object.
         * @param eventCallback Events Callback, will notify events callbacks from SDK screens.
         * @param firebaseEventListener Callback for retrieving Firebase Analytics events.
         * @param prefName Name of the shared preferences file used by the SDK.
         */
        @Synchronized
        @JvmOverloads
        @JvmStatic
        fun with(application: Application, testmLabzExtras: TestmLabzExtras?, eventCallback: EventCallback?, firebaseEventListener: FirebaseEventListener?,prefName: String): TestmLabz {
            // Each call builds a fresh instance and drops the old one. Its init block replaces
            // the earlier lifecycle callbacks and re-initialises ShPref, and a new sessionId is
            // drawn.
            instance = TestmLabz(application, testmLabzExtras, eventCallback,prefName)
            // @Synchronized serialises concurrent `with` calls on the companion, so two threads
            // cannot interleave building and configuring instances.
            if (firebaseEventListener != null) {
                instance?.setFirebaseEventListener(firebaseEventListener)
            }
            // Stored after construction, so the field is set only on instances built by `with`.
            instance?.shPrefFileName = prefName
            return instance as TestmLabz
        }

        /**
         * Each shorter overload forwards to the full `with`, passing null for the callbacks it
         * omits.
         */
        @JvmStatic
        @JvmOverloads
        fun with(application: Application, extras: TestmLabzExtras?, callback: EventCallback?,prefName: String) = with(application, extras, callback, null,prefName)

        @JvmStatic
        @JvmOverloads
        fun with(application: Application, extras: TestmLabzExtras?,prefName: String) = with(application, extras, null, null,prefName)

        @JvmStatic
        @JvmOverloads
        fun with(application: Application,prefName: String) = with(application, null, null, null,prefName)

        /** Kotlin callers' name for the instance getter that Java sees. */
        @JvmName("instanceOrThrow")
        fun getInstance(): TestmLabz? = instance


        /**
         * DEV_MODE is taken from the current extras before every launch, so a change to isDevMode
         * on the extras applies at the next start. The activity is started from the application
         * context, which Android allows only with FLAG_ACTIVITY_NEW_TASK, set in
         * prepareLaunchIntent.
         */
        @JvmStatic
        @Keep
        @JvmOverloads
        fun startTestmPartners(params: SDKParams = SDKParams()) {
            if (instance?.application == null) {
                throw RuntimeException("application is null or did't initialized")
            }
            Constants.DEV_MODE = instance?.testmLabzExtras?.isDevMode ?: false

            val intent = Intent(instance?.application, SplashPartnersActivity::class.java)
            val startIntent = prepareLaunchIntent(params, intent)
            instance?.application?.startActivity(startIntent)
        }

        /**
         * Builds the launch intent and updates the process-wide Constants and the buy-only
         * preference as it goes. Assigning flags replaces any flags already on the intent, and
         * CLEAR_TOP, CLEAR_TASK and NO_HISTORY are added only when isClearTop is true.
         */
        private fun prepareLaunchIntent(params: SDKParams, intent: Intent): Intent {
            Constants.DEV_MODE = instance?.testmLabzExtras?.isDevMode ?: false
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (params.isClearTop == true) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            }
            if (params.flowType != null) {
                intent.putExtra("flow_type", params.flowType)
            }
            if (!params.testName.isNullOrEmpty()) {
                intent.putExtra("test_name", params.testName)
            }
            // The store code comes first from params, then from the extras. For example,
            // params.storeCode null with extras code "X1" yields "X1".
            val code: String? = params.storeCode
                    ?: if (instance != null && instance?.testmLabzExtras != null) instance?.testmLabzExtras?.storeCode else ""
            // A non-null params.storeCode is sent even when it is empty: params "" puts an empty
            // "store_code" extra. With params null and no extras code, code is "" and no extra is
            // added.
            if (params.storeCode != null || !(code.isNullOrEmpty())) {
                checkCodeIsHardWare(code)
                intent.putExtra("store_code", code)
            }
            // This runs after checkCodeIsHardWare, so a non-null flavor decides IS_HARDWARE.
            // "hardware" sets it true, and any other flavor sets it false even if the code had set
            // it true.
            // The partner id names the flavor when no flavor is given.
            val flavor = params.flavorType ?: params.partnerId
            if (flavor != null) {
                Constants.IS_HARDWARE = flavor == "hardware"
            }
            // Written only when the value is given. Otherwise the stored value stays as it was,
            // including one written by handleDeeplinkData.
            params.buyOnlyCampaign?.let { ShPref.put("is_campaign_buy_only", it) }
            return intent
        }

        /**
         * Only ever sets IS_HARDWARE to true, and it trims first, so surrounding spaces still
         * match. Any other code leaves the flag as it was.
         */
        private fun checkCodeIsHardWare(code: String?) {
            code?.let {
                if (it.trim() == "84361")
                    Constants.IS_HARDWARE = true
            }
        }

        /**
         * Writes the campaign flags before launching. FULL and BUY_ONLY each set one flag and
         * clear the other, any other enum value leaves both unchanged, and a null campaignType
         * clears both. The token is written only when present, so an earlier token survives. With
         * isStart false, the preferences are written but nothing is launched. Null data launches
         * with default SDKParams and leaves isFromDeepLink and the preferences untouched.
         */
        fun handleDeeplinkData(data: DeeplinkData?, isStart: Boolean = true) {
            if (data != null) {
                instance?.isFromDeepLink = true
                data.campaignType?.let {
                    when (it) {
                        CampaignType.FULL -> {
                            ShPref.put("is_campaign", true)
                            ShPref.put("is_campaign_buy_only", false)
                        }
                        CampaignType.BUY_ONLY -> {
                            ShPref.put("is_campaign_buy_only", true)
                            ShPref.put("is_campaign", false)
                        }
                        else -> {
                        }
                    }
                } ?: run {
                    ShPref.put("is_campaign", false)
                    ShPref.put("is_campaign_buy_only", false)
                }

                ShPref.put("deeplink_query_param", data.uri.query)
                data.token?.let {
                    ShPref.put("partners_token", it)
                }
                val params = SDKParams(data.storeCode, data.flowType, true)
                if (isStart) {
                    startTestmPartners(
                            params
                    )
                }
            } else {
                Log.d(getTAG(), "pendingDynamicLinkData: null")
                startTestmPartners()
            }
        }

        /**
         * A null new code always yields false. A missing previous code counts as "", so a previous
         * null and a new "" compare equal and yield true.
         */
        private fun sameCodeLabInstance(testmLabzExtras: TestmLabzExtras?): Boolean {
            val testmLabzInstance = instance as TestmLabz
            val prevCode = testmLabzInstance.testmLabzExtras?.storeCode ?: ""
            val currCode = testmLabzExtras?.storeCode
            return if (currCode != null) prevCode == currCode else false
        }
    }

    /**
     * Returns at once. The write runs later on the IO dispatcher, so callers cannot rely on it
     * being finished when this returns.
     */
    fun saveTestResult(sessionKeys: List<String> ,testObject: TestObject) {
        scope.launch(Dispatchers.IO) {
            writeTestResult(sessionKeys, testObject)
        }
    }

    /**
     * Unregistering the callbacks stored in the companion first means only the latest instance
     * tracks activities. Otherwise, each `with` call would add another set that keeps the older
     * instance reachable.
     */
    private fun registerLifeCycle() {
        lifecycleCallbacks?.let { application.unregisterActivityLifecycleCallbacks(it) }
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            // Every created activity is checked, so an ADB link can start from whichever activity
            // receives the desktop extras.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = checkDesktopConenction(activity)

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStarted(activity: Activity) {}
            // The identity check keeps the destruction of a background activity from clearing the
            // reference to the one in front.
            override fun onActivityDestroyed(activity: Activity) { if (resumedActivity === activity) resumedActivity = null }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) { resumedActivity = activity }
        }
        lifecycleCallbacks = callbacks
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    /**
     * Written only by the lifecycle callbacks on resume and destroy.
     */
    private var resumedActivity: Activity? = null

    /** The activity in front, or null before one resumed or after it was destroyed. */
    internal fun requireActivity(): Activity? = resumedActivity

    /**
     * When the detector finds extras to handle, initAdbManager gets three callbacks. The first
     * stores the extras as pushMessageExtras and launches the SDK. The second builds the ADB
     * manager, registers its port receiver, reports the start, and then removes the "port" and
     * "key_code" extras, so later reads of that intent no longer carry them. The third does
     * nothing.
     */
    private fun checkDesktopConenction(activity: Activity?) {
        val desktopDetector = DesktopDetector()
        if (desktopDetector.shouldChecklDataOrAdb(activity?.intent?.extras)) {
            desktopDetector.initAdbManager(activity?.intent?.extras, {
                pushMessageExtras = it
                startTestmPartners()
            }, { port, keyCode, extras ->
                adbConnection = ADBConnectionManager(port, keyCode, extras)
                application.registerReceiver(adbConnection?.newPortReceiver, IntentFilter("com.telnovo.labz.receivers.communicationAction"))
                adbConnection?.appStarted()
                activity?.intent?.removeExtra("port")
                activity?.intent?.removeExtra("key_code")
            }, { })
        }
    }

    /**
     * Returns null when the collection is null, and "all_tests_are_done" when it is empty or has
     * no pending test. Otherwise it returns the key of the first test, in iteration order, with
     * status -1 or 0. For example, statuses [1, 0, -1] yield the second test's key.
     */
    private fun getFirstTest(flowTests: MutableCollection<TestModel>?): String? {
        var toReturn: String? = null
        flowTests?.let {
            toReturn = "all_tests_are_done"
            for (test in it) {
                if (test.status == -1 || test.status == 0) {
                    toReturn = test.testKey
                    break
                }
            }
        }
        return toReturn
    }

     /**
      * settings must be non-null, or `!!` throws before anything is built. From each saved
      * session, at most one broken-screen status is added, from the first matching test.
      * Constants.DEV_MODE is read as it stands now, so it should already be set by
      * startTestmPartners or initSDK.
      */
     fun initPartnersModule(settings: SdkSettings?, translations: HashMap<String, String>) {
        val brokenScreenResult = BrokenScreenResult(settings!!.isHardware)
        savedCodeAndTests?.testSessions?.forEach { testSession ->
            testSession.listTests.find { testObject -> testObject.testKey == "brokenScreen" || testObject.testKey == "brokenScreenBLE" }?.let {
                brokenScreenResult.addStatus(it.testStatus)
            }
        }
        partnersSDK = AppConfig.Builder(application)
                .setDevMode(Constants.DEV_MODE)
                .setTestMode(true)
                .setTranslations(translations)
                .setAutoClose(false)
                .setSettings(settings)
                .setBrokenScreenResult(brokenScreenResult)
                .setCallback(partnersCallback)
                .setListener(ParnersCallbackLambda(this).invoke())
                .build()
    }

    /**
     * Created the first time initPartnersModule runs. Later rebuilds of AppConfig reuse the same
     * object.
     */
    private val partnersCallback by lazy {
        object : AppConfig.PartnersModuleCallback {
            /**
             * A null key becomes "null" through toString. Exceptions are swallowed, so a throw in
             * one step silently skips the steps after it, including the volume change.
             */
            override fun onTestStarted(testKey: String?) {
                try {
                    onTestStartedAudit(testKey.toString())
                    notifyTestStarted(testKey.toString())
                    // For the audio left/right test, the music stream is raised to its maximum
                    // volume, with the device playing its volume-change sound.
                    if (testKey == Constants.AUDIO_LR_TEST_KEY) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onStateUpdate(action: String?, state: MutableMap<String, Boolean>?) {
            }

            /**
             * Any exception from the notification chain is swallowed, so one failing listener does
             * not reach the partners module.
             */
            override fun onTestFinished(testKey: String, testStatus: Int, error: String?, data: Any?) {
                try {
                    notifyTestFinished(testKey, testStatus)
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onPermissionsResult(grantedList: MutableList<String>?, deniedList: MutableList<String>?) {
                logPermissions(grantedList, deniedList)
            }

            /**
             * A null report sends no closing event to the host.
             */
            override fun onPartnersTestResultReady(report: TestReport?, flow: String?, extra: String?) {
                if (report != null)
                    sendSdkClosedAfterSubmit(report)
            }
        }
    }

    /**
     * The token is kept both in memory and in ShPref. A null token is passed to ShPref.put as is.
     */
    fun setTokenPush(token: String?) {
        pushToken = token
        ShPref.put("pushToken", token)
    }

    /**
     * Writes the same "partners_token" key that handleDeeplinkData fills from a deep link, so
     * whichever runs last wins.
     */
    fun setPartenrsToken(token: String?) {
        partnersToken = token
        ShPref.put("partners_token", token)
    }

    /**
     * Updates the existing extras in place or creates new ones, so later launches use this store
     * code. Any earlier service connection is unbound before a new one is bound. BIND_AUTO_CREATE
     * starts the service if needed, and initialisation begins only in onServiceConnected.
     */
    fun initSDK(storeCode: String, callback: ServiceSdkCallback) {
        val devMode = testmLabzExtras?.isDevMode ?: false
        Constants.DEV_MODE = devMode
        if (testmLabzExtras != null) {
            testmLabzExtras?.storeCode = storeCode
            testmLabzExtras?.isDevMode = Constants.DEV_MODE
        } else {
            testmLabzExtras = TestmLabzExtras(storeCode, isDevMode = devMode)
        }
        serviceConnection?.let { application.unbindService(it) }
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // Assumes the service is in this process and returns
                // ServiceSdkInitializer.LocalBinder. Any other binder throws ClassCastException
                // here.
                val binder = service as ServiceSdkInitializer.LocalBinder
                initializerService = binder.service
                initializerService?.initializeService(storeCode, callback)
            }

            // Clearing serviceConnection here means the next initSDK call skips unbindService for
            // this connection.
            override fun onServiceDisconnected(name: ComponentName?) {
                Log.d(TAG, "onServiceDisconnected_")
                initializerService = null
                serviceConnection = null
            }
        }
        val intent = Intent(application, ServiceSdkInitializer::class.java)
        application.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
    }


    /**
     * Side effects on AppConfig happen before the intent is built: the flow is selected and
     * testFlow is set to "Test". If no manager exists for the flow, the test collection is null
     * and createIntent receives a null first test. If every test is done, it receives the
     * "all_tests_are_done" sentinel.
     */
    fun startTestFlow(flow: FlowType): Intent? {
        val flowId = FlowType.convertFlowTypeToString(flow)
        val flowTests = AppConfig.getInstance().managers?.get(flowId)?.testModels?.values
        AppConfig.getInstance().setFlow(flowId)
        AppConfig.getInstance().testFlow = "Test"
        val firstTest = getFirstTest(flowTests)
        return AppConfig.getInstance().createIntent(flowId, instance?.application, firstTest)
    }

    /**
     * return intent that opens OfferActivity for the given manager
     * you should start this intent using startActivity()
     */
    fun getOfferActivityIntent(manager: String, pageKey: String? = null, shouldUpdateData: Boolean = true): Intent {
        // Selecting the flow changes AppConfig's global state even if the returned intent is never
        // started.
        AppConfig.getInstance().setFlow(manager)
        return Intent(application, OfferActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            pageKey?.let {
                putExtra(OfferActivity.PAGE_KEY, it)
            }
            putExtra(OfferActivity.MANAGER_KEY, manager)
            putExtra(OfferActivity.SHOULD_UPDATE_DATA, shouldUpdateData)
        }
    }

    /**
     * start sdk with list of test keys
     * you should start this intent using startActivity()
     * if all listed tests are already done - will start SummaryActivity
     */
    fun startWithTests(list: ArrayList<String>, mandatory: ArrayList<String>?): Intent {
        // The flow check repeats on the value just set, so the summary screen is chosen only when
        // AppConfig accepted "Test" and every listed test is done. Otherwise the next test in the
        // list is opened.
        AppConfig.getInstance().setFlowWithTests("Test", list, mandatory, false)
        return if (AppConfig.getInstance().flow == "Test" && AppConfig.getInstance().manager.checkAllSpeciificTestsDone(list)) {
            getSummaryActivityIntent(false,true)
        } else {
            val nextTestInList = AppConfig.getInstance().manager.getNextTestInList(list)
            AppConfig.getInstance().createIntent("Test", instance!!.application, nextTestInList)
        }

    }

    /**
     * retrieve TradeIn Policy Report Id from formerly saved SharedPreference value
     */
    internal fun getTradeInReportId(): String? =
            ShPref.getString("trade_in_report_id", null)

    /**
     * NO_HISTORY keeps the summary screen off the back stack once the user leaves it.
     */
    fun getSummaryActivityIntent(showUpdateCertificateDialog: Boolean = false, showWaitingLoader: Boolean = false): Intent {
        return Intent(application, SummaryActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
            putExtra("UPDATE_CERTIFICATE_DIALOG", showUpdateCertificateDialog)
            putExtra("SHOW_WAITING_LOADER", showWaitingLoader)
        }
    }

    /**
     * The first call here creates the lazy analytics object if nothing else has yet.
     */
    fun setFirebaseEventListener(listener: FirebaseEventListener) {
        firebaseAnalytic.setListener(listener)
    }

    fun getParamDetails(): LabzDetails? {
         return labzDetails
    }

    /*
    ****** FAQ ***********
     */
    suspend fun getFaq(): Response<List<FaqResponse>> = withContext(Dispatchers.IO) {
        // companyId must be set, or `!!` throws NullPointerException. The call runs on the IO
        // dispatcher.
        partnersApi.getFaq(labzDetails?.companyId!!)
    }

    fun getTranslation(): Translations? {
        return labzDetails?.currentTranslations
    }

    fun getHashTranslation(): HashMap<String, String> {
        return labzDetails?.hashMapTranslation ?: HashMap()
    }

    /**
     * Returns true only when the response body carries a non-empty message. An error response has
     * a null body and gives false. A missing companyId is sent as "".
     */
    suspend fun checkPolicyBeEmail(email: String) = withContext(Dispatchers.IO) {
        val response = partnersApi.checkPolicyBeEmail(email, labzDetails?.companyId ?: "")
        !response.body()?.message.isNullOrEmpty()
    }

    /**
     * code and contactInfo are written to labzDetails before the request, so they stay even when
     * it fails. A successful response with a body but no email returns true yet stores nothing.
     * Otherwise the report id, hash, status and code go into ShPref, for getTradeInReportId,
     * getContactInfo and the email calls to read.
     */
    suspend fun getPolicyByEmail(email: String, code: String): Boolean = withContext(Dispatchers.IO) {
        labzDetails?.code = code
        labzDetails?.contactInfo = email
        val response = partnersApi.getPolicyByEmail(email, labzDetails?.companyId ?: "", code)
        if (response.isSuccessful && response.body() != null) {
            response.body()?.email?.let {
                labzDetails?.reportId = response.body()?.reportId
                labzDetails?.reportHash = response.body()?.hash
                labzDetails?.tradeInStatus = response.body()?.tradeInStatus
                labzDetails?.email = it
                ShPref.put("trade_in_report_id", labzDetails?.reportId)
                ShPref.put("trade_in_report_hash", labzDetails?.reportHash)
                ShPref.put("user_result_state", labzDetails?.tradeInStatus)
                ShPref.put("trade_in_code", code)
            }
            true
        } else false
    }

    /**
     * Needs labzDetails.code and a stored "trade_in_report_id", normally left by getPolicyByEmail.
     * If either is missing, `!!` throws. Unlike its neighbours, it does not switch to the IO
     * dispatcher itself.
     */
    suspend fun sendPolicyToEmail(): Boolean {
        val certCode = labzDetails?.code!!
        val reportId = ShPref.getString("trade_in_report_id")!!
        return partnersApi.sendPolicyToEmail(reportId, certCode).isSuccessful
    }

    /**
     * Goes through the current singleton's eventCallback, not this object's own field as
     * notifyTestFinished does. The two differ once `with` has replaced the instance.
     */
    internal fun notifyTestStarted(testKey: String) {
        instance?.eventCallback?.onSingleTestStarted(testKey)
        adbConnection?.testStarted(testKey)
    }

    internal fun notifyTestFinished(testKey: String, testStatus: Int) {
        LoggingHelper.d(TAG, "testKey: $testKey, testStatus: $testStatus")
        onTestFinishedAudit(testKey, testStatus)
        // Only status 1 counts as success for the ADB link and the callback, while getIsSuccess
        // logs every status except 0 as "success". For example, -1 sends false here but is logged
        // as "success".
        val success = testStatus == 1
        adbConnection?.testFinished(testKey, success)
        eventCallback?.onSingleTestFinished(testKey, success)
    }

    fun sendTestFinishedEvent(testName: String, isPassed: Boolean) {
        eventCallback?.onSingleTestFinished(testName, isPassed)
    }

    fun sendSdkClosedAfterSubmit(testReport: TestReport) {
        eventCallback?.onSdkClosedAfterSubmit(testReport.passedTests, testReport.failedTests, testReport.unfinishedTests)
    }

    /**
     * Skipped when imei equals either excluded value. A null imei, companyId or hardware flag is
     * sent as "", "" and false.
     */
    suspend fun getContractByImei() {
        // The call returns once the request is done. An error response has a null
        // body and sets it to null.
        withContext(Dispatchers.IO) {
            val isHardware = instance?.testmLabzExtras?.isHardware ?: false
            if (imei != "not_mobile" && imei != "123") {
                partnersApi.getReportByImei(imei
                        ?: "", labzDetails?.companyId ?: "", "insurance", isHardware).run {
                    labzDetails?.reportId = body()?.reportId
                    labzDetails?.reportHash = body()?.hash
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher. The log name joins the flow and key, such as "Test_camera", with
     * action "start" and an empty label.
     */
    internal fun onTestStartedAudit(testKey: String) {
        scope.launch(Dispatchers.IO) {
            logTestRegular(partnersSDK?.flow.toString(), testKey, "start", "")
            auditLog?.sendTestStart(testKey)
        }
    }

    /**
     * Unlike the start audit, this runs on the scope's main dispatcher, so the analytics and audit
     * calls happen on the main thread.
     */
    private fun onTestFinishedAudit(testKey: String, testStatus: Int) {
        scope.launch {
            logTestRegular(partnersSDK?.flow.toString(), testKey, "finish", getIsSuccess(testStatus))
            auditLog?.sendTestFinish(testKey, testStatus.toString())
        }
    }

    private fun getIsSuccess(testStatus: Int) = if (testStatus == 0) "fail" else "success"

    /**
     * Declared after init, so its delegate is created only after the init block runs. It is built
     * on first use.
     */
    internal val firebaseAnalytic: FireBaseAnalytic by lazy { FireBaseAnalytic() }

    /**
     * The name is formed from the flow, so flow "Test" logs "Test_screen_test" with an empty third
     * argument.
     */
    internal fun logBrokenScreen(flow: String, brokenScreenResult: String) {
        val name = "${flow}_screen_test"
        firebaseAnalytic.brokenScreen(name, brokenScreenResult, "")
    }

    private fun logTestRun(logName: String, status: String, washer: String) =
            firebaseAnalytic.testRun(logName, status, washer)

    /**
     * Joins the flow and test name with an underscore. For example, "Test" and "camera" give
     * "Test_camera".
     */
    internal fun logTestRegular(flow: String, testName: String, action: String, label: String) =
            logTestRun("${flow}_$testName", action, label)

    /**
     * Appends "_fail", so "Test" and "camera" log as "Test_camera_fail".
     */
    internal fun logTestFail(flow: String, testName: String, action: String, label: String) {
        Log.d("M_M_TestmLabz", "logTestFail")
        logTestRun("${flow}_${testName}_fail", action, label)
    }

    /**
     * Stops the screen detector service only when it is running, so calling this without one
     * running does nothing.
     */
    fun appTerminated() {
        if (ServiceUtils.isServiceRunning(ScrDetectorService::class.java)) {
            val serviceIntent = Intent(application, ScrDetectorService::class.java)
            application.stopService(serviceIntent)
        }
    }

    /**
     * Camera, fine location and microphone get short names. Any other permission keeps its full
     * string, and a null permission becomes "null".
     */
    private fun getPermissionName(permission: String?): String {
        return when (permission) {
            Manifest.permission.CAMERA -> "camera"
            Manifest.permission.ACCESS_FINE_LOCATION -> "location"
            Manifest.permission.RECORD_AUDIO -> "microphone"
            else -> permission.toString()
        }
    }

    /**
     * The permission name goes in the status slot and the action in the label slot. For example, a
     * granted CAMERA in flow "Test" gives testRun("Test_permission", "camera", "allow").
     */
    private fun sendPermissionLog(permission: String, action: String) =
            logTestRun("${partnersSDK?.flow}_permission", permission, action)

    /**
     * Granted permissions are logged before denied ones. A null list is skipped.
     */
    internal fun logPermissions(grantedList: MutableList<String>?, deniedList: MutableList<String>?) {
        grantedList?.let {
            for (permission in it) {
                sendPermissionLog(getPermissionName(permission), "allow")
            }
        }

        deniedList?.let {
            for (permission in it) {
                sendPermissionLog(getPermissionName(permission), "deny")
            }
        }
    }

    fun isUsedFakeImei() = ShPref.getBoolean("is_used_fake_imei_key", false)

    fun isConnectedToDesktop() = adbConnection != null

    /**
     * Checks first that the service is running, so calling this with none running does nothing.
     */
    internal fun closePendingService() {
        if (application.isServiceRunning(PendingResultService::class.java)) {
            application.stopServiceExt(PendingResultService::class.java)
        }
    }

    internal fun isCampaign() = ShPref.getBoolean("is_campaign")
    internal fun isCampaignBuyOnly() = ShPref.getBoolean("is_campaign_buy_only")
    /**
     * The QR code goes to the service in the "pendingQrKey" extra.
     */
    internal fun startPendingService(qrCode: String) {
        val serviceIntent = Intent(application, PendingResultService::class.java).apply {
            putExtra("pendingQrKey", qrCode)
        }
        application.startService(serviceIntent)
    }

    /**
     * With no stored id, "0" is used, so the request asks for contract 0 with a null hash. A
     * stored id that is not numeric throws NumberFormatException. An unsuccessful response throws
     * IllegalStateException("error"), and await rethrows it to the caller.
     */
    suspend fun getContactInfo() : PolicyStatusModel? = scope.async(Dispatchers.IO) {
        val reportIdValue: String = ShPref.getString("trade_in_report_id" , "0")
        val reportHash: String? = ShPref.getString("trade_in_report_hash" , null)
        val response = partnersApi.getContractState(reportIdValue.toInt(), reportHash)
        check(response.isSuccessful) { "error" }
        response.body()
    }.await()

    /**
     * Same preconditions as sendPolicyToEmail: both the code and the stored report id must exist,
     * or `!!` throws. This one runs on the IO dispatcher.
     */
    suspend fun sendCertificateToMail(): Boolean = withContext(Dispatchers.IO) {
        val code = labzDetails?.code!!
        val reportIdValue = ShPref.getString("trade_in_report_id")!!
        partnersApi.certificateToMail(reportIdValue, code).isSuccessful
    }
}
