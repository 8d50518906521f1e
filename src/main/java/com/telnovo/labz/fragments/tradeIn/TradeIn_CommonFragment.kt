/*
 * Drives the trade-in landing screen. It wires the buttons, observes two view models, and reacts
 * to their events by filling device and price views, showing city dialogs, opening a browser or
 * navigating. TradeInViewModel supplies device data, one-shot events and a loading-state flow.
 * RoutingPageViewModel supplies navigation targets and activity intents. Flags kept on
 * TradeInViewModel (startedImeiFlow, shouldGoToCampaignPage) carry intent across a trip to another
 * activity, and onResume reads them to rerun checkOrder or navigate to the approved screen.
 */
package com.telnovo.labz.fragments.tradeIn

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.dialogs.PickerCityDialog
import com.telnovo.labz.dialogs.SimpleAlertDialog
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.fragments.BaseFragment
import com.telnovo.labz.models.CampaignModel
import com.telnovo.labz.models.CitiesModel
import com.telnovo.labz.models.ErrorCityModel
import com.telnovo.labz.utils.loadImage
import com.telnovo.labz.utils.auditLogging.AuditLog
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.utils.custom_views.HtmlTexView
import com.telnovo.labz.viewmodels.RoutingPageViewModel
import com.telnovo.labz.viewmodels.TradeInViewModel

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import sdk.tests.core.TestsManager

class TradeIn_CommonFragment : BaseFragment() {

    /**
     * The non-null assertion assumes the singleton is set before this fragment first reads it;
     * lazy defers that lookup until first use.
     */
    private val testmLabz by lazy { TestmLabz.instance!! }
    /**
     * Read once. The map may be null, so every lookup below uses a safe call and can leave a text
     * null.
     */
    private val translations by lazy { testmLabz.getHashTranslation() }

    /**
     * Both are assigned in initViewModel and must be set before any listener, observer,
     * onCreatedView or onResume reads them, or a lateinit exception is thrown.
     */
    private lateinit var viewModel: TradeInViewModel
    private lateinit var viewModelRouting: RoutingPageViewModel

    /**
     * Holds the last dialog shown, so showDialog can decline to open another while this one is
     * still on screen.
     */
    private var dialog: AlertDialog? = null

    override fun initLayoutResource(): Int {
        return R.layout.fragment_tradein
    }

    override fun initListeners() {

        // Logs to both analytics channels, then lets the routing view model choose the next
        // destination for the BuyBack flow; the result arrives later through onNavigation.
        requireView().findViewById<Button>(R.id.startTestBtn).setOnClickListener {
            testmLabz.firebaseAnalytic.sendFireBaseEvent(
                FireBaseAnalytic.EVENT_CAMPAIGN,
                FireBaseAnalytic.CATEGORY_TESTS_LIST,
                FireBaseAnalytic.ACTION_START,
                ""
            )
            this.viewModel.sendAnalyticsEvent(AuditLog.CAMPAIGN_FLOW_START)
            this.viewModelRouting.onCategoryClicked(FlowType.BuyBack)
        }

        requireView().findViewById<ImageView>(R.id.whatsAppImg).setOnClickListener {
            testmLabz.firebaseAnalytic.sendFireBaseEvent(
                FireBaseAnalytic.EVENT_CAMPAIGN,
                FireBaseAnalytic.CATEGORY_MAIN,
                FireBaseAnalytic.ACTION_WHATSAPP,
                FireBaseAnalytic.LABEL_OPEN
            )
            viewModel.sendAnalyticsEvent(AuditLog.WHATSAPP_OPEN)
            openWhatsApp()
        }

        requireView().findViewById<Button>(R.id.orderStatus).setOnClickListener {
            testmLabz.firebaseAnalytic.sendFireBaseEvent(
                FireBaseAnalytic.EVENT_CAMPAIGN,
                FireBaseAnalytic.CATEGORY_MAIN,
                FireBaseAnalytic.ACTION_CHECK_ORDER,
                FireBaseAnalytic.LABEL_OPEN
            )
            viewModel.sendAnalyticsEvent(AuditLog.CHECK_ORDER)
            checkOrder()
        }

        // For OpenWebView, shouldGoToCampaignPage is set before leaving, so onResume moves on to
        // the approved screen when the user comes back.
        this.viewModel.singleLiveEvent.observe(viewLifecycleOwner, {

            when (it) {
                TradeInViewModel.Event.OpenWebView -> {
                    viewModel.shouldGoToCampaignPage = true
                    openWevView()
                }
                TradeInViewModel.Event.ShowToast -> {
                    // The text is null when the singleton or its translations are missing; the
                    // toast is still shown.
                    val text = TestmLabz.instance?.getHashTranslation()?.getTranslatedValue("campaign_no_active_order_error")
                    Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
                }
            }
        })

    }

