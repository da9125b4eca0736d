/*
 * Shows KPI stats as clickable tiles in a RecyclerView, each bound to its icon, title text and
 * card colour, with taps passed to the callback given to the constructor. The adapter keeps
 * lastPosition across binds so a slide-in animation plays only the first time a position is
 * reached, and each later position gets a longer animation.
 */
package com.zalrobex.sdk.stats.view.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.sdk.stats.R

class KpiTileAdapter(private val dataList: List<KpiStat>,
                     private val callback: (KpiStat) -> Unit,
                     private val loadAnimationDurationInMillis: Int = 500,
                     private val loadAnimationOffsetDurationInMillis: Int = 200) : RecyclerView.Adapter<KpiTileAdapter.KpiTileHolder>() {

    /**
     * Highest position animated so far. It starts at -1 so position 0 animates, and it is never
     * reset.
     */
    private var lastPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KpiTileHolder {
        return KpiTileHolder(parent, callback)
    }

    override fun onBindViewHolder(holder: KpiTileHolder, position: Int) {
        val kpiStat = dataList[position]
        holder.bind(kpiStat)
        // Positions at or below the highest seen are bound without animation, so scrolling back up
        // or rebinding does not replay the slide-in.
        if (position > lastPosition) {
            holder.animate(calculateDuration(position))
            lastPosition = position
        }
    }

    /**
     * Offset plus a share of the base duration scaled by position, with integer division. With the
     * defaults and 5 items, position 2 gives 200 + (2*500)/5 = 400 ms. The last position stays
     * just under 700 ms. It only runs from onBindViewHolder, so itemCount is at least 1 here.
     */
    private fun calculateDuration(position: Int) =
            (loadAnimationOffsetDurationInMillis + ((position * loadAnimationDurationInMillis) / itemCount)).toLong()

    override fun getItemCount() = dataList.size

    /**
     * The view defaults to a freshly inflated tile_view that is not attached to the parent, as
     * RecyclerView requires.
     */
    class KpiTileHolder(parent: ViewGroup, private val onClick: (KpiStat) -> Unit, view: View = LayoutInflater.from(parent.context).inflate(R.layout.tile_view, parent, false)) : RecyclerView.ViewHolder(view) {

        private val icon: ImageView = view.findViewById(R.id.tileIcon)
        private val title: TextView = view.findViewById(R.id.tileTitle)
        private val background: androidx.cardview.widget.CardView = view.findViewById(R.id.tileCardView)

        fun animate(duration: Long) {
            val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.slide_in_bottom)
            animation.duration = duration
            itemView.startAnimation(animation)
        }

        fun bind(kpiStat: KpiStat) {
            icon.setImageResource(kpiStat.logoResourceId)
            title.setText(kpiStat.nameResourceId)
            background.setCardBackgroundColor(ContextCompat.getColor(itemView.context, kpiStat.backgroundColorResourceId))

            // The listener is replaced on every bind, so a recycled tile reports the stat it
            // currently shows.
            itemView.setOnClickListener {
                onClick(kpiStat)
            }
        }
    }
}
