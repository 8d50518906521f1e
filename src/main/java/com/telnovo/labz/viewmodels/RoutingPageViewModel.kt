/*
 * Drives a routing screen that offers insurance, buy-back, claim, diagnostics and locations
 * entries. It turns shared state from the TestmLabz singleton and the partners SDK test managers
 * into one-shot Event values on LiveData for the fragment to observe. The fragment calls the get
 * and init methods to push texts and to hide entries that have nothing to run. It then reports
 * taps through onCategoryClicked and the IFabListener callbacks. A category tap checks hardware
 * login, picks the first unfinished test of that flow, and emits either an Intent to launch it or
 * a navigation action id to a summary screen. Translations and the manager map are read once, when
 * the view model is built.
 */
package com.telnovo.labz.viewmodels

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.models.LabzDetails
import com.telnovo.labz.models.SubTitlesModel
import com.telnovo.labz.models.TermsConditions
import com.telnovo.labz.models.translations.Translations
import com.telnovo.labz.utils.ExternalFlavors
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.utils.custom_views.fab_view.fab_listener.IFabListener
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.live_data_util.Event
import com.telnovo.labz.utils.live_data_util.MutableEventLiveData
import com.telnovo.labz.utils.openBrowser
import com.telnovo.partnersmodule.manage.TestManager
import partners.sdk.core.PartnersSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
class RoutingPageViewModel : ViewModel(), IFabListener {

    private val TAG = "RoutingPageViewModel"
    /**
     * Forced non-null, so building this view model throws if the TestmLabz singleton has not been
     * created yet.
     */
    private val testmLabz: TestmLabz = TestmLabz.getInstance()!!
    private var flowTypeFromExtras: FlowType? = null
    /**
     * Captured once at construction, so every text emitted later uses this object even if the
     * current translations change afterwards. When labzDetails is null, an empty Translations is
     * used.
     */
    private val translations: Translations =
        testmLabz.labzDetails?.currentTranslations ?: Translations()
    /**
     * Each private and public pair below exposes the same MutableLiveData object under two names,
     * so writers and observers share one instance. Values are wrapped in Event so each emission
     * can be handled once.
     */
    private val shouldHideInsureDevice = MutableLiveData<Event<Boolean>>()
    val onHideInsureDevice: MutableLiveData<Event<Boolean>> get() = shouldHideInsureDevice
    private val shouldHideBuyBack = MutableLiveData<Event<Boolean>>()
    val onHideBuyBack: MutableLiveData<Event<Boolean>> get() = shouldHideBuyBack
    private val shouldHideClaim = MutableLiveData<Event<Boolean>>()
    val onHideClaim: MutableLiveData<Event<Boolean>> get() = shouldHideClaim
    private val shouldHideDiagnostic = MutableLiveData<Event<Boolean>>()
    val onHideDiagnostic: MutableLiveData<Event<Boolean>> get() = shouldHideDiagnostic
    private val shouldHideLocationsList = MutableLiveData<Event<Boolean>>()
    val onHideLocationsList: MutableLiveData<Event<Boolean>> get() = shouldHideLocationsList
    private val getTitleText = MutableLiveData<Event<String>>()
    val onGetTitleText: MutableLiveData<Event<String>> get() = getTitleText
    private val getSubTitleText = MutableLiveData<Event<String>>()
    val onGetSubTitleText: MutableLiveData<Event<String>> get() = getSubTitleText
    private val getLocationTitle = MutableLiveData<Event<String>>()
    val onLocationTitle: MutableLiveData<Event<String>> get() = getLocationTitle
    private val getInsureDeviceText = MutableLiveData<Event<String>>()
    val onInsureDeviceText: MutableLiveData<Event<String>> get() = getInsureDeviceText
    private val getBuyBackText = MutableLiveData<Event<String>>()
    val onBuyBackText: MutableLiveData<Event<String>> get() = getBuyBackText
    private val getClaimText = MutableLiveData<Event<String>>()
    val onClaimText: MutableLiveData<Event<String>> get() = getClaimText
    private val getDiagnosticsText = MutableLiveData<Event<String>>()
    val onDiagnosticsText: MutableLiveData<Event<String>> get() = getDiagnosticsText
    private val getSubTitlesTexts = MutableLiveData<Event<SubTitlesModel>>()
    val onSubTitlesTexts: MutableLiveData<Event<SubTitlesModel>> get() = getSubTitlesTexts
    private val getProfilePic = MutableLiveData<Event<String>>()
    val onProfilePic: MutableLiveData<Event<String>> get() = getProfilePic
    private val getProfileVisible = MutableLiveData<Event<Int>>()
    val onProfileVisibility: MutableLiveData<Event<Int>> get() = getProfileVisible
    val getNavInitial = MutableLiveData<Event<Int>>()
    private val dialogEvent = MutableLiveData<Event<Boolean>>()
    val loadImgLogo = MutableLiveData<String>()
    private val activityIntent = MutableLiveData<Event<Intent>>()
    private val fabToggle = MutableLiveData<Event<Int>>()
    val onFabToggle = MutableEventLiveData<Int>()
    val onTermsClicked = MutableEventLiveData<TermsConditions>()
    val onJoinAdvClicked = MutableEventLiveData<Intent>()
    val onShareClicked = MutableEventLiveData<String>()
    private val suggestLogin = MutableLiveData<Event<Boolean>>()
    val onLoginSuggestion: MutableLiveData<Event<Boolean>> get() = suggestLogin
    private val mustLogin = MutableLiveData<Event<Boolean>>()
    val onMustLogin = MutableEventLiveData<Boolean>()
    val onHardwareScreen = MutableLiveData<Boolean>()
    private val toggleMenu = MutableLiveData<Event<Boolean>>()
    val onToggleMenu: MutableLiveData<Event<Boolean>> get() = toggleMenu
    /**
     * Alias of getNavInitial, so writing through either name posts to the same navigation stream.
     */
    val onNavigation: MutableLiveData<Event<Int>> get() = getNavInitial
    val intentActivity: MutableLiveData<Event<Intent>> get() = activityIntent

