/*
 * Shows the terms page in a WebView and waits for the user to press Next. The click hands the
 * launching intent to TermsViewModel and sends a click event. When the view model emits an intent,
 * this screen starts it with a fade and closes itself. The status bar always gets the fixed
 * sea_blue_trans color.
 */
package com.telnovo.labz.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.utils.live_data_util.Event
import com.telnovo.labz.utils.sendEventClicked
import com.telnovo.labz.viewmodels.TermsViewModel
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class TermsPartnersActivity : BasePartnersActivity() {
    private lateinit var viewModel: TermsViewModel

    override val screenName: String get() = TermsPartnersActivity::class.java.simpleName

    override fun initLayoutResource(): Int = R.layout.activity_terms

    override fun initListeners() {
        // Because the activity finishes right after starting the emitted intent, back from the
        // next screen does not return to the terms.
        viewModel.getIntentActivity().observe(this, object : Observer<Event<out Intent>> {
            override fun onChanged(data: Event<out Intent>?) {
                startActivity(data!!.peekContent())
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }

        })

        // If nextTv is missing from the layout, the safe call leaves no click handling. The click
        // event is sent under this screen's name with three empty fields.
        findViewById<TextView>(R.id.nextTv)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                viewModel.onNextClicked(intent)
                this@TermsPartnersActivity.sendEventClicked(this@TermsPartnersActivity.screenName, "", "", "")
            }

        })
    }

    override fun initTexts() {}

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(TermsViewModel::class.java)
    }

    override fun onActivityCreate() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Enables JavaScript, then loads the URL from the terms_url string resource. Both calls
        // are skipped if the WebView is not found.
        findViewById<WebView>(R.id.webView)?.settings?.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView)?.loadUrl(application.getString(R.string.terms_url))
    }

    override fun initNavController() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        initStatusBarColor()
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the views can be looked up. If findViewById returns null,
        // the page is simply not loaded.
        initWebView()
    }

    private fun initStatusBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        window.statusBarColor =
            ContextCompat.getColor(TestmLabz.instance?.application!!, R.color.sea_blue_trans)
    }
}
