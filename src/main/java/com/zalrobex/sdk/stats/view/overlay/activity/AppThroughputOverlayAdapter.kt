/*
 * RecyclerView adapter that shows one row per AppModel from a fixed list. Each row shows the app's
 * name and icon, and a tap asks the SDK overlay for that app's throughput by uid.
 */
package com.zalrobex.sdk.stats.view.overlay.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.SdkStats

class AppThroughputOverlayAdapter(private val data: List<AppModel>) :
    RecyclerView.Adapter<AppThroughputOverlayAdapter.Holder>() {

    /**
     * The view parameter defaults to inflating the item layout into parent without attaching it,
     * as RecyclerView requires.
     */
    class Holder(parent: ViewGroup, view: View = LayoutInflater.from(parent.context).inflate(
        R.layout.app_overlay_item, parent, false)) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.overlayItemIcon)
        val name: TextView = view.findViewById(R.id.overlayItemName)

        fun bind(appModel: AppModel) {
            name.text = appModel.name

            // A null icon falls back to a bundled drawable.
            appModel.icon?.let {
                icon.setImageDrawable(it)
            } ?: run {
                icon.setImageResource(R.drawable.ic_cactus)
            }

            // Set on every bind, so a recycled row requests the uid of the app it currently shows.
            itemView.setOnClickListener {
                SdkStats.overlay.requestAppThroughputOverlay(appModel.uid)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(parent)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = data[position]
        holder.bind(model)
    }
}
