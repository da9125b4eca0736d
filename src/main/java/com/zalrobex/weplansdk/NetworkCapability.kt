/*
 * Maps integer codes to named network capabilities. The numbering has gaps (22, 24, 26–28, 30, 31)
 * that no constant covers.
 */
package com.zalrobex.weplansdk

enum class NetworkCapability(private val code: Int) {
    UNKNOWN(-1),
    MMS(0),
    SUPL(1),
    DUN(2),
    FOTA(3),
    IMS(4),
    CBS(5),
    WIFI_P2P(6),
    IA(7),
    RCS(8),
    XCAP(9),
    EIMS(10),
    NOT_METERED(11),
    INTERNET(12),
    NOT_RESTRICTED(13),
    TRUSTED(14),
    NOT_VPN(15),
    VALIDATED(16),
    CAPTIVE_PORTAL(17),
    NOT_ROAMING(18),
    FOREGROUND(19),
    NOT_CONGESTED(20),
    NOT_SUSPENDED(21),
    MCX(23),
    TEMPORARILY_NOT_METERED(25),
    ENTERPRISE(29),
    HEAD_UNIT(32),
    MMTEL(33),
    PRIORITIZE_LATENCY(34),
    PRIORITIZE_BANDWIDTH(35);

    fun getValue(): Int = code

    companion object Factory {
        /**
         * Scans values() in order. A code with no constant, such as 22 or -5, falls back to
         * UNKNOWN.
         */
        fun fromValue(value: Int): NetworkCapability {
            return values().firstOrNull { it.getValue() == value }
                ?: UNKNOWN
        }
    }
}
