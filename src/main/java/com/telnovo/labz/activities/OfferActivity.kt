/*
 * Shows a partner offer page in a WebView driven by OffersViewModel. onCreate gets the view model,
 * sets the layout, registers LiveData observers and then passes the intent extras to the view
 * model. The view model answers through those observers with intents to launch, loader changes and
 * the URL to load. When the URL arrives the WebView is configured and a JavaScriptInterface is
 * exposed so page script can open links, toggle the loader or close the screen. Results with
 * INPUT_FILE_REQUEST_CODE come back in onActivityResult and go to the view model's file path
 * callback.
 */
package com.telnovo.labz.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.graphics.Bitmap
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.utils.Constants
import com.telnovo.labz.utils.java_utils.AnalyticsUtils
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.live_data_util.Event
import com.telnovo.labz.viewmodels.OffersViewModel
import com.telnovo.partnersmodule.utilities.TestReport
import kotlinx.android.synthetic.main.offers_fragment.webView
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepImplementations
import proguard.annotation.KeepName

class OfferActivity : AppCompatActivity() {
    private lateinit var viewModel: OffersViewModel
    private val TAG = "OffersFragment"
    /**
     * Replaced by a new instance each time onAdvancedWebView delivers a URL, just before it is
     * registered with the WebView.
     */
    private var myJavaScriptInterface = JavaScriptInterface()

    /**
     * Intent extra keys read by initView; whoever starts this activity puts the page id, manager
     * and update flag under them.
     */
    companion object {
        val PAGE_KEY = "TEST_KEY"
        val MANAGER_KEY = "MANAGER_KEY"
        val SHOULD_UPDATE_DATA = "SHOULD_UPDATE_DATA"
    }

    private fun initProgressLoader() {
        // Falls back to a built-in color string when any link in the branding chain is null;
        // Color.parseColor throws IllegalArgumentException if the branding value is not a
        // parseable color.
        val color = TestmLabz.instance?.labzDetails?.labzSettings?.branding?.themeColor
            ?: "#800078ff"
        val themeColor: Int = Color.parseColor(color)
        val progressLoader: ProgressBar = findViewById(R.id.progressLoader)
        DrawableCompat.setTint(
            progressLoader.indeterminateDrawable, themeColor
        )
    }

