/*
 * Runs a trade-in readiness checklist. On view creation and on each button tap, updateState ticks
 * the lock, SD card and SIM boxes from device state. The account box is set only by
 * updateNoAccountCheck, after onResume obtains GET_ACCOUNTS and READ_CONTACTS through PermissionX.
 * The button first gates on isCompleteMandatoryCheck and then on the user-ticked backup box: if
 * both pass it navigates to the QR code screen, and if either fails it shows an alert.
 */
package com.telnovo.labz.fragments.dynTradeIn

import android.accounts.AccountManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View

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

import kotlinx.android.synthetic.main.dyn_check_device.*

private const val TAG = "M_M_TradeIn_CheckDeviceFragment"

class Dyn_CheckDeviceFragment : BaseFragment() {

    /**
     * Resolved on first use in initTexts or a click; the !! in tesmLabz throws if
     * TestmLabz.getInstance() returns null at that moment.
     */
    private val translation: HashMap<String, String> by lazy { tesmLabz.getHashTranslation() }
    private val tesmLabz by lazy { TestmLabz.getInstance()!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fills the three automatic boxes as soon as the view exists; the account box waits for
        // the permission flow started in onResume.
        updateState()
    }

    override fun initLayoutResource(): Int {
        return R.layout.dyn_check_device
    }

    override fun initViewModel() {


    }

    override fun initTexts() {
        backUpText.text = translation.getTranslatedValue("certigo_delivery_backup_lbl")
    }

    override fun onBackClick(): Boolean {
        return false
    }

    override fun initListeners() {
        // Tapping the label flips the backup box, so the text behaves as part of the checkbox.
        backUpText.setOnClickListener {
            backUpCheck.isChecked = !backUpCheck.isChecked
        }

        showDialogButton.setOnClickListener {
            // Device state is re-read first, so a SIM, card or lock change since the screen opened
            // is counted; the account box is not refreshed here.
            updateState()
            if (isCompleteMandatoryCheck()) {
                // Backup is not one of the mandatory boxes and is tested only after they all pass.
                if (backUpCheck.isChecked) {
                    Dyn_CheckDeviceFragmentDirections.showQRCode().let {
                        findNavController().navigate(it)
                    }
                } else {
                    // OK only ticks the backup box and does not navigate, so the user must tap the
                    // button again to continue.
                    SimpleAlertDialog(
                        requireContext(),
                        title = translation.getTranslatedValue("delivery_alert_title"),
                        message = translation.getTranslatedValue("delivery_alert_msg") ,
                        positiveBtn = translation.getTranslatedValue("delivery_alert_ok"),
                        onPositiveClick = {
                            backUpCheck.isChecked = true
                        },
                        negativeBtn = translation.getTranslatedValue("delivery_alert_cancel"),
                        onNegativeClick = {
                            it.dismiss()
                        }
                    ).show()
                }
            } else {
                // Shown when any of the four mandatory boxes is unticked; its only button
                // dismisses it.
                SimpleAlertDialog(
                    requireContext(),
                    title = translation.getTranslatedValue("delivery_alert_ready_title"),
                    message = translation.getTranslatedValue("delivery_alert_ready_msg"),
                    positiveBtn = translation.getTranslatedValue("delivery_alert_ready_ok"),
                    onPositiveClick = {
                        it.dismiss()
                    }
                ).show()
            }
        }
    }

    override fun initObservers() {

    }

    private fun updateState() {
        //check if no lock
        noLockCheck.isChecked = hasNoLockPolicy()
        //check if removable sd
        noSDCardCheck.isChecked = hasNoRealRemovableSdCard()
        //check if no sim
        noSimCheck.isChecked = hasNoSim()
    }

    /**
     * Ticks the box only when AccountManager returns no accounts of any type, so a single account
     * of any kind leaves it unticked; the loop only logs names.
     */
    private fun updateNoAccountCheck() {
        val am = AccountManager.get(requireContext())
        var accounts = am.accounts
        Log.d(TAG, "" + am.accounts.size + "  other :" + accounts.size)
        for (account in accounts) {
            Log.d(TAG, "hasNoGoogleAccount " + account.name)
        }
        noAccountCheck.isChecked = am.accounts.isEmpty()
    }

    /**
     * A reason dialog reusing the delivery_alert_msg text comes before the system prompt, and
     * permanently denied permissions lead to a Settings dialog. Only a full grant refreshes the
     * account box; any denial leaves it as it was.
     */
    private fun requestPermission() {
        PermissionX.init(this).permissions(android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.READ_CONTACTS)
            .explainReasonBeforeRequest() // 表示在申请权限之前提供申请的理由
            .onExplainRequestReason(ExplainReasonCallback { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    translation.getTranslatedValue("delivery_alert_msg"),
                    "OK",
                    "Cancel"
                )
            })
            .onForwardToSettings(ForwardToSettingsCallback { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "You need to allow necessary permissions in Settings manually", "OK", "Cancel")
            }).request(RequestCallback { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    updateNoAccountCheck()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Requesting on every resume means that coming back from Settings with the permissions
        // granted re-runs the request and refreshes the account box.
        requestPermission()
    }

    /**
     * getExternalFilesDirs gives one entry per storage volume, primary first, so a phone with an
     * inserted card yields two entries and returns false. The method also returns false whenever
     * primary storage is not MEDIA_MOUNTED.
     */
    private fun hasNoRealRemovableSdCard(): Boolean {
        val ctx = requireContext()
        val paths = ContextCompat.getExternalFilesDirs(ctx, null)
        val hasNoSecondaryVolume = paths.size < 2
        val externalStorageState = android.os.Environment.getExternalStorageState()
        return hasNoSecondaryVolume && externalStorageState == Environment.MEDIA_MOUNTED
    }

    /**
     * True means no screen lock. From API 23 isDeviceSecure decides; earlier releases count either
     * an enabled lock pattern or a secure keyguard as a lock.
     */
    private fun hasNoLockPolicy(): Boolean {
        return !(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            isDeviceSecure()
        else
            isPatternSet() || isPassOrPinSet())
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun isDeviceSecure(): Boolean {
        val mKeyguardManager = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return mKeyguardManager.isDeviceSecure
    }

    private fun isPassOrPinSet(): Boolean {
        val keyguardManager = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isKeyguardSecure
    }

    private fun isPatternSet(): Boolean {
        val cr = requireContext().contentResolver
        try {
            // A value of 1 means a pattern lock is on; a missing setting is treated as no pattern.
            val lockPatternEnable = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED)
            return lockPatternEnable == 1
        } catch (e: Settings.SettingNotFoundException) {
            return false
        }
    }

    // True when no SIM card is inserted
    private fun hasNoSim(): Boolean {
        val tm = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Only SIM_STATE_ABSENT counts as no SIM; states such as unknown or PIN-locked leave the
        // box unticked.
        return tm.simState == TelephonyManager.SIM_STATE_ABSENT
    }

    internal fun isCompleteMandatoryCheck(): Boolean {
        // All four boxes must be ticked. The account box is ticked only by updateNoAccountCheck.
        return noLockCheck.isChecked && noAccountCheck.isChecked && noSDCardCheck.isChecked && noSimCheck.isChecked
    }

    private fun openURL(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // startActivity throws ActivityNotFoundException when no installed app can handle the VIEW
        // intent for the parsed URI.
        startActivity(browserIntent)
    }

}
