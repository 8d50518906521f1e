/*
 * Supplies a fixed set of five intro pages to a ViewPager, creating a new fragment for each index
 * from 0 to 4. Because it passes BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is
 * resumed and the other loaded pages stay merely started.
 */
package com.telnovo.labz.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.telnovo.labz.fragments.dynTradeIn.Dyn_Intro1Fragment
import com.telnovo.labz.fragments.dynTradeIn.Dyn_Intro2Fragment
import com.telnovo.labz.fragments.dynTradeIn.Dyn_Intro3Fragment
import com.telnovo.labz.fragments.dynTradeIn.Dyn_Intro4Fragment
import com.telnovo.labz.fragments.dynTradeIn.Dyn_Intro5Fragment
import com.telnovo.labz.fragments.tradeIn.TradeIn_Intro1Fragment

class DynAdapterPagerIntro(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        const val INTRO_PAGE_AMOUNT = 5
    }

    override fun getCount(): Int {
        return INTRO_PAGE_AMOUNT
    }

    /**
     * The pager asks only for indexes below getCount, so the else branch is not reached while
     * INTRO_PAGE_AMOUNT is 5; raising the constant without new branches would show
     * TradeIn_Intro1Fragment for the extra pages.
     */
    override fun getItem(index: Int): Fragment {

        return when (index) {
            0 -> {
                Dyn_Intro1Fragment()
            }

            1 -> {
                Dyn_Intro2Fragment()
            }

            2 -> {
                Dyn_Intro3Fragment()
            }

            3 -> {
                Dyn_Intro4Fragment()
            }

            4 -> {
                Dyn_Intro5Fragment()
            }

            else -> {
                TradeIn_Intro1Fragment()
            }
        }

    }
}
