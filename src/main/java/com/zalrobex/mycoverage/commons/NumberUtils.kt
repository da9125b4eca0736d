/*
 * Rounds a float half-up to the given decimal places through its decimal string, so 2.345f gives
 * 2.35; NaN input is logged and returns 0.
 */
package com.zalrobex.mycoverage.commons

import com.zalrobex.utils.logger.Logger

import java.math.BigDecimal

object NumberUtils {

    fun roundUp(value: Float, decimalPlace: Int) = try {
        BigDecimal(value.toString())
            .setScale(decimalPlace, BigDecimal.ROUND_HALF_UP)
            .toFloat()
    } catch (e: Exception) {
        Logger.error(e, "Error in roundUp")
        0.0f
    }
}
