/*
 * Maps integer reporting-mode codes to constants, whose codes are not in declaration order;
 * fromValue returns UNKNOWN for unmatched codes such as 5.
 */
package com.zalrobex.weplansdk

enum class ReportingMode(val value: Int) {
    UNKNOWN(-1),
    REPORTING_MODE_CONTINUOUS(0),
    REPORTING_MODE_ONE_SHOT(2),
    REPORTING_MODE_ON_CHANGE(1),
    REPORTING_MODE_SPECIAL_TRIGGER(3);

    companion object {
        fun fromValue(value: Int): ReportingMode {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
