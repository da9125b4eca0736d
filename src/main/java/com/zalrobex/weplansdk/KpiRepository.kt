/*
 * Storage contract for KPI records that come from geo-referenced snapshots, plus an implementation
 * that stores nothing.
 */
package com.zalrobex.weplansdk

interface KpiRepository<KPI: SdkInfo2, SNAPSHOT: GeoReferencedEvent>: DataSource<KPI> {

    fun save(snapshot: SNAPSHOT, sdkSubscription: SdkSubscription)

    /**
     * Null-object repository: it saves and deletes nothing, has no last record, and returns an
     * empty list for any time range and limit.
     */
    class EmptyKpiRepository<KPI: SdkInfo2, SNAPSHOT: GeoReferencedEvent>: KpiRepository<KPI, SNAPSHOT> {
        override fun save(snapshot: SNAPSHOT, sdkSubscription: SdkSubscription) {/*Nothing to do*/}
        override val last: KPI? get() = null
        override fun getData(startMillis: Long, endMillis: Long, limit: Long): List<KPI> {
            return listOf()
        }
        override fun deleteData(data: List<KPI>) {/*Nothing to do*/}
    }
}
