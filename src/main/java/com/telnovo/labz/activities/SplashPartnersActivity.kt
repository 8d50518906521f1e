/*
 * Runs the launch screen, turning each SplashViewModel LiveData event into a UI action: dialogs,
 * permission prompts, logo, progress views or a move to the next activity. The base activity's
 * init hooks set the layout and view model, then initListeners subscribes the observers, and
 * onActivityCreate starts the view model's work. Permission results go back into the view model,
 * which answers through onPermissionDenied. Error, permission and loader dialogs share the single
 * alertDialog slot. The access-code dialog uses its own keyDialog slot.
 */
package com.telnovo.labz.activities

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.dialogs.DialogLogo
import com.telnovo.labz.dialogs.LabzcodeDialog
import com.telnovo.labz.dialogs.SimpleAlertDialog
import com.telnovo.labz.dialogs.TempTermsDialog
import com.telnovo.labz.utils.Constants
import com.telnovo.labz.utils.loadImage
import com.telnovo.labz.utils.openSettingsIntent
import com.telnovo.labz.viewmodels.SplashViewModel

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
class SplashPartnersActivity : BasePartnersActivity() {

    /**
     * Assigned only in initViewModel, so that hook must run before initListeners and
     * onActivityCreate read it, or the lateinit access throws.
     */
    private lateinit var viewModel: SplashViewModel
    /**
     * Holds whichever error, permission or loader dialog was created last; the loader helpers test
     * this slot, so an open error or permission dialog blocks the loader.
     */
    private var alertDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * The access-code dialog currently open, or null; it is cleared on submit and on destroy so a
     * later event can build a fresh one.
     */
    var keyDialog: LabzcodeDialog? = null

