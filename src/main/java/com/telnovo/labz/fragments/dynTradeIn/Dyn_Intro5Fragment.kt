/*
 * Shows the last intro page from dyn_intro_5; its next button leaves the intro through the
 * parent's skip rather than paging on, and an image button is wired to openWhatUp.
 */
package com.telnovo.labz.fragments.dynTradeIn

import android.widget.ImageView
import android.widget.TextView
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.fragments.BaseFragment

class Dyn_Intro5Fragment : BaseFragment() {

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
        // Because this calls skip, a tap on the final page follows the holder's openTradeIn
        // navigation instead of trying to move past the last page.
        requireView().findViewById<TextView>(R.id.next).setOnClickListener {
            (parentFragment as NavigationHolder?)?.skip()
        }
        requireView().findViewById<ImageView>(R.id.whatsupButton).setOnClickListener {
            openWhatUp()
        }
    }

    private fun openWhatUp() {
    }

    override fun initLayoutResource() = R.layout.dyn_intro_5
}
