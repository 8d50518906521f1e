/*
 * Shows a trade-in campaign screen by turning view-model output into views, dialogs and started
 * activities: device availability, city lists, loading state and one-shot events. Checking an
 * order runs through checkOrder. Without a paid report, it either launches the SDK's IMEI test
 * activity or asks the view model to fetch the report id. With one, it opens the order URL outside
 * the app. Two view-model flags, startedImeiFlow and shouldGoToCampaignPage, carry the pending
 * step across the trip to another activity and are consumed in onResume. initViewModel has to run
 * before the listener, observer and onCreatedView hooks, since they read the lateinit view models
 * and would throw otherwise.
 */
package com.telnovo.labz.fragments.dynTradeIn

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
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
import com.telnovo.labz.utils.live_data_util.Event
import com.telnovo.labz.viewmodels.RoutingPageViewModel
import com.telnovo.labz.viewmodels.TradeInViewModel

import diagnostics.sdk.core.AppConfig

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class Dyn_TradeIn : BaseFragment() {

    /**
     * Resolved on first use; the non-null assertion throws at that moment if the shared instance
     * has not been created.
     */
    private val testmLabz by lazy {
        TestmLabz.getInstance()!!
    }
    private lateinit var viewModel: TradeInViewModel
    private lateinit var viewModelRouting: RoutingPageViewModel
    private val translations by lazy {
        testmLabz.getHashTranslation()
    }

    /**
     * One slot shared by the city picker and the not-supported alert, so showDialog can tell
     * whether either is still on screen.
     */
    private var dialog: AlertDialog? = null


    /**
     * Runs when coming back from the IMEI test activity or from the external order page, and acts
     * on whichever flag was set before leaving.
     */
    override fun onResume() {
        super.onResume()

        Log.d(
            "M_M_TradeIn_CommonFragment",
            "onResume: ${viewModel.startedImeiFlow} goNext:${viewModel.shouldGoToCampaignPage}"
        )
        // The IMEI flag wins over the campaign flag. It is cleared here and on the shared instance
        // before checkOrder re-runs, so checkOrder can set it again only if it launches another
        // capture.
        if (viewModel.startedImeiFlow) {
            viewModel.startedImeiFlow = false
            TestmLabz.getInstance()?.isTradeInStartImeIFlow = false
            checkOrder()
            return
        }
        // Consumed once, so a later resume with no new order check stays on this screen.
        if (viewModel.shouldGoToCampaignPage) {
            viewModel.shouldGoToCampaignPage = false
            navController.navigate(Dyn_TradeInDirections.openDynApproved())
        }
    }

    /**
     * A report counts as ready only with a non-null id and isTradeInPayed exactly true. For
     * example, an id with isTradeInPayed null still takes the first branch, because null != true.
     */
    private fun checkOrder() {
        Log.d(
            "M_M_TradeIn_CommonFragment",
            "checkOrderId: ${testmLabz.getTradeInReportId()} payed: ${testmLabz.isTradeInPayed}"
        )
        if (testmLabz.getTradeInReportId() == null ||
            testmLabz.isTradeInPayed != true
        ) {
            // With a fake IMEI, the real one is captured first and the check resumes in onResume.
            // The flag is mirrored on the shared instance so code outside this fragment can see
            // the flow is active.
            if (TestmLabz.getInstance()?.isUsedFakeImei() == true) {
                viewModel.startedImeiFlow = true
                TestmLabz.getInstance()?.isTradeInStartImeIFlow = true
                // capture the IMEI through the test flow
                val tests = arrayListOf("imei")
                // Configures a flow holding only the single "imei" test, then starts its activity
                // with that same first entry.
                AppConfig.getInstance().configureFlow("Test", tests, tests, true)
                startActivity(
                    AppConfig.getInstance().createTestIntent(
                        "Test",
                        TestmLabz.getInstance()!!.application,
                        tests.first()
                    )
                )
                return
            }
            Log.d("M_M_TradeIn_CommonFragment", "get reportId by imei")
            // trySend does not suspend, so this can be called from a click handler. The result of
            // the fetch comes back through singleLiveEvent.
            viewModel.userIntent.trySend(TradeInViewModel.Wish.FetchReportId)
        } else {
            // A ready order opens its page and marks that the approved page should be shown once
            // the user comes back.
            openWevView()
            viewModel.shouldGoToCampaignPage = true//when had -> open approved page on resume
        }
    }

    /**
     * Fills the success layout from the campaign's translations and device parameters. The price
     * line joins amount and currency with a space, so 120 and EUR become "120 EUR".
     */
    private fun deviceAvailable(campaignModel: CampaignModel) {
        requireView().findViewById<HtmlTexView>(R.id.mainTopText).text =
            campaignModel.tradeInTranslations.barTxt

        // This view id is looked up as a different HtmlTexView class than the other text fields,
        // so the layout must declare that type here.
        requireView().findViewById<com.telnovo.partnersmodule.utilities.views.HtmlTexView>(R.id.deviceName).text =
            campaignModel.deviceParams.deviceName

        val yearTxt = requireView().findViewById<TextView>(R.id.yearTxt)
        yearTxt.text = campaignModel.deviceParams.deviceDate

        val fullPriceText = requireView().findViewById<HtmlTexView>(R.id.fullPriceText)
        fullPriceText.text = campaignModel.tradeInTranslations.priceTxt

        val priceTxt = requireView().findViewById<HtmlTexView>(R.id.priceTxt)
        priceTxt.text =
            "${campaignModel.deviceParams.devicePrice} ${campaignModel.deviceParams.currency}"

        val phoneImg = requireView().findViewById<ImageView>(R.id.phoneImg)
        phoneImg.loadImage(campaignModel.deviceParams.image, R.drawable.phone_placeholder)

        // The two groups are always toggled as a pair, so only one of the success or failure
        // layouts is visible.
        requireView().findViewById<Group>(R.id.tradeIn_fail_group).visibility = View.GONE
        requireView().findViewById<Group>(R.id.tradeIn_success_group).visibility = View.VISIBLE
    }

    /**
     * Only swaps the groups; the campaign model passed in is not read.
     */
    private fun deviceUnavailable(campaignModel: CampaignModel) {
        requireView().findViewById<Group>(R.id.tradeIn_fail_group).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.tradeIn_success_group).visibility = View.GONE
    }

    /**
     * Both buttons only dismiss; neither changes the view model or the city choice.
     */
    fun dialogNotSupported(errorCity: ErrorCityModel) {
        dialog = SimpleAlertDialog(rootView.context, title = errorCity.title,
            message = errorCity.msg,
            positiveBtn = errorCity.positiveTxt,
            onPositiveClick = {
                it.dismiss()
            },
            negativeBtn = errorCity.negativeTxt,
            onNegativeClick = {
                it.dismiss()
            }
        )
        dialog?.show()
    }

    /**
     * The dismiss listener reads the choice back through the shared field. A dismissal without a
     * pick leaves chosenCity null and reports nothing.
     */
    fun showCitiesDialog(listCities: List<CitiesModel>) {
        dialog = PickerCityDialog(
            rootView.context,
            listCities
        )
        dialog?.setOnDismissListener {
            if ((dialog as PickerCityDialog).chosenCity != null) {
                viewModel.onChosenCity((dialog as PickerCityDialog).chosenCity!!)
            }
        }
        dialog?.show()
    }

    /**
     * Runs the builder only when no dialog exists or the last one is closed. A city list that
     * arrives while the not-supported alert is open is dropped, not queued.
     */
    fun showDialog(showDialog: () -> Unit) {
        if (dialog == null || dialog != null && !dialog!!.isShowing) {
            showDialog()
        }
    }

    /**
     * While loading, the order-status button is hidden and unclickable, so a second check cannot
     * start mid-request. INVISIBLE keeps its layout space, so the screen does not shift.
     */
    private fun setState(state: TradeInViewModel.State) {
        Log.d("M_M_TradeIn_CommonFragment", "setState ${state.isLoading}")
        when (state.isLoading) {
            TradeInViewModel.LoadingState.LOADING -> {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.orderStatus).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.orderStatus).isClickable = false
            }
            TradeInViewModel.LoadingState.IDLE,
            TradeInViewModel.LoadingState.LOADED -> {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.orderStatus).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.orderStatus).isClickable = true
            }
        }
    }

    override fun initLayoutResource() = R.layout.dyn_tradein

    override fun initListeners() {
        // Starting the test only asks the routing view model for the BuyBack flow. The actual
        // navigation or activity arrives through the onNavigation and intentActivity observers
        // below.
        requireView().findViewById<TextView>(R.id.startTestBtn).setOnClickListener {
            testmLabz.firebaseAnalytic.sendFireBaseEvent(
                FireBaseAnalytic.EVENT_CAMPAIGN,
                FireBaseAnalytic.CATEGORY_TESTS_LIST,
                FireBaseAnalytic.ACTION_START,
                ""
            )
            viewModel.sendAnalyticsEvent(AuditLog.CAMPAIGN_FLOW_START)

            viewModelRouting.onCategoryClicked(FlowType.BuyBack)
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

        requireView().findViewById<TextView>(R.id.orderStatus).setOnClickListener {
            testmLabz.firebaseAnalytic.sendFireBaseEvent(
                FireBaseAnalytic.EVENT_CAMPAIGN,
                FireBaseAnalytic.CATEGORY_MAIN,
                FireBaseAnalytic.ACTION_CHECK_ORDER,
                FireBaseAnalytic.LABEL_OPEN
            )
            viewModel.sendAnalyticsEvent(AuditLog.CHECK_ORDER)
            checkOrder()
        }
        // Observed with the view lifecycle, so events are delivered only while the view exists.
        // Events other than the two handled here are ignored.
        viewModel.singleLiveEvent.observe(viewLifecycleOwner, object : Observer<TradeInViewModel.Event> {
            override fun onChanged(event: TradeInViewModel.Event) {
                when (event) {
                    // The flag is set so the user lands on the approved page after returning from
                    // the web page.
                    TradeInViewModel.Event.OpenWebView -> {
                        viewModel.shouldGoToCampaignPage = true
                        openWevView()
                    }
                    TradeInViewModel.Event.ShowToast -> {
                        // The message is looked up on each event. The toast can show a null text
                        // if the instance or key is missing.
                        val msg = TestmLabz.getInstance()?.getHashTranslation()
                            ?.getTranslatedValue("campaign_no_active_order_error")
                        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    override fun initObservers() {
        // Both availability observers assert a non-null model, so posting null to these streams
        // would throw.
        viewModel.onDeviceAvail.observe(viewLifecycleOwner, object : Observer<CampaignModel> {
            override fun onChanged(t: CampaignModel?) {
                deviceAvailable(t!!)
            }
        })
        viewModel.onDeviceUnAvail.observe(viewLifecycleOwner, object : Observer<CampaignModel> {
            override fun onChanged(t: CampaignModel?) {
                deviceUnavailable(t!!)
            }
        })

        // A null list is skipped. A non-null list opens the picker only through the showDialog
        // guard.
        viewModel.onCityList.observe(viewLifecycleOwner, object : Observer<List<CitiesModel>?> {
            override fun onChanged(t: List<CitiesModel>?) {
                t?.let { showDialog { showCitiesDialog(it) } }
            }
        })
        // A supported city triggers no UI change on this screen.
        viewModel.onCitySupported.observe(viewLifecycleOwner, object : Observer<CitiesModel> {
            override fun onChanged(t: CitiesModel?) {
            }
        })
        viewModel.onCityNotSupport.observe(viewLifecycleOwner, object : Observer<ErrorCityModel?> {
            override fun onChanged(t: ErrorCityModel?) {
                showDialog { dialogNotSupported(t!!) }
            }
        })

        viewModel.onOpenBroswer.observe(viewLifecycleOwner, object: Observer<Intent?>{
            override fun onChanged(t: Intent?) {
                startActivity(t)
            }
        })
        // Navigates only while the fragment is added and the controller still sits on the trade-in
        // destination. A late event after leaving would otherwise ask the wrong destination for
        // this action.
        viewModelRouting.onNavigation.observe(viewLifecycleOwner, object: Observer<Event<Int>?>{
            override fun onChanged(t: Event<Int>?) {
                t!!.contentIfNotHandled?.let {newView ->
                    if (isAdded) {
                        if (navController?.currentDestination
                                ?.id == R.id.tradeInFragment) navController?.navigate(
                            newView
                        )
                    }
                }
            }
        })
        // The content check consumes the event, and peekContent then reads the same intent. This
        // way each routed intent starts at most once.
        viewModelRouting.intentActivity.observe(viewLifecycleOwner, object: Observer<Event<Intent?>?>{
            override fun onChanged(t: Event<Intent?>?) {
                if (t!!.contentIfNotHandled != null) {
                    startActivity(t.peekContent())
                }
            }
        })
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed
        // and restarts with a new view.
        viewModel.state.onEach {
            setState(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initTexts() {}
    /**
     * Both view models are scoped to this fragment, so they survive configuration changes but are
     * not shared with other fragments.
     */
    override fun initViewModel() {
        viewModel =
            ViewModelProvider(this).get(
                TradeInViewModel::class.java
            )
        viewModelRouting = ViewModelProvider(this).get(RoutingPageViewModel::class.java)
    }

    override fun onBackClick(): Boolean {
        return false
    }

    /**
     * Starts the page load that feeds the availability, city and state streams observed above.
     */
    override fun onCreatedView() {
        viewModel.initPage()
    }

    private fun openWevView(){
        // The order-status URL is opened in an external viewer.
        val url = viewModel.getURl()
        // With no app able to handle ACTION_VIEW for this URL, startActivity throws
        // ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(url))
        startActivity(intent);
    }

    /**
     * The package lookup acts as an install check. If it throws NameNotFoundException, the toast
     * is shown and no intent is created.
     */
    private fun openWhatsApp() {
        try {
            val pm = requireContext().packageManager
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send?phone=+15550100000")
            )
            startActivity(intent)
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(
                requireContext(),
                "Whatsapp app not installed in your phone",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