    private fun initView() {
        initProgressLoader()

        // Missing string extras arrive as null, while a missing SHOULD_UPDATE_DATA counts as true;
        // all three go to the view model unchanged.
        val inserterId = intent.getStringExtra(PAGE_KEY)
        val shouldUpdateData = intent.getBooleanExtra(SHOULD_UPDATE_DATA, true)
        val manager = intent.getStringExtra(MANAGER_KEY)

        viewModel.requestInsertedId(inserterId, shouldUpdateData, manager)
        viewModel.initDevMode()
        viewModel.initIsWebViewBackButtonEnabled()
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun initObservers() {
        // Returns early when contentIfNotHandled is null, then reads the intent with peekContent;
        // resolveActivity is checked first because startActivity throws ActivityNotFoundException
        // when no installed app handles the intent.
        viewModel.intentActivity.observe(this@OfferActivity,
            object : Observer<Event<Intent>> {
                override fun onChanged(t: Event<Intent>) {
                    if (t.contentIfNotHandled == null) return
                    if (t.peekContent().resolveActivity(packageManager) != null) {
                        startActivity(t.peekContent())
                    } else {
                        Toast.makeText(this@OfferActivity, "no app installed", LENGTH_LONG).show()
                    }
                }
            })

        // Same check as above, but the launch is for a result, so the answer returns through
        // onActivityResult with the given request code.
        viewModel.intentActivityForResult.observe(this@OfferActivity,
            object : Observer<Event<OffersViewModel.StartActivityForResult>> {
                override fun onChanged(t: Event<OffersViewModel.StartActivityForResult>) {
                    if (t.contentIfNotHandled == null) return
                    if (t.peekContent().intent.resolveActivity(packageManager) != null) {
                        startActivityForResult(
                            t.peekContent().intent, t.peekContent().requestCode
                        )
                    } else {
                        Toast.makeText(this@OfferActivity, "no app installed", LENGTH_LONG).show()
                    }

                }
            })

        // Any event hides the loader; its Int payload is never read.
        viewModel.loaderObserver.observe(this@OfferActivity,
            object : Observer<Event<Int>> {
                override fun onChanged(t: Event<Int>) {
                    val progressLoader: ProgressBar? = findViewById(R.id.progressLoader)
                    progressLoader?.visibility = View.GONE
                }
            })

        // Unlike the intent observers this one does not check contentIfNotHandled, so every
        // delivered event reconfigures the WebView and reloads the page; page script then reaches
        // the new interface as AndroidFunction.
        viewModel.onAdvancedWebView.observe(this@OfferActivity,
            object : Observer<Event<String>> {
                override fun onChanged(t: Event<String>) {
                    val url = t.peekContent()
                    myJavaScriptInterface = JavaScriptInterface()
                    myJavaScriptInterface.apply {
                        LoggingHelper.d(TAG, "A4 myJavaScriptInterface:$this")
                    }
                    webView.settings.javaScriptEnabled = true
                    webView.settings.loadWithOverviewMode = true
                    webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                    webView.settings.useWideViewPort = true
                    webView.settings.domStorageEnabled = true
                    webView.settings.userAgentString =
                        "Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"
                    webView.settings.allowFileAccess = true
                    webView.settings.textZoom = 100
                    webView.settings.allowContentAccess = true
                    webView.settings.supportZoom()
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
                    webView.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction")
                    val linkClient = viewModel.createWebClient()
                    webView.webViewClient = linkClient
                    webView.webChromeClient = viewModel.ChromeClient()
                    // Replaces linkClient as the WebView's client; only the two URL override calls
                    // are handed on to linkClient, while this wrapper adds the loader handling.
                    webView.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                            linkClient.shouldOverrideUrlLoading(view, request)

                        override fun shouldOverrideUrlLoading(view: WebView, url: String) =
                            linkClient.shouldOverrideUrlLoading(view, url)

                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                        }

                        // Shows the loader on each page start; onReceivedError hides it again, and
                        // hideLoader from page script can too.
                        override fun onPageStarted(
                            view: WebView?,
                            url: String?,
                            favicon: Bitmap?
                        ) {
                            super.onPageStarted(view, url, favicon)
                            val progressLoader: ProgressBar? = findViewById(R.id.progressLoader)
                            progressLoader?.visibility = View.VISIBLE
                        }

                        // WebView reports errors here for subresources as well as the main page,
                        // so one failed subresource also hides the loader.
                        override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            error: WebResourceError?
                        ) {
                            val progressLoader: ProgressBar? = findViewById(R.id.progressLoader)
                            progressLoader?.visibility = View.GONE
                            super.onReceivedError(view, request, error)
                        }

                    }
                    // sendAuditWebViewOn is reached only if loadUrl returns without throwing; an
                    // exception is logged to analytics instead of crashing the activity.
                    try {
                        webView.loadUrl(url)
                        viewModel.sendAuditWebViewOn()
                    } catch (e: Exception) {
                        AnalyticsUtils.logException(e)
                    }
                }
            })

        viewModel.tradeInResultNavigator.observe(this@OfferActivity,
            object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {

                }
            })

    }

    /**
     * Must run before initObservers and initView, which both read viewModel; ViewModelProvider
     * returns the same instance across configuration changes.
     */
    fun initViewModel() {
        viewModel = ViewModelProvider(this@OfferActivity).get(OffersViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Handles only INPUT_FILE_REQUEST_CODE results, and only while a file path callback is
            // pending; anything else returns early.
            if (requestCode != Constants.INPUT_FILE_REQUEST_CODE || null == viewModel.mFilePathCallback) {
                return
            }

            // Stays null for a cancelled pick, so the callback receives null and the WebView file
            // request is cancelled. Example: RESULT_OK with null data and a camera path set yields
            // a one-element array holding that path's Uri; RESULT_OK with data yields its
            // dataString as the single Uri.
            var results: Array<Uri?>? = null

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (viewModel.mCameraPhotoPath != null) {
                        results = arrayOf(Uri.parse(viewModel.mCameraPhotoPath))
                    }
                } else {
                    val dataString = data.dataString
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
            }

            // The callback is cleared after one answer, so a later result without a new pending
            // request hits the early return above.
            viewModel.mFilePathCallback!!.onReceiveValue(results?.filterNotNull()?.toTypedArray())
            viewModel.mFilePathCallback = null

        }
    }

    /**
     * Back moves through WebView history first and leaves the activity only when there is no
     * earlier page.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The layout must be set before initObservers and initView, because they look up webView and
     * progressLoader; observers are registered before initView starts the view model's requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        setContentView(R.layout.offers_fragment)
        initObservers()
        initView()
    }

    /**
     * Tells the host's eventCallback, when one is present, that the offer page closed; this runs
     * on every destroy, whatever caused it.
     */
    override fun onDestroy() {
        super.onDestroy()
        TestmLabz.instance?.eventCallback?.onOfferPageClose()
    }

    /**
     * Page script calls these methods on a WebView thread rather than the main thread, so view
     * changes are posted with runOnUiThread.
     */
    @Keep
    @KeepClassMemberNames
    @KeepImplementations
    @KeepName
    inner class JavaScriptInterface {

        @JavascriptInterface
        fun openBrowser(url: String?) {
            LoggingHelper.d(TAG, "D1 openBrowser")
            val target = url ?: ""
            if (target.isNotEmpty()) {
                val scheme = Uri.parse(target).scheme?.lowercase()
                if (scheme != "http" && scheme != "https") {
                    LoggingHelper.d(TAG, "D1 openBrowser ignored scheme:$scheme")
                    return
                }
            }
            runOnUiThread { webView.loadUrl(target) }
        }

        /**
         * Builds a TestReport from the SDK's test manager, hands it to sendSdkClosedAfterSubmit,
         * then finishes the activity, which leads to onDestroy's close callback.
         */
        @JavascriptInterface
        fun closeApp() {
            LoggingHelper.d(TAG, "D0 closeApp")

            val manager = TestmLabz.instance?.partnersSDK?.getTestManager()
            val report = TestReport(manager!!)
            TestmLabz.instance?.sendSdkClosedAfterSubmit(report)

            finishAfterTransition()
        }

        @JavascriptInterface
        fun showLoader() {
            LoggingHelper.d(TAG, "D3 loader visible")
            runOnUiThread {
                val progressLoader: ProgressBar? = findViewById(R.id.progressLoader)
                progressLoader?.visibility = View.VISIBLE
            }
        }

        @JavascriptInterface
        fun showSummary() {

        }

        @JavascriptInterface
        fun hideLoader() {
            LoggingHelper.d(TAG, "D2 loader gone")
            runOnUiThread {
                val progressLoader: ProgressBar? = findViewById(R.id.progressLoader)
                progressLoader?.visibility = View.GONE
            }
        }

        /**
         * Ends the activity without sending a report, unlike closeApp.
         */
        @JavascriptInterface
        fun closeWebView() {
            LoggingHelper.d(TAG, "D4 webView closed")
            finishAfterTransition()
        }

        /**
         * Only finishes the activity; no result is set for the caller.
         */
        @JavascriptInterface
        fun paymentOK() {
            finishAfterTransition()
        }
    }
}
