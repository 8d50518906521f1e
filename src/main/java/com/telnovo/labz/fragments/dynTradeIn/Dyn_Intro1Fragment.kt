/*
 * Intro screen that only supplies the dyn_intro_1 layout. Every setup hook is empty and
 * onBackClick returns false, and the lazily read translation map is null when
 * TestmLabz.getInstance() returns null.
 */
package com.telnovo.labz.fragments.dynTradeIn

import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.fragments.BaseFragment

class Dyn_Intro1Fragment : BaseFragment() {

    private val translation: HashMap<String, String>? by lazy {
        TestmLabz.getInstance()?.getHashTranslation()
    }

    override fun initLayoutResource(): Int {
        return R.layout.dyn_intro_1
    }

    override fun initViewModel() {
    }

    override fun initTexts() {

    }

    override fun initListeners() {
    }
    override fun initObservers() {

    }

    override fun onBackClick(): Boolean {
        return false
    }

}
