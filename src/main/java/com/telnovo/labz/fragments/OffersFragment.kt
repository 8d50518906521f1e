/*
 * Hosts a WebView for offers pages and links its scripts back to native navigation. When
 * OffersViewModel emits a url through onAdvancedWebView, the observer configures the WebView,
 * registers JavaScriptInterface as AndroidFunction, installs clients and loads the url. Page
 * scripts then call that interface to show or hide the progress loader, navigate or finish the
 * activity. Payment success leads to paymentOk, which is reached from script or from a one-shot
 * view model event. Intents requested by the view model start from onCreate observers, and their
 * results come back through onActivityResult.
 */
package com.telnovo.labz.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider

import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.activities.PartnersActivity
import com.telnovo.labz.utils.Constants
import com.telnovo.labz.utils.ExternalFlavors
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.utils.java_utils.AnalyticsUtils
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.viewmodels.OffersViewModel
import com.telnovo.partnersmodule.utilities.TestReport

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepImplementations
import proguard.annotation.KeepName

/**
 * The ProGuard keep annotations stop the class and its member names from being removed or renamed
 * during shrinking.
 */
@Keep
@KeepName
@KeepClassMemberNames
class OffersFragment : BaseFragment() {

    private val TAG: String  = "OffersFragment"
    override fun initLayoutResource(): Int = R.layout.offers_fragment

    companion object {
        fun newInstance(): OffersFragment {
            return OffersFragment()
        }
    }

    /**
     * Tints the loader's indeterminate drawable with the branding theme colour from the shared
     * TestmLabz instance, using the default when any link in that chain is null. Color.parseColor
     * throws IllegalArgumentException on a string it cannot parse. It uses requireView, so it must
     * run after the view exists.
     */
    private fun initProgressLoader(){ // TODO - find better way to set progress bar color
        val labZInstance = TestmLabz.getInstance()
        val themeColorStrFromSettings = labZInstance?.labzDetails?.labzSettings?.branding?.themeColor
        val default = "#800078ff"
        val themeColorStr = themeColorStrFromSettings ?: default
        val themeColor = Color.parseColor(themeColorStr)
        val progressLoadingView = requireView().findViewById<ProgressBar>(R.id.progressLoader)
        DrawableCompat.setTint(progressLoadingView.indeterminateDrawable, themeColor)
    }

    override fun initTexts() {
    }

    override fun initListeners(){

    }

