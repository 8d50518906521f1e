/*
 * Shows the intro page built from dyn_intro_4; its next and skip buttons forward to the parent
 * NavigationHolder, which moves the pager one page on or leaves the intro.
 */
package com.telnovo.labz.fragments.dynTradeIn

import android.widget.TextView
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.fragments.BaseFragment

class Dyn_Intro4Fragment : BaseFragment() {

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

    override fun initListeners() {
        // requireView() throws when it is called before the view exists, so the listeners can only
        // be attached once the layout is inflated.
        requireView().findViewById<TextView>(R.id.next).setOnClickListener {
            (parentFragment as NavigationHolder?)?.next()
        }
        requireView().findViewById<TextView>(R.id.skip).setOnClickListener {
            (parentFragment as NavigationHolder?)?.skip()
        }
    }

    override fun initLayoutResource() = R.layout.dyn_intro_4
}
