/*
 * Lists coverage states, each with a numeric code, an on flag and a display name, and maps raw
 * integer states onto them.
 */
package com.zalrobex.weplansdk

enum class CoverageState(
        val code: Int,
        val isOn: Boolean,
        val readableName: String) {

    COVERAGE_SIM_UNAVAILABLE     (         -7,    false, "SIM_UNAVAILABLE"),
    COVERAGE_UNKNOWN     (        -6,    false, "UNKNOWN"),
    COVERAGE_ON          (        -5,    true,  "ON"),
    COVERAGE_OFF         (        -4,    false, "OFF"),
    COVERAGE_NULL        (        -3,    false, "NULL"),
    COVERAGE_LIMITED     (        -2,    false, "LIMITED");

    companion object {
        private val allValues by lazy { values().toList() }

        /**
         * Maps 0 to 3 onto ON, NULL, LIMITED and OFF, and anything else to UNKNOWN. It ignores the
         * code field, so fromCode(-5) gives UNKNOWN, not ON, and SIM_UNAVAILABLE is never
         * returned.
         */
        fun fromCode(state: Int): CoverageState {
            return when(state) {
                0 -> COVERAGE_ON
                1 -> COVERAGE_NULL
                2 -> COVERAGE_LIMITED
                3 -> COVERAGE_OFF
                else -> COVERAGE_UNKNOWN
            }
        }
    }
}
