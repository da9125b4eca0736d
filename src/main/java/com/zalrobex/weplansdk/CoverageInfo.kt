/*
 * Pairs a network coverage reading with a cell coverage reading.
 */
package com.zalrobex.weplansdk

interface CoverageInfo {
    val networkCoverage: CoverageType
    val cellCoverage: CoverageType
}