    /**
     * Keyed by the strings from FlowType.convertFlowTypeToString, which is why every lookup
     * converts the FlowType first. This is null when the singleton or its partnersSDK is missing,
     * and then every flow counts as having no tests.
     */
    private val hashedManager: HashMap<String, TestManager>? =
        TestmLabz.getInstance()?.partnersSDK?.testManagers

    /**
     * The entry is hidden unless its manager exists and holds at least one test model; a missing
     * manager, a null map or an empty map all yield true. The next three checks follow the same
     * rule for their flows.
     */
    private fun checkIsHideBuyBack(): Boolean = getHashedTestManager(
        FlowType.BuyBack
    ).let {
        if (it?.testModels?.isNotEmpty() == true)
            false
        else
            true
    }

    private fun checkIsHideClaim(): Boolean = getHashedTestManager(
        FlowType.Claim
    ).let {
        if (it?.testModels?.isNotEmpty() == true)
            false
        else
            true
    }

    private fun checkIsHideDiagnostic(): Boolean = getHashedTestManager(
        FlowType.Diagnostics
    ).let {
        if (it?.testModels?.isNotEmpty() == true)
            false
        else
            true
    }

    private fun checkIsHideInsureDevice(): Boolean = getHashedTestManager(
        FlowType.Insurance
    ).let {
        if (it?.testModels?.isNotEmpty() == true)
            false
        else
            true
    }

    /**
     * Locations depend on the configured branches rather than on a test manager, so a null or
     * empty branch list hides the entry.
     */
    private fun checkIsHideLocationsList(): Boolean = testmLabz
        .labzDetails?.labzSettings?.branches.run {
            if (this == null || this.isEmpty()) true
            else false
        }

    /**
     * Receives the flow string and either a test key or the sentinel from getTestToStart. The
     * SDK's selectedFlow is set before either branch runs, so it changes even when only navigation
     * follows.
     */
    private fun checkRunTest(typeString: String, testToRun: String) {
        // Both campaign flags come from shared preferences and default to false when never stored.
        val isCampaign = ShPref.getBoolean("is_campaign", false)
        val isCampaignBuyOnly = ShPref.getBoolean("is_campaign_buy_only", false)
        val partnersSDK: PartnersSDK = PartnersSDK.getInstance()
        partnersSDK.selectedFlow = typeString
        val buyBack = FlowType.convertFlowTypeToString(FlowType.BuyBack)
        when (testToRun) {
            "all_tests_are_done" -> {
                val externalFlavor = testmLabz.testmLabzExtras?.externalFlavor
                // Buy-back in a campaign or in the DYN flavor ends on the trade-in summary
                val summaryNavPermission = (typeString == buyBack &&
                        (isCampaign || isCampaignBuyOnly)) ||
                        (typeString == buyBack && externalFlavor === ExternalFlavors.DYN)
                // For example, buy-back with is_campaign true and a non-DYN flavor uses the
                // trade-in-to-summary action. Buy-back under DYN uses the DYN action whatever the
                // flags say. Any other flow, or buy-back outside a campaign and outside DYN, uses
                // the routing-to-summary action.
                when {
                    summaryNavPermission -> {
                        when (externalFlavor) {
                            ExternalFlavors.DYN -> onNavigation.value = Event(R.id.action_dyn_TradeIn_to_summaryPageFragment)
                            else -> onNavigation.value = Event(R.id.action_tradeInFragment_to_summaryPageFragment)
                        }
                    }
                    else -> {
                        onNavigation.value =
                            Event(R.id.action_RoutingPageFragment_to_summaryPageFragment)
                    }
                }
            }
            else -> {
                // Any real test key becomes an Intent built by the SDK for this flow, application
                // and key, and that Intent is emitted on intentActivity for the observer.
                val application = TestmLabz.getInstance()?.application
                intentActivity.value =
                    Event(PartnersSDK.getInstance().getTestIntent(typeString, application, testToRun))
            }
        }
    }

