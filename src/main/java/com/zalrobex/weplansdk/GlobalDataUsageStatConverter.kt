/*
 * Converts a HintProvider into a GlobalDataUsageStat by wrapping it rather than copying its
 * values.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

/**
 * Adapts a HintProvider to GlobalDataUsageStat. fromClazz declares HintProvider as the accepted
 * source type.
 */
class GlobalDataUsageStatConverter: ModelStatConverter<HintProvider, GlobalDataUsageStat> {

    override fun parse(from: HintProvider): GlobalDataUsageStat = GlobalDataUsageStatWrapper(from)

    override val fromClazz: Class<HintProvider>
        get() = HintProvider::class.java

    /**
     * Each property converts from the source on every access, so values follow the source's
     * current state.
     */
    class GlobalDataUsageStatWrapper(private val source: HintProvider): GlobalDataUsageStat {

        override fun getDate(): WeplanDate = source.date

        override val connection: ConnectionStat
            get() = source.connection.toConnectionStat()

        override val cellIdentity: CellIdentityStat
            get() = source.cellData?.toCellStatFromSnapshot()?.identity ?: CellIdentityStat.FakeCellIdentity

        override val network: NetworkStat
            get() = source.network.toNetworkStat()

        override val downloadConsumption: DataConsumption
            get() = DataConsumption.get(source.bytesIn)

        override val uploadConsumption: DataConsumption
            get() = DataConsumption.get(source.bytesOut)

        override val duration: TimeDuration
            get() = TimeDuration.get(source.getDurationInMillis())
    }
}
