/*
 * Tapping the start-tests button calls TestmLabz.startTestmPartners without arguments.
 */
package com.telnovo.partners

import android.view.View
import com.telnovo.labz.TestmLabz

object StartTestsClickListener : View.OnClickListener{
    override fun onClick(view: View?) {
        TestmLabz.startTestmPartners()
    }
}
