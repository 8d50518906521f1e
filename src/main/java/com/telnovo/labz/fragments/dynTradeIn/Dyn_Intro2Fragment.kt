/*
 * Second intro screen whose next and skip buttons delegate to the parent fragment. Each click
 * casts parentFragment to NavigationHolder and calls next() or skip() on it, and does nothing when
 * there is no parent.
 */
package com.telnovo.labz.fragments.dynTradeIn

import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.fragments.BaseFragment

import kotlinx.android.synthetic.main.dyn_intro_2.*

class Dyn_Intro2Fragment : BaseFragment() {

    private val translation: HashMap<String, String>? by lazy {
        TestmLabz.getInstance()?.getHashTranslation()
    }
    override fun initLayoutResource(): Int {
        return R.layout.dyn_intro_2
    }

    override fun initViewModel() {
    }

    override fun initTexts() {

    }

    override fun initListeners() {

        next.setOnClickListener {
            // The nullable cast still throws ClassCastException if a parent exists but is not a
            // NavigationHolder.
            val fragment = parentFragment as NavigationHolder?
            fragment?.next()
        }
        skip.setOnClickListener {
            val fragment = parentFragment as NavigationHolder?
            fragment?.skip()
        }
    }
    override fun initObservers() {

    }

    override fun onBackClick(): Boolean {
        return false
    }

}
