/*
 * Accepting the terms opens SplashPartnersActivity. The new intent carries over store_code,
 * page_id and flow_type from the incoming intent when they are present. A flag records that the
 * terms were signed. The intent is then posted, wrapped in an Event, on LiveData that a UI
 * observer reads through getIntentActivity.
 */
package com.telnovo.labz.viewmodels

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.activities.SplashPartnersActivity
import com.telnovo.labz.utils.Constants
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.live_data_util.Event
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
class TermsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The !! throws if TestmLabz.getInstance() returns null, so that singleton must exist before
     * this ViewModel is created.
     */
    private val testmLabz: TestmLabz = TestmLabz.getInstance()!!
    /**
     * Only onNextClicked sets a value here, through setValue, so it must run on the main thread.
     */
    private val activityIntent: MutableLiveData<Event<Intent>> = MutableLiveData()
    /* Intents */
    fun getIntentActivity(): MutableLiveData<Event<Intent>> {
        return activityIntent
    }

    /**
     * A null oldIntent or one without extras gives a new intent with no extras. Each key is copied
     * only when present, so missing keys are never written as null extras.
     */
    fun onNextClicked(oldIntent: Intent?) {
        val intent = Intent(testmLabz.application, SplashPartnersActivity::class.java)
        if (oldIntent != null && oldIntent.extras != null) {
            if (oldIntent.extras!!.keySet() != null) {
                if (oldIntent.extras!!.keySet().contains("store_code")) {
                    // getStringExtra yields null if store_code was stored as a non-String type.
                    intent.putExtra("store_code", oldIntent.getStringExtra("store_code"))
                }
            }
        }
        if (oldIntent != null && oldIntent.extras != null) {
            if (oldIntent.extras!!.keySet() != null) {
                if (oldIntent.extras!!.keySet().contains("page_id")) {
                    intent.putExtra("page_id", oldIntent.getStringExtra("page_id"))
                }
            }
        }
        if (oldIntent != null && oldIntent.extras != null) {
            if (oldIntent.extras?.keySet() != null) {
                if (oldIntent.extras!!.keySet().contains("flow_type")) {
                    // flow_type is read as a Serializable, so whatever serializable type the
                    // caller stored reaches the next screen unchanged.
                    intent.putExtra("flow_type", oldIntent.getSerializableExtra("flow_type"))
                }
            }
        }
        // The flag is saved before the intent is posted, so it is already stored when the observer
        // reacts.
        ShPref.put(Constants.IS_SIGNED_TERMS, true)
        getIntentActivity().value = Event(intent)
    }
}
