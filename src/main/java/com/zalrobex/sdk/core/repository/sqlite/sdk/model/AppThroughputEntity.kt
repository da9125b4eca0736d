/*
 * Persists per-app traffic records in the "app_throughput" table. sync copies an AppThroughputInfo
 * into flat columns, and the getters rebuild the interface view from them, so a stored row reads
 * back as an AppThroughputSyncable. The network type is split into two integer codes, one for type
 * and one for coverage, and session statistics are kept as a JSON string.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.AppThroughputInfo
import com.zalrobex.weplansdk.AppThroughputSyncable
import com.zalrobex.weplansdk.NetworkCoverage
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.SessionStats
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "app_throughput")
internal class AppThroughputEntity: SyncableEntity<AppThroughputInfo>(),
    AppThroughputSyncable {

    @DatabaseField(columnName = "network")
    private var network: Int = 0

    /**
     * Starts at the unknown-coverage code, so a row written without sync still holds a defined
     * coverage code.
     */
    @DatabaseField(columnName = "coverage")
    private var coverage: Int = NetworkCoverage.COVERAGE_UNKNOWN.code

    @DatabaseField(columnName = "app_name")
    private var appName: String = ""

    @DatabaseField(columnName = "app_package")
    private var appPackage: String = ""

    @DatabaseField(columnName = "has_usage_stats")
    private var hasUsageStatsPermission: Boolean = false

    @DatabaseField(columnName = "bytes_in")
    private var bytesIn: Long = 0L

    @DatabaseField(columnName = "bytes_out")
    private var bytesOut: Long = 0L

    @DatabaseField(columnName = "duration")
    private var durationMills: Long = 0L

    /**
     * Holds the JSON of SessionStats, or null when the info had none. The column name is the SQL
     * column ORMLite maps this field to, so renaming it changes which column is read.
     */
    @DatabaseField(columnName = "sesion_stats")
    private var sessionStats: String? = null

    override fun sync(syncableInfo: AppThroughputInfo) {
        // Both codes come from the same NetworkType, so getNetwork can pair them again through
        // NetworkType.from.
        this.network = syncableInfo.getNetwork().code
        this.coverage = syncableInfo.getNetwork().getCoverage().code
        this.durationMills = syncableInfo.getDuration()
        this.appName = syncableInfo.getAppName()
        this.appPackage = syncableInfo.getAppPackage()
        this.bytesIn = syncableInfo.getBytesIn()
        this.bytesOut = syncableInfo.getBytesOut()
        this.hasUsageStatsPermission = syncableInfo.hasUsageStatsPermission()
        this.sessionStats = syncableInfo.getSessionStats()?.toJsonString()
    }

    override fun getDuration(): Long = durationMills
    override fun getAppName(): String = appName
    override fun getAppPackage(): String = appPackage
    override fun getBytesIn(): Long = bytesIn
    override fun getBytesOut(): Long = bytesOut
    override fun getNetwork(): NetworkType = NetworkType.from(network, coverage)
    /**
     * The nullable column goes straight to fromJsonString, so a row with no stats reaches that
     * parser as null.
     */
    override fun getSessionStats(): SessionStats? = SessionStats.fromJsonString(sessionStats)
    override fun hasUsageStatsPermission(): Boolean = hasUsageStatsPermission
    override fun isSyncable(): Boolean {
        return super.isSyncable()
    }
}
