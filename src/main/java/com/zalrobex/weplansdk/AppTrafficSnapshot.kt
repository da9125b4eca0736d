/*
 * Describes one per-app traffic measurement: bytes in and out for an app over a duration, with the
 * network, cell and IP range it was taken on; date is served from getDateTime.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface AppTrafficSnapshot : GeoReferencedEvent, SdkInfo2 {
    fun getDateTime(): WeplanDate
    fun getDuration(): Long
    fun getAppName(): String
    fun getAppPackage(): String
    fun getAppUid(): Int
    fun getBytesIn(): Long
    fun getBytesOut(): Long
    fun getCellId(): Long
    fun getProviderIpRange(): String?
    fun getCellType(): CellType
    fun getConnectionType(): ConnectionType
    fun getGranularity(): Int
    fun getIdIpRange(): Int
    fun getIpRangeEnd(): String
    fun getIpRangeStart(): String
    fun getNetworkType(): NetworkType
    fun getCellIdentity(): CellIdentity2?

    override val date: WeplanDate get() = getDateTime()

    /**
     * False when no cell identity is present.
     */
    fun hasValidCellIdentity(): Boolean {
        return this.getCellIdentity()?.isValid ?: false
    }
}
