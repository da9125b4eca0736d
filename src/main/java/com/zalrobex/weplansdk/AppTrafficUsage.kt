/*
 * Collects today's per-UID app usage: bytes received and sent, launch counts, and usage time from
 * the start of the day until now. getAppUsage merges the installed apps from the stats provider
 * and may add the tethering global entry. It then reads each uid's counters and keeps only uids
 * with some non-zero metric. When requestUsageStats is false, the usage-stats queries and the
 * /proc fallback are skipped, and tethering consumptions are added at the end instead.
 * AppUsageEntry holds each result, and its launches and usage time are added through chained
 * calls.
 */
package com.zalrobex.weplansdk

import android.net.TrafficStats
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AppInfo.AppCategory
import com.zalrobex.weplansdk.AppInfo.TetheringGlobalAppInfo
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

class AppTrafficUsage(
    private val appMarketShareRepository: WifiStatsProvider,
    private val usageStatsDataSourceProvider: ValueProvider2,
    private val tetheringRepository: TetheringData,
    private val requestUsageStats: Boolean = true,
    private val appFlags: List<AppCategory> = AppCategory.default()
): AppUsageSource<AppTrafficUsage.AppUsageEntry> {

    /**
     * Name, package, uid and byte totals are fixed at construction. Launches and usage time start
     * at zero and only grow through the add methods, which return this so calls can be chained.
     */
    class AppUsageEntry(
        private val appName: String,
        private val packageName: String,
        private val uid: Int,
        private val bytesIn: Long,
        private val bytesOut: Long
    ) : AppUsage {
        private var launches: Int = 0
        private var usageTimeInMillis: Long = 0

        /**
         * Adds to the running count instead of replacing it, e.g. addLaunches(2) then
         * addLaunches(3) leaves 5.
         */
        fun addLaunches(launches: Int): AppUsageEntry {
            this.launches += launches
            return this
        }

        fun addUsageTime(usageTimeInMillis: Long): AppUsageEntry {
            this.usageTimeInMillis += usageTimeInMillis
            return this
        }

        override fun getLaunches(): Int = launches
        override fun getUsageTimeInMillis(): Long = usageTimeInMillis
        override fun getAppName(): String = appName
        override fun getBytesIn(): Long = bytesIn
        override fun getBytesOut(): Long = bytesOut
        override fun getPackageName(): String = packageName
    }

    override fun getAppUsage(): Map<Int, AppUsageEntry> {

        val usageStatsComponent = usageStatsDataSourceProvider.get()

        val installedApps = appMarketShareRepository.getStatsByType(appFlags)

        // A new mutable map lets the tethering entry be added. An installed app under the same uid
        // would be overwritten by that entry.
        val apps = hashMapOf<Int, AppInfo>()
        apps.putAll(installedApps)

        if (requestUsageStats) {
            apps[TetheringGlobalAppInfo.getUid()] = TetheringGlobalAppInfo
        }

        val appUsageMap = hashMapOf<Int, AppUsageEntry>()
        val startOfDay = WeplanDate().withTimeAtStartOfDay().millis
        val now = WeplanDateUtils.nowMillis()
        // When usage stats are off, both lookups are empty maps, so every launch count and usage
        // time below falls to 0.
        val launches = if (requestUsageStats) {
            usageStatsComponent.getCounts(startOfDay, now)
        } else emptyMap()
        val usageStats = if (requestUsageStats) {
            usageStatsComponent.getSummaryByInterval(CellHistoryRepository.IntervalType.INTERVAL_DAILY, startOfDay, now)
        } else emptyMap()

        apps.forEach { (uid, application) ->

            var uidRx: Long = TrafficStats.getUidRxBytes(uid)
            var uidTx: Long = TrafficStats.getUidTxBytes(uid)

            // TrafficStats counts bytes since boot, or returns -1 (UNSUPPORTED) when the count is
            // unavailable. Non-positive values are therefore retried from the per-uid tcp files,
            // but only when usage stats are requested.
            if (requestUsageStats) {
                if (uidRx <= 0L) {
                    uidRx = getTcpRxBytes(uid)
                }
                if (uidTx <= 0L) {
                    uidTx = getTcpTxBytes(uid)
                }
            }

            val launchCount = if (requestUsageStats) launches[application.getPackageName()] ?: 0 else 0
            val usageTime =
                if (requestUsageStats) {
                    usageStats[application.getPackageName()]?.totalMillis ?: 0L
                } else 0L

            // The shell and reserved system categories get fixed labels; every other category
            // keeps the provider's name and package.
            val (appName, packageName) = when(application.getCategory()) {
                AppCategory.SYSTEM_SHELL -> {
                    Pair("System Shell", "system.shell")
                }
                AppCategory.SYSTEM_RESERVED -> {
                    Pair("System Reserved", "system.reserved")
                }
                else -> {
                    Pair(application.getAppName(), application.getPackageName())
                }
            }

            // Uids with zero traffic, no launches and no usage time are left out of the result.
            if (uidRx > 0L || uidTx > 0L || launchCount > 0 || usageTime > 0) {
                val value = AppUsageEntry(
                    appName = appName,
                    packageName = packageName,
                    uid = uid,
                    bytesIn = uidRx,
                    bytesOut = uidTx
                )
                    .addLaunches(launchCount)
                    .addUsageTime(usageTime)
                appUsageMap.put(uid, value)
            }
        }


        // Tethering entries are added after the loop with no launches or usage time. put replaces
        // any entry already stored under the same uid.
        if (!requestUsageStats) {
            tetheringRepository.getConsumptions().forEach { tetheringConsumption ->
                appUsageMap.put(
                    tetheringConsumption.tetheringStatus.getUid(),
                    AppUsageEntry(
                        appName = tetheringConsumption.tetheringStatus.getAppName(),
                        packageName = tetheringConsumption.tetheringStatus.getPackageName(),
                        uid = tetheringConsumption.tetheringStatus.getUid(),
                        bytesIn = tetheringConsumption.bytesIn,
                        bytesOut = tetheringConsumption.bytesOut
                    ))
            }
        }

        return appUsageMap
    }

    /**
     * Parses the first line of /proc/uid_stat/<uid>/<fileName> as a byte count. A missing file, an
     * empty file or an IOException (which is logged) all yield 0.
     */
    private fun getBytesFromFile(uid: Int, fileName: String): Long {
        val uidFileDir = "/proc/uid_stat/$uid/"
        val uidUsageFile = File(uidFileDir, fileName)
        var bytes: Long = 0
        try {
            if (uidUsageFile.exists()) {
                val br = BufferedReader(FileReader(uidUsageFile))
                val line: String? = br.readLine()
                if (line != null) {
                    bytes = line.toLong()
                }
                br.close()
            }
        } catch (e: IOException) {
            Logger.Log.error(e, "getUidBytesFromFile error")
        }

        return bytes
    }

    private fun getTcpRxBytes(uid: Int): Long = getBytesFromFile(uid, "tcp_rcv")

    private fun getTcpTxBytes(uid: Int): Long = getBytesFromFile(uid, "tcp_snd")

}
