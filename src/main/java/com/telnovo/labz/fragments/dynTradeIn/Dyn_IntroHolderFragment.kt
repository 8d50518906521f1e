/*
 * Hosts the intro pages in a ViewPager and serves as their NavigationHolder: next moves the pager
 * one page on, and skip follows the openTradeIn action and pops this holder off the back stack, so
 * Back does not return to the intro.
 */
package com.telnovo.labz.fragments.dynTradeIn

import androidx.navigation.NavOptions
import androidx.viewpager.widget.ViewPager
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.adapters.DynAdapterPagerIntro
import com.telnovo.labz.fragments.BaseFragment

class Dyn_IntroHolderFragment : BaseFragment(), NavigationHolder {

    private val translation by lazy {
        TestmLabz.getInstance()?.getHashTranslation()


    }

    override fun initViewModel() {

    }
    override fun initObservers() {}
    override fun initTexts() {}

    override fun onBackClick(): Boolean {
        return false
    }

    override fun initListeners() {}

    override fun onCreatedView() {
            // Pages added through childFragmentManager report this holder as their parentFragment,
            // and their button casts depend on that.
            val adapter = DynAdapterPagerIntro(childFragmentManager)
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        }

    override fun initLayoutResource() = R.layout.dyn_intro_holder

    override fun skip() {
        if (isAdded)navController.navigate(Dyn_IntroHolderFragmentDirections.openTradeIn(),popIntroPage(true))
    }

    override fun next() {
            // ViewPager clamps the index to the last page, so calling this on the final page
            // leaves the pager where it is.
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem + 1

    }

    private fun popIntroPage(inclusive: Boolean = false): NavOptions =
        NavOptions.Builder()
            .setPopUpTo(R.id.dyn_IntroHolderFragment, inclusive)
            .build()

}
