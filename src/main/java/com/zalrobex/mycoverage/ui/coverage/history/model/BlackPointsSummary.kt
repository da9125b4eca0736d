/*
 * Pairs a black-point total with the number of locations counted.
 */
package com.zalrobex.mycoverage.ui.coverage.history.model

data class BlackPointsSummary(
    val blackPointsCount: Int,
    val locationsCount: Int
)
