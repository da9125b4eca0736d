/*
 * Translates each NetworkType value into the NetworkStat constant of the same name. The when has
 * no else branch, so it must cover every NetworkType value, and adding a new value there stops
 * compilation here until a matching branch is added.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.NetworkStat

/**
 * A pure lookup with no fallback. For example, NETWORK_TYPE_LTE_CA yields
 * NetworkStat.NETWORK_TYPE_LTE_CA rather than plain LTE, so the carrier-aggregation and NR
 * variants stay distinguishable in stats.
 */
fun NetworkType.toNetworkStat(): NetworkStat {
    return when(this) {
        // The SIM and coverage states are carried over as stats of their own instead of being
        // merged into NETWORK_TYPE_UNKNOWN.
        NetworkType.SIM_UNAVAILABLE -> NetworkStat.SIM_UNAVAILABLE
        NetworkType.COVERAGE_OFF -> NetworkStat.COVERAGE_OFF
        NetworkType.COVERAGE_NULL -> NetworkStat.COVERAGE_NULL
        NetworkType.COVERAGE_LIMITED -> NetworkStat.COVERAGE_LIMITED
        // UNASSIGNED and UNKNOWN remain two separate stats.
        NetworkType.NETWORK_TYPE_UNASSIGNED -> NetworkStat.NETWORK_TYPE_UNASSIGNED
        NetworkType.NETWORK_TYPE_UNKNOWN -> NetworkStat.NETWORK_TYPE_UNKNOWN
        NetworkType.NETWORK_TYPE_GPRS -> NetworkStat.NETWORK_TYPE_GPRS
        NetworkType.NETWORK_TYPE_EDGE -> NetworkStat.NETWORK_TYPE_EDGE
        NetworkType.NETWORK_TYPE_UMTS -> NetworkStat.NETWORK_TYPE_UMTS
        NetworkType.NETWORK_TYPE_CDMA -> NetworkStat.NETWORK_TYPE_CDMA
        NetworkType.NETWORK_TYPE_EVDO_0 -> NetworkStat.NETWORK_TYPE_EVDO_0
        NetworkType.NETWORK_TYPE_EVDO_A -> NetworkStat.NETWORK_TYPE_EVDO_A
        NetworkType.NETWORK_TYPE_1xRTT -> NetworkStat.NETWORK_TYPE_1xRTT
        NetworkType.NETWORK_TYPE_HSDPA -> NetworkStat.NETWORK_TYPE_HSDPA
        NetworkType.NETWORK_TYPE_HSUPA -> NetworkStat.NETWORK_TYPE_HSUPA
        NetworkType.NETWORK_TYPE_HSPA -> NetworkStat.NETWORK_TYPE_HSPA
        NetworkType.NETWORK_TYPE_IDEN -> NetworkStat.NETWORK_TYPE_IDEN
        NetworkType.NETWORK_TYPE_EVDO_B -> NetworkStat.NETWORK_TYPE_EVDO_B
        NetworkType.NETWORK_TYPE_LTE -> NetworkStat.NETWORK_TYPE_LTE
        NetworkType.NETWORK_TYPE_LTE_NR -> NetworkStat.NETWORK_TYPE_LTE_NR
        NetworkType.NETWORK_TYPE_EHRPD -> NetworkStat.NETWORK_TYPE_EHRPD
        NetworkType.NETWORK_TYPE_HSPAP -> NetworkStat.NETWORK_TYPE_HSPAP
        NetworkType.NETWORK_TYPE_GSM -> NetworkStat.NETWORK_TYPE_GSM
        NetworkType.NETWORK_TYPE_TD_SCDMA -> NetworkStat.NETWORK_TYPE_TD_SCDMA
        // Each IWLAN variant keeps its generation suffix, so IWLAN_4G maps to
        // NetworkStat.NETWORK_TYPE_IWLAN_4G, not to plain IWLAN.
        NetworkType.NETWORK_TYPE_IWLAN -> NetworkStat.NETWORK_TYPE_IWLAN
        NetworkType.NETWORK_TYPE_IWLAN_2G -> NetworkStat.NETWORK_TYPE_IWLAN_2G
        NetworkType.NETWORK_TYPE_IWLAN_3G -> NetworkStat.NETWORK_TYPE_IWLAN_3G
        NetworkType.NETWORK_TYPE_IWLAN_4G -> NetworkStat.NETWORK_TYPE_IWLAN_4G
        NetworkType.NETWORK_TYPE_IWLAN_5G -> NetworkStat.NETWORK_TYPE_IWLAN_5G
        NetworkType.NETWORK_TYPE_LTE_CA -> NetworkStat.NETWORK_TYPE_LTE_CA
        NetworkType.NETWORK_TYPE_LTE_CA_NR -> NetworkStat.NETWORK_TYPE_LTE_CA_NR
        NetworkType.NETWORK_TYPE_NR -> NetworkStat.NETWORK_TYPE_NR
    }
}
