/*
 * Feeds per-core CPU readings into a RecyclerView. Callers pass a fresh list to updateCores, which
 * replaces the adapter's copy, sorts it by core index and redraws every row. Each row's view
 * holder then formats one reading's frequencies, load percentage and optional temperature into
 * text and a progress bar.
 */
package com.zalrobex.weplansdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.core.R

class CpuCoreAdapter : RecyclerView.Adapter<CpuCoreAdapter.CpuCoreViewHolder>() {

    /**
     * Owned by the adapter and changed only through updateCores, so positions stay valid between
     * notifications.
     */
    private val cpuCores = mutableListOf<LevelRange>()

    /**
     * Orders readings by status, which bind treats as the zero-based core number, so rows come out
     * as Core 1, Core 2 and so on.
     */
    class CoreIndexComparator: Comparator<LevelRange> {
        override fun compare(o1: LevelRange, o2: LevelRange): Int {
            return compareValues(o1.status, o2.status)
        }

    }

    override fun onBindViewHolder(holder: CpuCoreViewHolder, position: Int) {
        holder.bind(cpuCores[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CpuCoreViewHolder {
        return CpuCoreViewHolder(parent)
    }

    /**
     * Clears and refills the list before notifyDataSetChanged, so the view never reads a
     * half-updated list; an empty input shows no rows.
     */
    fun updateCores(currentCoreInfoStatusList: List<LevelRange>) {
        cpuCores.clear()
        cpuCores.addAll(currentCoreInfoStatusList.sortedWith(CoreIndexComparator()))
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return cpuCores.size
    }

    class CpuCoreViewHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context).inflate(R.layout.cpu_core_item,parent, false)
    ) : RecyclerView.ViewHolder(view) {

        private val cpuIndex: TextView = itemView.findViewById<TextView>(R.id.cpuIndex)
        private val cpuMinFreq: TextView = itemView.findViewById<TextView>(R.id.cpuMinFreq)
        private val cpuCurrentFreq: TextView = itemView.findViewById<TextView>(R.id.cpuCurrentFreq)
        private val cpuMaxFreq: TextView = itemView.findViewById<TextView>(R.id.cpuMaxFreq)
        private val cpuPercentage: TextView = itemView.findViewById<TextView>(R.id.cpuPercentage)
        private val coreCpuProgress: ProgressBar = itemView.findViewById<ProgressBar>(R.id.coreCpuProgress)
        private val cpuTemp: TextView = itemView.findViewById<TextView>(R.id.cpuTemp)

        fun bind(cpuCore: LevelRange) {
            // Status is zero-based, so status 0 shows as "Core 1".
            cpuIndex.text = "Core ${cpuCore.status+1}"
            cpuMinFreq.text = formatMhz(cpuCore.minValue)
            cpuCurrentFreq.text = formatMhz(cpuCore.currentValue)
            cpuMaxFreq.text = formatMhz(cpuCore.maxValue)
            // toInt truncates, so 73.9 shows as "73%" and sets the progress bar to 73.
            cpuPercentage.text = "${cpuCore.percentage.toInt()}%"
            coreCpuProgress.progress = cpuCore.percentage.toInt()
            // When no temperature is present, cpuTemp is not touched, so it keeps whatever text it
            // already had.
            cpuCore.nullableValue?.let {
                // Integer division by 1000, so 45500 shows as "45º".
                cpuTemp.text = "${it/1000}º"
            }
        }

        private fun formatMhz(value: Int): String {
            // Integer division drops the remainder, so 1800500 becomes "1800MHz".
            return "${value/1000}MHz"
        }
    }
}
