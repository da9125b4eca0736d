/*
 * Feeds a RecyclerView with one stats card per active SIM subscription, keyed by subscription id.
 * update rebuilds the map from a multi-SIM service-state event, keeping only subscriptions present
 * in that event whose data coverage is not SIM-unavailable. updateSignal later attaches a signal
 * reading to an existing entry, and binding sorts entries by SIM slot index so cards appear in
 * slot order.
 */
package com.zalrobex.mycoverage.ui.stats.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.mycoverage.ui.stats.StatsCardHolder
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat
import com.zalrobex.sdk.stats.resources.event.SimEventStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.utils.logger.Logger

class StatsCardAdapter(val context: Context) :
    RecyclerView.Adapter<StatsCardHolder>() {

    private var dataMap = mutableMapOf<Int, SignalService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsCardHolder {
        return StatsCardHolder(parent)
    }

    override fun getItemCount(): Int {
        return dataMap.size
    }

    override fun onBindViewHolder(holder: StatsCardHolder, position: Int) {
        // The map has no slot order, so values are sorted on every bind; with SIMs in slots 1 and
        // 0, position 0 shows the slot-0 SIM.
        val item = dataMap.values.toList().sortedBy { it.eventStat.simInfo.slotIndex }[position]
        holder.updateInfo(item.eventStat, item.signal)
    }

    fun update(multiSimEvent: MultiSimEventStat<ServiceStateStat>) {
        Logger.info("Updating CellStatus Adapter info")
        multiSimEvent.events.forEach {
            // Each call replaces the entry, so any earlier signal becomes null until updateSignal
            // supplies one again.
            dataMap[it.simInfo.subscriptionId] = SignalService(it, null)
        }

        // Keep only the current subscriptions whose SIM is available
        dataMap = dataMap
            .filter { multiSimEvent.events.map { it.simInfo.subscriptionId }.contains(it.key) }
            .filter { it.value.eventStat.event.dataCoverage != CoverageStat.COVERAGE_SIM_UNAVAILABLE }
            .toMutableMap()

        notifyDataSetChanged()
    }

    fun updateSignal(subscriptionId: Int, signal: CellSignalStat) {
        // Nothing is stored when the id has no entry, such as one removed by update, but the list
        // is still refreshed.
        dataMap[subscriptionId]?.signal = signal
        notifyDataSetChanged()
    }

    private class SignalService(val eventStat: SimEventStat<ServiceStateStat>, var signal: CellSignalStat?)
}
