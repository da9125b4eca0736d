/*
 * Maps radio technology codes to NetworkType values and display names, with lookup by either
 * number. Codes and NetworkTypes are not one-to-one: IS95A and IS95B both map to NETWORK_TYPE_CDMA
 * and share the name CDMA.
 */
package com.zalrobex.weplansdk

enum class RadioTechnology(
    val value: Int,
    private val network: NetworkType,
    val readableName: String
) {
    RIL_RADIO_TECHNOLOGY_UNKNOWN(0, NetworkType.NETWORK_TYPE_UNKNOWN, "UNKNOWN"),
    RIL_RADIO_TECHNOLOGY_GPRS(1, NetworkType.NETWORK_TYPE_GPRS, "GPRS"),
    RIL_RADIO_TECHNOLOGY_EDGE(2, NetworkType.NETWORK_TYPE_EDGE, "EDGE"),
    RIL_RADIO_TECHNOLOGY_UMTS(3, NetworkType.NETWORK_TYPE_UMTS, "UMTS"),
    RIL_RADIO_TECHNOLOGY_IS95A(4, NetworkType.NETWORK_TYPE_CDMA, "CDMA"),
    RIL_RADIO_TECHNOLOGY_IS95B(5, NetworkType.NETWORK_TYPE_CDMA, "CDMA"),
    RIL_RADIO_TECHNOLOGY_1xRTT(6, NetworkType.NETWORK_TYPE_1xRTT, "1xRTT"),
    RIL_RADIO_TECHNOLOGY_EVDO_0(7, NetworkType.NETWORK_TYPE_EVDO_0, "EVDO_0"),
    RIL_RADIO_TECHNOLOGY_EVDO_A(8, NetworkType.NETWORK_TYPE_EVDO_A, "EVDO_A"),
    RIL_RADIO_TECHNOLOGY_HSDPA(9, NetworkType.NETWORK_TYPE_HSDPA, "HSDPA"),
    RIL_RADIO_TECHNOLOGY_HSUPA(10, NetworkType.NETWORK_TYPE_HSUPA, "HSUPA"),
    RIL_RADIO_TECHNOLOGY_HSPA(11, NetworkType.NETWORK_TYPE_HSPA, "HSPA"),
    RIL_RADIO_TECHNOLOGY_EVDO_B(12, NetworkType.NETWORK_TYPE_EVDO_B, "EVDO_B"),
    RIL_RADIO_TECHNOLOGY_EHRPD(13, NetworkType.NETWORK_TYPE_EHRPD, "EHRPD"),
    RIL_RADIO_TECHNOLOGY_LTE(14, NetworkType.NETWORK_TYPE_LTE, "LTE"),
    RIL_RADIO_TECHNOLOGY_HSPAP(15, NetworkType.NETWORK_TYPE_HSPAP, "HSPAP"),
    RIL_RADIO_TECHNOLOGY_GSM(16, NetworkType.NETWORK_TYPE_GSM, "GSM"),
    RIL_RADIO_TECHNOLOGY_TD_SCDMA(17, NetworkType.NETWORK_TYPE_TD_SCDMA, "TD_SCDMA"),
    RIL_RADIO_TECHNOLOGY_IWLAN(18, NetworkType.NETWORK_TYPE_IWLAN, "IWLAN"),
    RIL_RADIO_TECHNOLOGY_LTE_CA(19, NetworkType.NETWORK_TYPE_LTE_CA, "LTE_CA"),
    RIL_RADIO_TECHNOLOGY_NR(20, NetworkType.NETWORK_TYPE_NR, "NR");

    /**
     * Exposes the private network constructor argument.
     */
    val networkType: NetworkType
        get() = network

    companion object RadioTechnologyCompanion {
        /**
         * Linear search over all constants; an unmatched code falls back to
         * RIL_RADIO_TECHNOLOGY_UNKNOWN, so fromValue(14) gives the LTE constant while
         * fromValue(99) gives UNKNOWN.
         */
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: RIL_RADIO_TECHNOLOGY_UNKNOWN
        /**
         * Matches on the NetworkType's numeric value; when several constants share it, the first
         * in declaration order wins, so the CDMA value yields IS95A, never IS95B, and unmatched
         * values give UNKNOWN.
         */
        fun fromNetworkType(value: Int) = values().firstOrNull { it.networkType.value == value } ?: RIL_RADIO_TECHNOLOGY_UNKNOWN
    }
}
