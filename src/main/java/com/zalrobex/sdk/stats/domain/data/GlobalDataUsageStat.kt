/*
 * Describes device-wide data usage over one period, together with the connection, network and cell
 * identity it was measured on.
 */
package com.zalrobex.sdk.stats.domain.data

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

interface GlobalDataUsageStat {
    fun getDate(): WeplanDate
    val downloadConsumption: DataConsumption
    val uploadConsumption: DataConsumption
    /**
     * Adds the upload and download bytes on each read; for example, 300 and 700 bytes give 1000.
     */
    val dataConsumption: DataConsumption get() = DataConsumption.get(uploadConsumption.bytes + downloadConsumption.bytes)
    val duration: TimeDuration
    val connection: ConnectionStat
    val network: NetworkStat
    val cellIdentity: CellIdentityStat
}
