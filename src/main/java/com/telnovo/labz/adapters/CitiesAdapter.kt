/*
 * Shows a list of cities in a RecyclerView, one item_city row per CitiesModel, and hands a tapped
 * city to the caller's adapterOnClick callback. onCreateViewHolder inflates a row, and
 * onBindViewHolder passes the model at that position to ViewHolder.init, which sets the name and
 * attaches the click listener.
 */
package com.telnovo.labz.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnovo.labz.R
import com.telnovo.labz.models.CitiesModel

class CitiesAdapter(var listCities: List<CitiesModel>, var adapterOnClick: (CitiesModel) -> Unit) :
    RecyclerView.Adapter<CitiesAdapter.ViewHolder>() {


    override fun getItemCount(): Int = listCities.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.init(listCities[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_city, parent, false)

        return ViewHolder(v)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cityCont: LinearLayout = view.findViewById(R.id.cityCont)
        val cityName: TextView = view.findViewById(R.id.cityName)
        fun init(citiesModel: CitiesModel) {
            cityName.text = citiesModel.name
            // The listener is replaced on every bind, so a recycled row reports the city it
            // currently shows rather than the one it first held.
            cityCont.setOnClickListener {
                adapterOnClick.invoke(citiesModel)
            }
        }
    }

}
