/*
 * Gates syncing on elapsed time, using a last-sync time and a delay that are both persisted in
 * preferences. isAvailable loads and caches each value on first use, then allows a sync once last
 * sync plus delay lies in the past. updateSyncTimes replaces both cached values at once and writes
 * them to preferences asynchronously.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

class RemoteSettingsSyncPolicy(private val preferencesManager: PreferenceStorage) : AvailabilityCheck {

    private var lastSyncDate: WeplanDate? = null
    private var delayInMillis: Long? = null

    private fun getLastSyncDate(): WeplanDate {
        // With nothing stored, the last sync is time 0, so the first check after a fresh install
        // passes.
        return lastSyncDate ?: WeplanDate(preferencesManager.getLongPreference(PREF_SEND_SDK_DATA, 0L)).apply {
            this@RemoteSettingsSyncPolicy.lastSyncDate = this
        }
    }

    private fun getDelayInMillis(): Long {
        // The stored delay defaults to 24 h (86 400 000 ms) and, when read, is never taken below
        // 55 min (3 300 000 ms).
        return delayInMillis ?: Math.max(
            DEFAULT_MIN_REMOTE_SETTINGS_SEND_DELAY_MILLIS,
            preferencesManager.getLongPreference(
                PREF_DELAY_SDK_DATA,
                DEFAULT_SEND_SDK_DATA_DELAY_MILLIS
            )
        ).apply {
            this@RemoteSettingsSyncPolicy.delayInMillis = this
        }
    }

    override fun isAvailable(): Boolean {
        val lastSyncDate = getLastSyncDate()
        val delayInMillis = getDelayInMillis()
        val canSend = lastSyncDate.plusMillis(delayInMillis.toInt()).isBeforeNow()

        Logger.info(
            "CAN SYNC SdkConfigurationSyncPolicy (RemotePolicy) $canSend." +
                    " LastSyncDate: $lastSyncDate, delayInMillis: $delayInMillis"
        )

        return canSend
    }

    fun updateSyncTimes(delay: Long) {
        val now = WeplanDateUtils.now()
        // Five minutes shorter than the given delay
        val syncDelay = delay - 300000L

        // The cached values are set before the async write, so isAvailable sees them even before
        // they are persisted.
        lastSyncDate = now
        delayInMillis = syncDelay

        doAsync {
            preferencesManager.saveLongPreference(PREF_DELAY_SDK_DATA, syncDelay)
            preferencesManager.saveLongPreference(PREF_SEND_SDK_DATA, now.millis)
        }
    }

    companion object {

        private const val DEFAULT_SEND_SDK_DATA_DELAY_MILLIS: Long = 86400000L
        private const val DEFAULT_MIN_REMOTE_SETTINGS_SEND_DELAY_MILLIS: Long = 3300000L

        private const val PREF_SEND_SDK_DATA = "send_remote_settings"
        private const val PREF_DELAY_SDK_DATA = "delay_remote_settings"
    }
}
