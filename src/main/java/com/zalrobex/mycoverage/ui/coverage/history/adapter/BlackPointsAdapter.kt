/*
 * Shows a plain, unsectioned list of black point rows, each with a pluralized count, a locality
 * and a day. The list is held in a public nullable property. A null list gives zero rows, and
 * setting the property does not by itself refresh the view.
 */
package com.zalrobex.mycoverage.ui.coverage.history.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.ui.coverage.history.model.BlackPointDetail

class BlackPointsAdapter : RecyclerView.Adapter<BlackPointsAdapter.ViewHolder>() {

    var blackPointDetailList: List<BlackPointDetail>? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val txtBlackPointsCount: TextView = view.findViewById(R.id.txtBlackPoints)
        private val txtLocality: TextView = view.findViewById(R.id.txtLocality)
        private val txtDateBlackPoint: TextView = view.findViewById(R.id.txtDateBlackPoint)

        fun bindView(blackPointDetail: BlackPointDetail, context: Context) {
            // The count is passed twice, once to pick the plural form and once as the format
            // argument, so 1 and 3 get different wording.
            txtBlackPointsCount.text = context.resources.getQuantityString(R.plurals.black_points_counter, blackPointDetail.blackPointsCount, blackPointDetail.blackPointsCount)
            // An empty locality falls back to a fixed unknown-locality string.
            if (blackPointDetail.locality.isNotEmpty()) {
                txtLocality.text = blackPointDetail.locality
            } else {
                txtLocality.text = context.resources.getString(R.string.black_points_unknown_locality)
            }
            txtDateBlackPoint.text = blackPointDetail.day
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_black_points, parent, false))
    }

    override fun onBindViewHolder(holder: BlackPointsAdapter.ViewHolder, position: Int) {

        blackPointDetailList?.let {
            // The context is taken from the row's item view, so the holder does not need to keep a
            // context of its own.
            it[position]?.let { blackPointDetail ->
                val context = holder.itemView.context
                holder.bindView(blackPointDetail, context)
            }
        }
    }

    override fun getItemCount(): Int {
        return blackPointDetailList?.size ?: 0
    }
}
