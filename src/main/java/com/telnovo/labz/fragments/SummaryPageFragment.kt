/*
 * Shows the summary of device test results and forwards user actions on it to
 * SummaryPageViewModel. Observers bound to the view lifecycle render the test list, the retry and
 * offer buttons, and the broken-screen pending panel. Each onStart refetches test data and
 * subscribes to one-shot events for navigation, permission requests, snackbars and dialogs. One
 * `dialog` field holds whichever loader, no-connection or mandatory-tests dialog is current, so
 * showing one replaces another or is blocked by it. Clicks only call the view model, which answers
 * through these same streams.
 */
package com.telnovo.labz.fragments

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.permissionx.guolindev.PermissionX
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.activities.PartnersActivity
import com.telnovo.labz.adapters.TestsAdapter
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.utils.pauseLottieAnim
import com.telnovo.labz.utils.playAnimationLottie
import com.telnovo.labz.utils.setBtnUnavailble
import com.telnovo.labz.viewmodels.SummaryPageViewModel
import com.telnovo.partnersmodule.utilities.dialogs.LoaderDialog
import com.telnovo.partnersmodule.utilities.dialogs.NoConnectionDialog
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.summary_page_fragment.*
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
class SummaryPageFragment : BaseFragment() {

    private lateinit var viewModel: SummaryPageViewModel
    /**
     * Shared slot for the loader, no-connection and mandatory-tests dialogs; each writer dismisses
     * or checks the current dialog first so a visible dialog is never orphaned.
     */
    private var dialog: AlertDialog? = null

    override fun initLayoutResource(): Int {
        return R.layout.summary_page_fragment
    }

    override fun initListeners() {
        retryTests.setOnClickListener {
            viewModel.onRedoFailedTests()
        }

        backBtn.setOnClickListener {
            // requireActivity would throw once detached, so the close action is logged and back is
            // pressed only while attached.
            if (this.isAdded) {
                viewModel.logSummary(FireBaseAnalytic.ACTION_CLOSE)
                requireActivity().onBackPressed()
            }
        }

        offerBtn.setOnClickListener {
            viewModel.onGetOffer()
        }

    }

    override fun initObservers() {
        viewModel.testsSummary.observe(viewLifecycleOwner) {
            val recList = mandList
            recList.isVerticalScrollBarEnabled = true
            // The adapter is rebuilt on every emission; a row click passes that row's testKey to
            // redoSpecificTest.
            recList.adapter = TestsAdapter(it) { model ->
                viewModel.redoSpecificTest(model.testKey)
            }
            recList.layoutManager = LinearLayoutManager(
                recList.rootView.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            recList.setHasFixedSize(true)
            // The cache holds as many views as there are items, so every row stays bound after it
            // scrolls off screen.
            recList.setItemViewCacheSize(it.size)
        }

        // The emitted value is ignored; any emission opens the confirmation dialog, unless another
        // dialog is already showing.
        viewModel.showNotAllMandatories.observe(viewLifecycleOwner, {
            showMandatoriesNotDone()
        })

        viewModel.isRedoTests.observe(viewLifecycleOwner, {
            retryTests.setBtnUnavailble(it)
        })

        viewModel.getOfferButton.observe(viewLifecycleOwner, {
            // Visibility and label both come from the same emitted object, so they always change
            // together.
            offerBtn.visibility = it.visibility
            offerBtn.text = it.translatedValue
        })

        viewModel.isBrokenScreen.observe(viewLifecycleOwner, {
            // One emitted visibility is applied to all six pending-panel views at once.
            contPending.visibility = it
            contPendingScreen.visibility = it
            pendingIcon.visibility = it
            pendingTestName.visibility = it
            dotsLoading.visibility = it
            pendingIconRes.visibility = it
        })

        viewModel.onScreenLoader.observe(viewLifecycleOwner, {
            // Loading state: the dots animation starts and the result icon is hidden; INVISIBLE
            // keeps its layout space, so the panel does not resize.
            dotsLoading.playAnimationLottie("dots", true)
            pendingIconRes.visibility = View.INVISIBLE
        })

        viewModel.brokenTxtScreenRes.observe(viewLifecycleOwner, {
            pendingResult.text = it
        })

        viewModel.brokenTxtScreenVisibility.observe(viewLifecycleOwner, {
            pendingResult.visibility = it
        })

        viewModel.brokenScreenState.observe(viewLifecycleOwner, {
            // Finished state undoes the loading state: the animation stops, the dots are hidden,
            // and the icon and message come from the emitted state.
            dotsLoading.pauseLottieAnim()
            dotsLoading.visibility = View.INVISIBLE
            pendingIconRes.visibility = View.VISIBLE
            pendingIconRes.setImageResource(it.iconId)
            pendingResult.text = it.message
        })

        viewModel.retryBrokenScreen.observe(viewLifecycleOwner,  {
            // The icon becomes clickable only once a retry emission arrives.
            setRedoBsClickListener()
        })

    }


    override fun initTexts() {
        pendingTestName.text = viewModel.getTranslatedTestKey("main_screen_tests_broken_screen_txt")
        titleSummary.text = TestmLabz.instance?.getTranslation()?.summary_page_title
        retryTests.text = TestmLabz.instance?.getTranslation()?.summary_page_redo_failed_btn_txt
        offerBtn.text = TestmLabz.instance?.getTranslation()?.summary_page_offer_btn_txt
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SummaryPageViewModel::class.java)
    }

