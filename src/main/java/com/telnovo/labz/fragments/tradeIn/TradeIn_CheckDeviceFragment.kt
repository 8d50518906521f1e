/*
 * Shows a trade-in readiness checklist and decides whether the user may go on to the QR code
 * screen. When the view is created, and each time the ready button is pressed, updateState sets
 * the lock, SD card and SIM checkboxes from the device's current state. The account checkbox is
 * set only after the accounts and contacts permissions are granted, which is requested on every
 * resume. The ready button navigates directly when all four mandatory boxes and the backup box are
 * checked. It asks for backup confirmation when only the backup box is clear, and otherwise shows
 * an information dialog.
 */
package com.telnovo.labz.fragments.tradeIn

import android.Manifest.permission
import android.accounts.AccountManager
import android.app.Dialog
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.CheckBox

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.dialogs.SimpleAlertDialog
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.fragments.BaseFragment
import com.telnovo.labz.utils.getLocale

import kotlinx.android.synthetic.main.fragment_trade_in_check_device.*

class TradeIn_CheckDeviceFragment : BaseFragment() {

    // The singleton is non-null asserted, so the first access throws if getInstance returns null.
    private val tesmLabz:TestmLabz by lazy {
        TestmLabz.getInstance()!!
    }
    // Falls back to an empty map when no translations are loaded; what a label shows for a missing
    // key is left to getTranslatedValue.
    private val translation: HashMap<String,String> by lazy {
        tesmLabz.getHashTranslation() ?: HashMap<String, String>()
    }
    override fun initObservers() {

    }

    override fun initViewModel() {

    }

    override fun onBackClick(): Boolean {
        return false
    }


    override fun initLayoutResource(): Int {
        return R.layout.fragment_trade_in_check_device
    }
    override fun initTexts() {
        title.text = translation.getTranslatedValue("certigo_delivery_main_top_lbl")

        intoText.text = translation.getTranslatedValue("certigo_delivery_sub_lbl")
        backUpText.text  = translation.getTranslatedValue("certigo_delivery_backup_lbl")
        noLockText.text  = translation.getTranslatedValue("certigo_delivery_lock_lbl")
        noAccountText.text  = translation.getTranslatedValue("certigo_delivery_account_lbl")
        noSimText.text  = translation.getTranslatedValue("certigo_delivery_sim_lbl")
        noSDCardText.text  = translation.getTranslatedValue("certigo_delivery_sdcard_lbl")
        openURLButton.text  = translation.getTranslatedValue("certigo_delivery_show_btn")
        showDialogButton.text  = translation.getTranslatedValue("certigo_delivery_ready_btn")
    }

