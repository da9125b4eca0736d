/*
 * Runs SDK gateway actions against the data-connectivity repository. It can refresh the cell
 * stream for a KPI type, refresh a single event stream, or log the listeners attached to each
 * event stream. arg1 carries an ordinal, and its meaning depends on the action.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.gateway.SdkAction
import com.zalrobex.utils.logger.Logger

class SdkActionHandler(private val context: Context) {

    fun doSdkAction(sdkAction: SdkAction, arg1: Int?, arg2: Int?) {
        Logger.Log.info("Doing SDK Action: ${sdkAction.name}")
        when (sdkAction) {
            SdkAction.RefreshKpiSettings -> {
                // A null arg1 ends the action with nothing done. An ordinal that maps to null also
                // falls through with no effect.
                arg1 ?: return
                when(KpiType.fromOrdinal(arg1)) {
                    null -> {}
                    KpiType.LocationGroup -> {
                        context.getDataConnectivityRepository().cellStream.refresh()
                    }
                    KpiType.SpeedTest -> TODO()
                    KpiType.WebAnalysis -> TODO()
                    else -> {}
                }
            }
            SdkAction.LogEvents -> {
                val logEventDetectors = arg1?.let {
                   // arg1 selects an event category by ordinal, and only that category's event
                   // types are logged. Without arg1, every SdkEventType is included.
                   SdkEventType.findByKind(EventCategory.fromOrdinal(it))
                } ?: SdkEventType.values().toList()

                var eventsLog = "EventDetectors:\n"

                logEventDetectors.forEach {
                    val listeningTo = context.getDataConnectivityRepository().getStreamByType(it)
                        .getListenerNames()

                    // Each entry names the event's class and how many listeners its stream has,
                    // followed by the listener names.
                    eventsLog += " - [${it.event.javaClass.simpleName}] Listeners:${listeningTo.size} -> "

                    eventsLog += listeningTo
                        .foldRight("") { firingTo, acc -> "$firingTo$acc, " }

                    eventsLog += "\n"
                }

                Logger.Log.info(eventsLog)
            }
            SdkAction.RefreshEvent -> {
                arg1 ?: return
                // arg1 is read as an SdkEventType ordinal, and only that type's stream is
                // refreshed.
                val event = SdkEventType.fromOrdinal(arg1)
                context.getDataConnectivityRepository().getStreamByType(event).refresh()
            }
            else -> {}
        }
    }
}
