/*
 * Shows a trade-in onboarding page whose texts come from the app's translation map, with keys for
 * the title and subtitle chosen by a stored campaign flag. The continue button leaves the intro
 * flow for the trade-in screen. The image opens a WhatsApp chat and records the tap in two
 * analytics channels. Every init method reads views through view!!, so each must run only while
 * the fragment's view exists.
 */
package com.telnovo.labz.fragments.tradeIn

import android.content.pm.PackageManager
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavOptions
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.fragments.BaseFragment
import com.telnovo.labz.utils.auditLogging.AuditLog
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.utils.custom_views.HtmlTexView
import com.telnovo.labz.utils.java_utils.ShPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TradeIn_Intro5Fragment : BaseFragment() {
    /**
     * Resolved on first use, in initTexts or a click, and throws if TestmLabz has no instance at
     * that moment.
     */
    internal val tesmLabz: TestmLabz by lazy { TestmLabz.getInstance()!! }

    fun openWhatsUp() {
        // The package lookup runs before any intent is built, so a missing app shows the toast
        // instead of starting an activity.
        try {
            // Throws NameNotFoundException when WhatsApp isn't installed
            requireContext().packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val i = Intent(Intent.ACTION_VIEW)

            // The phone number is sent as a query parameter, and ACTION_VIEW lets the system pick
            // the handler for the link.
            val str = "https://api.whatsapp.com/send?phone=" + "+15550100000"

            i.setData(Uri.parse(str))

            startActivity(i)
        } catch (e: PackageManager.NameNotFoundException){
            Toast.makeText(requireContext(),"Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show()
        }
    }

    // Pops the intro screen off the back stack while navigating
    private fun popIntroPage(inclusive: Boolean = false) = NavOptions.Builder()
            .setPopUpTo(R.id.introFragment, inclusive)
            .build()

    override fun initLayoutResource() = R.layout.fragment_intro5

    override fun initListeners() {
        // isAdded skips navigation when the click arrives after the fragment is detached, and
        // inclusive popping removes the intro destination, so going back from trade-in does not
        // return here.
        view!!.findViewById<Button>(R.id.btnIntroStep4).setOnClickListener {
            if (isAdded)
                navController.navigate(R.id.action_introFragment_to_tradeInFragment, null, popIntroPage(true))
        }
        view!!.findViewById<ImageView>(R.id.whatsUpImage).setOnClickListener {
            openWhatsUp()
            // Sent even when the app is missing, because openWhatsUp handles that failure itself.
            tesmLabz.firebaseAnalytic.sendFireBaseEvent(FireBaseAnalytic.EVENT_CAMPAIGN, FireBaseAnalytic.CATEGORY_ONBOARDING, FireBaseAnalytic.ACTION_WHATSAPP, FireBaseAnalytic.LABEL_OPEN)
            // Tied to the view lifecycle, so the audit call is cancelled if the view is destroyed.
            // A null auditLog skips it.
            viewLifecycleOwner.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                tesmLabz.auditLog?.sendAnalytics(AuditLog.WHATSAPP_OPEN)
            }
        }
    }

    override fun initObservers() {
    }

    override fun initTexts() {
        // Example: with the flag true, the title key becomes "obc_onboard4_title". Otherwise it is
        // "cert_onboard4_title".
        val introOrCertTranslationPrefix = if (ShPref.getBoolean("is_campaign_buy_only", false)) "obc" else "cert"
        // This key stays on the cert prefix whatever the flag says.
        view!!.findViewById<HtmlTexView>(R.id.whatsUpText).setText(tesmLabz.getHashTranslation().getTranslatedValue("cert_onboard4_whatsapp"))
        view!!.findViewById<TextView>(R.id.titleStep4).setText(tesmLabz.getHashTranslation().getTranslatedValue("${introOrCertTranslationPrefix}_onboard4_title"))
        view!!.findViewById<HtmlTexView>(R.id.subtitleStep4).text = tesmLabz.getHashTranslation().getTranslatedValue("${introOrCertTranslationPrefix}_onboard4_subtitle")
        view!!.findViewById<Button>(R.id.btnIntroStep4).setText(tesmLabz.getHashTranslation().getTranslatedValue("global_btn_text_continue"))
    }

    override fun initViewModel() {
    }

    override fun onBackClick(): Boolean = false

}
