/*
 * Lists branches as rows with logo, name, address, service icons and a collapsible call/visit
 * panel. Tapping a row toggles its panel and keeps at most one open by collapsing the previously
 * expanded row. When a row expands, its coordinates and position go to locationClick. The panel
 * buttons send the phone number to callClick and the coordinates to navClick. Expansion state is
 * stored on each Branch's isExpanded, so it survives view recycling, while savedClickPos remembers
 * the last expanded row. Button labels are read once from the TestmLabz translations when the
 * adapter is created.
 */
package com.telnovo.labz.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.Branch
import com.telnovo.labz.utils.loadImageAdvanced
import com.telnovo.labz.utils.custom_views.HtmlTexView

class LocationsAdapter(
    var branchesList: List<Branch>,
    var locationClick: (LatLng, Int) -> Unit,
    var navClick: (LatLng) -> Unit,
    var callClick: (String) -> Unit
) :
    RecyclerView.Adapter<LocationsAdapter.ViewHolder>() {

    /**
     * Throws if the TestmLabz singleton is not yet available when the adapter is constructed.
     */
    private val testmLabz = TestmLabz.getInstance()!!
    private val callUsTranslated =
        testmLabz.labzDetails?.currentTranslations?.item_branch_call_txt
    private val visitUsTranslated =
        testmLabz.labzDetails?.currentTranslations?.item_branch_visit_txt

    /**
     * -1 means no row has been expanded by a tap yet; otherwise it is the index of the last row
     * expanded. It keeps that index after the same row is tapped closed, which the guard below
     * tolerates.
     */
    private var savedClickPos = -1

    override fun getItemCount(): Int = branchesList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val branch = branchesList[position]
        holder.companyLogo.loadImageAdvanced(
            branch.logo,
            R.drawable.branch_default_icon,
            R.drawable.branch_default_icon
        )
        holder.facilityName.text = branch.labName
        holder.facilityLoction.text = branch.address
        holder.iconBuyBack.visibility = holder.isServiceVisible(branch.isBuyback)
        holder.iconLab.visibility = holder.isServiceVisible(branch.isLab)
        // Every Branch must have a non-null isExpanded before it is bound, or this throws.
        holder.expandableLayout.visibility = holder.isExpanded(branch.isExpanded!!)
        holder.btnCall.setOnClickListener {
            // A missing phone is sent as an empty string; missing coordinates below become 0.0.
            callClick(branch.phone ?: "")
        }
        holder.btnVisit.setOnClickListener {
            navClick(LatLng(branch.lat?:0.0, branch.lng?:0.0))
        }
        holder.callFacilityTxt.text = callUsTranslated
        holder.navFacilityTxt.text = visitUsTranslated
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_location, parent, false)

        return ViewHolder(v)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var branchLocation: ConstraintLayout = view.findViewById(R.id.branchLocation)
        var companyLogo: ImageView = view.findViewById(R.id.companyLogo)
        var facilityName: HtmlTexView = view.findViewById(R.id.facilityName)
        var facilityLoction: HtmlTexView = view.findViewById(R.id.facilityLoction)
        var iconBuyBack: ImageView = view.findViewById(R.id.iconBuyBack)
        var iconLab: ImageView = view.findViewById(R.id.iconLab)
        var expandableLayout: LinearLayout = view.findViewById(R.id.expandableLayout)
        var btnCall: LinearLayout = view.findViewById(R.id.btnCall)
        var callFacility: ImageView = view.findViewById(R.id.callFacility)
        var callFacilityTxt: HtmlTexView = view.findViewById(R.id.callFacilityTxt)
        var btnVisit: LinearLayout = view.findViewById(R.id.btnVisit)
        var navigateFacility: ImageView = view.findViewById(R.id.navigateFacility)
        var navFacilityTxt: HtmlTexView = view.findViewById(R.id.navFacilityTxt)

        init {
            branchLocation.setOnClickListener {
                val branch = branchesList[absoluteAdapterPosition]
                // Example: row 2 is open (savedClickPos = 2) and row 5 is tapped. Row 2 is set to
                // false and redrawn, savedClickPos becomes 5, locationClick fires, and then row 5
                // flips to true. Tapping an already open row only flips it closed, without calling
                // locationClick.
                if (!branch.isExpanded!!) {
                    if ((savedClickPos != -1) && (savedClickPos != absoluteAdapterPosition)) {
                        branchesList[savedClickPos].isExpanded = false
                        notifyItemChanged(savedClickPos)
                    }
                    savedClickPos = absoluteAdapterPosition
                    locationClick(LatLng(branch.lat?:0.0, branch.lng?:0.0), adapterPosition)
                }
                branch.isExpanded = !branch.isExpanded!!
                notifyItemChanged(absoluteAdapterPosition)
            }
        }

        fun isExpanded(isExpanded: Boolean) = if (isExpanded) View.VISIBLE else View.GONE

        /**
         * A null flag is treated the same as false, so the icon is hidden.
         */
        fun isServiceVisible(serviceExists: Boolean?): Int =
            if (serviceExists == null) View.GONE else {
                if (serviceExists) View.VISIBLE else View.GONE
            }
    }

}