    override fun initObservers() {

        // Dialog events go through showDialog, so a city list or an unsupported-city message is
        // dropped while another dialog is open.
        this.viewModel.onDeviceAvail.observe(viewLifecycleOwner, { deviceAvailable(it!!) })
        this.viewModel.onDeviceUnAvail.observe(viewLifecycleOwner, { deviceUnavailable(it!!) })
        this.viewModel.onCityList.observe(viewLifecycleOwner, { it?.let { showDialog { showCitiesDialog(it) } } })
        this.viewModel.onCitySupported.observe(viewLifecycleOwner, {})
        this.viewModel.onCityNotSupport.observe(viewLifecycleOwner, { showDialog { dialogNotSupported(it!!) } })
        this.viewModel.onOpenBroswer.observe(viewLifecycleOwner, { startActivity(it) })
        this.viewModelRouting.onNavigation.observe(viewLifecycleOwner, {

            // contentIfNotHandled yields each value once, so a redelivery to a new observer does
            // not navigate again.
            val index = it.contentIfNotHandled ?: return@observe

            // Navigating only while tradeInFragment is current keeps a second tap or a late event
            // from navigating from a destination that has already changed.
            if (isAdded && navController.currentDestination?.id == R.id.tradeInFragment)
                navController.navigate(index)
        })

        this.viewModelRouting.intentActivity.observe(viewLifecycleOwner, {

            // Reading contentIfNotHandled marks the event as handled; peekContent then returns the
            // same intent without consuming it again.
            if (it.contentIfNotHandled != null)
                startActivity(it.peekContent())

        })

        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed.
        viewModel.state.onEach { state -> setState(state) }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onCreatedView() {
        viewModel.initPage()
    }

    override fun initTexts() {

        requireView().findViewById<HtmlTexView>(R.id.mainTopText).text = translations?.getTranslatedValue("certigo_main_top_lbl")
        requireView().findViewById<HtmlTexView>(R.id.fullPriceText).text =
            translations?.getTranslatedValue("certigo_full_price_lbl")
        requireView().findViewById<HtmlTexView>(R.id.activityAreaText).text =
            translations?.getTranslatedValue("certigo_activity_area_lbl")
        requireView().findViewById<Button>(R.id.startTestBtn).text =
            translations?.getTranslatedValue("certigo_start_tests_btn")
        requireView().findViewById<Button>(R.id.orderStatus).text =
            translations?.getTranslatedValue("certigo_check_state_btn")
        requireView().findViewById<HtmlTexView>(R.id.whatsAppText).text =
            translations?.getTranslatedValue("cert_onboard4_whatsapp")

    }

    override fun initViewModel() {
        // ViewModelProvider(this) scopes both view models to this fragment, so the flags they hold
        // survive configuration changes but not removal of the fragment.
        viewModel = ViewModelProvider(this).get(TradeInViewModel::class.java)
        viewModelRouting = ViewModelProvider(this).get(RoutingPageViewModel::class.java)
    }

    /**
     * While loading, the progress bar replaces the order button, and the button is made
     * unclickable so a second check cannot start mid-request. IDLE and LOADED both restore it.
     */
    private fun setState(state: TradeInViewModel.State) {

        Log.d("M_M_TradeIn_CommonFragment", "setState ${state.isLoading}")
        when (state.isLoading) {

            TradeInViewModel.LoadingState.IDLE,
            TradeInViewModel.LoadingState.LOADED -> {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<Button>(R.id.orderStatus).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.orderStatus).isClickable = true
            }

            TradeInViewModel.LoadingState.LOADING -> {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.orderStatus).visibility = View.INVISIBLE
                requireView().findViewById<Button>(R.id.orderStatus).isClickable = false
            }
            else -> {
            }
        }
    }

    /**
     * Takes one of three paths. A known, paid report opens the web page and flags the approved
     * screen for onResume. A fake IMEI runs the imei test and sets startedImeiFlow, so onResume
     * calls this method again. Otherwise the view model is asked for a report id by IMEI, and the
     * outcome returns as an event.
     */
    private fun checkOrder() {
        Log.d("M_M_TradeIn_CommonFragment", "checkOrderId: ${testmLabz.getTradeInReportId()} payed: ${testmLabz.isTradeInPayed}")
        // isTradeInPayed is compared with true, so a null value counts as unpaid, as does a
        // missing report id.
        if (testmLabz.getTradeInReportId() != null && testmLabz.isTradeInPayed == true) {
            openWevView()
            viewModel.shouldGoToCampaignPage = true
        } else {
            if (TestmLabz.instance?.isUsedFakeImei() == true) {
                viewModel.startedImeiFlow = true
                TestmLabz.instance?.isTradeInStartImeIFlow = true
                val list = arrayListOf("imei")
                // The same one-item list is passed as both test lists under the "Test" key, and
                // its first entry selects the intent to start.
                TestsManager.getInstance().configureTests("Test", list, list, true)
                startActivity(TestsManager.getInstance().getTestIntent("Test", TestmLabz.instance!!.application, list.first()))
            } else {
                Log.d("M_M_TradeIn_CommonFragment", "get reportId by imei")
                // trySend does not suspend, so it can be called directly from the click handler.
                viewModel.userIntent.trySend(TradeInViewModel.Wish.FetchReportId)
            }

        }
    }

    /**
     * Fills the screen for a supported device. The price text joins price and currency with a
     * space; for example, 120 and USD give "120 USD".
     */
    private fun deviceAvailable(campaignModel: CampaignModel) {

        requireView().findViewById<HtmlTexView>(R.id.mainTopText).text = campaignModel.tradeInTranslations.barTxt
        requireView().findViewById<TextView>(R.id.deviceName).text = campaignModel.deviceParams.deviceName
        requireView().findViewById<TextView>(R.id.yearTxt).text = campaignModel.deviceParams.deviceDate
        requireView().findViewById<HtmlTexView>(R.id.fullPriceText).text = campaignModel.tradeInTranslations.priceTxt
        requireView().findViewById<HtmlTexView>(R.id.priceTxt).text =
            "${campaignModel.deviceParams.devicePrice} ${campaignModel.deviceParams.currency}"
        requireView().findViewById<ImageView>(R.id.phoneImg)
            .loadImage(campaignModel.deviceParams.image, R.drawable.phone_placeholder)

        requireView().findViewById<HtmlTexView>(R.id.letsCheckText).text = translations?.getTranslatedValue("certigo_lets_check_lbl")

    }

    /**
     * For an unsupported device, the price title and price are hidden and the failure images and
     * footer are shown. The year row is hidden when deviceDate is empty and shown otherwise.
     */
    private fun deviceUnavailable(campaignModel: CampaignModel) {
        requireView().findViewById<HtmlTexView>(R.id.mainTopText).text = campaignModel.tradeInTranslations.barTxt

        requireView().findViewById<TextView>(R.id.deviceName).text = campaignModel.deviceParams.deviceName

        if (campaignModel.deviceParams.deviceDate.isEmpty())
            requireView().findViewById<TextView>(R.id.yearTxt).visibility = View.GONE
        else {
            requireView().findViewById<TextView>(R.id.yearTxt).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.yearTxt).text = campaignModel.deviceParams.deviceDate
        }

        requireView().findViewById<ImageView>(R.id.phoneImg)
            .loadImage(campaignModel.deviceParams.image, R.drawable.phone_placeholder)

        requireView().findViewById<ImageView>(R.id.imgDudeTradeIn).visibility = View.INVISIBLE

        requireView().findViewById<Group>(R.id.priceTitleGroup).visibility = View.GONE
        requireView().findViewById<HtmlTexView>(R.id.priceTxt).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.failDude).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.errorTriangle).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.tradeInFooter).visibility = View.VISIBLE
        requireView().findViewById<HtmlTexView>(R.id.activityAreaText).visibility = View.INVISIBLE
        requireView().findViewById<HtmlTexView>(R.id.letsCheckText).text =
            translations?.getTranslatedValue("certigo_unsupported_device_price_txt")

    }

    /**
     * The URL comes from the view model; an ACTION_VIEW intent hands it to whichever app handles
     * that link.
     */
    private fun openWevView() {
        val url = viewModel.getURl()
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun openWhatsApp() {
        // getPackageInfo serves only as an installed check; the link opens only when it does not
        // throw.
        try {
            // Throws NameNotFoundException when WhatsApp is not installed
            requireContext().packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://api.whatsapp.com/send?phone=+15550100000")
            startActivity(intent)

        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(
                requireContext(),
                "Whatsapp " + "app not installed in your phone", Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Runs the builder only when no dialog exists or the last one is no longer showing. For
     * example, a city list that arrives while the picker is open is ignored.
     */
    private fun showDialog(showDialog: () -> Unit) {
        if (dialog == null || dialog != null && dialog?.isShowing == false) {
            showDialog()
        }
    }

    private fun showCitiesDialog(listCities: List<CitiesModel>) {

        dialog = PickerCityDialog(rootView.context, listCities)
        // On dismiss, a chosen city is passed to the view model; dismissing without a choice sends
        // nothing.
        dialog?.setOnDismissListener {
            if ((dialog as PickerCityDialog).chosenCity != null) {
                viewModel.onChosenCity((dialog as PickerCityDialog).chosenCity!!)
            }
        }
        dialog?.show()
    }

    /**
     * Title, message and button texts come from the error model, and both buttons only dismiss.
     */
    private fun dialogNotSupported(errorCity: ErrorCityModel) {
        dialog =
            SimpleAlertDialog(rootView.context,
                title = errorCity.title,
                message = errorCity.msg,
                positiveBtn = errorCity.positiveTxt,
                onPositiveClick = { it.dismiss() },
                negativeBtn = errorCity.negativeTxt,
                onNegativeClick = { it.dismiss() })
        dialog?.show()
    }

    override fun onResume() {
        super.onResume()
        Log.d("M_M_TradeIn_CommonFragment", "onResume: ${viewModel.startedImeiFlow} goNext:${viewModel.shouldGoToCampaignPage}")

        // This is the return from the IMEI test. Both flags are cleared before checkOrder runs, so
        // it can set them again if it starts another test. The early return skips the campaign
        // navigation on this pass.
        if (viewModel.startedImeiFlow) {
            viewModel.startedImeiFlow = false
            TestmLabz.instance?.isTradeInStartImeIFlow = false
            checkOrder()
            return
        }
        // Set when the web page was opened. The flag is reset before navigating, so the approved
        // screen is opened only once per return.
        if (viewModel.shouldGoToCampaignPage) {
            viewModel.shouldGoToCampaignPage = false
            navController.navigate(
                TradeIn_CommonFragmentDirections.openApprovedFragment()
            )
        }
    }

    override fun onBackClick(): Boolean = false
}
