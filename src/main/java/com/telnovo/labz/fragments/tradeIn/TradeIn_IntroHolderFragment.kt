/*
 * Hosts the trade-in intro pages in a ViewPager fed by TradeInAdapterPagerIntro. A skip link jumps
 * straight to the trade-in screen. Page changes show or hide the skip link and back image, so both
 * stay hidden on the first page. Skip does the same navigation as the page-level continue button
 * and pops the intro destination inclusively.
 */
package com.telnovo.labz.fragments.tradeIn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.NavOptions
import androidx.viewpager.widget.ViewPager
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.adapters.TradeInAdapterPagerIntro
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.fragments.BaseFragment

class TradeIn_IntroHolderFragment : BaseFragment() {
    /**
     * Fetched on first access in initTexts, and the !! throws if no TestmLabz instance exists yet.
     */
    private val translation by lazy {
        TestmLabz.getInstance()!!.getHashTranslation()
    }

    // Pops the intro screen off the back stack while navigating
    private fun popIntroPage(inclusive: Boolean = false) = NavOptions.Builder()
            .setPopUpTo(R.id.introFragment, inclusive)
            .build()

    override fun initLayoutResource(): Int = R.layout.fragment_intro
    override fun initListeners() {
        view!!.findViewById<TextView>(R.id.skipBtn).setOnClickListener {
            if (isAdded)
                // The isAdded check prevents navigating from a detached fragment when a late click
                // arrives.
                navController.navigate(R.id.action_introFragment_to_tradeInFragment, null, popIntroPage(true))
        }
    }

    override fun initObservers() {
    }

    override fun initViewModel() {
    }

    override fun initTexts() {
        // The safe call leaves the text null, which shows as empty, if translation is null.
        view!!.findViewById<TextView>(R.id.skipBtn).text = translation?.getTranslatedValue("global_intro_skip_txt")
    }

    override fun onCreatedView() {
        // childFragmentManager is used because the pages are fragments nested inside this one.
        val introAdapter = TradeInAdapterPagerIntro(childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.viewPager).adapter = introAdapter
        view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // onPageSelected is not called for the starting page, so initial visibility comes from
            // the layout. Example: position 0 hides both views, and position 2 shows them.
            override fun onPageSelected(position: Int) {
                if (position > 0) {
                    view!!.findViewById<TextView>(R.id.skipBtn).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.backImg).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<TextView>(R.id.skipBtn).visibility = View.GONE
                    view!!.findViewById<ImageView>(R.id.backImg).visibility = View.GONE
                }
            }

        })
    }

    override fun onBackClick(): Boolean = false
}