    private fun flowTypeToString(flowType: FlowType): String =
        FlowType.convertFlowTypeToString(flowType)

    private fun getFirstTest(flowType: FlowType, selectedTests: ArrayList<String>?): String? {
        val flowString = flowTypeToString(flowType)
        val managedTests = hashedManager?.get(flowString)?.testModels?.keys
        if (selectedTests != null) {
            for (tests in selectedTests) {
                if (managedTests?.contains(tests)!!) {
                    return tests
                }
            }
        }
        return selectedTests?.get(0)
    }

    private fun getHashedTestManager(type: FlowType): TestManager? =
        hashedManager?.get(flowTypeToString(type))

    /**
     * Walks the manager's test models in the map's iteration order and returns the key of the
     * first one whose status is -1 or 0. For example, statuses 1, 0, -1 return the second key.
     * When every status is something else, or the map is empty, it returns "all_tests_are_done".
     * It returns null only when no manager or map exists for the flow.
     */
    private fun getTestToStart(flowType: FlowType): String? {
        val flowString = flowTypeToString(flowType)
        val managedTests = hashedManager?.get(flowString)?.testModels?.values
        managedTests?.let {
            for (item in it) {
                if (item.status == -1 || item.status == 0) {
                    return item.testKey
                }
            }
            return "all_tests_are_done"
        }

        return null
    }

    private fun getTestsList(flowType: FlowType): ArrayList<String>? {
        val testTypes = TestmLabz.getInstance()?.labzDetails?.labzSettings?.testTypes
        return when (flowType) {
            FlowType.Insurance -> testTypes?.getInsuranceTestNames()
            FlowType.BuyBack -> testTypes?.getBuybackTestNames()
            FlowType.Claim -> testTypes?.getClaimTestNames()
            FlowType.Diagnostics -> testTypes?.getDiagnosticsTestNames()
            else -> null
        }
    }

    /**
     * Only Locations is routed from the extras; any other flow type is logged and the screen stays
     * where it is.
     */
    private fun initFlow(flowTypeFromExtras: FlowType) {
        flowTypeFromExtras.run {
            when (this) {
                FlowType.Locations -> {
                    onNavigation.value = Event(R.id.action_RoutingPageFragment_to_locationsFragment)
                }
                else -> LoggingHelper.e(TAG, "on event not found!")
            }
        }
    }

    private fun logClickRouting(flowString: String) {
        testmLabz.firebaseAnalytic.mainPageClick(flowString)
    }

    /**
     * On a hardware build without login, insurance, buy-back and claim ask for login through
     * onMustLogin. Diagnostics and every other flow start their tests anyway.
     */
    private fun onHardwareNotLogged(flowType: FlowType) {
        flowType.run {
            when (flowType) {
                FlowType.Insurance,
                FlowType.BuyBack,
                FlowType.Claim -> onMustLogin.value = true
                else -> startTests(flowType)
            }
        }
    }

    /**
     * The click is logged on the caller's thread. The audit event runs on the IO dispatcher inside
     * viewModelScope, so it is cancelled if the view model is cleared first, and a null auditLog
     * skips it.
     */
    private fun onSendFlowEvent(flowType: String) {
        logClickRouting(flowType)
        viewModelScope.launch(Dispatchers.IO) {
            testmLabz.auditLog?.sendFlowEvent(flowType)
        }
    }

