/*
 * Reports available only when the latest connection type is Wi-Fi; no data counts as unavailable.
 */
package com.zalrobex.weplansdk

internal class RoamingEventDetector(
    private val connectionEventGetter: StatusProvider<ConnectionType>
): AvailabilityCheck {

    override fun isAvailable(): Boolean = connectionEventGetter.getData()?.isWifi ?: false
}
