/*
 * Maps radio codes and names to NetworkStat entries, and both lookups fall back to RADIO_UNKNOWN.
 * A radio code often differs from the code of the network it maps to: RADIO_1xRTT is 6 while
 * NETWORK_TYPE_1xRTT is 7, so one code cannot stand in for the other.
 */
package com.zalrobex.sdk.stats.domain.model

enum class RadioStat(
    val value: Int,
    val network: NetworkStat,
    val readableName: String
) {
    RADIO_UNKNOWN(0, NetworkStat.NETWORK_TYPE_UNKNOWN, "UNKNOWN"),
    RADIO_GPRS(1, NetworkStat.NETWORK_TYPE_GPRS, "GPRS"),
    RADIO_EDGE(2, NetworkStat.NETWORK_TYPE_EDGE, "EDGE"),
    RADIO_UMTS(3, NetworkStat.NETWORK_TYPE_UMTS, "UMTS"),
    RADIO_IS95A(4, NetworkStat.NETWORK_TYPE_CDMA, "CDMA"),
    /**
     * Both IS95 entries map to CDMA and share the name "CDMA", so get("CDMA") always returns
     * RADIO_IS95A, the first one declared.
     */
    RADIO_IS95B(5, NetworkStat.NETWORK_TYPE_CDMA, "CDMA"),
    RADIO_1xRTT(6, NetworkStat.NETWORK_TYPE_1xRTT, "1xRTT"),
    RADIO_EVDO_0(7, NetworkStat.NETWORK_TYPE_EVDO_0, "EVDO_0"),
    RADIO_EVDO_A(8, NetworkStat.NETWORK_TYPE_EVDO_A, "EVDO_A"),
    RADIO_HSDPA(9, NetworkStat.NETWORK_TYPE_HSDPA, "HSDPA"),
    RADIO_HSUPA(10, NetworkStat.NETWORK_TYPE_HSUPA, "HSUPA"),
    RADIO_HSPA(11, NetworkStat.NETWORK_TYPE_HSPA, "HSPA"),
    RADIO_EVDO_B(12, NetworkStat.NETWORK_TYPE_EVDO_B, "EVDO_B"),
    RADIO_EHRPD(13, NetworkStat.NETWORK_TYPE_EHRPD, "EHRPD"),
    RADIO_LTE(14, NetworkStat.NETWORK_TYPE_LTE, "LTE"),
    RADIO_HSPAP(15, NetworkStat.NETWORK_TYPE_HSPAP, "HSPAP"),
    RADIO_GSM(16, NetworkStat.NETWORK_TYPE_GSM, "GSM"),
    RADIO_TD_SCDMA(17, NetworkStat.NETWORK_TYPE_TD_SCDMA, "TD_SCDMA"),
    /**
     * Maps to the IWLAN entry whose coverage is unknown, never to one of the generation-specific
     * IWLAN entries.
     */
    RADIO_IWLAN(18, NetworkStat.NETWORK_TYPE_IWLAN, "IWLAN"),
    RADIO_LTE_CA(19, NetworkStat.NETWORK_TYPE_LTE_CA, "LTE_CA"),
    RADIO_NR(20, NetworkStat.NETWORK_TYPE_NR, "NR");

    companion object {
        /**
         * Codes are unique here, so at most one entry matches; an unused code such as 99 gives
         * RADIO_UNKNOWN.
         */
        fun get(value: Int): RadioStat{
            return values().firstOrNull { it.value == value } ?: RADIO_UNKNOWN
        }

        fun get(readableName: String): RadioStat{
            return values().firstOrNull { it.readableName == readableName } ?: RADIO_UNKNOWN
        }
    }

}
