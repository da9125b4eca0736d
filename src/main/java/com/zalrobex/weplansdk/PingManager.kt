/*
 * Runs pings built by a PingRequestFactory and limits them by the time of the last ping. That time
 * starts as the date of the last stored ping record, or epoch zero if none exists. Settings are
 * read lazily from a PingSettingsHolder and cached. executePing does not check the ban time
 * itself; canPing does that.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

class PingManager(
    private val pingAcquisitionSource: PingRequestFactory<PingReport>,
    private val pingSettingsSource: PingSettingsHolder<out RequestConfig>,
    pingDataSource: PingSource<CellSubscription>
) : PingExecutor2 {

    private var lastPingDate: WeplanDate
    private var cachedSettings: RequestConfig? = null
    private var pinging: Boolean = false

    init {
        // With no stored ping, epoch zero puts the start of the ban far in the past, so the first
        // canPing passes.
        lastPingDate = pingDataSource.last?.date ?: WeplanDate(0L)
    }

    @Synchronized
    override fun getSettings(): RequestConfig {
        var settings = cachedSettings
        if (settings == null) {
            settings = pingSettingsSource.get()
            cachedSettings = settings
            // A null from the source is not cached. The default is returned and the source is
            // asked again on the next call.
            if (settings == null) {
                settings = RequestConfig.DefaultRequestConfig
            }
        }
        return settings
    }

    override fun executePing(pingSettings: RequestConfig): PingReport? {
        val url = pingSettings.randomUrl
        val count = pingSettings.count
        val waitInSeconds = pingSettings.intervalInSeconds

        var report: PingReport? = null

        // The pinging flag stops a second run from starting while one is in progress. A skipped
        // call returns null.
        if (!pinging) {
            pinging = true
            report = pingAcquisitionSource.createRequest(url, count, waitInSeconds)
            Logger.info("Ping ($url): [${report.exitValue}]")
            // The date is taken after the request returns, so the ban counts from the end of the
            // ping.
            lastPingDate = WeplanDateUtils.now()
            pinging = false
        } else {
            Logger.tag("Ping").info("Ping skipped due to ping already in progress")
        }

        // When saveRecords() is false the caller gets report?.copy() rather than the report
        // itself.
        return when {
            pingSettings.saveRecords() -> report
            else -> report?.copy()
        }
    }

    override fun canPing(pingSettings: RequestConfig): Boolean {
        val banTimeInMinutes = pingSettings.banTimeInMinutes
        // Example: a ping that finished at minute 0 with a 15-minute ban blocks new pings until
        // after minute 15.
        return lastPingDate.plusMinutes(banTimeInMinutes).isBeforeNow()
    }

    override fun setSettings(settings: RequestConfig) {
        cachedSettings = settings
        // The cache changes at once, so getSettings sees the new value right away, while the write
        // to the settings source runs asynchronously.
        doAsync { pingSettingsSource.setPingSettings(settings) }
    }

}
