package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

abstract class KpiDataManager<SNAPSHOT, DATA : SdkInfo2>(private val kpiDataSource: DataSource<DATA>) :
    PeriodicDataSource<SNAPSHOT, DATA> {

    private var currentGenerationPolicy: AggregationPolicy? = null

    private var kpiSyncPolicy: SyncPolicy? = null

    override fun getDate(event: GeoReferencedEvent): WeplanDate =
        super.getDate(event)

    /**
     * Falls back to the default policy until one is set, which then overrides it.
     */
    override var generationPolicy: AggregationPolicy
        get() = currentGenerationPolicy ?: policy
        set(value) {
            currentGenerationPolicy = value
        }

    /**
     * Same override pattern; its item limit caps getDataBetween.
     */
    override var syncPolicy: SyncPolicy
        get() = kpiSyncPolicy ?: config
        set(value) {
            kpiSyncPolicy = value
        }

    /**
     * Queries everything up to endMillis, at most syncPolicy.itemLimit items.
     */
    override fun getDataBetween(startMillis: Long, endMillis: Long): List<DATA> =
        kpiDataSource.getData(0L, endMillis, syncPolicy.itemLimit)

    override fun getDataToSync(): List<DATA> = super.getDataToSync()

    override fun isExpired(): Boolean = super.isExpired()

    override fun deleteData(data: List<DATA>) {
        kpiDataSource.deleteData(data)
    }

    /**
     * Date of the source's first item; null when the source is empty.
     */
    override fun getLastDate(): WeplanDate? = kpiDataSource.getFirst()?.date

    override fun getNextDate(): WeplanDate = super.getNextDate()
}
