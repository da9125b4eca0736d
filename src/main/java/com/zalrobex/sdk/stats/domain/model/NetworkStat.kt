/*
 * Ties each network type code to a coverage generation and a readable name, and lets callers look
 * entries up by name or by coverage. Codes are not unique: 13, 18 and 19 each belong to several
 * entries, so a code alone cannot pick an entry.
 */
package com.zalrobex.sdk.stats.domain.model

/**
 * The first four entries take their code from their CoverageStat's value instead of a fixed
 * number.
 */
enum class NetworkStat(val type: Int, val coverage: CoverageStat, val readableName: String) {

    // SIM STATUS
    SIM_UNAVAILABLE(CoverageStat.COVERAGE_SIM_UNAVAILABLE.value, CoverageStat.COVERAGE_SIM_UNAVAILABLE, "SimUnavailable"),

    // COVERAGE
    COVERAGE_OFF(CoverageStat.COVERAGE_OFF.value, CoverageStat.COVERAGE_OFF, "Off"),
    COVERAGE_NULL(CoverageStat.COVERAGE_NULL.value, CoverageStat.COVERAGE_NULL, "Null"),
    COVERAGE_LIMITED(CoverageStat.COVERAGE_LIMITED.value, CoverageStat.COVERAGE_LIMITED, "Limited"),

    // NETWORK TYPE
    NETWORK_TYPE_UNASSIGNED(-1, CoverageStat.COVERAGE_UNKNOWN, "Unassigned"),
    NETWORK_TYPE_UNKNOWN(0, CoverageStat.COVERAGE_UNKNOWN, "Unknown"),
    NETWORK_TYPE_GPRS(1, CoverageStat.COVERAGE_2G, "GPRS"),
    NETWORK_TYPE_EDGE(2, CoverageStat.COVERAGE_2G, "EDGE"),
    NETWORK_TYPE_UMTS(3, CoverageStat.COVERAGE_3G, "UMTS"),

    NETWORK_TYPE_CDMA(4, CoverageStat.COVERAGE_2G, "CDMA"), // 2G
    NETWORK_TYPE_EVDO_0(5, CoverageStat.COVERAGE_3G, "EVDO_0"),
    NETWORK_TYPE_EVDO_A(6, CoverageStat.COVERAGE_3G, "EVDO_A"),
    NETWORK_TYPE_1xRTT(7, CoverageStat.COVERAGE_3G, "1xRTT"),

    NETWORK_TYPE_HSDPA(8, CoverageStat.COVERAGE_3G, "HSDPA"), // 3G
    NETWORK_TYPE_HSUPA(9, CoverageStat.COVERAGE_3G, "HSUPA"),
    NETWORK_TYPE_HSPA(10, CoverageStat.COVERAGE_3G, "HSPA"),
    NETWORK_TYPE_IDEN(11, CoverageStat.COVERAGE_2G, "IDEN"), // 2G
    NETWORK_TYPE_EVDO_B(12, CoverageStat.COVERAGE_3G, "EVDO_B"),
    NETWORK_TYPE_LTE(13, CoverageStat.COVERAGE_4G, "LTE"), // 4G
    /**
     * Shares code 13 with LTE, so only the coverage and the name tell the two apart.
     */
    NETWORK_TYPE_LTE_NR(13, CoverageStat.COVERAGE_5G, "LTE_NR"), // 5G
    NETWORK_TYPE_EHRPD(14, CoverageStat.COVERAGE_3G, "EHRPD"), // 3G
    NETWORK_TYPE_HSPAP(15, CoverageStat.COVERAGE_3G, "HSPAP"), // 3G

    NETWORK_TYPE_GSM(16, CoverageStat.COVERAGE_2G, "GSM"), // 2G
    /**
     * Its readable name is "SCDMA", so get("TD_SCDMA") does not find this entry and returns
     * NETWORK_TYPE_UNKNOWN.
     */
    NETWORK_TYPE_TD_SCDMA(17, CoverageStat.COVERAGE_3G, "SCDMA"), // 3G

    NETWORK_TYPE_IWLAN(18, CoverageStat.COVERAGE_UNKNOWN, "IWLAN"),
    /**
     * All five IWLAN entries share code 18; the plain IWLAN entry has unknown coverage, and the
     * generation is carried only by the coverage field.
     */
    NETWORK_TYPE_IWLAN_2G(18, CoverageStat.COVERAGE_2G, "IWLAN_2G"),
    NETWORK_TYPE_IWLAN_3G(18, CoverageStat.COVERAGE_3G, "IWLAN_3G"),
    NETWORK_TYPE_IWLAN_4G(18, CoverageStat.COVERAGE_4G, "IWLAN_4G"),
    NETWORK_TYPE_IWLAN_5G(18, CoverageStat.COVERAGE_5G, "IWLAN_5G"),

    NETWORK_TYPE_LTE_CA(19, CoverageStat.COVERAGE_4G, "LTE_CA"), // 4G
    NETWORK_TYPE_LTE_CA_NR(19, CoverageStat.COVERAGE_5G, "LTE_CA_NR"), // 5G

    NETWORK_TYPE_NR(20, CoverageStat.COVERAGE_5G, "NR"); // 5G

    companion object {

        fun get(readableName: String): NetworkStat {
            // Every readable name is distinct, so at most one entry can match this exact,
            // case-sensitive comparison.
            return values().firstOrNull { networkType ->
                networkType.readableName == readableName
            } ?: NETWORK_TYPE_UNKNOWN
        }

        fun getByCoverage(networkCoverage: CoverageStat): List<NetworkStat> {
            // Entries come back in declaration order; for example, COVERAGE_5G gives LTE_NR,
            // IWLAN_5G, LTE_CA_NR and NR. The list is empty if no entry has that coverage.
            return values().filter { network ->
                network.coverage == networkCoverage
            }
        }
    }
}
