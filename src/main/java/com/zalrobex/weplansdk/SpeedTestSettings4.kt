/*
 * Describes when and against which servers speed tests run: the server list and selector, allowed
 * connections, hours and coverages, plus a ban period in minutes per connection type, which
 * getDelayTime picks. DefaultSpeedTestSettings supplies fixed fallback values.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint

interface SpeedTestSettings4 {
    val serverList: List<TestPoint>
    val serverSelectorType: PingAlgorithm
    val config: SpeedTestSettings

    val connectionList: List<ConnectionType>
    val banTimeMinutesWifi: Int // 1440
    val banTimeMinutesMobile: Int // 20160
    val banTimeMinutesDefault: Int // 40320

    val mobileEnabledHourList: List<Int>
    val coverageList: List<CoverageType>
    fun autoTestPeriodically(): Boolean

    val pingIcmpSettings: PingSettings

    /**
     * The when has no else, so the compiler requires every ConnectionType to be covered; ROAMING,
     * TETHERING and UNKNOWN share the default period. With the defaults, MOBILE gives 14 * 24 * 60
     * = 20160.
     */
    fun getDelayTime(connection: ConnectionType): Int = when(connection) {
        ConnectionType.WIFI -> {
            banTimeMinutesWifi
        }
        ConnectionType.MOBILE -> {
            banTimeMinutesMobile
        }
        ConnectionType.ROAMING,
        ConnectionType.TETHERING,
        ConnectionType.UNKNOWN -> {
            banTimeMinutesDefault
        }
    }

    /**
     * Every getter builds its value again on each read, so the lists returned are new objects and
     * are not shared between callers.
     */
    object DefaultSpeedTestSettings : SpeedTestSettings4 {
        override val serverList: List<TestPoint> get() = listOf(
            TestPoint.DefaultTestPoint
        )
        override val serverSelectorType: PingAlgorithm get() = PingAlgorithm.LesserPing
        override val config: SpeedTestSettings get() = SpeedTestSettings.EmptySpeedTestSettings
        override val connectionList: List<ConnectionType> get() = listOf(
            ConnectionType.WIFI,
            ConnectionType.MOBILE
        )

        override val banTimeMinutesWifi: Int get() = 24 * 60 // 1 day

        override val banTimeMinutesMobile: Int get() = 14 * 24 * 60 // 2 weeks

        override val banTimeMinutesDefault: Int get() = 28 * 24 * 60 // 4 weeks

        override val mobileEnabledHourList: List<Int> get() = listOf(10, 11, 12, 13, 19, 20, 21, 22)
        override val coverageList: List<CoverageType> get() = listOf(CoverageType.COVERAGE_3G, CoverageType.COVERAGE_4G)
        override fun autoTestPeriodically(): Boolean = false

        override val pingIcmpSettings: PingSettings
            get() = PingSettings.DefaultPingSettings

    }
}