    override fun onBackClick(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen refreshes the summary.
        viewModel.fetchTestData()
            viewModel.retryTestsIntent.observeInOnStart(viewLifecycleOwner, { intent ->
                activity?.let {
                    startActivity(intent)
                }
            })

            viewModel.singleLiveEvent.observe(viewLifecycleOwner, {
                when (it) {
                    // OPEN_OFFER has no action in this fragment.
                    SummaryPageViewModel.Event.OPEN_OFFER -> {
                    }
                    SummaryPageViewModel.Event.CHECK_PERMISSION -> {
                        requestPermission()
                    }
                    SummaryPageViewModel.Event.PREPARE_OPEN_OFFER -> {
                        Log.d("M_M_SummaryPageFragment", "single liveEvent OPEN_OFFER")
                        // Setting false goes through the showLoaderDialog observer below, which
                        // dismisses the dialog before navigation to the offers screen.
                        viewModel.showLoaderDialog.value = false
                        navController.navigate(R.id.offersFragment)
                    }
                    is SummaryPageViewModel.Event.SHOW_TOAST -> {
                        Snackbar.make(summaryPage, it.text, Snackbar.LENGTH_SHORT).show()
                    }
                }
            })
            // The current dialog is dismissed before the field is overwritten; otherwise it would
            // stay on screen with no reference left.
            viewModel.showNoConnectionDialog.observeInOnStart(this, {
                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                }
                dialog = NoConnectionDialog(rootView.context)
                dialog?.setOnDismissListener {
                    dialog?.dismiss()
                }
                dialog?.show()
            })
            // true swaps in a new loader; false dismisses whatever the slot holds, which may also
            // be a no-connection or mandatory-tests dialog.
            viewModel.showLoaderDialog.observeInOnStart(this, {
                if (it) {
                    if (dialog?.isShowing == true) {
                        dialog?.dismiss()
                    }
                    dialog = LoaderDialog(rootView.context)
                    dialog?.show()
                } else {
                    dialog?.dismiss()
                }
            })

    }

    /**
     * Any failure, such as an unparsable or missing color or a background that is not a
     * GradientDrawable, is swallowed, and steps before the failure stay applied, so the summary
     * container can be tinted while the button keeps its default.
     */
    private fun initColors() {
        try {
            val main =
                Color.parseColor(TestmLabz.instance?.labzDetails?.labzSettings?.branding?.themeColor)
            val btnColor =
                Color.parseColor(TestmLabz.instance?.labzDetails?.labzSettings?.branding?.btnBgColor)
            val view = requireView().findViewById<View>(R.id.contSummary)
            // The cast requires the layout background to be a GradientDrawable; anything else
            // throws and ends up in the catch below.
            val drawable: GradientDrawable = view.background as GradientDrawable
            drawable.setColor(main)
            (requireView().findViewById<ConstraintLayout>(R.id.contPending).background as GradientDrawable).setColor(main)
            val btn = requireView().findViewById<Button>(R.id.offerBtn)
            val btnDrawable: GradientDrawable = btn.background as GradientDrawable
            // The stroke is 4 pixels wide and uses the same color as the fill, so the border
            // blends in.
            btnDrawable.setStroke(4, btnColor)
            btnDrawable.setColor(btnColor)


        } catch (ex: Exception) {
        }
    }

    /**
     * Returns true when the nav host holds exactly one child fragment; if the context is not a
     * PartnersActivity or no host is found, the exception also yields true.
     */
    private fun isOnlyInStack(): Boolean {
        return try {
            val partnersActivity = rootView.context as PartnersActivity
            val navController = partnersActivity.supportFragmentManager.findFragmentById(
                R.id.navController
            ) as NavHostFragment?
            navController!!.childFragmentManager.fragments.size == 1
        } catch (ex: Exception) {
            true
        }
    }

    /**
     * Only a grant has an effect: it posts PREPARE_OPEN_OFFER into the event stream, and the
     * onStart observer turns that into navigation; denial leaves the screen as it is.
     */
    private fun requestPermission() {
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE
        PermissionX.init(this).permissions(permission)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    TestmLabz.instance?.labzDetails?.currentTranslations?.the_app_requires_these_permissions,
                    TestmLabz.instance?.labzDetails?.currentTranslations?.global_label_try_again,
                    TestmLabz.instance?.labzDetails?.currentTranslations?.global_btn_cancel_txt
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    TestmLabz.instance?.labzDetails?.currentTranslations?.you_must_allow_this_permission,
                    TestmLabz.instance?.labzDetails?.currentTranslations?.global_go_to_settings_text,
                    TestmLabz.instance?.labzDetails?.currentTranslations?.global_btn_cancel_txt
                )
            }
            .request { status, grantedPermissions, deniedPermissions ->
                if (status) {
                    viewModel.singleLiveEvent.value = SummaryPageViewModel.Event.PREPARE_OPEN_OFFER
                }
            }
    }

    /**
     * handle user , for redo all mandatories.
     */
    private fun showMandatoriesNotDone() {
        // Returns early while any dialog in the shared slot is showing, so a visible loader
        // suppresses this prompt.
        if (this.isAdded) {
            dialog?.apply {
                if (isShowing)
                    return
            }
            val builder = AlertDialog.Builder(rootView.context)
            builder.setTitle(TestmLabz.instance?.getTranslation()?.global_submit_dialog_error_title)
            builder.setMessage(TestmLabz.instance?.getTranslation()?.global_submit_dialog_error_msg)
            builder.setPositiveButton(TestmLabz.instance?.getTranslation()?.global_btn_text_continue) { _, _ ->
                if (this.isAdded) {
                    // isAdded is checked again because the button can be tapped after the fragment
                    // has detached.
                    viewModel.startAllMandatories()
                }
                dialog?.dismiss()
            }
            builder.setNegativeButton(
                TestmLabz.instance?.getTranslation()?.global_btn_cancel_txt,
                DialogInterface.OnClickListener { _, _ ->
                    dialog?.dismiss()
                })
            // Stored in the shared slot so the loader and no-connection observers can dismiss it.
            dialog = builder.create()
            dialog?.show()
        }
    }

    private fun setRedoBsClickListener() {
       // requireView throws if the view is gone; "brokenScreen" is the key passed to
       // redoSpecificTest for this panel.
       requireView().findViewById<ImageView>(R.id.pendingIconRes).setOnClickListener {
            viewModel.redoSpecificTest("brokenScreen")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initColors()
        // The analytics event fires only on first creation, not when state is restored after
        // recreation.
        if (savedInstanceState == null) {
            TestmLabz.instance?.firebaseAnalytic?.sendFireBaseEvent(
                FireBaseAnalytic.EVENT_SUMMARY_PAGE_OPENED,
                "",
                "",
                ""
            )
        }
    }
}
