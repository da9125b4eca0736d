/*
 * Decides whether a sync is due: isAvailable is true once nextSyncDate plus an interval lies in
 * the past. The interval depends on the connection type, with WiFi on one side and every other
 * type, null included, on the other. For an account created less than a day ago, fixed intervals
 * of 1 hour on WiFi and 6 hours otherwise are used; for older accounts, the times come from the
 * sync policy.
 */
package com.zalrobex.weplansdk

import android.content.Context
import java.util.concurrent.TimeUnit

class SyncDueChecker(
    private val context: Context,
    private val syncableRepository: SyncDateProvider,
    private val dataConnectionIdentifier: StatusProvider<ConnectionType>
) : AvailabilityCheck {

    // Accounts created within the last day use fixed intervals instead of the sync policy
    private val syncTime: Long
        get() = if (isNewInstall()) wifiSyncTime else networkSyncTime

    private val networkSyncTime: Long
        get() = when (dataConnectionIdentifier.getCurrentData()) {
            ConnectionType.WIFI -> syncableRepository.syncPolicy.timeWifi
            ConnectionType.MOBILE -> syncableRepository.syncPolicy.timeNetwork
            ConnectionType.ROAMING -> syncableRepository.syncPolicy.timeNetwork
            ConnectionType.TETHERING -> syncableRepository.syncPolicy.timeNetwork
            ConnectionType.UNKNOWN -> syncableRepository.syncPolicy.timeNetwork
            null -> syncableRepository.syncPolicy.timeNetwork
        }

    private val wifiSyncTime: Long
        get() = when (dataConnectionIdentifier.getCurrentData()) {
            ConnectionType.WIFI -> TIME_PER_WIFI
            ConnectionType.MOBILE -> TIME_PER_NETWORK
            ConnectionType.ROAMING -> TIME_PER_NETWORK
            ConnectionType.TETHERING -> TIME_PER_NETWORK
            ConnectionType.UNKNOWN -> TIME_PER_NETWORK
            null -> TIME_PER_NETWORK
        }

    private fun isNewInstall() : Boolean {
        // True while the creation date plus one day is still in the future.
        return context.getSdkAccount().getCreationDate().plusDays(1).isAfterNow()
    }

    /**
     * Example: for a new install on mobile with nextSyncDate at 10:00, the interval is 6 hours
     * (21,600,000 ms), so this turns true after 16:00; syncTime is converted to Int before being
     * added.
     */
    override fun isAvailable(): Boolean =
        (syncableRepository.nextSyncDate.plusMillis(syncTime.toInt()).isBeforeNow())

    companion object {
        private val TIME_PER_NETWORK = TimeUnit.HOURS.toMillis(6)
        private val TIME_PER_WIFI = TimeUnit.HOURS.toMillis(1)
    }
}
