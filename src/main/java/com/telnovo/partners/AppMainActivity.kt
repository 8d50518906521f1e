/*
 * Entry screen that starts the partner flow. onCreate asks Firebase Dynamic Links to resolve the
 * launching intent, with the result going to separate listener objects. It then wires the start
 * button. If the intent lacks dynamic-link data, it starts the partner flow at once with fixed
 * SDKParams.
 */
package com.telnovo.partners

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.telnovo.app.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.SDKParams
import kotlinx.android.synthetic.main.app_activity_main.*

class AppMainActivity : AppCompatActivity() {

    val TAG: String = "AppMainActivity"

    // Launches that carry link data are left to the dynamic-link listeners.
    private fun launchDefaultFlow(){
        if(!hasDynamicLinkExtra()) startPartners()
    }

    // The lookup is asynchronous, so its listeners run only after onCreate has finished.
    private fun handleDynamicLinks(){
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(DynamicLinkSuccessListener)
            .addOnFailureListener(DynamicLinkFailureListener)
    }

    private fun prepareLayout(){

    }

    private fun hasDynamicLinkExtra(): Boolean {
        // Each null check guards the !! that follows it.
        return intent != null && intent.extras != null && intent.extras!!.keySet() != null && intent.extras!!.keySet().contains("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
    }

    // Both branches set partnerId to hardware. The second also fixes storeCode 84361 and a
    // buy-only campaign.
    private fun startPartners(){
        val params = if ("hardware" == "partners")
            SDKParams(partnerId = "hardware")
        else
            SDKParams(storeCode = "84361", buyOnlyCampaign = true, partnerId = "hardware")
        TestmLabz.startTestmPartners(params)
    }

    private fun initListeners(){
        startTestsBtn.setOnClickListener(StartTestsClickListener)
    }

    // setContentView must come before initListeners, because startTestsBtn is looked up in the
    // inflated layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_main)
        prepareLayout()
        handleDynamicLinks()
        initListeners()
        launchDefaultFlow()
    }
}