    override fun initListeners() {

        // Tapping the label toggles the backup checkbox, so the text acts as part of the checkbox.
        backUpText.setOnClickListener(View.OnClickListener {
            backUpCheck.isChecked = !backUpCheck.isChecked
        })
        openURLButton.setOnClickListener {
            val labzDetails = TestmLabz.getInstance()?.labzDetails
            // The string template renders a null details object or null code as the text null in
            // the query.
            val code = labzDetails?.code
            val locale = getLocale()
            openURL("https://partners.tradein.example/v2/postTransactionInstructions?code=$code&locale=$locale")
        }
        showDialogButton.setOnClickListener {
            // Re-reads the lock, SD card and SIM state right before the check, so a card removed
            // after the screen opened is reflected; the account box is not refreshed here.
            updateState()
            val dialog: Dialog
            // The backup box is not one of the mandatory checks; it only chooses between direct
            // navigation and the confirmation dialog.
            if (isCompleteMandatoryCheck()) {
                if (requireView().findViewById<CheckBox>(R.id.backUpCheck).isChecked) {
                    findNavController().navigate(TradeIn_CheckDeviceFragmentDirections.openQRCodeFragment())
                    // Returning here skips dialog.show, and dialog is never read on this path, so
                    // leaving it unassigned is allowed.
                    return@setOnClickListener
                }
                // Backup not confirmed: ask before continuing
                dialog = SimpleAlertDialog(
                    requireContext(),
                    title = translation.getTranslatedValue("delivery_alert_title"),
                    message = translation.getTranslatedValue("delivery_alert_msg"),
                    positiveBtn = translation.getTranslatedValue("delivery_alert_ok"),
                    onPositiveClick = {
                        requireView().findViewById<CheckBox>(R.id.backUpCheck).isChecked = true
                        findNavController().navigate(TradeIn_CheckDeviceFragmentDirections.openQRCodeFragment())
                    },
                    negativeBtn = translation.getTranslatedValue("delivery_alert_cancel"),
                    onNegativeClick = { it.dismiss() }
                )
            } else {
                // Shown when any mandatory box is unchecked; its single button only dismisses it.
                dialog = SimpleAlertDialog(
                    requireContext(),
                    title = translation.getTranslatedValue("delivery_alert_ready_title"),
                    message = translation.getTranslatedValue("delivery_alert_ready_msg"),
                    positiveBtn = translation.getTranslatedValue("delivery_alert_ready_ok"),
                    onPositiveClick = { it.dismiss() }
                )
            }
            dialog.show()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: android.os.Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The first evaluation, so the automatic boxes match the device before any interaction.
        updateState()
    }

    private fun updateState() {
        // Each box is checked when its condition holds; for example, a phone with no screen lock,
        // no SIM and no removable card gets all three checked.
        noLockCheck.isChecked = hasNoLockPolicy()
        noSDCardCheck.isChecked = hasNoRealRemovableSdCard()
        noSimCheck.isChecked = hasNoSim()
    }

    // noAccountCheck is written only by updateNoAccountCheck, so it keeps its layout state until
    // the permissions are granted.
    private fun isCompleteMandatoryCheck(): Boolean =
        noLockCheck.isChecked && noAccountCheck.isChecked && noSDCardCheck.isChecked && noSimCheck.isChecked

    // Checks the box only when AccountManager returns no accounts visible to this app; the logging
    // does not affect the result.
    private fun updateNoAccountCheck() {
        val accMan = AccountManager.get(requireContext())
        val accArray = accMan.accounts
        val otherAccArray = accMan.accounts
        Log.d(
            "M_M_TradeIn_CheckDeviceFragment",
            "${accMan.accounts.size.toString()}  other :${otherAccArray.size}"
        )
        for (element in accArray) {
            Log.d("M_M_TradeIn_CheckDeviceFragment", "hasNoGoogleAccount " + element.name)
        }
        requireView().findViewById<CheckBox>(R.id.noAccountCheck).isChecked =
            accMan.accounts.size == 0
    }

    // On API 23 and later this uses isDeviceSecure, and below that a legacy pattern setting or
    // isKeyguardSecure; the result is negated, so true means no lock.
    private fun hasNoLockPolicy() =
        !(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) isDeviceSecure()
        else isPatternSet() || isPassOrPinSet())

    // True when no SIM card is inserted
    private fun hasNoSim(): Boolean {
        // Only SIM_STATE_ABSENT counts, so a locked or unknown SIM state leaves the box clear.
        return (requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simState == TelephonyManager.SIM_STATE_ABSENT
    }

    // getExternalFilesDirs returns one entry per shared storage volume, primary first; with only
    // internal shared storage it returns one entry, so cond is true.
    private fun hasNoRealRemovableSdCard(): Boolean {
        val cond =
            ContextCompat.getExternalFilesDirs(requireContext(), null).size < 2
        // Also requires primary external storage to be mounted; if it is not, the box stays clear
        // even with no card.
        return cond && (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
    }

    // Called only from hasNoLockPolicy, behind the same SDK check that @RequiresApi demands.
    @RequiresApi(Build.VERSION_CODES.M)
    fun isDeviceSecure() =
        (requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure

    // A missing LOCK_PATTERN_ENABLED setting is treated as no pattern.
    private fun isPatternSet() = try {
        android.provider.Settings.Secure.getInt(
            requireContext().contentResolver,
            android.provider.Settings.Secure.LOCK_PATTERN_ENABLED
        ) == 1
    } catch (e: android.provider.Settings.SettingNotFoundException) {
        false
    }

    private fun isPassOrPinSet() =
        (requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardSecure

    private fun openURL(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // startActivity throws ActivityNotFoundException if no app can handle ACTION_VIEW for this
        // URI.
        startActivity(intent)
    }


    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, coming back from the Settings screen repeats the
        // request and, once both permissions are granted, re-evaluates the account check.
        requestPermission()

    }

    private fun requestPermission() {
        // The reason dialog appears before the system prompt; permissions denied permanently lead
        // to the dialog that forwards the user to Settings.
        PermissionX.init(this@TradeIn_CheckDeviceFragment)
            .permissions(permission.GET_ACCOUNTS, permission.READ_CONTACTS)
            .explainReasonBeforeRequest()
            .onExplainRequestReason(ExplainReasonCallback { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, translation.getTranslatedValue("delivery_alert_msg"), "OK", "Cancel")
            })
            .onForwardToSettings(ForwardToSettingsCallback { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "You need to allow necessary permissions in Settings manually", "OK", "Cancel")
            })
            .request(RequestCallback { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // Runs only when both permissions are granted; after any denial the account
                    // box keeps its current state.
                    updateNoAccountCheck()
                }
            })
    }
}
