/*
 * Exposes the shared TestmLabz translations to a screen, read again on every access.
 */
package com.telnovo.labz.viewmodels

import androidx.lifecycle.ViewModel
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.translations.Translations

class ApprovedViewModel: ViewModel() {
    private val testmLabz = TestmLabz.getInstance()!!
    val translations: Translations?
        get() = testmLabz.getTranslation()
}