    /**
     * Passing false means the children do not share an interpolator, so each keeps its own. For
     * example, fadeIn() plus fadeOut() with their defaults gives a decelerating fade in over 0 to
     * 1000 ms, then an accelerating fade out over 1000 to 2000 ms.
     */
    fun animationSet(animation1: Animation, animation2: Animation): AnimationSet =
        AnimationSet(false).apply {
            addAnimation(animation1)
            addAnimation(animation2)
        }

    /**
     * Only ever emits true; nothing is sent when login is not needed.
     */
    fun checkHardwareLogged() {
        if (isHardwareNotLogged()) onLoginSuggestion.value = Event(true)
    }

    /**
     * Each menu item handler logs its label, emits its payload, then calls toggleMenu(true). The
     * share and terms handlers below keep the same order.
     */
    fun fabClickJoinAdv() {
        logFabClick(FireBaseAnalytic.LABEL_ADD_BUSINESS)
        onJoinAdvClicked.value = openBrowser("http://www.marketplace.example/marketplace-platform/")
        toggleMenu(true)
    }

    fun fabClickShare() {
        logFabClick(FireBaseAnalytic.LABEL_SHARE)
        // This is null when no translation is loaded, and the null is still emitted.
        onShareClicked.value = testmLabz.getTranslation()?.partners_app_share_msg
        toggleMenu(true)
    }

    fun fabClickTerms() {
        logFabClick(FireBaseAnalytic.LABEL_TERMS)
        onTermsClicked.value = testmLabz.labzDetails?.labzSettings?.termsConditions
        toggleMenu(true)
    }

    fun fadeIn(duration: Long = 1000): AlphaAnimation =
        AlphaAnimation(0.0f, 1.0f).apply {
            interpolator = DecelerateInterpolator()
            this.duration = duration
        }

    /**
     * startOffset delays the fade out, and its default of 1000 matches the default fadeIn
     * duration, so the two run back to back.
     */
    fun fadeOut(startOffSet: Long = 1000, duration: Long = 1000): AlphaAnimation =
        AlphaAnimation(1.0f, 0.0f).apply {
            interpolator = AccelerateInterpolator()
            this.startOffset = startOffSet
            this.duration = duration
        }

    fun getBuyBackText() {
        // A missing translation becomes an empty string here and for claim and diagnostics. The
        // insure-device, location and sub-title texts pass the translation value through
        // unchanged.
        onBuyBackText.value = Event(translations.routing_page_buy_back_txt ?: "")
    }

    fun getClaimText() {
        onClaimText.value = Event(translations.routing_page_claim_txt ?: "")
    }

    fun getDiagnosticsText() {
        onDiagnosticsText.value = Event(translations.routing_page_diagnostics_txt ?: "")
    }

    fun getInsureDeviceText() {
        onInsureDeviceText.value = Event(translations.routing_page_insure_device_txt)
    }

    /**
     * Hardware builds get a fixed link; all other builds get a store link that carries the company
     * id from labzDetails.
     */
    fun getLink(): String =
        if (testmLabz.testmLabzExtras?.isHardware == true)
            "https://hw-app.example/NLtk"
        else
            "https://partners.example/home/redirectPartnersStore?companyId=${testmLabz.labzDetails?.companyId}"

    fun getLocationTitleText() {
        onLocationTitle.value = Event(translations.routing_page_locations_txt)
    }

    fun getSubTitle() {
        onGetSubTitleText.value = Event(translations.routing_page_sub_title)
    }

    /**
     * Bundles the five sub-texts into one SubTitlesModel, in insurance, buy-back, claim,
     * diagnostics, locations order, so the observer receives them in a single event.
     */
    fun getSubtitleTransTexts() {
        val insuranceSub = translations.routing_page_insurance_sub_txt
        val buyBackSub = translations.routing_page_buy_back_sub_txt
        val claimSub = translations.routing_page_claim_sub_txt
        val diagnosticSub = translations.routing_page_diagnostics_sub_txt
        val locationSub = translations.routing_page_locations_sub_txt
        val subTitlesModel = SubTitlesModel(
            insuranceSub,
            buyBackSub,
            claimSub,
            diagnosticSub,
            locationSub
        )
        onSubTitlesTexts.value = Event(subTitlesModel)
    }

    fun getTitle() {
        val title = translations.routing_page_title.toString()
        onGetTitleText.value = Event(title)
    }

    fun getTranslationKey(): Translations? = testmLabz.getTranslation()
    /**
     * Visibility is only ever set to VISIBLE, on hardware, and is never hidden here. The picture
     * is emitted only when a non-empty profile URL exists.
     */
    fun getUserProfile() {
        if (isHardware()) onProfileVisibility.value = Event(View.VISIBLE)
        val profileUrl = testmLabz.userModel?.profileUrl
        if (!profileUrl.isNullOrEmpty()) {
            onProfilePic.value = Event(profileUrl)
        }
    }

