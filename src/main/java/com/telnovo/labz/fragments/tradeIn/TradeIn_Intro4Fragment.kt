/*
 * Fourth trade-in onboarding page: shows the translated "onboard3" title and subtitle plus a
 * continue button that moves the activity's ViewPager forward. The key prefix comes from the
 * stored "is_campaign_buy_only" flag, read each time initTexts runs, so a changed flag takes
 * effect on the next text setup.
 */
package com.telnovo.labz.fragments.tradeIn

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.fragments.BaseFragment
import com.telnovo.labz.utils.java_utils.ShPref

import kotlinx.android.synthetic.main.fragment_intro4.view.*

class TradeIn_Intro4Fragment : BaseFragment() {

    // The !! throws on first access if the app singleton is null.
    private val translation: HashMap<String, String>? by lazy { (TestmLabz.getInstance())!!.getHashTranslation() }



    override fun initLayoutResource(): Int {
        return R.layout.fragment_intro4
    }

    override fun initViewModel() {

    }

    override fun initTexts() {

        val from:String
        // Default false means a missing preference selects the "cert" texts.
        from = if (ShPref.getBoolean("is_campaign_buy_only", false)) {
            "obc"
        } else {
            "cert"
        }


        view!!.titleStep3.text=translation?.getTranslatedValue("${from}_onboard3_title")
        view!!.subtitleStep3.text= translation?.getTranslatedValue("${from}_onboard3_subtitle")
        view!!.btnIntroStep3.text = translation?.getTranslatedValue("global_btn_text_continue")

    }

    override fun initListeners() {
            view!!.btnIntroStep3.setOnClickListener(object:View.OnClickListener {
                override fun onClick(v: View?) {

                    var viewPagerTradeIn:ViewPager? = isAdded.takeIf { it }?.run{
                        activity?.findViewById<View>(R.id.viewPager) as ViewPager
                    }
                    viewPagerTradeIn?.let {
                        // ViewPager clamps the index to its page range, so a tap on the last page
                        // leaves it where it is.
                        it.setCurrentItem(it.getCurrentItem()+1)

                    }

                }
            })

    }

    override fun initObservers() {

    }

    override fun onBackClick(): Boolean = false
}
