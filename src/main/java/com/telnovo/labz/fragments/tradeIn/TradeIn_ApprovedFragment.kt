/*
 * Shows the approved trade-in screen, with labels taken from the app-wide translation map and two
 * buttons that lead onward. The check-state button records an audit event and an analytics event.
 * It then opens the order URL from TradeInViewModel in whatever app handles ACTION_VIEW. The other
 * button navigates to the ready-device step through TradeIn_ApprovedFragmentDirections. initTexts
 * and initListeners call requireView(), so they must run only after the layout view exists.
 */
package com.telnovo.labz.fragments.tradeIn

import android.content.Intent
import android.net.Uri
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.fragments.BaseFragment
import com.telnovo.labz.utils.auditLogging.AuditLog
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.utils.custom_views.HtmlTexView
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.viewmodels.ApprovedViewModel
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.telnovo.labz.viewmodels.TradeInViewModel

class TradeIn_ApprovedFragment : BaseFragment() {

    private lateinit var viewModel: ApprovedViewModel

    /**
     * The !! throws on first use if TestmLabz.instance is null, whereas testmLabz below just stays
     * null and its calls are skipped.
     */
    private val translation: HashMap<String, String>? by lazy {
        TestmLabz.instance!!.getHashTranslation()
    }
    private val testmLabz: TestmLabz? by lazy {
        TestmLabz.instance
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[ApprovedViewModel::class.java]
    }

    override fun initObservers() {}
    override fun initLayoutResource(): Int {
        return R.layout.fragment_trade_in_approved
    }

    override fun initListeners() {
        requireView().findViewById<Button>(R.id.checkStateButton).setOnClickListener {
            // This scope is tied to the view lifecycle, so the audit send is cancelled if the view
            // is destroyed; the Firebase event and checkOrder run without waiting for it.
            viewLifecycleOwner.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                testmLabz?.auditLog?.sendAnalytics(AuditLog.CHECK_ORDER)
            }
            testmLabz?.firebaseAnalytic?.sendFireBaseEvent(
                FireBaseAnalytic.EVENT_CAMPAIGN,
                FireBaseAnalytic.CATEGORY_MAIN,
                FireBaseAnalytic.ACTION_CHECK_ORDER,
                FireBaseAnalytic.LABEL_OPEN
            )
            checkOrder()
        }

        requireView().findViewById<Button>(R.id.openPrepareRuleButton).setOnClickListener {
            findNavController().navigate(TradeIn_ApprovedFragmentDirections.openReadyDevice())
        }
    }

    override fun initTexts() {
        // Picks the top label key prefix: with the flag set the key is obc_done_order_top_lbl,
        // otherwise certigo_trade_done_order_top_lbl.
        val fesType =
            if (ShPref.getBoolean("is_campaign_buy_only", false)) "obc" else "certigo_trade"

        requireView().findViewById<HtmlTexView>(R.id.doneOrderTopText).text =
            translation?.getTranslatedValue(
                fesType + "_done_order_top_lbl"
            )
        requireView().findViewById<HtmlTexView>(R.id.doneOrderSubText).text =
            translation?.getTranslatedValue("certigo_trade_done_order_sub_lbl")

        requireView().findViewById<Button>(R.id.checkStateButton).text =
            translation?.getTranslatedValue("certigo_check_state_btn")

        requireView().findViewById<Button>(R.id.openPrepareRuleButton).text =
            translation?.getTranslatedValue("trade_final_page_android_instructions")
    }

    override fun onBackClick(): Boolean {
        return false
    }

    private fun checkOrder() {
        val intent = Intent(Intent.ACTION_VIEW)
        // ViewModelProvider(this) scopes TradeInViewModel to this fragment's own store, so getURl
        // reads from that instance, not from one held by the activity.
        intent.data = Uri.parse(ViewModelProvider(this)[TradeInViewModel::class.java].getURl())
        startActivity(intent)
    }
}
