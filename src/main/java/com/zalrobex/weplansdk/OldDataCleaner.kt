/*
 * Manages one repository's data: runSync uploads it through a KpiSyncTask, and cancelSync deletes
 * rows older than the retention window. isSyncPaused reports whether the oldest stored row has
 * passed that window. The result settings and preference storage are resolved lazily from the
 * context's repository provider. A syncing flag shared with the task callbacks stops overlapping
 * uploads.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.SdkDatabaseAvailability
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import kotlin.math.max

class OldDataCleaner<DATA: SdkInfo2>(
    private val context: Context,
    private val syncableRepository: DataRepository<DATA>,
    private val getSendDataApiCall: (SyncableDataManager<DATA>, SyncPolicy) -> RequestWithCallback<Any>
): SyncManager {

    /**
     * Set before a task starts and cleared only by the task's success or max-retry callbacks.
     */
    private var syncing: Boolean = false
    override var syncPolicy: AvailabilityCheck = SyncDueChecker(context, syncableRepository, context.getDataConnectivityRepository().networkStream)
    /**
     * Both repositories are resolved on first use and not at construction.
     */
    private val settingsProvider: Lazy<ResultRepository> = lazy { context.repositoryProvider().getResultRepository() }
    private val kpiRepositoryLazy: Lazy<PreferenceStorage> = lazy { context.repositoryProvider().getNetworkSourceRepository() }

    private val settings: ResultRepository
        get() = settingsProvider.value
    private val kpiRepository: PreferenceStorage
        get() = kpiRepositoryLazy.value

    override fun isSyncAllowed(): Boolean {
        // Sync needs all three: the database can generate data, the policy reports availability,
        // and the repository has sync enabled.
        return SdkDatabaseAvailability.canGenerateData(context) && syncPolicy.isAvailable() && syncableRepository.isSyncEnabled()
    }

    private fun getDaysToConsider(oldDataPolicy: OldDataPolicy): Int {
        // Two days is the floor, so a policy of 0 or 1 gives 2, while 7 stays 7.
        return max(2, oldDataPolicy.daysToConsiderDataValid)
    }

    override fun runSync(callback: () -> Unit) {
        // A second call during a sync does not start another task; it calls back at once.
        if (syncing) {
            callback.invoke()
            return
        }

        syncing = true
        // On success or on reaching max retries the flag is cleared before the callback, so a
        // later runSync can start a new task.
        KpiSyncTask(
            context = context,
            apiCall = getSendDataApiCall,
            sendableRepository = syncableRepository,
            preferencesManager = kpiRepository
        ).listening(
            dataSentStart = {
                syncing = true
            },
            allDataSentOk = {
                syncing = false
                callback()
            },
            maxRetryReached = {
                syncing = false
                callback()
            }
        ).refresh()
    }

    override fun isSyncPaused(): Boolean {
        val oldDataPolicy = settings.getSettings()
        if (SdkDatabaseAvailability.canGenerateData(context) && oldDataPolicy.canDeleteOldData()) {
            // Finds the oldest row dated between the epoch and now. With no rows this is null, and
            // the method returns false.
            val firstRegisterInLocalDb = syncableRepository.getDataBetween(0L, WeplanDateUtils.now().millis).minByOrNull { it.date.millis }?.date
            val daysToConsiderDataValid = firstRegisterInLocalDb?.run { plusDays(getDaysToConsider(oldDataPolicy)) }
            // Example: the oldest row is 10 days old and the window is 7 days, so 10 − 7 leaves it
            // 3 days past the limit and the method returns true.
            return daysToConsiderDataValid?.isBeforeNow() == true
        }
        return false
    }

    override fun isSyncing(): Boolean {
        // Calls the SyncManager default isSyncPaused and not the override above.
        return super.isSyncPaused()
    }

    override fun cancelSync() {
        val oldDataPolicy = settings.getSettings()
        val daysAgo = getDaysToConsider(oldDataPolicy)
        // Selects rows from the epoch up to now minus the window. With a 2-day window, every row
        // older than two days is deleted in one deleteData call.
        val oldData = syncableRepository.getDataBetween(0L, WeplanDateUtils.now().minusDays(daysAgo).millis)
        if (oldData.isNotEmpty()) {
            Logger.Log.info("Deleting ${oldData.size} row" + (if (oldData.size > 1) "s" else "") + " of old data from ${syncableRepository::class.java.simpleName}")
            syncableRepository.deleteData(oldData)
        } else {
            Logger.Log.info("There isn't old data to delete from ${syncableRepository::class.java.simpleName}")
        }
    }
}
