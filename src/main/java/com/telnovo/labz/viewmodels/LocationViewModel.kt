/*
 * Drives a map screen of branch locations by turning the shared TestmLabz labz settings into
 * one-shot events that the screen observes. initMapFunctional is the entry point: it may flag an
 * advertisement, emits a pin for each branch that has both coordinates, emits a camera update
 * fitting those pins, and passes the same branches to a new LocationsAdapter. Clicks in the
 * adapter return as further events: centre the map and scroll the list, open a geo URI for
 * navigation, or start a call.
 */
package com.telnovo.labz.viewmodels

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.adapters.LocationsAdapter
import com.telnovo.labz.models.Branch
import com.telnovo.labz.models.translations.Translations
import com.telnovo.labz.utils.live_data_util.MutableEventLiveData

class LocationViewModel(application: Application): AndroidViewModel(application) {
    private val testmLabz = TestmLabz.getInstance()!!

    val adapterData = MutableEventLiveData<LocationsAdapter>()
    private var adapter : LocationsAdapter? = null

    val showAdvertisement = MutableEventLiveData<Int>()
    val showLocation = MutableEventLiveData<LatLng>()
    val setCameraBound = MutableEventLiveData<CameraUpdate>()
    val scrollToPosition = MutableEventLiveData<Int>()


    val addBranchPin = MutableEventLiveData<Branch>()
    val startNavigation = MutableEventLiveData<String>()
    val startCall = MutableEventLiveData<String>()

    var layoutManager : LinearLayoutManager? =null
    var smoothScroller : RecyclerView.SmoothScroller? = null

    val errorOccured = MutableLiveData<String>()

    // True when neither fine nor coarse location permission is granted
    fun checkLocationPermission() = ContextCompat.checkSelfPermission(
        testmLabz.application,
        Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(testmLabz.application,
                Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED

    fun getTranslations() : Translations? = testmLabz.getTranslation()

    fun initMapFunctional(){
        showAdvertisementOnHardware()
        // If branches is null or empty, nothing is emitted: no pins, no camera move and no
        // adapter.
        testmLabz.labzDetails?.labzSettings?.branches?.let {
            if(it.isNotEmpty()){
                val boundBuilder = LatLngBounds.builder()
                val tempList = mutableListOf<Branch>()
                it.forEach { branch ->
                    branch.lat?.let { lat ->
                        branch.lng?.let { long ->
                            boundBuilder.include(LatLng(lat, long))
                            // Only branches with both lat and lng are kept, so list rows match the
                            // pins on the map. A branch missing either coordinate is silently
                            // dropped.
                            tempList.add(branch)
                            addBranchPin.value = branch
                        }
                    }
                }
                // LatLngBounds.Builder.build throws when no point was included, so the camera
                // update is skipped if every branch lacked coordinates.
                if(tempList.isNotEmpty()){
                    val bound = boundBuilder.build()
                    // The arguments are the bounds, a 25 by 25 pixel target area and 5 pixels of
                    // padding.
                    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bound, 25 , 25, 5)
                    setCameraBound.value = cameraUpdate
                }
                // Runs even when tempList is empty, so the screen still receives an adapter with
                // no rows.
                populateAdapter(tempList)
            }
        }

    }

    fun showAdvertisementOnHardware(){
        testmLabz.testmLabzExtras?.let {
            // Only the visible case is emitted. On non-hardware the screen keeps its own default
            // visibility.
            if(it.isHardware)
                showAdvertisement.value = View.VISIBLE
        }
    }

    fun populateAdapter(branchList : List<Branch>){
        // The three lambdas handle, in order, a row click with its position, a navigation request
        // and a call request carrying a string.
        adapter = LocationsAdapter(branchList ,{ latLng, position ->
            showLocation.value = latLng
            scrollToPosition.value = position
        },{
            // For example, lat 32.1 and lng 34.8 give "geo:0,0?q=32.1,34.8".
            val strUri = "geo:0,0?q=${it.latitude},${it.longitude}"
            startNavigation.value = strUri
        },{
            startCall.value = it
        })
        adapterData.value = adapter
    }


}
