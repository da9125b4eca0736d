/*
 * Pairs each KPI origin with an integer code and a forceTest flag that is true only for SdkManual
 * and AppAuto; fromValue returns Unknown for unmatched codes, such as 7.
 */
package com.zalrobex.weplansdk

enum class KpiOrigin(val value: Int, val forceTest: Boolean = false) {
    Unknown(-1),
    SdkManual(0, forceTest = true),
    SdkAuto(1),
    AppManual(2, forceTest = false),
    AppAuto(3, forceTest = true);

    companion object {
        fun fromValue(value: Int): KpiOrigin {
            return values().firstOrNull { it.value == value }
                ?: Unknown
        }
    }
}
