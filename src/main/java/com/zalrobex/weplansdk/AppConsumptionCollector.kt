/*
 * Keeps a map of per-app traffic and usage counters for one cycle, together with the network
 * context (lastData) they were measured under. Callers get or create a DataAppConsumption per uid
 * and feed it through the add and set methods. containsInvalidConsumption checks a map for
 * negative counters. applyTetheringStatus moves the global tethering entry under the active
 * tethering status's uid, wrapped so it reports that status's name and package. buildCellSnapshot
 * and getElapsedTimeToday read lastData and cycleId.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import kotlin.math.max

interface AppConsumptionCollector : ConsumptionObservable<AppConsumptionCollector.ConsumptionListener> {

    /**
     * onCellConsumptionUpdated pairs a cell snapshot with a map of app consumptions;
     * onConsumptionUpdated carries no data.
     */
    interface ConsumptionListener {
        fun onCellConsumptionUpdated(cellSnapshot: CellInfoData, appConsumptionMap: Map<Int, AppConsumption>)
        fun onConsumptionUpdated()
    }

    val cycleId: Long
    /**
     * getOrCreateAppConsumption stores entries under the given uid, and applyTetheringStatus
     * rekeys the global tethering entry.
     */
    val appConsumptions: MutableMap<Int, AppConsumption>
    /**
     * applyTetheringStatus, getElapsedTimeToday and hasNetworkType read this.
     */
    val lastData: LastConsumptionData

    /**
     * Mutators return an AppConsumption so calls can be chained; idIpRange defaults to 0 when a
     * caller omits it.
     */
    interface AppConsumption : NetworkEventBase {
        fun addMobileConsumption(bytesIn: Long, bytesOut: Long): AppConsumption
        fun addBackgroundConsumption(bytesIn: Long, bytesOut: Long): AppConsumption
        fun addAppUsage(appLaunches: Int, usageMillis: Long): AppConsumption
        fun addWifiConsumption(bytesIn: Long, bytesOut: Long, idIpRange: Int = 0): AppConsumption
        fun setAppUsage(appLaunches: Int, usageMillis: Long): AppConsumption
    }

    enum class ConsumptionSource {
        USAGE_STATS,
        MOBILE_DATA,
        WIFI_DATA,
        LISTENER
    }

    /**
     * Every member has a default, so an implementation overrides only what it knows. The default
     * datetime is today's midnight, computed at each read, and isValid is false unless overridden.
     */
    interface LastConsumptionData {
        val networkType: NetworkType
            get() = NetworkType.NETWORK_TYPE_UNASSIGNED
        val connection: ConnectionType
            get() = ConnectionType.UNKNOWN
        val tetheringStatus: TetheringType
            get() = TetheringType.UNKNOWN
        val datetime: WeplanDate
            get() = WeplanDateUtils.now().withTimeAtStartOfDay()
        val cellData: CellSnapshot?
            get() = null
        val location: CompositeStatus?
            get() = null
        val simConnectionStatus: SimNetworkSnapshot
            get() = SimNetworkSnapshot.UnknownSimNetworkSnapshot

        fun isValid(): Boolean = false
    }

    /**
     * Takes out the entry under TetheringType.GLOBAL.uid. If one existed and lastData's tethering
     * status is active, it goes back under that status's uid, wrapped in TetheringAppConsumption.
     * If tethering is inactive, the removed entry is dropped, and with no global entry nothing
     * changes. Example: {GLOBAL.uid to X} with active status T becomes {T.uid to wrapper(T, X)}.
     */
    fun applyTetheringStatus() {
        appConsumptions
            .remove(TetheringType.GLOBAL.uid)
            ?.let { globalAppConsumptionByTethering ->
                lastData
                    .tetheringStatus
                    .takeIf { tethering -> tethering.isActive() }?.also { tetheringStatus ->
                        appConsumptions[tetheringStatus.uid] = TetheringAppConsumption(
                            tetheringStatus,
                            globalAppConsumptionByTethering
                        )
                    }
            }
    }

    /**
     * DataAppConsumption is itself a () -> AppConsumption whose invoke returns this, so it serves
     * directly as getOrPut's default. It is built on every call but stored only when uid has no
     * entry; otherwise the existing entry is returned.
     */
    fun getOrCreateAppConsumption(
        uid: Int,
        appName: String,
        packageName: String,
        usageStatsEnabled: Boolean
    ): AppConsumptionCollector.AppConsumption =
        appConsumptions.getOrPut(uid, DataAppConsumption(uid, appName, packageName, usageStatsEnabled))

    /**
     * True if any value has a negative counter; an empty map gives false.
     */
    fun Map<Int, AppConsumption>.containsInvalidConsumption() =
        values.any { appData ->
            appData.isInvalidConsumption
        }

    /**
     * For a DataAppConsumption these eight getters cover its six byte counters, its launch count
     * and its usage time, so any negative counter marks it invalid.
     */
    private val AppConsumption.isInvalidConsumption: Boolean
        get() = foregroundMobileBytes < 0
                || backgroundMobileBytes < 0
                || foregroundDownloadBytes < 0
                || backgroundDownloadBytes < 0
                || foregroundUploadBytes < 0
                || backgroundUploadBytes < 0
                || subscriptionId < 0
                || mobileDownloadBytes < 0

    /**
     * True if either value is positive: (0, 1) gives true, (0, 0) false.
     */
    fun hasLaunchesOrUsage(appLaunches: Int, usageMillis: Long) =
        appLaunches > 0 || usageMillis > 0

    /**
     * Needs at least one positive value and no negative one: (5, 0) gives true, (5, -1) false, (0,
     * 0) false.
     */
    fun hasConsumptionBytes(bytesIn: Long, bytesOut: Long) =
        (bytesIn > 0 && bytesOut >= 0) || (bytesOut > 0 && bytesIn >= 0)

    /**
     * Measures from the later of lastData.datetime and today's midnight, so time before today is
     * not counted. Example: lastData at 22:00 yesterday and now 10:00 gives 10 hours; lastData at
     * 08:00 today gives 2 hours.
     */
    fun getElapsedTimeToday(): Long {
        val dateToCheck = lastData.datetime
        val now = WeplanDateUtils.now().withTimeAtStartOfDay()
        val maxTimeInMillis = max(dateToCheck.millis, now.millis)

        return WeplanDateUtils.nowMillis() - maxTimeInMillis
    }

    /**
     * False while lastData keeps the default unassigned network type.
     */
    fun hasNetworkType() =
        lastData.networkType != NetworkType.NETWORK_TYPE_UNASSIGNED

    /**
     * Returns null when cellData is absent; otherwise every field comes from the passed lastData,
     * not the property, and cycleId is passed as the duration.
     */
    fun buildCellSnapshot(lastData: LastConsumptionData): CellInfoData? =
        lastData
            .cellData
            ?.let { cellSnapshot ->
                CellInfoData
                    .Builder()
                    .withDurationInMillis(cycleId)
                    .withConnection(lastData.connection)
                    .withNetwork(lastData.networkType)
                    .withDate(lastData.datetime)
                    .withWifiProvider(lastData.location)
                    .withSimConnectionStatus(lastData.simConnectionStatus)
                    .withCellData(cellSnapshot)
            }

    /**
     * Identity is uid, appName, packageName and hasUsageStats, all fixed at construction;
     * everything else is mutable counters.
     */
    class DataAppConsumption(
        override val uid: Int,
        override val appName: String,
        override val packageName: String,
        private val hasUsageStats: Boolean
    ) : AppConsumption, () -> AppConsumption {
        override fun invoke(): AppConsumption {
            return this
        }

        /**
         * Counters start at zero, and only the add and set methods change them.
         */
        private var mobileBytesIn: Long = 0L
        private var mobileBytesOut: Long = 0L
        private var wifiBytesIn: Long = 0L
        private var wifiBytesOut: Long = 0L
        private var backgroundBytesIn: Long = 0L
        private var backgroundBytesOut: Long = 0L
        private var launches: Int = 0
        private var usageTimeInMillis: Long = 0L
        private var ipRange = 0

        /**
         * The getters expose the counters under other names. The download getters read the mobile
         * counters, the upload getters the background counters, the mobile getters the wifi
         * counters, and mobileDownloadBytes the usage time.
         */
        override val backgroundDownloadBytes: Long
            get() = mobileBytesOut

        override val foregroundDownloadBytes: Long
            get() = mobileBytesIn

        override val foregroundUploadBytes: Long
            get() = backgroundBytesIn

        override val backgroundUploadBytes: Long
            get() = backgroundBytesOut

        override val backgroundMobileBytes: Long
            get() = wifiBytesOut

        override val foregroundMobileBytes: Long
            get() = wifiBytesIn

        override val mobileDownloadBytes: Long
            get() = usageTimeInMillis.toLong()

        override fun addMobileConsumption(bytesIn: Long, bytesOut: Long): AppConsumption {
            mobileBytesIn += bytesIn
            mobileBytesOut += bytesOut
            return this
        }

        override fun addBackgroundConsumption(bytesIn: Long, bytesOut: Long): AppConsumption {
            backgroundBytesIn += bytesIn
            backgroundBytesOut += bytesOut
            return this
        }

        /**
         * Adds to launches and usage time, while setAppUsage overwrites both.
         */
        override fun addAppUsage(appLaunches: Int, usageMillis: Long): AppConsumption {
            launches += appLaunches
            usageTimeInMillis += usageMillis
            return this
        }

        /**
         * Byte counts accumulate, but ipRange keeps only the latest idIpRange.
         */
        override fun addWifiConsumption(
            bytesIn: Long,
            bytesOut: Long,
            idIpRange: Int
        ): AppConsumption {
            ipRange = idIpRange
            wifiBytesIn += bytesIn
            wifiBytesOut += bytesOut
            return this
        }

        override fun setAppUsage(appLaunches: Int, usageMillis: Long): AppConsumption {
            launches = appLaunches
            usageTimeInMillis = usageMillis
            return this
        }

        /**
         * Returns the launch count; isForeground returns the usageStatsEnabled flag given at
         * creation.
         */
        override val subscriptionId: Int
            get() = launches
        override val isForeground: Boolean
            get() = hasUsageStats

        override val wifiDownloadBytes: Long
            get() = wifiBytesIn

        override val wifiUploadBytes: Long
            get() = wifiBytesOut

        /**
         * The background counters are the ones AppCellTrafficAggregator books as roaming under
         * this flag.
         */
        override val isWifiActive: Boolean
            get() = backgroundBytesIn > 0L || backgroundBytesOut > 0L

        /**
         * Sums the six byte counters, leaving out launches and usage time. Example: mobile 10/5,
         * wifi 3/2 and background 0/0 give 20.
         */
        override val totalBytes: Long
            get() = mobileBytesIn + mobileBytesOut + wifiBytesIn + wifiBytesOut + backgroundBytesIn + backgroundBytesOut

        override fun hasWifiConsumption(): Boolean = wifiBytesIn > 0L || wifiBytesOut > 0L

        override fun hasMobileConsumption(): Boolean = mobileBytesIn > 0L || mobileBytesOut > 0L

        /**
         * Counters are excluded, so instances with equal identity fields are equal whatever they
         * have accumulated.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DataAppConsumption) return false

            if (uid != other.uid) return false
            if (appName != other.appName) return false
            if (packageName != other.packageName) return false
            return hasUsageStats == other.hasUsageStats
        }

        /**
         * Combines the same four fields as equals, so equal instances hash alike.
         */
        override fun hashCode(): Int {
            var result = uid
            result = 31 * result + appName.hashCode()
            result = 31 * result + packageName.hashCode()
            result = 31 * result + (if (hasUsageStats) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "DataAppConsumption(uid=" + uid + ", appName=" + appName + ", packageName=" + packageName +
                    ", hasUsageStats=" + hasUsageStats + ")"
        }
    }

    /**
     * Reports the tethering status's uid, name and package, and forwards every other read and
     * write to appUsage.
     */
    private class TetheringAppConsumption(
        private val tetheringStatus: TetheringType,
        private val appUsage: AppConsumption
    ) : AppConsumption {
        override val subscriptionId: Int
            get() = appUsage.subscriptionId
        override val appName: String
            get() = tetheringStatus.tetheringLabel
        override val packageName: String
            get() = tetheringStatus.tetheringPackage
        override val uid: Int
            get() = tetheringStatus.uid
        override val isWifiActive: Boolean
            get() = appUsage.isWifiActive
        override val wifiDownloadBytes: Long
            get() = appUsage.wifiDownloadBytes
        override val wifiUploadBytes: Long
            get() = appUsage.wifiUploadBytes
        override val mobileDownloadBytes: Long
            get() = appUsage.mobileDownloadBytes
        override val foregroundUploadBytes: Long
            get() = appUsage.foregroundUploadBytes
        override val foregroundDownloadBytes: Long
            get() = appUsage.foregroundDownloadBytes
        override val foregroundMobileBytes: Long
            get() = appUsage.foregroundMobileBytes
        override val backgroundUploadBytes: Long
            get() = appUsage.backgroundUploadBytes
        override val backgroundDownloadBytes: Long
            get() = appUsage.backgroundDownloadBytes
        override val backgroundMobileBytes: Long
            get() = appUsage.backgroundMobileBytes
        override val isForeground: Boolean
            get() = appUsage.isForeground
        override val totalBytes: Long
            get() = appUsage.totalBytes

        /**
         * Returns what the wrapped object returns, which for a DataAppConsumption is that object
         * rather than this wrapper, so chained calls continue on it.
         */
        override fun addMobileConsumption(
            bytesIn: Long,
            bytesOut: Long
        ): AppConsumption =
            appUsage.addMobileConsumption(bytesIn, bytesOut)

        override fun addBackgroundConsumption(bytesIn: Long, bytesOut: Long): AppConsumption =
            appUsage.addBackgroundConsumption(bytesIn, bytesOut)

        override fun addAppUsage(appLaunches: Int, usageMillis: Long): AppConsumption =
            appUsage.addAppUsage(appLaunches, usageMillis)

        override fun addWifiConsumption(
            bytesIn: Long,
            bytesOut: Long,
            idIpRange: Int
        ): AppConsumption =
            appUsage.addWifiConsumption(
                bytesIn,
                bytesOut,
                idIpRange
            )

        override fun setAppUsage(appLaunches: Int, usageMillis: Long): AppConsumption =
            appUsage.setAppUsage(appLaunches, usageMillis)

        override fun hasMobileConsumption(): Boolean = appUsage.hasMobileConsumption()
        override fun hasWifiConsumption(): Boolean = appUsage.hasWifiConsumption()
    }
}
