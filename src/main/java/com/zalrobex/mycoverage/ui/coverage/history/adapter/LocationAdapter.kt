/*
 * Lists readable coverage locations by locality and colors each row by whether coverage there was
 * bad. The list sits in a public nullable property. A null list gives an empty list, and assigning
 * the property does not refresh the view.
 */
package com.zalrobex.mycoverage.ui.coverage.history.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.extensions.color
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable

class LocationAdapter : RecyclerView.Adapter<LocationAdapter.ViewHolder>() {

    var locationList: List<CoverageLocationReadable>? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val txtLocality: TextView = view.findViewById(R.id.txtLocality)

        fun bindView(location: CoverageLocationReadable) {
            txtLocality.text = location.locality
            // Comparing with true treats a null result like false, so those rows are white. The
            // color is set on both branches because recycled holders keep the previous row's
            // color.
            if (location.hasBadCoverage() == true) {
                txtLocality.setTextColor(txtLocality.context.color(R.color.no_coverage))
            } else {
                txtLocality.setTextColor(txtLocality.context.color(android.R.color.white))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_location, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        locationList?.let {
            it[position]?.let { locationReadable ->
                holder.bindView(locationReadable)
            }
        }
    }

    override fun getItemCount(): Int {
        return locationList?.size ?: 0
    }
}
