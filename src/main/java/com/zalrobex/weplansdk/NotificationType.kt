/*
 * Lists notification kinds, each with a numeric code, a custom flag and an API name; fromValue
 * maps a stored code back to its constant.
 */
package com.zalrobex.weplansdk

enum class NotificationType(
    val value: Int,
    val isCustom: Boolean,
    private val isDebugable: Boolean,
    val apiName: String,
) {
    None(-1, isCustom = false, isDebugable = true, "None"),
    Background(0, isCustom = false, isDebugable = true, "Background"),
    CoverageDefault(1, isCustom = false, isDebugable = false, "CoverageDefault"),
    CoverageInfo(2, isCustom = false, isDebugable = true, "CoverageInfo"),
    CoverageAdvanced(3, isCustom = false, isDebugable = false, "CoverageAdvanced"),
    CoverageCustom(4, isCustom = true, isDebugable = true, "CoverageCustom"),
    Custom(5, isCustom = true, isDebugable = true, "Custom"),
    CustomForeground(6, isCustom = true, isDebugable = true, "CustomForeground"),
    Throughput(7, isCustom = false, isDebugable = true, "Throughput"),
    Start(8, isCustom = false, isDebugable = true, "Start");

    companion object {

        /**
         * Scans every constant in order; an unmatched code such as 42 returns None instead of
         * throwing.
         */
        fun fromValue(value: Int): NotificationType =
            values().firstOrNull { it.value == value } ?: None
    }
}
