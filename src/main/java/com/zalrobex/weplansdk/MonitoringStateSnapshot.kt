/*
 * Holds the status list and latest status a detector publishes, and renders them as one line per
 * subscription with date, RLP, iccId and carrier, followed by the latest status.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDateUtils

class MonitoringStateSnapshot<T: DatedSubscription>(override val events: List<T>, override val latestEvent: T): SubscriptionEvents<T> {

    override fun toString(): String {
        // Singular only for exactly one event; an empty list prints Sims.
        var msg = "Monitoring ${if (events.size == 1) "Sim" else "Sims"}:\n"
        events.forEach {
            msg = "${msg}Date: ${WeplanDateUtils.formatDateTime(it.getDate())}, " +
                    "RLP: ${it.getSdkSubscription().relationLinePlanId}, " +
                    "iccId: ${it.getSdkSubscription().simId}, " +
                    "carrier: ${it.getSdkSubscription().carrierName}\n"
        }
        msg += "Latest: $latestEvent"
        return msg
    }
}
