/*
 * Shows a summary of device test results by connecting the buttons and views of one layout to
 * LiveData exposed by a SummaryPageViewModel, and drives the flow that leads to an offer. onCreate
 * creates the view model, inflates the layout, then sets listeners, observers, branding colors and
 * translated texts. onStart asks the view model to fetch test data and registers observers for
 * intents, one-shot events and dialogs. The offer button either shows a certificate dialog or
 * calls onGetOffer. Events from the view model can then request storage permission, build a
 * certificate or call the host's summaryComplete callback. One dialog field is shared by the
 * no-connection and loader dialogs.
 */
package com.telnovo.labz.activities

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import com.permissionx.guolindev.PermissionX
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.adapters.TestsAdapter
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.utils.ExternalFlavors
import com.telnovo.labz.utils.playAnimationLottie
import com.telnovo.labz.utils.pauseLottieAnim
import com.telnovo.labz.utils.custom_views.HtmlTexView
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.viewmodels.SummaryPageViewModel
import com.telnovo.partnersmodule.utilities.dialogs.LoaderDialog
import com.telnovo.partnersmodule.utilities.dialogs.NoConnectionDialog

class SummaryActivity : AppCompatActivity() {





    /**
     * Read lazily from the TestmLabz singleton on first use; the !! makes that first access throw
     * if the instance is null at that moment.
     */
    private val translation by lazy { TestmLabz.instance!!.getHashTranslation() }
    /**
     * Written by both the no-connection and loader observers, so it only ever reaches the dialog
     * that was assigned last.
     */
    private var dialog: AlertDialog? = null
    private lateinit var viewModel: SummaryPageViewModel

    companion object {
        /**
         * Intent extra key: when true, the offer button can show the certificate dialog instead of
         * going straight to the offer.
         */
        const val UPDATE_CERTIFICATE_DIALOG = "UPDATE_CERTIFICATE_DIALOG"
        /**
         * Intent extra key: when true, an empty summary shows the waiting loader, and a
         * broken-screen state with non-null isSuccess swaps the loading group for the loaded
         * group.
         */
        const val SHOW_WAITING_LOADER = "SHOW_WAITING_LOADER"

    }

    /**
     * Must run after setContentView, because each findViewById looks in the inflated layout.
     */
    fun initListeners() {


        (findViewById<Button>(R.id.retryTests)).setOnClickListener {
            viewModel.onRedoFailedTests()
        }
        (findViewById<ImageView>(R.id.backBtn)).setOnClickListener {
            viewModel.logSummary(FireBaseAnalytic.ACTION_CLOSE)
            onBackPressed()

        }
        (findViewById<Button>(R.id.offerBtn)).setOnClickListener {
            // Shows the dialog only when the extra is true and percentageTestsDone is not 100. For
            // example, extra true and 60 shows it, while extra true and 100 goes to onGetOffer. A
            // missing extra defaults to false, and a null intent or extras also falls through to
            // onGetOffer.
            if (intent?.extras?.getBoolean(UPDATE_CERTIFICATE_DIALOG, false) == true && viewModel.percentageTestsDone != 100)
                buildCertDialog().show()
            else viewModel.onGetOffer()
        }
    }

