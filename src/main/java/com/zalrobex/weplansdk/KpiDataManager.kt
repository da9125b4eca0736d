/*
 * Base for periodic KPI sources backed by a DataSource. The generation and sync policies can be
 * replaced at runtime; until then they fall back to getPolicy and getConfig. Reads and deletes go
 * straight to the data source, and the last sync date comes from its first stored item.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

abstract class KpiDataManager<SNAPSHOT : Any, DATA : SdkInfo2>(private val kpiDataSource: DataSource<DATA>) :
    PeriodicDataSource<SNAPSHOT, DATA> {

    /**
     * Null until setGenerationPolicy is called; after that it replaces the default policy.
     */
    private var currentGenerationPolicy: AggregationPolicy? = null

    private var kpiSyncPolicy: SyncPolicy? = null

    override fun getDate2(datableInfo: GeoReferencedEvent): WeplanDate =
        super.getDate2(datableInfo)

    override fun getGenerationPolicy(): AggregationPolicy = currentGenerationPolicy ?: getPolicy()

    override fun setGenerationPolicy(generationPolicy: AggregationPolicy) {
        currentGenerationPolicy = generationPolicy
    }

    override val syncPolicy: SyncPolicy
        get() = kpiSyncPolicy ?: getConfig()

    override fun setSyncPolicy(kpiSyncPolicy: SyncPolicy) {
        this.kpiSyncPolicy = kpiSyncPolicy
    }

    /**
     * startMillis is not used: data is read from time 0 up to endMillis, capped at the sync
     * policy's item limit.
     */
    override fun getDataBetween(startMillis: Long, endMillis: Long): List<DATA> =
        kpiDataSource.getData(0L, endMillis, syncPolicy.itemLimit.toLong())

    override fun getData(): List<DATA> = super.getData()

    override fun isSyncEnabled(): Boolean = super.isSyncEnabled()

    override fun deleteData(data: List<DATA>) {
        kpiDataSource.deleteData(data)
    }

    /**
     * Null when the data source holds no item.
     */
    override val lastSyncDate: WeplanDate?
        get() = kpiDataSource.first?.date

    override val nextSyncDate: WeplanDate
        get() = SyncDateProvider.SyncDateHelper.getDateOrNow(this)
}
