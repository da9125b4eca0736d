package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.weplansdk.CallSummary
import com.zalrobex.weplansdk.CellDataSnapshot
import com.zalrobex.weplansdk.CellDataSource2
import com.zalrobex.weplansdk.DataEventSource
import com.zalrobex.weplansdk.DateRange2
import com.zalrobex.weplansdk.DeviceSnapshot2
import com.zalrobex.weplansdk.ExtendedDataSource
import com.zalrobex.weplansdk.ExtendedSyncable
import com.zalrobex.weplansdk.GeoReferencedEvent
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.KpiRepository
import com.zalrobex.weplansdk.NetworkDeviceSnapshot
import com.zalrobex.weplansdk.SdkInfo2
import com.zalrobex.weplansdk.SdkSubscription
import com.zalrobex.weplansdk.SpeedTestInfo
import com.zalrobex.weplansdk.TrafficSessionStat
import com.zalrobex.weplansdk.VideoAnalysisSource
import com.zalrobex.weplansdk.WebAnalysisProvider
import com.j256.ormlite.dao.RuntimeExceptionDao

/**
 * Keeps the snapshots of one KPI in its entity's table of the SDK database: a snapshot is saved as
 * a new row, rows are read back oldest first by their timestamp and deleted by id once synced.
 * ENTITY must implement SYNC, so the rows it reads are handed out as SYNC.
 */
internal abstract class SyncableEventDataSource<SYNC : SdkInfo2, SNAPSHOT : GeoReferencedEvent, ENTITY : SyncableEntity<SNAPSHOT>>(
    context: Context,
    private val entityClass: Class<ENTITY>,
    private val createEntity: () -> ENTITY
) : KpiRepository<SYNC, SNAPSHOT> {

    protected val dao: RuntimeExceptionDao<ENTITY, Int> by lazy {
        SdkDatabaseHelper.getOrCreate(context).getRuntimeExceptionDao<RuntimeExceptionDao<ENTITY, Int>, ENTITY>(entityClass)
    }

    override fun save(snapshot: SNAPSHOT, sdkSubscription: SdkSubscription) {
        dao.create(createEntity().apply { fromSnapshot(sdkSubscription.subscriptionId, snapshot) })
    }

    /** Newest row by timestamp, null when the table is empty. */
    override val last: SYNC?
        get() = dao.queryBuilder().orderBy(SyncableEntity.Field.TIMESTAMP, false).queryForFirst()?.toSync()

    /** Oldest row by timestamp, null when the table is empty. */
    override val first: SYNC?
        get() = dao.queryBuilder().orderBy(SyncableEntity.Field.TIMESTAMP, true).queryForFirst()?.toSync()

    /** Rows whose timestamp is within [startMillis, endMillis], oldest first, at most limit. */
    override fun getData(startMillis: Long, endMillis: Long, limit: Long): List<SYNC> {
        return dao.queryBuilder()
            .orderBy(SyncableEntity.Field.TIMESTAMP, true)
            .limit(limit)
            .where().between(SyncableEntity.Field.TIMESTAMP, startMillis, endMillis)
            .query()
            .map { it.toSync() }
    }

    /** Deletes the given rows by id; items that are not rows of this table are left alone. */
    override fun deleteData(data: List<SYNC>) {
        val rows = data.filterIsInstance(entityClass)
        if (rows.isNotEmpty()) {
            dao.delete(rows)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun ENTITY.toSync(): SYNC = this as SYNC

    class GlobalThroughput(context: Context) :
        SyncableEventDataSource<CellDataSnapshot, TrafficSessionStat, GlobalThroughputEntity>(
            context, GlobalThroughputEntity::class.java, ::GlobalThroughputEntity
        )

    class Indoor(context: Context) :
        SyncableEventDataSource<CellDataSource2, DeviceSnapshot2, IndoorEntity>(
            context, IndoorEntity::class.java, ::IndoorEntity
        )

    class PhoneCall(context: Context) :
        SyncableEventDataSource<DateRange2, CallSummary, PhoneCallEntity>(
            context, PhoneCallEntity::class.java, ::PhoneCallEntity
        )

    class NetworkDevices(context: Context) :
        SyncableEventDataSource<DataEventSource, NetworkDeviceSnapshot, NetworkDevicesEntity>(
            context, NetworkDevicesEntity::class.java, ::NetworkDevicesEntity
        )

    class Video(context: Context) :
        SyncableEventDataSource<ExtendedDataSource, VideoAnalysisSource, VideoEntity>(
            context, VideoEntity::class.java, ::VideoEntity
        )

    class Web(context: Context) :
        SyncableEventDataSource<JsonSerializable, WebAnalysisProvider, WebEntity>(
            context, WebEntity::class.java, ::WebEntity
        )

    class SpeedTest(context: Context) :
        SyncableEventDataSource<ExtendedSyncable, SpeedTestInfo, SpeedTestEntity>(
            context, SpeedTestEntity::class.java, ::SpeedTestEntity
        )
}
