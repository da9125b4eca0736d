/*
 * Storage contract for one SdkInfo2 record type: read all or within a millisecond range, delete,
 * set sync policy, expose its DAO.
 */
package com.zalrobex.weplansdk

interface DataRepository<DATA: SdkInfo2>: SyncDateProvider {
    fun getData(): List<DATA>
    fun getDataBetween(startMillis: Long, endMillis: Long): List<DATA>
    fun deleteData(data: List<DATA>)
    fun setSyncPolicy(kpiSyncPolicy: SyncPolicy)
    fun getDao(): SdkEventType2<*, DATA>
}