    /**
     * It is lateinit, so initViewModel must have run before onCreate, onViewCreated or any script
     * call reads it. ViewModelProvider(this) scopes it to this fragment.
     */
    lateinit var viewModel: OffersViewModel

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(OffersViewModel::class.java)
    }


    /**
     * A fresh instance replaces this each time onAdvancedWebView emits, just before it is
     * registered on the WebView.
     */
    var myJavaScriptInterface =  JavaScriptInterface()
    /**
     * Page script calls these methods as AndroidFunction.name(). The WebView runs them on a
     * background thread, so UI changes are posted with runOnUiThread. Being an inner class, it
     * reaches the fragment's viewModel and view.
     */
    @Keep
    @KeepName
    @KeepClassMemberNames
    @KeepImplementations
    inner class JavaScriptInterface {
        @JavascriptInterface
        fun closeWebView() {
            Log.d("M_M_JavaScriptInterface", "closeWebView")
            viewModel.logOffer(FireBaseAnalytic.ACTION_NEXT)
            // Both posts go onto the main thread queue in order, so the loader is shown before
            // navigateUp runs. activity?. skips the post once the fragment is detached.
            activity?.runOnUiThread {
                requireView().findViewById<ProgressBar>(R.id.progressLoader)?.visibility = View.VISIBLE
            }
            activity?.runOnUiThread { (requireActivity() as PartnersActivity).navController.navigateUp() }
        }

        @JavascriptInterface
        fun showSummary() {
            Log.d("M_M_JavaScriptInterface", "showSummary")
            // Inclusive false pops everything above summaryPageFragment and leaves that page on
            // top.
            activity?.runOnUiThread { (requireActivity() as PartnersActivity).navController.popBackStack(R.id.summaryPageFragment, false) }
        }

        @JavascriptInterface
        fun openBrowser(url:String?) {
            Log.d("M_M_JavaScriptInterface", "openBrowser")

            // Loads the url in this same WebView; loadUrl calls do not pass through
            // shouldOverrideUrlLoading. A null url becomes an empty string.
            activity?.runOnUiThread { view?.findViewById<WebView>(R.id.webView)?.loadUrl(url?:"") }
        }

        @JavascriptInterface
        fun flowSuccess() {
            Log.d("M_M_JavaScriptInterface", "flowSuccess")
            // Runs directly on the script bridge thread, without posting to the UI thread.
            viewModel.updateNewReport()

        }


        @JavascriptInterface
        fun closeApp() {
            Log.d("M_M_JavaScriptInterface", "closeApp")
            // The report wraps the partners SDK test manager. A null anywhere in that chain throws
            // NullPointerException before anything is sent.
            val sdkReport = TestReport(TestmLabz.getInstance()?.partnersSDK?.testManager!!)
            TestmLabz.getInstance()?.sendSdkClosedAfterSubmit(sdkReport)
            // This finishes the whole hosting activity, not only this fragment.
            activity?.finishAfterTransition()

        }

        @JavascriptInterface
        fun paymentOK() {
            Log.d("M_M_JavaScriptInterface", "paymentOK")
            // Uses requireActivity instead of activity?., so a call after detach throws rather
            // than being skipped.
            requireActivity().runOnUiThread {
                paymentOk()
            }
        }

        @JavascriptInterface
        fun hideLoader() {
            Log.d("M_M_JavaScriptInterface", "hideLoader")
            activity?.runOnUiThread {
                requireView().findViewById<ProgressBar>(R.id.progressLoader)?.visibility = View.GONE
            }
        }

        @JavascriptInterface
        fun showLoader() {
            Log.d("M_M_JavaScriptInterface", "showLoader")
            activity?.runOnUiThread {
                requireView().findViewById<ProgressBar>(R.id.progressLoader)?.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Observes three view model streams. loaderObserver hides the loader, onAdvancedWebView sets
     * up and loads the WebView, and tradeInResultNavigator routes on the session result. All three
     * use the fragment, not viewLifecycleOwner, as lifecycle owner.
     */
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun initObservers() {
        viewModel.loaderObserver.observe(this) {
            requireView().findViewById<ProgressBar>(R.id.progressLoader)?.visibility = View.GONE

        }
        viewModel.onAdvancedWebView.observe(this){
            // Reads the url with peekContent, unlike the intent observers in onCreate, which first
            // check contentIfNotHandled.
            val url = it.peekContent()
            myJavaScriptInterface =  JavaScriptInterface()
            LoggingHelper.d(TAG,"A4 myJavaScriptInterface:$myJavaScriptInterface")
            // Enables JavaScript and DOM storage and turns caching off, so each load is fetched
            // fresh. textZoom 100 stops the system font scale from resizing page text.
            with(requireView().findViewById<WebView>(R.id.webView)) {
                settings.javaScriptEnabled = true
                settings.loadWithOverviewMode = true
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.useWideViewPort = true
                this.settings.domStorageEnabled = true
                this.settings.userAgentString =
                    "Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"
                this.settings.allowFileAccess = true
                this.settings.allowContentAccess = true
                settings.supportZoom()
                this.settings.textZoom = 100
                // Third-party cookie acceptance is set per WebView, so it is enabled on this
                // instance.
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                // Registered before loadUrl below so the loaded page can see AndroidFunction. An
                // interface added after a load only appears after the next page load.
                addJavascriptInterface(myJavaScriptInterface, "AndroidFunction")
            }

            requireView().findViewById<WebView>(R.id.webView).webViewClient = viewModel.createWebClient()



            requireView().findViewById<WebView>(R.id.webView).webChromeClient = viewModel.ChromeClient()

            requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // Hides the loader so it does not keep spinning after a failure. This callback
                    // fires for subresources as well as the main page.
                    requireView().findViewById<ProgressBar>(R.id.progressLoader)?.visibility = View.GONE

                    super.onReceivedError(view, request, error)
                }

                // Every navigation the page starts opens an external ACTION_VIEW activity, and
                // returning true stops the WebView from loading it. If no app handles the url,
                // startActivity throws ActivityNotFoundException.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // here you can choose to open link in your WebView or in an external browser
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
                    startActivity(intent)
                    return true

                }
            }


            // Any exception from loading or from the audit call is logged through AnalyticsUtils
            // instead of crashing the fragment.
            try {

                requireView().findViewById<WebView>(R.id.webView).loadUrl(url)

                // The audit is sent only when loadUrl returns without throwing.
                viewModel.sendAuditWebViewOn()
            }
            catch (e:Exception){
                AnalyticsUtils.logException(e)
            }
        }

        // True opens the approved page through the activity. False pops the back stack up to and
        // including summaryPageFragment.
        viewModel.tradeInResultNavigator.observe(this) { isSessionApproved ->

            if (isSessionApproved) {
                (requireActivity() as PartnersActivity).openApprovedPage()
            } else {
                (requireActivity() as PartnersActivity).navController.popBackStack(
                    R.id.summaryPageFragment,
                    true
                )
            }
        }
    }

    /**
     * Picks the approved destination from the external flavor, sends PAYMENT_OK with three empty
     * parameters, then navigates. Navigation must happen on the main thread, which is why the
     * script call posts this method.
     */
    fun paymentOk(){
        Log.d("M_M_OffersFragment", "paymentOk")

        val externalFlavor = TestmLabz.getInstance()?.testmLabzExtras?.externalFlavor
        // Only DYN selects the DYN approved screen. Any other value, including null from a missing
        // instance, falls to the general approver fragment.
        val directions = when (externalFlavor){
            ExternalFlavors.DYN->OffersFragmentDirections.openDynApproved()
            else ->OffersFragmentDirections.openApproverFragment()

        }
        TestmLabz.getInstance()?.firebaseAnalytic?.sendFireBaseEvent(
            FireBaseAnalytic.PAYMENT_OK,
            "", "", ""
        )

        navController.navigate(directions)
    }

    /**
     * Returns false, so back handling is decided by the dispatcher callback from onResume and the
     * WebView key listener.
     */
    override fun onBackClick(): Boolean {

        return false

    }



    /**
     * Passes the file chooser result to the callback stored in the view model. It sends the data
     * uri when one is returned, the camera photo uri when data is null, and null on cancel or an
     * empty result. Other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Constants.INPUT_FILE_REQUEST_CODE) {
            // With no pending callback there is nothing to answer, so the result is dropped.
            if (viewModel.mFilePathCallback == null) {
                return
            }
            var results: Array<Uri>? = null

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (viewModel.mCameraPhotoPath != null) {
                        results = arrayOf<Uri>(Uri.parse(viewModel.mCameraPhotoPath))
                    }
                } else {
                    val dataString =
                        data.dataString
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
            }
            // Called even when results is null, which tells the WebView that nothing was picked.
            // The callback is then cleared so it is answered only once.
            viewModel.mFilePathCallback!!.onReceiveValue(results)
            viewModel.mFilePathCallback = null
        }
    }


    /**
     * These observers are registered once per fragment instance, not once per view, because the
     * fragment is their lifecycle owner.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { activity ->
            viewModel.intentActivity.observe(this) {
                // A null from contentIfNotHandled ends the observer without starting anything.
                // Otherwise peekContent reads the same intent again.
                it.contentIfNotHandled ?: return@observe
                // resolveActivity returns null when no installed app handles the intent. In that
                // case a toast is shown instead of starting the activity.
                if (it.peekContent().resolveActivity(requireActivity().packageManager) != null) {
                    startActivity(it.peekContent())
                } else {
                    Toast.makeText(activity, "no app installed", Toast.LENGTH_LONG).show()
                }
            }

            viewModel.intentActivityForResult.observe(this) {
                it.contentIfNotHandled ?: return@observe
                if (it.peekContent().intent.resolveActivity(requireActivity().packageManager) != null) {
                    // The request code is returned in onActivityResult. INPUT_FILE_REQUEST_CODE
                    // routes the result to the file callback.
                    startActivityForResult(
                        it.peekContent().intent,
                        it.peekContent().requestCode
                    )
                } else {
                    Toast.makeText(activity, "no app installed", Toast.LENGTH_LONG).show()
                }
            }
        }


    }


    /**
     * Kept so onResume can remove the previous callback before adding a new one, which stops
     * callbacks stacking up over resumes.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    override fun onResume() {
        super.onResume()
        backPressedCallback?.remove()
        // With the fragment as owner, the dispatcher calls this only while the fragment is at
        // least started.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {


                    Log.d("M_M_OffersFragment", "handleOnBackPressed")

                    // When closing is allowed, the callback disables itself and dispatches back
                    // again, so the next handler or the default finishing runs. Otherwise the
                    // press is consumed and nothing happens. A disabled callback stays off until
                    // the next onResume replaces it.
                    if ( viewModel.isCloseWebViewEnabled) {
                        isEnabled = false
                        requireActivity().onBackPressed()
                    }


                }
            }.also { backPressedCallback = it })

    }



    /**
     * Runs after super so requireView works. It tints and shows the loader, asks the view model
     * for the inserted id, dev mode and the back button setting, then observes one-shot events and
     * WebView keys.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        LoggingHelper.d(TAG,"A0")
        initProgressLoader()
        LoggingHelper.d(TAG,"A1")
        requireView().findViewById<ProgressBar>(R.id.progressLoader)?.visibility = View.VISIBLE
        viewModel.requestInsertedId()
        viewModel.initDevMode()
        viewModel.initIsWebViewBackButtonEnabled()

        viewModel.singleLiveEvent.observe(viewLifecycleOwner){
            // OpenFinishPage takes the same paymentOk path as the script's paymentOK call.
            if(it == OffersViewModel.SingleEvent.OpenFinishPage) {
                paymentOk()
            }
        }

        // On ACTION_DOWN of BACK, it goes back in WebView history if it can, otherwise hands the
        // press to the activity, and consumes the event. Every other key or action falls through
        // to onKeyDown, whose result becomes the listener's return value.
        requireView().findViewById<WebView>(R.id.webView).setOnKeyListener { view, i, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (i == KeyEvent.KEYCODE_BACK) {

                    if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                        Log.d("M_M_OffersFragment", "webView go back")

                        requireView().findViewById<WebView>(R.id.webView).goBack()
                    } else {
                        Log.d("M_M_OffersFragment", "activity decide go back")

                        // This goes through the back dispatcher, so the onResume callback decides
                        // whether the activity actually closes.
                        activity?.onBackPressed()

                    }

                    Log.d("M_M_OffersFragment", "KEYCODE_BACK")

                    return@setOnKeyListener true
                }
                Log.d("M_M_OffersFragment", "key != KEYCODE_BACK")

            }else{
                Log.d("M_M_OffersFragment", "action != ACTION_DOWN")

            }

            requireView().findViewById<WebView>(R.id.webView).onKeyDown(i, event)
        }
    }

}