    /**
     * Reads a "flow_type" string from the extras. A None flow returns early and leaves the bundle
     * intact. Any other flow is routed and the bundle cleared, so calling this again with the same
     * bundle does not navigate twice.
     */
    fun initExtras(bundle: Bundle?) {
        if (isHardware())
            onHardwareScreen.value = true

        bundle?.get("flow_type").apply {
            // A non-String value stored under this key makes the cast throw.
            val flow = this as String?
            if (!flow.isNullOrEmpty()) {
                val flowType = FlowType.convertToFlowType(flow)
                when (flowType) {
                    FlowType.None -> return
                    else -> {
                        initFlow(flowType)
                        bundle?.clear()
                    }
                }
            }
        }
    }

    /**
     * Only hides entries: a flow that has tests or branches receives no event at all.
     */
    fun initItemVisibility() {
        if (checkIsHideInsureDevice())
            onHideInsureDevice.value = Event(true)
        if (checkIsHideBuyBack())
            onHideBuyBack.value = Event(true)
        if (checkIsHideClaim())
            onHideClaim.value = Event(true)
        if (checkIsHideDiagnostic())
            onHideDiagnostic.value = Event(true)
        if (checkIsHideLocationsList())
            onHideLocationsList.value = Event(true)
    }

    /**
     * Returns false when the extras are absent, not only when the flag is off.
     */
    fun isHardware(): Boolean = testmLabz.testmLabzExtras !== null && testmLabz.testmLabzExtras!!.isHardware


    /**
     * Login counts as missing whenever no userModel is set on the singleton.
     */
    fun isHardwareNotLogged(): Boolean = isHardware() && testmLabz.userModel == null

    /**
     * The work runs on Dispatchers.Default, so postValue is needed instead of assigning value.
     * Hardware builds never receive a logo.
     */
    fun loadLogoImg(labzDetails: LabzDetails?) {
        if (!isHardware())
            viewModelScope.launch(Dispatchers.Default) {
                loadImgLogo.postValue(labzDetails?.labzSettings?.branding?.logoImg)
            }
    }

    fun logFabClick(label: String) {
        testmLabz.firebaseAnalytic.fabMenuItemClick(label)
    }

    fun navigateToLogin() {
        onNavigation.value = Event(R.id.action_RoutingPageFragment_to_loginFragment)
    }

    /**
     * Entry point for category taps; non-hardware users and logged-in hardware users go straight
     * to startTests.
     */
    fun onCategoryClicked(flowType: FlowType) {
        if (isHardwareNotLogged()) onHardwareNotLogged(flowType) else startTests(flowType)
    }

    /**
     * Ids other than the three menu items are ignored.
     */
    override fun onClicked(idInt: Int) {
        when (idInt) {
            R.id.itemShare -> {
                fabClickShare()
            }
            R.id.itemTerms -> {
                fabClickTerms()
            }
            R.id.itemJoinAdv -> {
                fabClickJoinAdv()
            }
        }
    }

    /**
     * Closing the menu logs the action and emits GONE on onFabToggle; onOpened mirrors this with
     * VISIBLE.
     */
    override fun onClosed() {
        testmLabz.firebaseAnalytic.fabMenuClick(FireBaseAnalytic.ACTION_CLOSED)
        onFabToggle.value = View.GONE
    }

    fun onLocationsList() {
        onNavigation.value = Event(R.id.action_RoutingPageFragment_to_locationsFragment)
    }

    fun onNavLogin() {
        if (isHardwareNotLogged())
            navigateToLogin()
    }

    override fun onOpened() {
        testmLabz.firebaseAnalytic.fabMenuClick(FireBaseAnalytic.ACTION_OPEN)
        onFabToggle.value = View.VISIBLE
    }

    /**
     * The flow event is sent before the test lookup is checked, so it is logged and audited even
     * when no manager exists and only an error is logged.
     */
    fun startTests(flowType: FlowType) {
        val testToRun: String? = getTestToStart(flowType)
        val flowString: String = flowTypeToString(flowType)
        onSendFlowEvent(flowString)
        when {
            testToRun != null -> checkRunTest(flowString, testToRun)
            else -> LoggingHelper.e(TAG, "Tests to run ")
        }
    }

    fun toggleMenu(isVisible: Boolean) {
        onToggleMenu.value = Event(isVisible)
    }
}