    override val screenName: String get() = SplashPartnersActivity::class.java.simpleName

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the destroyed activity's window.
        keyDialog?.dismiss()
        keyDialog = null
    }

    override fun initLayoutResource() = R.layout.activity_partners_splash

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
    }

    override fun initNavController() {}

    override fun initTexts() {
        findViewById<TextView>(R.id.versionNumberTv).text = "V1.2.4.9"
    }

    override fun initListeners() {
        viewModel.apply {
            showCodeDialog.observe(this@SplashPartnersActivity, Observer {
                // A second event while a code dialog is already showing is dropped, so dialogs
                // never stack.
                if (keyDialog?.isShowing == true) return@Observer
                // The callback gets the entered code, hands it to getLabzDetails, then frees the
                // slot for the next prompt.
                keyDialog = LabzcodeDialog(this@SplashPartnersActivity) {
                    viewModel.getLabzDetails(it)
                    keyDialog = null
                }
                keyDialog?.show()
            })

            showDialogWithCode.observe(this@SplashPartnersActivity, Observer {
                if (keyDialog?.isShowing == true) return@Observer
                // Same flow as showCodeDialog, but the dialog opens prefilled with the code
                // carried by the event.
                keyDialog = LabzcodeDialog(this@SplashPartnersActivity, keyCode = it) {
                    viewModel.getLabzDetails(it)
                    keyDialog = null
                }

                keyDialog?.show()
            })

            // Starts the emitted intent with a fade and finishes the splash, so Back does not
            // return to it.
            intentActivity.observe(this@SplashPartnersActivity, Observer {
                startActivity(it)
                this@SplashPartnersActivity.overridePendingTransition(
                        R.anim.fade_in,
                        R.anim.fade_out
                )
                finishAfterTransition()
            })

            // Requests are made only when isVersionMandHigher() is true, otherwise the event is
            // ignored; the two request codes let onPermissionsResult tell the general set from the
            // IMEI one.
            prermissionListener.observe(this@SplashPartnersActivity, Observer {
                if (viewModel.isVersionMandHigher()) {
                    requestPermissions(it, viewModel.PERMISSION_REQUEST_CODE)
                }
            })

            permissionImeiListener.observe(this@SplashPartnersActivity, Observer {
                if (viewModel.isVersionMandHigher()) {
                    requestPermissions(it, viewModel.PERMISSION_IMEI_REQUEST_CODE)
                }
            })

            // first is the permission name, second becomes isOnlySdkImei. If the system would show
            // a rationale, the retry dialog appears; if not, as after "don't ask again", the
            // settings dialog appears.
            onPermissionDenied.observe(this@SplashPartnersActivity, Observer {
                if (viewModel.isVersionMandHigher()) {
                    if (shouldShowRequestPermissionRationale(it.first)) {
                        permissionDeniedDialog(it.second)
                    } else {
                        permissionDeniedPermanentlyDialog(it.second)
                    }
                }
            })

            // true shows the logo loader, false dismisses it.
            showLogoLoaderDialog.observe(this@SplashPartnersActivity, Observer {
                if (it) {
                    showLoaderDialog()
                } else {
                    dismissLoaderDialog()
                }
            })

            // Shows the logo even if onActivityCreate hid it under IS_HARDWARE, then plays a pulse
            // for LOGO_ANIM_DURATION.
            loadImgLogo.observe(this@SplashPartnersActivity, Observer {
                findViewById<ImageView>(R.id.logoIv).loadImage(it)
                findViewById<ImageView>(R.id.logoIv).visibility = View.VISIBLE
                YoYo.with(Techniques.Pulse)
                        .duration(Constants.LOGO_ANIM_DURATION)
                        .playOn(findViewById<ImageView>(R.id.logoIv))
            })

            // Only the pair's second value, the message, is used.
            showErrorDialog.observe(this@SplashPartnersActivity, Observer {
                showErrorDialog(it.second)
            })

            onHideUi.observe(this@SplashPartnersActivity, Observer {
                findViewById<ProgressBar>(R.id.splashProgressBar).visibility = View.VISIBLE

            })
            showUpdateVersionDialog.observe(this@SplashPartnersActivity, ShowUpdateVersionObserver)

            // The bar appears on the first value, and each later value just sets progress.
            onShowFileProgress.observe(this@SplashPartnersActivity, Observer {
                if (findViewById<ProgressBar>(R.id.progressAssets).visibility != View.VISIBLE) {
                    findViewById<ProgressBar>(R.id.progressAssets).visibility = View.VISIBLE
                }
                findViewById<ProgressBar>(R.id.progressAssets).progress = it
            })

            onShowFileProcess.observe(this@SplashPartnersActivity, Observer {

                if (findViewById<TextView>(R.id.assetsCount).visibility != View.VISIBLE) {
                    findViewById<TextView>(R.id.assetsCount).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.assetsCount).text = it
            })


            onshowTermsConditions.observe(this@SplashPartnersActivity, Observer {
                // The flow resumes only when the dialog is dismissed; if labzDetails is null at
                // that moment, onDataReady is never called.
                var dialog = TempTermsDialog(this@SplashPartnersActivity, termsConditions = it)
                dialog.setOnDismissListener {
                    TestmLabz.instance?.labzDetails?.also {
                        viewModel.onDataReady(it)
                    }
                }
                dialog.show()
            })


        }
    }


    /**
     * Forwards every result to the view model, which decides whether to emit onPermissionDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewModel.onPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityCreate() {


        // Tests mode skips the normal visibility and extras setup and hands the launch intent
        // straight to goStraightToTests.
        if (viewModel.isGoStraightToTests()) {
            viewModel.goStraightToTests(intent)
        } else {
            viewModel.initItemVisibility()
            viewModel.initExtras(intent)
        }
        // Under IS_HARDWARE the background and version colour change, certigoIc appears and logoIv
        // is hidden.
        if (Constants.IS_HARDWARE) {
            findViewById<ConstraintLayout>(R.id.splashMainRl).setBackgroundColor(ContextCompat.getColor(this, R.color.bg_splash_certigo))
            findViewById<TextView>(R.id.versionNumberTv).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<ImageView>(R.id.certigoIc).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.logoIv).visibility = View.GONE
        }
    }


    private fun showErrorDialog(message: String) {
        // The message goes only to analytics; the dialog itself shows fixed string resources.
        TestmLabz.instance?.firebaseAnalytic?.logInitializationError(message)
        // canShowDilaog decides from the current slot whether another dialog may open; the
        // positive button dismisses it and calls attempReconnect.
        if (viewModel.canShowDilaog(alertDialog)) {

            alertDialog = SimpleAlertDialog(
                    this,
                    title = resources.getString(R.string.login_error_title),
                    message = resources.getString(R.string.login_error_message),
                    positiveBtn = resources.getString(R.string.login_error_positive_btn),
                    onPositiveClick = {
                        it.dismiss()
                        viewModel.attempReconnect()
                    }
            )
            alertDialog?.show()
        }
    }

    /**
     * "Try again" repeats the request that was denied: the IMEI-only one when isOnlySdkImei is
     * true, otherwise the general set. "Exit" finishes the activity.
     */
    private fun permissionDeniedDialog(isOnlySdkImei: Boolean) {
        val message = viewModel.getString(R.string.the_app_requires_these_permissions)
        val positiveBt = viewModel.getString(R.string.try_again)
        val negativeBt = viewModel.getString(R.string.exit_app)
        alertDialog = SimpleAlertDialog(
                this,
                message = message,
                positiveBtn = positiveBt,
                onPositiveClick = {
                    it.dismiss()
                    if (isOnlySdkImei) {
                        viewModel.triggerImeiPermissionRequest()
                    } else {
                        viewModel.triggerPermissionRequest()
                    }
                },
                negativeBtn = negativeBt,
                onNegativeClick = {
                    it.dismiss()
                    finish()
                }
        )
        alertDialog?.show()
    }

    /**
     * Used when no rationale would be shown, so retrying in-app cannot prompt again; the positive
     * button opens this app's settings screen instead.
     */
    private fun permissionDeniedPermanentlyDialog(isOnlySdkImei: Boolean) {
        val message = viewModel.getString(R.string.you_must_allow_this_permission)
        val positiveBt = viewModel.getString(R.string.go_to_settings)
        val negativeBt = viewModel.getString(R.string.exit_app)
        alertDialog = SimpleAlertDialog(
                this@SplashPartnersActivity,
                message = message,
                positiveBtn = positiveBt,
                onPositiveClick = {
                    val intent = this@SplashPartnersActivity.openSettingsIntent()
                    startActivity(intent)
                    it.dismiss()
                },
                negativeBtn = negativeBt,
                onNegativeClick = { _ ->
                    finishAfterTransition()
                }
        )
        alertDialog?.show()

    }

    private fun showLoaderDialog() {
        // A new loader is built only when the slot is empty or its dialog is not showing, which
        // keeps the slot from holding two live dialogs.
        if (alertDialog == null || alertDialog?.isShowing == false) {
            alertDialog = DialogLogo(this)
            alertDialog?.show()
        }
    }

    private object ShowUpdateVersionObserver : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {

        }
    }


    private fun showUpdateVersionDialog() {
    }


    /**
     * Only a showing DialogLogo is dismissed, so any other dialog stays open. The slot is not
     * cleared; showLoaderDialog relies on isShowing being false afterwards.
     */
    private fun dismissLoaderDialog() {
        if (alertDialog?.isShowing == true) {
            if (alertDialog is DialogLogo) {
                (alertDialog as DialogLogo).dismiss()
            }
        }
    }


}
