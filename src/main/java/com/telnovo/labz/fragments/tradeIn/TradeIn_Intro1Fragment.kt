/*
 * Fills the first trade-in onboarding page with translated texts and makes its continue button
 * move the activity's ViewPager one page forward. Text keys are prefixed "obc" or "cert" from a
 * stored flag, and lookups use a lazily read translation map.
 */
package com.telnovo.labz.fragments.tradeIn

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.fragments.BaseFragment
import com.telnovo.labz.utils.java_utils.ShPref

import kotlinx.android.synthetic.main.fragment_intro1.view.*

class TradeIn_Intro1Fragment : BaseFragment() {

    // Read once on first use; the !! throws if the app instance is null, and a null map leaves
    // every text null.
    private val translation: HashMap<String, String>? by lazy { (TestmLabz.getInstance())!!.getHashTranslation() }



    override fun initLayoutResource(): Int {
        return R.layout.fragment_intro1
    }

    override fun initViewModel() {

    }

    override fun initTexts() {

        val from:String
        // Flag true yields keys like "obc_onboard_from"; false or unset yields
        // "cert_onboard_from".
        from = if (ShPref.getBoolean("is_campaign_buy_only", false)) {
            "obc"
        } else {
            "cert"
        }


        view!!.onboardFrom.text=translation?.getTranslatedValue("${from}_onboard_from")
        view!!.cont1Btn.text = translation?.getTranslatedValue("global_btn_text_continue")
    }

    override fun initListeners() {
            view!!.cont1Btn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Null while the fragment is not added, so the click is then ignored.
                    var viewPagerTradeIn: ViewPager? = isAdded.takeIf { it }?.run{
                        activity?.findViewById<View>(R.id.viewPager) as ViewPager
                    }
                    viewPagerTradeIn?.let {
                        it.setCurrentItem(it.getCurrentItem()+1)

                    }
                }
            })

    }

    override fun initObservers() {

    }

    override fun onBackClick(): Boolean = false
}
