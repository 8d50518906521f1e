/*
 * Shows the trade-in approved screen and wires its two buttons. The check-state button sends an
 * audit-log event and a Firebase event, then opens a URL from TradeInViewModel in whichever app
 * handles it. The prepare button navigates to the ready-device destination. BaseFragment's hooks
 * supply the layout and view model.
 */
package com.telnovo.labz.fragments.dynTradeIn

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.fragments.BaseFragment
import com.telnovo.labz.utils.auditLogging.AuditLog
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.viewmodels.ApprovedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.telnovo.labz.viewmodels.TradeInViewModel

class Dyn_ApprovedFragment : BaseFragment() {
    private lateinit var viewModel: ApprovedViewModel
    private val testmLabz: TestmLabz? by lazy { TestmLabz.instance }
    private val translation: HashMap<String, String> by lazy { TestmLabz.instance!!.getHashTranslation() }

    private fun checkOrder() {

        // A fresh provider scoped to this fragment returns the TradeInViewModel that belongs to
        // this fragment, not one shared with other screens.
        val url = ViewModelProvider(this)[TradeInViewModel::class.java].getURl()
        // The system picks the app that handles the URI's scheme, such as a browser for an http
        // link.
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        startActivity(i)
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ApprovedViewModel::class.java)
    }

    override fun initTexts() {

    }

    override fun initLayoutResource(): Int {
        return R.layout.dyn_trade_in_approved
    }

    override fun initObservers() {

    }


    override fun initListeners() {

        // The view must already exist, so this hook has to run after the view is created.
        view!!.findViewById<TextView>(R.id.checkStateButton)
            .setOnClickListener {
                // The audit event runs in a coroutine tied to the view lifecycle, so destroying
                // the view cancels it. The Firebase event and checkOrder do not wait for it.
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
        view!!.findViewById<TextView>(R.id.prepareButton)
            .setOnClickListener {
                val action = Dyn_ApprovedFragmentDirections.openDynReadyDevice()
                findNavController().navigate(action)
            }
    }


    override fun onBackClick(): Boolean {
        return false
    }
}
