/*
 * Hosts the partners flow in a single navigation host. The activity gets a MainViewModel and
 * reacts to its LiveData streams: it navigates, shows or hides debug views, starts intents, shows
 * a notice dialog, or closes with a test report. onCreate tints the status bar from the branding
 * theme color. It then lets the view model read the launch intent, register its test SDK event
 * listener and set dev mode. Back presses go first to weakly held fragment listeners, then to the
 * nav controller. Activity results are passed on to the fragments.
 */
package com.telnovo.labz.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.VibDialogModel
import com.telnovo.labz.utils.BackButtonHandlerInterface
import com.telnovo.labz.utils.OnBackClickListener
import com.telnovo.labz.utils.live_data_util.Event
import com.telnovo.labz.viewmodels.MainViewModel
import com.telnovo.partnersmodule.utilities.TestReport
import com.telnovo.partnersmodule.utilities.dialog.DialogHelper
import java.lang.ref.WeakReference
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class PartnersActivity : BasePartnersActivity(), BackButtonHandlerInterface {
    /**
     * Set only in initViewModel. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MainViewModel
    /**
     * Set in onActivityCreate. Its child back stack count decides whether a failed pop closes the
     * activity.
     */
    lateinit var navHostFragment: NavHostFragment
    val TAG = "MainActivity"
    /**
     * Weak references let a registered fragment be collected without unregistering. Cleared
     * entries are skipped when the list is called but are never pruned, because
     * removeBackClickListener compares by identity.
     */
    private val backClickListenersList: ArrayList<WeakReference<OnBackClickListener>> by lazy { ArrayList() }
    /**
     * Holds the last dialog built, so a new notice is not stacked over one still on screen.
     */
    var dialogHelper : DialogHelper? = null

    override val screenName: String get() = PartnersActivity::class.java.simpleName

    override fun initLayoutResource(): Int = R.layout.activity_partners_main

    override fun initListeners() {
        viewModel.onVibrateDialog.observe(this, object : Observer<VibDialogModel> {
            override fun onChanged(t: VibDialogModel?) {
                // A new dialog is built only when none exists yet or the previous one reports it
                // is not showing. Because of the != false check, a null isShowing() result counts
                // as showing.
                if(dialogHelper != null) {
                    if(dialogHelper?.isShowing() != false) {
                        return
                    }
                }
                // All three click callbacks are empty, so no button choice triggers any action in
                // this activity.
                dialogHelper = DialogHelper(this@PartnersActivity, object : DialogHelper.DialogClickListener {
                    override fun onPositiveClick(from: Int) {}

                    override fun onNegativeClick(from: Int) {}

                    override fun onNeutralClick(from: Int) {}
                })
                // t!! throws if a null model is posted.
                dialogHelper?.show(t!!.title, t.subTitle, t.confBtn, null, 0, false)
            }
        })

        viewModel.onNavigateToPage.observe(this, object : Observer<Event<Int>> {
            override fun onChanged(data: Event<Int>?) {
                Log.d("M_M_PartnersActivity", "onNavigateToPage Listeners")
                // Only three destinations react. From RoutingPageFragment, the event's id is the
                // target. From either trade-in screen, the fixed action to the summary page is
                // used and the payload is ignored. On any other screen the event is dropped.
                if (isCurrentFragment(R.id.RoutingPageFragment)) {
                    navController.navigate(data!!.peekContent())
                } else if (isCurrentFragment(R.id.tradeInFragment)) {
                    navController.navigate(R.id.action_tradeInFragment_to_summaryPageFragment)
                } else if (isCurrentFragment(R.id.dyn_TradeIn)) {
                    navController.navigate(R.id.action_dyn_TradeIn_to_summaryPageFragment)
                } else {
                    return
                }
            }
        })

        viewModel.onInitiialDestinationSet.observe(this, object : Observer<Event<Pair<Int, Bundle?>>> {
            override fun onChanged(data: Event<Pair<Int, Bundle?>>?) {
                // setGraph with the inflated graph rebuilds the back stack from its start
                // destination before the requested page is opened. In the Pair, first is the
                // destination id and second is its arguments, which may be null.
                navController.setGraph(
                    navGraph,
                    null
                )
                navController.navigate(
                    data!!.peekContent().first,
                    data.peekContent().second
                )

            }
        })


        viewModel.onExitPartners.observe(this, object : Observer<Event<out TestReport>> {
            override fun onChanged(m: Event<out TestReport>?) {
                // The three test counts reach the host callback only when TestmLabz.instance and
                // its eventCallback both exist. The activity finishes either way.
                val report = m!!.peekContent()
                TestmLabz.instance?.eventCallback?.onSdkClosedAfterSubmit(
                    passedTests = report.passedTests,
                    failedTests = report.failedTests,
                    unfinishedTests = report.unfinishedTests
                )
                finishAfterTransition()
            }
        })

        viewModel.devModeObserver.observe(this,object : Observer<Event<Boolean>> {
            override fun onChanged(data: Event<Boolean>?) {
                // true shows the floating developer button; false removes it from layout with
                // GONE.
                if (data!!.peekContent()) {
                    findViewById<ImageView>(R.id.floatingActionButton).visibility = View.VISIBLE

                } else {
                    findViewById<ImageView>(R.id.floatingActionButton).visibility = View.GONE

                }
            }
        })

        viewModel.getVersionMode.observe(this,object : Observer<Event<Boolean>> {
            override fun onChanged(data: Event<Boolean>?) {
                if (data!!.peekContent()) {
                    findViewById<TextView>(R.id.versionWeb).visibility = View.VISIBLE

                } else {
                    findViewById<TextView>(R.id.versionWeb).visibility = View.GONE

                }
            }
        })

        // Intents emitted by the view model are started unchanged.
        viewModel.getIntentActivity().observe(this, object : Observer<Event<out Intent>> {
            override fun onChanged(data: Event<out Intent>?) {
               startActivity(data!!.peekContent())
            }
        })
    }

    override fun initTexts() {}

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
    }

    override fun onActivityCreate() {
        // The cast throws ClassCastException if the fragment with this id is not a
        // NavHostFragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.navController) as NavHostFragment
    }

    override fun initNavController() {
        navController = Navigation.findNavController(this, R.id.navController)
        // The graph is inflated once here and reused whenever an initial destination event resets
        // the graph.
        navGraph = navController.navInflater.inflate(R.navigation.nav_graph)
    }

    override fun onBackPressed() {
        // Fragment listeners get the first chance. If any returns true, the nav controller is not
        // touched.
        if (!fragmentsBackKeyIntercept()) {
            // On these six entry screens, back reports onAppClosed and closes the activity instead
            // of popping.
            if (!(navController.currentDestination?.id == R.id.introFragment || navController.currentDestination?.id == R.id.tradeInFragment
                        || navController.currentDestination?.id == R.id.approvedFragment || navController.currentDestination?.id == R.id.dyn_IntroHolderFragment || navController.currentDestination?.id == R.id.dyn_TradeIn || navController.currentDestination?.id == R.id.dyn_ApprovedFragment)
            ) {
                // When popBackStack() returns false and only one fragment is on the nav host's back stack,
                // back closes the SDK rather than leaving an empty host.
                if (!navController.popBackStack()) {
                    if (navHostFragment.childFragmentManager.backStackEntryCount == 1) {
                        viewModel.onAppClosed()
                        finish()
                    } else {
                        super.onBackPressed()
                    }
                }
            } else {
                viewModel.onAppClosed()
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun fragmentsBackKeyIntercept(): Boolean {
        var out = false
        // Every live listener is called, even after one has consumed the press. The result is true
        // if any listener returned true, and a cleared reference counts as false.
        for (backListener in backClickListenersList) {
            val result: Boolean? =
                backListener?.get()?.onBackClick()
            if (!out)
                out = result ?: false
        }
        return out
    }

    override fun addBackClickListener(onBackClickListener: OnBackClickListener) {
        backClickListenersList.add(WeakReference(onBackClickListener))
    }

    override fun removeBackClickListener(onBackClickListener: OnBackClickListener) {
        val iterator = backClickListenersList.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            // Identity comparison removes every entry for this listener, including duplicates
            // added twice.
            if(ref.get() === onBackClickListener) {
                iterator.remove()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initStatusBarColor()
        super.onCreate(savedInstanceState)
        // These calls depend on viewModel having been set during super.onCreate, because it is
        // lateinit.
        viewModel.initExtras(intent)
        viewModel.setTestSdkEventListener()
        viewModel.initDevMode()
    }

    fun openApprovedPage() {
        navController.navigate(R.id.approvedFragment)
        navController.popBackStack(R.id.RoutingPageFragment, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to each fragment attached directly to this activity's fragment
        // manager.
        supportFragmentManager.fragments.forEach { frag: Fragment ->

            frag.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }
    private fun initStatusBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        val hexColor = TestmLabz.instance?.labzDetails?.labzSettings?.branding?.themeColor
        // Color.parseColor throws IllegalArgumentException for a malformed string. A missing theme
        // color falls back to sea_blue_trans.
        val color = if (hexColor != null) {
            Color.parseColor(hexColor)
        } else {
            // Throws NullPointerException if TestmLabz.instance or its application is null.
            ContextCompat.getColor(TestmLabz.instance?.application!!, R.color.sea_blue_trans)
        }
        window.statusBarColor = color
    }

}