    fun initObservers() {
        // An empty list with the loader extra hides the list as INVISIBLE, which keeps its layout
        // space, and shows the waiting container. Any other emission builds a new adapter whose
        // item click re-runs that test by its testKey.
        viewModel.testsSummary.observe(this, Observer {
            if (it.isEmpty() && intent.getBooleanExtra(SHOW_WAITING_LOADER, false)) {
                findViewById<ConstraintLayout>(R.id.waitingLoaderContainer).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.mandList).visibility = View.INVISIBLE
            } else {

                findViewById<RecyclerView>(R.id.mandList).apply {
                    isVerticalScrollBarEnabled = true

                    adapter = TestsAdapter(it) { testModel ->
                        viewModel.redoSpecificTest(testModel.testKey)
                    }
                    layoutManager =  LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false)
                    setHasFixedSize(true)
                    // Cache size equals the list size, so every row stays cached once created; 12
                    // tests cache 12 item views.
                    setItemViewCacheSize(it.size)


                }
            }

        })

        viewModel.isRedoTests.observe(this, Observer {
        })

        // The emitted value carries both visibility and label, so it replaces the default offer
        // text set in initTexts.
        viewModel.getOfferButton.observe(this, Observer {
            findViewById<Button>(R.id.offerBtn).apply {
                visibility = it.visibility

                this.text = it.translatedValue

            }
        })

        // A single visibility value is applied to all six broken-screen pending views together.
        viewModel.isBrokenScreen.observe(this, Observer {

            findViewById<ConstraintLayout>(R.id.contPending).visibility = it
            findViewById<View>(R.id.contPendingScreen).visibility = it
            findViewById<ImageView>(R.id.pendingIcon).visibility = it
            findViewById<TextView>(R.id.pendingTestName).visibility = it
            findViewById<LottieAnimationView>(R.id.dotsLoading).visibility = it
            findViewById<ImageView>(R.id.pendingIconRes).visibility = it
        })

        // Starts the looping "dots" animation and hides the result icon while a result is pending;
        // brokenScreenState reverses both.
        viewModel.onScreenLoader.observe(this, Observer {

            findViewById<LottieAnimationView>(R.id.dotsLoading).playAnimationLottie("dots", true)
            findViewById<ImageView>(R.id.pendingIconRes).visibility = View.INVISIBLE
        })

        viewModel.brokenTxtScreenRes.observe(this, Observer {
            findViewById<TextView>(R.id.pendingResult).text = it

        })

        viewModel.brokenTxtScreenVisibility.observe(this, Observer {
            findViewById<TextView>(R.id.pendingResult).visibility = it

        })


        // Ends the pending state: it pauses and hides the dots, then shows the state's icon and
        // message. The loading group is swapped for the loaded group only when isSuccess is
        // non-null and the waiting-loader extra is set.
        viewModel.brokenScreenState.observe(this, Observer {

            findViewById<LottieAnimationView>(R.id.dotsLoading).let {
                it.pauseLottieAnim()
                it.visibility = View.INVISIBLE
            }


            findViewById<ImageView>(R.id.pendingIconRes).apply {
                visibility = View.VISIBLE
                setImageResource(it.iconId)
            }

            findViewById<TextView>(R.id.pendingResult).text = it.message


            if (it.isSuccess != null && intent.getBooleanExtra(SHOW_WAITING_LOADER, false)) {

                findViewById<Group>(R.id.loadingGroup).visibility = View.GONE
                findViewById<Group>(R.id.loadedGroup).visibility = View.VISIBLE
            }

        })

        // The result icon gets its redo click listener only after this emits; before that, tapping
        // it does nothing.
        viewModel.retryBrokenScreen.observe(this, Observer {

            setRedoBsClickListener()
        })

        // Builds a new dialog on every emission.
        viewModel.showNotAllMandatories.observe(this, Observer {
            allMandatoriesNotDoneDialog().show()
        })

    }

    /**
     * Re-runs the test keyed "brokenScreen"; repeated calls replace the same listener rather than
     * adding more.
     */
    private fun setRedoBsClickListener() {
        findViewById<ImageView>(R.id.pendingIconRes).setOnClickListener {
            viewModel.redoSpecificTest("brokenScreen")
        }
    }

    /**
     * Sets default labels from the translation map; the offer button's label can later be replaced
     * by getOfferButton emissions.
     */
    fun initTexts() {
        findViewById<TextView>(R.id.pendingTestName).text = translation?.getTranslatedValue("main_screen_tests_broken_screen_txt")
        findViewById<HtmlTexView>(R.id.titleSummary).text = translation?.getTranslatedValue("summary_page_title")
        findViewById<Button>(R.id.retryTests).text = translation?.getTranslatedValue("summary_page_redo_failed_btn_txt")
        findViewById<Button>(R.id.offerBtn).text = translation?.getTranslatedValue("summary_page_offer_btn_txt")
        findViewById<TextView>(R.id.waitText).text = translation?.getTranslatedValue("wait_screen_test_result_txt")
        findViewById<TextView>(R.id.waitTextLoaded).text = translation?.getTranslatedValue("screen_test_result_received_txt")
        findViewById<TextView>(R.id.waitText).text = translation?.getTranslatedValue("wait_screen_test_result_txt")
    }

    fun initViewModel() {
        // Scoped to this activity, so the same instance is returned after a configuration change.
        viewModel = ViewModelProvider(this).get(SummaryPageViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first so the lateinit viewModel is set before listeners and observers refer to it.
        initViewModel()
        setContentView(R.layout.summary_page_fragment)
        initListeners()
        initObservers()
        initColors()
        initTexts()
        // For the REN flavor the retry button is removed from the layout; a null instance or
        // extras leaves it visible.
        if (TestmLabz.instance?.testmLabzExtras?.externalFlavor ==
                ExternalFlavors.REN)
            findViewById<Button>(R.id.retryTests).visibility = View.GONE

    }

    override fun onStart() {
        super.onStart()
        // Called on every start, so returning to the activity fetches the data again.
        viewModel.fetchTestData()

        viewModel.retryTestsIntent.observeInOnStart(this, Observer {
            startActivity(it)
        })

        // PREPARE_OPEN_OFFER builds the certificate. CHECK_PERMISSION asks for storage permission,
        // which posts PREPARE_OPEN_OFFER back when granted. OPEN_OFFER tells the host through
        // summaryComplete, and SHOW_TOAST shows a short snackbar on the root layout. Values not
        // listed are ignored.
        viewModel.singleLiveEvent.observe(this, Observer {

            when (it) {
                SummaryPageViewModel.Event.PREPARE_OPEN_OFFER -> {
                    viewModel.buildCertificate()
                }
                SummaryPageViewModel.Event.CHECK_PERMISSION -> requestPermission()
                SummaryPageViewModel.Event.OPEN_OFFER -> TestmLabz.instance?.eventCallback?.summaryComplete()
                is SummaryPageViewModel.Event.SHOW_TOAST -> {
                    Snackbar.make(findViewById<ConstraintLayout>(R.id.summaryPage), it.text, Snackbar.LENGTH_SHORT).show()
                }
            }

        })

        // Dismisses any dialog the shared field still shows before replacing it, since the old one
        // would otherwise stay on screen with nothing left to reach it.
        viewModel.showNoConnectionDialog.observeInOnStart(this, Observer {
            if (dialog?.isShowing == true) dialog?.dismiss()
            dialog = NoConnectionDialog(this)
            dialog?.setOnDismissListener {

                dialog?.dismiss()
            }
            dialog?.show()

        })



        viewModel.showLoaderDialog.observeInOnStart(this, Observer {
            // A false value dismisses whichever dialog the shared field holds at that time.
            if(it) {
                // Each true value replaces the field with a new LoaderDialog, after dismissing the
                // dialog shown earlier, which the field would no longer reach.
                if (dialog?.isShowing == true) dialog?.dismiss()
                dialog = LoaderDialog(this)
                dialog?.show()
            }else
                dialog?.dismiss()
        })

    }

    /**
     * Reuses the dialog_cert layout with generic error texts. Confirm calls startAllMandatories,
     * then dismisses; cancel only dismisses. The dialog is returned unshown, and the caller shows
     * it.
     */
    private fun allMandatoriesNotDoneDialog(): Dialog {
        val dialog = Dialog(this, R.style.FullWidthDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_cert)

        val title = TestmLabz.instance?.getHashTranslation()?.getTranslatedValue("global_submit_dialog_error_title")
        val description = TestmLabz.instance?.getHashTranslation()?.getTranslatedValue("global_submit_dialog_error_msg")
        val btnConfirm = TestmLabz.instance?.getHashTranslation()?.getTranslatedValue("global_btn_text_continue")
        val btnCancel = TestmLabz.instance?.getHashTranslation()?.getTranslatedValue("global_btn_cancel_txt")

        dialog.findViewById<TextView>(R.id.title).text = title
        dialog.findViewById<TextView>(R.id.description).text = description
        dialog.findViewById<TextView>(R.id.okButton).apply {
            text = btnConfirm
            setOnClickListener {
                viewModel.startAllMandatories()
                dialog.dismiss()
            }
        }
        dialog.findViewById<TextView>(R.id.cancelButton).apply {
            text = btnCancel
            setOnClickListener {
                dialog.dismiss()
            }
        }

        return dialog
    }

    /**
     * Both texts and actions depend on percentageTestsDone. At 0, the zero-percentage texts
     * appear, confirm redoes failed tests and cancel only dismisses. At any other value, for
     * example 40, the damage texts appear, confirm calls onGetOffer and cancel redoes failed
     * tests. The click handlers read the percentage again when tapped.
     */
    private fun buildCertDialog(): Dialog {
        val dialog = Dialog(this, R.style.FullWidthDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_cert)

        val title = if (viewModel.percentageTestsDone == 0) translation.getTranslatedValue("ren_0_percentage_test_title") else translation.getTranslatedValue("ren_found_damage_test_title")
        val description = if (viewModel.percentageTestsDone == 0) translation.getTranslatedValue("ren_0_percentage_test_message") else translation.getTranslatedValue("ren_found_damage_test_message")
        val btnConfirm = if (viewModel.percentageTestsDone == 0) translation.getTranslatedValue("ren_0_percentage_test_confirm") else translation.getTranslatedValue("ren_found_damage_test_confirm")
        val btnCancel = if (viewModel.percentageTestsDone == 0) translation.getTranslatedValue("ren_0_percentage_test_cancel") else translation.getTranslatedValue("ren_found_damage_test_cancel")

        dialog.findViewById<TextView>(R.id.title).text = title
        dialog.findViewById<TextView>(R.id.description).text = description
        dialog.findViewById<TextView>(R.id.okButton).apply {
            text = btnConfirm
            setOnClickListener {
                if (viewModel.percentageTestsDone == 0)
                    viewModel.onRedoFailedTests()
                else
                    viewModel.onGetOffer()
                dialog.dismiss()
            }
        }
        dialog.findViewById<TextView>(R.id.cancelButton).apply {
            text = btnCancel
            setOnClickListener {
                if (viewModel.percentageTestsDone == 0)
                    dialog.dismiss()
                else{
                    viewModel.onRedoFailedTests()
                    dialog.dismiss()
                }
            }
        }

        return dialog
    }

    /**
     * Both colors are parsed before any is applied, so a null or malformed branding string makes
     * parseColor throw and leaves all three backgrounds as in the layout. A background that is not
     * a GradientDrawable throws at its cast, leaving earlier colors applied and later ones
     * unchanged.
     */
    private fun initColors() {
        try {
            val colorTheme = Color.parseColor(TestmLabz.instance?.labzDetails?.labzSettings?.branding?.themeColor)
            val buttonColor = Color.parseColor(TestmLabz.instance?.labzDetails?.labzSettings?.branding?.btnBgColor)
            (findViewById<View>(R.id.contSummary).background as GradientDrawable).setColor(colorTheme)
            (findViewById<ConstraintLayout>(R.id.contPending).background as GradientDrawable).setColor(colorTheme)
            (findViewById<Button>(R.id.offerBtn).background as GradientDrawable).let {
                // The stroke uses the fill color, so the 4-pixel border blends into the button
                // background.
                it.setStroke(4, buttonColor)
                it.setColor(buttonColor)

            }
        } catch (exception: Exception) {
        }
    }


    /**
     * Requests READ_EXTERNAL_STORAGE, using translated texts in the reason and go-to-settings
     * dialogs. Only when every permission is granted does it post PREPARE_OPEN_OFFER, which the
     * onStart observer turns into buildCertificate. A denial ends the flow with no further action.
     */
    private fun requestPermission() {
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(deniedList,
                            TestmLabz.instance?.labzDetails?.currentTranslations?.the_app_requires_these_permissions,
                            TestmLabz.instance?.labzDetails?.currentTranslations?.global_label_try_again,
                            TestmLabz.instance?.labzDetails?.currentTranslations?.global_btn_cancel_txt)
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList,
                            TestmLabz.instance?.labzDetails?.currentTranslations?.you_must_allow_this_permission,
                            TestmLabz.instance?.labzDetails?.currentTranslations?.global_go_to_settings_text,
                            TestmLabz.instance?.labzDetails?.currentTranslations?.global_btn_cancel_txt)
                }
                .request { allGranted, _, _ ->
                    if (allGranted)
                        viewModel.singleLiveEvent.value = SummaryPageViewModel.Event.PREPARE_OPEN_OFFER
                }
    }

}
