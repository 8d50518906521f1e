/*
 * Supplies a fixed set of five trade-in intro pages to a ViewPager. Position 0 through 4 each map
 * to a new intro fragment. Any other position falls back to the first page.
 */
package com.telnovo.labz.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.telnovo.labz.fragments.tradeIn.TradeIn_Intro1Fragment
import com.telnovo.labz.fragments.tradeIn.TradeIn_Intro2Fragment
import com.telnovo.labz.fragments.tradeIn.TradeIn_Intro3Fragment
import com.telnovo.labz.fragments.tradeIn.TradeIn_Intro4Fragment
import com.telnovo.labz.fragments.tradeIn.TradeIn_Intro5Fragment

// Behavior 1: only the current fragment is resumed
class TradeInAdapterPagerIntro(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, 1) {

    companion object{
        /**
         * Must match the number of branches in getItem. Raising it without adding a branch would
         * repeat the first page.
         */
        const val INTRO_PAGE_AMOUNT = 5
    }

    override fun getCount(): Int = INTRO_PAGE_AMOUNT

    /**
     * A new instance is built only when the pager asks for a page it does not already hold.
     */
    override fun getItem(position: Int): Fragment = when(position){
        0 -> TradeIn_Intro1Fragment()
        1 -> TradeIn_Intro2Fragment()
        2 -> TradeIn_Intro3Fragment()
        3 -> TradeIn_Intro4Fragment()
        4 -> TradeIn_Intro5Fragment()
        else -> TradeIn_Intro1Fragment()
    }
}
