/*
 * Sends stored KPI records to the server in batches through the hooks of RetryableSender. Records
 * read from the repository are grouped by a shared key, and each send takes one group, whose
 * request comes from apiCall with the repository's sync policy. A successful send deletes those
 * records, saves a count stat and logs analytics events. An invalid country deletes them unsent.
 * The outcome of each run is saved as a boolean preference.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class KpiSyncTask<DATA : SdkInfo2>(
    private val context: Context,
    private val apiCall: (SyncableDataManager<DATA>, SyncPolicy) -> RequestWithCallback<Any>,
    private val sendableRepository: DataRepository<DATA>,
    private val preferencesManager: PreferenceStorage,
    private val analyticsRepository: EventLogger2 = context.repositoryProvider().getConnectionRepository()
) : RetryableSender<SyncableDataManager<DATA>, Any>() {

    /**
     * Only the first group is returned, so other groups wait in the repository for later calls.
     * groupBy keeps first-seen order, so this is the group of the first record that getData gives.
     * With no stored records it returns an empty manager, which canSend refuses.
     */
    override fun nextData(): SyncableDataManager<DATA> {
        return groupByKey(sendableRepository.getData())
            .toDataBatches()
            .firstOrNull() ?: SyncableDataManager(context, emptyList())
    }

    private fun Map<String, List<DATA>>.toDataBatches(): List<SyncableDataManager<DATA>> {
        return this.map {
            SyncableDataManager(context, it.value)
        }
    }

    private fun groupByKey(list: List<DATA>): Map<String, List<DATA>> {
        return list.groupBy {
            buildGroupKey(it)
        }
    }

    // Data is batched by geo flag, day, subscription, SDK version and SIM status
    private fun buildGroupKey(sdkInfo: SdkInfo2): String {
        // The day part is the start-of-day millis of date, so records at 09:00 and 18:00 on the
        // same day share it and land in one batch if the other parts match.
        return sdkInfo.run {
            "${isGeoReferenced}_${
                date.toLocalDate().withTimeAtStartOfDay().millis
            }_${subscriptionId}_${sdkVersion}_${sdkVersionName}_${simConnectionStatus.toKey()}"
        }
    }

    /**
     * The batch is dropped instead of being kept for another attempt.
     */
    override fun onInvalidCountry(data: SyncableDataManager<DATA>) {
        sendableRepository.deleteData(data.getSyncableDataList())
    }

    /**
     * Keeps the first half, rounded down: 5 records give subList(0, 2), which is 2 records. A
     * single record gives null, so it cannot be split further. The result is a view over the
     * original list.
     */
    override fun splitData(data: SyncableDataManager<DATA>): SyncableDataManager<DATA>? {
        val dataToSync = data.getSyncableDataList()
        return if (dataToSync.size > 1) {
            return SyncableDataManager(context, dataToSync.subList(0, dataToSync.size / 2))
        } else {
            null
        }
    }

    /**
     * Records are deleted before the stat and events are built. Those use the batch's own list,
     * not the repository, so the counts still match what was sent.
     */
    override fun onSuccess(data: SyncableDataManager<DATA>) {
        sendableRepository.deleteData(data.getSyncableDataList())

        val snapshot = KpiCountSnapshot(sendableRepository.getDao(), data.getSyncableDataList().size)

        SdkStatsManager.saveStat(snapshot)

        val dataToSync = data.getSyncableDataList()

        val dataGeoToSync = data.getSyncableDataList().filter {
            it.isGeoReferenced
        }

        logSyncEvent(data.simConnectionStatus, dataToSync, SdkStatus.KpiSync)

        // The geo event is logged only when at least one record in the batch is geo-referenced.
        if (dataGeoToSync.isNotEmpty()) {
            logSyncEvent(data.simConnectionStatus, dataGeoToSync, SdkStatus.KpiSyncGeo)
        }
    }

    /**
     * Records of any other type add 0.
     */
    private fun sumSessionDuration(dataList: List<DATA>): Long {
        return dataList.sumOf {
            if (it is SessionInfo) {
                it.sessionDurationInMillis
            } else {
                0L
            }
        }
    }

    private fun sumAppHostForeground(dataList: List<DATA>): Long {
        return dataList.sumOf {
            if (it is Connectable) {
                it.getAppHostForegroundDurationInMillis()
            } else {
                0L
            }
        }
    }

    private fun sumAppHostLaunches(dataList: List<DATA>): Long {
        return dataList.sumOf {
            if (it is Connectable) {
                it.getAppHostLaunches().toLong()
            } else {
                0L
            }
        }
    }

    private fun sumIdleStateLight(dataList: List<DATA>): Long {
        return dataList.sumOf {
            if (it is Connectable) {
                it.getIdleStateLightDurationMillis()
            } else {
                0L
            }
        }
    }

    private fun sumIdleStateDeep(dataList: List<DATA>): Long {
        return dataList.sumOf {
            if (it is Connectable) {
                it.getIdleStateDeepDurationMillis()
            } else {
                0L
            }
        }
    }

    /**
     * Which sums are added depends only on the first record's type. An empty list adds neither the
     * duration nor the Connectable fields.
     */
    private fun logSyncEvent(
        simConnectionStatus: SimNetworkSnapshot,
        dataList: List<DATA>,
        status: SdkStatus
    ) {
        analyticsRepository.logEventWithBlock(status, conversion = false) {
            putString(SdkInfoField.KpiName, sendableRepository.getDao().readableName)
            putInt(SdkInfoField.KpiDataCount, dataList.size)

            putString(SdkInfoField.NetworkCountryIso, simConnectionStatus.networkCountryIso)
            putString(SdkInfoField.NetworkOperator, simConnectionStatus.networkOperator)
            putString(SdkInfoField.SubscriptionType, simConnectionStatus.carrier.value)

            if (dataList.firstOrNull() is SessionInfo) {
                putLong(SdkInfoField.KpiDurationMillis, sumSessionDuration(dataList))
            }

            if (dataList.firstOrNull() is Connectable) {
                putLong(SdkInfoField.HostAppForegroundMillis, sumAppHostForeground(dataList))
                putLong(SdkInfoField.HostAppLaunches, sumAppHostLaunches(dataList))
                putLong(SdkInfoField.IdleStateLight, sumIdleStateLight(dataList))
                putLong(SdkInfoField.IdleStateDeep, sumIdleStateDeep(dataList))
            }
        }
    }

    override fun canSend(data: SyncableDataManager<DATA>): Boolean {
        return data.getSyncableDataList().isNotEmpty()
    }

    /**
     * Runs on a background thread. The key is the repository class's toString, so each repository
     * keeps its own last result.
     */
    override fun onFinish(isSuccess: Boolean) {
        doAsync {
            preferencesManager.saveBooleanPreference(sendableRepository.javaClass.toString(), isSuccess)
        }
    }

    /**
     * Nothing is deleted here, so the records of a failed batch stay in the repository.
     */
    override fun onError(data: SyncableDataManager<DATA>) {
    }

    override fun buildRequest(data: SyncableDataManager<DATA>): RequestWithCallback<Any> {
        return apiCall(data, sendableRepository.syncPolicy)
    }

    private class KpiCountSnapshot<SNAPSHOT : Any, DATA : SdkInfo2>(
        private val kpiMetadata: SdkEventType2<SNAPSHOT, DATA>,
        private val count: Int,
    ) : SnapshotSummary<SNAPSHOT, DATA> {
        override fun getSnapshotStore(): SdkEventType2<SNAPSHOT, DATA> = kpiMetadata
        /**
         * Taken once, when the snapshot is built right after the batch was deleted.
         */
        private val date: WeplanDate = WeplanDateUtils.now()
        override fun getDate(): WeplanDate = date
        override fun getCount(): Int = count
    }
}
