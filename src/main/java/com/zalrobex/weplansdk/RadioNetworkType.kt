/*
 * Maps integer preferred-network-mode codes to named modes. Each mode carries flags for the
 * generations it includes (5G, 4G, 3G, 2G) and a readable description. fromValue turns a raw code
 * back into a constant.
 */
package com.zalrobex.weplansdk

enum class RadioNetworkType(
    val value: Int,
    val has5G: Boolean,
    val has4G: Boolean,
    val has3G: Boolean,
    val has2G: Boolean,
    val readableName: String
) {
    /**
     * Unknown uses -1, outside the 0 to 33 range of the other constants, and is also what
     * fromValue returns for any unmatched code.
     */
    Unknown(-1, false, false, false, false, "Unknown"),
    /**
     * Flag pattern used throughout: GSM, CDMA and EvDo set has2G, WCDMA and TD-SCDMA set has3G,
     * LTE sets has4G and NR sets has5G; for example GLOBAL(7) is 3G and 2G only, and
     * LTE_CDMA_EVDO(8) is 4G and 2G with no 3G.
     */
    WCDMA_PREF(0, false, false, true, true, "GSM, WCDMA (WCDMA preferred)"),
    GSM_ONLY(1, false, false, false, true, "GSM only"),
    WCDMA_ONLY(2, false, false, true, false, "WCDMA only"),
    GSM_UMTS(3, false, false, true, true, "GSM, WCDMA (auto mode, according to PRL)"),
    CDMA(4, false, false, false, true, "CDMA and EvDo (auto mode, according to PRL)"),
    CDMA_NO_EVDO(5, false, false, false, true ,"CDMA only"),
    EVDO_NO_CDMA(6, false, false, false, true, "EvDo only"),
    GLOBAL(7, false, false, true, true, "GSM, WCDMA, CDMA, and EvDo (auto mode, according to PRL)"),
    LTE_CDMA_EVDO(8, false, true, false, true, "LTE, CDMA and EvDo"),
    LTE_GSM_WCDMA(9, false, true, true, true, "LTE, GSM and WCDMA"),
    LTE_CDMA_EVDO_GSM_WCDMA(10, false, true, true, true, "LTE, CDMA, EvDo, GSM, and WCDMA"),
    LTE_ONLY(11, false, true, false, false, "LTE only mode."),
    LTE_WCDMA(12, false, true, true, false, "LTE and WCDMA"),
    TDSCDMA_ONLY(13, false, false, true, false, "TD-SCDMA only"),
    TDSCDMA_WCDMA(14, false, false, true, false, "TD-SCDMA and WCDMA"),
    LTE_TDSCDMA(15, false, true, true, false, "LTE and TD-SCDM"),
    TDSCDMA_GSM(16, false, false, true, true, "TD-SCDMA and GSM"),
    LTE_TDSCDMA_GSM(17, false, true, true, true, "TD-SCDMA, GSM and LTE"),
    TDSCDMA_GSM_WCDMA(18, false, false, true, true, "TD-SCDMA, GSM and WCDMA"),
    LTE_TDSCDMA_WCDMA(19, false, true, true, false, "LTE, TD-SCDMA and WCDMA"),
    LTE_TDSCDMA_GSM_WCDMA(20, false, true, true, true, "LTE, TD-SCDMA, GSM, and WCDMA"),
    TDSCDMA_CDMA_EVDO_GSM_WCDMA(21, false, false, true, true, "TD-SCDMA, CDMA, EVDO, GSM and WCDMA"),
    LTE_TDSCDMA_CDMA_EVDO_GSM_WCDMA(22, false, true, true, true, "LTE, TDCSDMA, CDMA, EVDO, GSM and WCDMA"),
    NR_ONLY(23, true, false, false, false, "NR 5G only mode"),
    NR_LTE(24, true, true, false, false, "NR 5G, LTE"),
    NR_LTE_CDMA_EVDO(25, true, true, false, true, "NR 5G, LTE, CDMA and EvDo"),
    NR_LTE_GSM_WCDMA(26, true, true, true, true, "NR 5G, LTE, GSM and WCDMA"),
    NR_LTE_CDMA_EVDO_GSM_WCDMA(27, true, true, true, true, "NR 5G, LTE, CDMA, EvDo, GSM and WCDMA"),
    NR_LTE_WCDMA(28, true, true, true, false, "NR 5G, LTE and WCDMA"),
    NR_LTE_TDSCDMA(29, true, true, true, false, "NR 5G, LTE and TDSCDMA"),
    NR_LTE_TDSCDMA_GSM(30, true, true, true, true, "NR 5G, LTE, TD-SCDMA and GSM"),
    NR_LTE_TDSCDMA_WCDMA(31, true, true, true, false, "NR 5G, LTE, TD-SCDMA, WCDMA"),
    NR_LTE_TDSCDMA_GSM_WCDMA(32, true, true, true, true, "NR 5G, LTE, TD-SCDMA, GSM and WCDMA"),
    NR_LTE_TDSCDMA_CDMA_EVDO_GSM_WCDMA(33, true, true, true, true, "NR 5G, LTE, TD-SCDMA, CDMA, EVDO, GSM and WCDMA");

    companion object {
        /**
         * Linear search over all constants by code; never returns null. fromValue(24) gives
         * NR_LTE, while 34 or -5 fall back to Unknown, and -1 also yields Unknown by direct match.
         */
        fun fromValue(value: Int): RadioNetworkType {
            return values().firstOrNull { it.value == value } ?: Unknown
        }
    }
}
