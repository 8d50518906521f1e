/*
 * Shows terms-and-conditions HTML from a TermsConditions object in a WebView inside a full-screen
 * dialog that cannot be cancelled. In onCreate the window is set up first, then the layout is
 * inflated, then the WebView is configured and loaded, and last the close label is filled in.
 * While a page loads, a Lottie loader plays; it is hidden when the page finishes or fails. Leaving
 * through the close button or Back stores the terms-signed flag in ShPref and then dismisses the
 * dialog.
 */
package com.telnovo.labz.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.TermsConditions
import com.telnovo.labz.utils.Constants
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.pauseLottieAnim
import com.telnovo.labz.utils.playAnimationLottie

/**
 * If termsConditions or its html is null, the WebView loads an empty string.
 */
class TempTermsDialog(
    context: Context,
    themeResId: Int = R.style.AlertDialogCustom,
    var termsConditions: TermsConditions?
) :
    AlertDialog(context, themeResId) {

    private val TAG = "TempTermsDialog"

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // JavaScript is turned on before the load call, so scripts in the terms HTML can run.
        findViewById<WebView>(R.id.webView)?.settings?.javaScriptEnabled = true
        // The base and history URLs are null, so relative links in the HTML have no base to
        // resolve against.
        findViewById<WebView>(R.id.webView)?.loadDataWithBaseURL(null, termsConditions?.html?:"", "text/html", "UTF-8", null)

        // Unlike the safe calls above, these !! lookups throw if the layout has no webView or
        // loaderAnim view.
        findViewById<WebView>(R.id.webView)!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LoggingHelper.e(TAG, "IGK111")
                findViewById<LottieAnimationView>(R.id.loaderAnim)!!.pauseLottieAnim()
                findViewById<LottieAnimationView>(R.id.loaderAnim)!!.visibility =
                    View.GONE
            }

            // Each page start shows and replays the "generic_loader" animation, so the loader
            // appears again on every navigation.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LoggingHelper.e(TAG, "IGK555")
                findViewById<LottieAnimationView>(R.id.loaderAnim)!!.playAnimationLottie("generic_loader")
                findViewById<LottieAnimationView>(R.id.loaderAnim)!!.visibility =
                    View.VISIBLE
            }

            // Hiding the loader on error stops it from spinning when onPageFinished never hides
            // it.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                findViewById<LottieAnimationView>(R.id.loaderAnim)!!.pauseLottieAnim()
                findViewById<LottieAnimationView>(R.id.loaderAnim)!!.visibility =
                    View.GONE
            }
        }
    }

    /**
     * The flag is saved before dismiss, so it is stored even if the dialog is closed without
     * scrolling through the terms.
     */
    private fun onViewedTerms() {
        ShPref.put(Constants.IS_SIGNED_TERMS, true)
        dismiss()
    }

    private fun setFullScreenDialog() {
        window?.let {
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A transparent background with no dimming leaves only the inflated layout visible
            // across the full-screen window.
            it.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.trans))
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            it.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // FLAG_LAYOUT_NO_LIMITS is set only on API 28 and above, letting the window extend
            // past the screen decor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
            // These sit inside window?.let, so a dialog without a window stays cancelable.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Back does the same as the close button instead of only cancelling, so leaving this way also
     * stores the terms flag.
     */
    override fun onBackPressed() {
        onViewedTerms()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullScreenDialog()

        // This must run before initWebView and the nextTv lookups, or findViewById returns null.
        setContentView(R.layout.activity_terms)

        initWebView()

        // If the app instance, its translation or the label is null, the text is set to null and
        // the button shows no label.
        findViewById<TextView>(R.id.nextTv)?.text =
            TestmLabz.getInstance()?.getTranslation()?.global_label_close
        findViewById<TextView>(R.id.nextTv)?.setOnClickListener {
            onViewedTerms()
        }
    }
}
