/*
 * Describes one app's usage over a date span: who it is (uid, package, name), how many bytes and
 * milliseconds it used in AppUsageData, what kind and period of record it is, and timing markers.
 * Every enum carries an Int value, and ConnectionType and UsageType take their Wi-Fi and mobile
 * values from the imported network ConnectionType, so the same numbers mean the same link across
 * enums. UsageDefaults supplies fallback bodies for SdkInfo2 members.
 */
package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.ConnectionType as NetworkConnectionType
import com.zalrobex.utils.date.WeplanDate

interface AppUsageStat : SdkInfo2 {

    val uid: Int
    val appPackage: String
    val appName: String
    val dateStart: WeplanDate
    val endDate: WeplanDate
    val data: AppUsageData
    val type: UsageType
    val period: UsagePeriod
    val source: AppInfo.AppCategory
    val timing: UsageTiming

    interface UsageTiming {
        val index: Int?
        val startDate: WeplanDate
        /**
         * The starting byte counters are nullable, unlike the totals in AppUsageData, so a timing
         * entry can exist without counter readings.
         */
        val startBytesIn: Long?
        val startBytesOut: Long?
        val elapsedMillis: Long
        val endDate: WeplanDate
    }

    interface AppUsageData {
        val totalBytes: Long
        val durationInMillis: Long
        val bytesIn: Long
        val bytesOut: Long
        val isForegroundOnly: Boolean?
        val isRoaming: Boolean?
        val state: UsageState
        val connection: ConnectionType

        /**
         * Wifi and Mobile reuse the network ConnectionType values, so the two enums can be matched
         * by value.
         */
        enum class ConnectionType(val value: Int) {
            Unknown(NetworkConnectionType.UNKNOWN.value),
            Wifi(NetworkConnectionType.WIFI.value),
            Mobile(NetworkConnectionType.MOBILE.value);

            companion object
        }

        /**
         * Default is 0 and Foreground is 1; Unknown is -1, as in the other enums here.
         */
        enum class UsageState(val value: Int) {
            Unknown(-1),
            Foreground(1),
            Default(0);

            companion object
        }

    }

    enum class UsagePeriod(val value: Int) {
        Unknown(-1),
        Daily(1),
        Weekly(2),
        Monthly(3);

        companion object
    }

    /**
     * Usage is 0, while the two consumption types carry the network ConnectionType values for
     * Wi-Fi and mobile.
     */
    enum class UsageType(val value: Int) {
        Unknown(-1),
        Usage(0),
        WifiConsumption(NetworkConnectionType.WIFI.value),
        MobileConsumption(NetworkConnectionType.MOBILE.value);

        companion object
    }

    object UsageDefaults {
        /**
         * The stat's date is taken as its start date, not its end date.
         */
        @JvmStatic
        fun getDate(stat: AppUsageStat): WeplanDate = stat.dateStart

        /**
         * Version code and name come from SdkInfo2.DEFAULT, ignoring the stat passed in.
         */
        @JvmStatic
        fun getVersionCode(stat: AppUsageStat): Int = SdkInfo2.DEFAULT.sdkVersion

        @JvmStatic
        fun getVersionName(stat: AppUsageStat): String = SdkInfo2.DEFAULT.sdkVersionName

        /**
         * Always false, so no stat is treated as unknown through this default.
         */
        @JvmStatic
        fun isUnknown(stat: AppUsageStat): Boolean = false
    }
}
