/*
 * Shows a map and a list of locations, both driven by LiveData events from LocationViewModel.
 * onViewCreated binds the views, starts the MapView and requests the map asynchronously. When the
 * map is ready, the callback stores it and asks the view model to set up map behaviour. onStart
 * subscribes once per view lifecycle to events that attach the list adapter, add markers, move the
 * camera, scroll the list, or launch view and dial intents. The MapView lifecycle is forwarded by
 * hand, and onDestroyView clears the scroll helpers kept on the view model so a recreated view
 * builds new ones.
 */
package com.telnovo.labz.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.utils.CenterLayoutManager
import com.telnovo.labz.utils.CenterSmoothScroller
import com.telnovo.labz.utils.openBrowser
import com.telnovo.labz.utils.views.CustomRecyclerView
import com.telnovo.labz.viewmodels.LocationViewModel
import kotlin.LazyThreadSafetyMode

@SuppressLint("MissingPermission")
class LocationsFragment : BaseFragment() {

    private lateinit var recyclerLocations: CustomRecyclerView
    private lateinit var mapView: MapView
    internal lateinit var viewModel: LocationViewModel
    /**
     * Remembers which view lifecycle owner already has observers, so repeated onStart calls for
     * the same view do not register duplicates. It is reset in onDestroyView so a recreated view
     * subscribes again.
     */
    private var observedViewOwner: LifecycleOwner? = null
    /**
     * Null until the map callback runs. Every use goes through ?., so marker and camera events
     * that arrive before the map is ready are dropped.
     */
    internal var googleMap: GoogleMap? = null

    /**
     * Built lazily with no locking, on first use in onViewCreated.
     */
    val mapCallback: OnMapReadyCallback by lazy(LazyThreadSafetyMode.NONE) {
        OnMapReadyCallback { map ->
            if (map == null)
                return@OnMapReadyCallback
            googleMap = map

            if (!viewModel.checkLocationPermission())
                googleMap?.isMyLocationEnabled = true

            // Called last, after googleMap is assigned.
            viewModel.initMapFunctional()
        }
    }

    override fun onBackClick(): Boolean {
        return false
    }

    override fun initObservers() {
    }

    override fun initTexts() {
        requireView().findViewById<TextView>(R.id.advertBusiness).text = viewModel.getTranslations()?.map_screen_add_my_business_btn_txt
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(LocationViewModel::class.java)
    }

    override fun initLayoutResource(): Int {
        return R.layout.fragment_locations
    }

    override fun onStart() {
        super.onStart()
        // Identity comparison: a new view after onDestroyView has a new owner, so observers are
        // registered again for it.
        if (observedViewOwner === viewLifecycleOwner)
            return
        observedViewOwner = viewLifecycleOwner

        viewModel.showAdvertisement.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.advertBusiness).apply {
                visibility = it
            }
        })

        viewModel.adapterData.observe(viewLifecycleOwner, Observer {
            if (!isAdded)
                return@Observer
            // A new layout manager and scroller are created each time adapter data arrives. They
            // are stored on the view model so the scrollToPosition observer can reach them.
            viewModel.layoutManager = CenterLayoutManager(rootView.context)
            viewModel.smoothScroller = CenterSmoothScroller(recyclerLocations.context)
            recyclerLocations
                    .apply {
                        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                        layoutManager = viewModel.layoutManager
                        setHasFixedSize(true)
                        adapter = it
                    }
        })

        viewModel.addBranchPin.observe(viewLifecycleOwner, Observer {
            if (!isAdded)
                return@Observer
            // lat and lng are asserted non-null, so a pin without coordinates throws here.
            googleMap?.addMarker(MarkerOptions().position(LatLng(it.lat!!, it.lng!!)).title(it.labName).snippet(it.address))
        })

        viewModel.setCameraBound.observe(viewLifecycleOwner, Observer {
            if (!isAdded)
                return@Observer

            googleMap?.animateCamera(it)
        })

        viewModel.showLocation.observe(viewLifecycleOwner, Observer {
            if (!isAdded)
                return@Observer

            // Zoom 15 centres closely on one point, unlike setCameraBound, which receives a
            // ready-made CameraUpdate.
            val cameraPosition = CameraPosition.Builder().target(it).zoom(15f).build()
            googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        })

        viewModel.scrollToPosition.observe(viewLifecycleOwner, Observer {
            if (!isAdded)
                return@Observer
            // Both helpers are null before adapter data arrives and after onDestroyView; in that
            // case the scroll is skipped.
            viewModel.smoothScroller?.targetPosition = it
            viewModel.layoutManager?.startSmoothScroll(viewModel.smoothScroller)
        })

        viewModel.startNavigation.observe(viewLifecycleOwner, Observer {
            if (isAdded)
                startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse(it)))
        })

        viewModel.startCall.observe(viewLifecycleOwner, Observer {
            if (!isAdded)
                return@Observer
            val intent = Intent(Intent.ACTION_DIAL)
            // The value follows the tel: scheme. ACTION_DIAL only opens the dialer prefilled and
            // does not place the call.
            intent.data = Uri.parse("tel:${it}")
            startActivity(intent)
        })

        viewModel.errorOccured.observe(viewLifecycleOwner, Observer {
            if (!isAdded)
                return@Observer
        })
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.advertBusiness).setOnClickListener {
            if (!isAdded)
                return@setOnClickListener
            startActivity(openBrowser("http://www.vendor.example/marketplace-platform/"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView is taken from BaseFragment. Views are bound here, before the observers added in
        // onStart use them.
        this.mapView = rootView.findViewById(R.id.mapView) as MapView
        this.recyclerLocations = rootView.findViewById(R.id.recyclerLocations) as CustomRecyclerView
        // MapView needs its lifecycle forwarded manually: onCreate here, then onResume, onPause
        // and onDestroy below.
        mapView.onCreate(savedInstanceState)
        try {
            // A failure here is only logged, and getMapAsync still runs.
            MapsInitializer.initialize(TestmLabz.instance?.application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mapView.getMapAsync(mapCallback)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        // The map is paused before super, the reverse of the order used in onResume.
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        mapView.onDestroy()
        // Cleared because they hold the old view's context while the view model outlives the view.
        viewModel.layoutManager = null
        viewModel.smoothScroller = null
        observedViewOwner = null
        super.onDestroyView()
    }
}
