/*
 * Write-only contract that persists one coverage data value per call; the in variance lets a
 * repository for a supertype be used where a subtype is expected.
 */
package com.zalrobex.mycoverage.domain

interface SavableRepository<in COVERAGE_DATA> {
    fun saveData(coverageData: COVERAGE_DATA)
}
