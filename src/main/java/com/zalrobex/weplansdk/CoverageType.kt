/*
 * Maps integer coverage codes to named coverage levels, each tied to a broader CoverageState and a
 * display label. All four generation entries, 2G through 5G, report an active
 * CoverageState.COVERAGE_ON service.
 */
package com.zalrobex.weplansdk

enum class CoverageType(val type: Int, val service: CoverageState, val readableName: String) {
    COVERAGE_UNKNOWN(CoverageState.COVERAGE_UNKNOWN.code, CoverageState.COVERAGE_UNKNOWN, "UNKNOWN"),
    COVERAGE_SIM_UNAVAILABLE(CoverageState.COVERAGE_SIM_UNAVAILABLE.code, CoverageState.COVERAGE_SIM_UNAVAILABLE, "SIM_UNAVAILABLE"),

    COVERAGE_OFF(CoverageState.COVERAGE_OFF.code, CoverageState.COVERAGE_OFF, "OFF"),
    COVERAGE_NULL(CoverageState.COVERAGE_NULL.code, CoverageState.COVERAGE_NULL, "NULL"),
    COVERAGE_LIMITED(CoverageState.COVERAGE_LIMITED.code, CoverageState.COVERAGE_LIMITED, "LIMITED"),

    COVERAGE_ON_UNKNOWN(CoverageState.COVERAGE_ON.code, CoverageState.COVERAGE_ON, "ON"),
    COVERAGE_2G(2, CoverageState.COVERAGE_ON, "2G"),
    COVERAGE_3G(3, CoverageState.COVERAGE_ON, "3G"),
    COVERAGE_4G(4, CoverageState.COVERAGE_ON, "4G"),
    COVERAGE_5G(5, CoverageState.COVERAGE_ON, "5G");

    companion object {

        private val coverageTypes: List<CoverageType> by lazy { values().toList() }

        fun fromType(type: Int): CoverageType {
            // Scans entries in declaration order and returns the first whose code matches, so any
            // code with no entry, such as -7, yields COVERAGE_UNKNOWN.
            return values().firstOrNull { it.type == type } ?: COVERAGE_UNKNOWN
        }
    }
}
