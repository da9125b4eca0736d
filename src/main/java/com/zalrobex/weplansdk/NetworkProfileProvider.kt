/*
 * Selects throughput settings for a connection. Wi-Fi always uses the Wi-Fi profile whatever the
 * network reports; otherwise the network's coverage generation picks a profile. For example, a
 * mobile connection on COVERAGE_4G gets profile4G, while WIFI on a 4G network gets profileWifi.
 */
package com.zalrobex.weplansdk

interface NetworkProfileProvider {
    val baseSettings: HistogramConfig
    val profileWifi: ThroughputSettings?
    val profile2G: ThroughputSettings?
    val profile3G: ThroughputSettings?
    val profile4G: ThroughputSettings?
    val profile5G: ThroughputSettings?

    fun get(connection: ConnectionType, network: NetworkType): ThroughputSettings? {
        return if (connection == ConnectionType.WIFI) {
            profileWifi
        } else {
            when (network.coverage) {
                CoverageType.COVERAGE_2G -> profile2G
                CoverageType.COVERAGE_3G -> profile3G
                CoverageType.COVERAGE_4G -> profile4G
                CoverageType.COVERAGE_5G -> profile5G
                // Coverage states without a generation have no profile, so the caller receives
                // null.
                CoverageType.COVERAGE_ON_UNKNOWN,
                CoverageType.COVERAGE_UNKNOWN,
                CoverageType.COVERAGE_SIM_UNAVAILABLE,
                CoverageType.COVERAGE_OFF,
                CoverageType.COVERAGE_NULL,
                CoverageType.COVERAGE_LIMITED -> null
            }
        }
    }
}
