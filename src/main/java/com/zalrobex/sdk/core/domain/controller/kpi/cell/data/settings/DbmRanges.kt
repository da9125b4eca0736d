package com.zalrobex.sdk.core.domain.controller.kpi.cell.data.settings

/**
 * Signal ranges cut at the given thresholds: below the first, between each pair, and from the
 * last up. [-115, -105] gives MIN..-116, -115..-106 and -105..MAX, so every reading falls in one.
 */
class DbmRanges private constructor(ranges: List<IntRange>) : List<IntRange> by ranges {

    companion object {
        fun fromThresholds(thresholds: List<Int>): DbmRanges {
            val sorted = thresholds.sorted()
            val starts = listOf(Int.MIN_VALUE) + sorted
            val ends = sorted.map { it - 1 } + Int.MAX_VALUE
            return DbmRanges(starts.zip(ends) { start, end -> start..end })
        }
    }
}
