/*
 * Deletes stored coverage rows older than a cutoff set a fixed number of months before the start
 * of the current month.
 */
package com.zalrobex.mycoverage.domain.coverage.usecase

import com.zalrobex.mycoverage.data.repository.CoverageRepository
import com.zalrobex.mycoverage.data.repository.datasource.CoverageFactory
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

class DeleteOldCoverageTimes {

    private val coverageRepository: CoverageRepository = run {
        val coverageFactory = CoverageFactory()
        CoverageRepository(
                coverageFactory.createCoverageDataSource(),
                coverageFactory.createLocationDataSource()
        )
    }

    /**
     * Delete all coverage rows older than the configured number of months,
     * counted from the start of the current month.
     */
    fun deleteOldCoverageRows() {
        // The cutoff is midnight on the first day of the current month, moved back MONTHS months,
        // so every day within one month yields the same cutoff.
        val calendar = WeplanDate()
                .toLocalDate()
                .withDayAtStartOfMonth()
                .withTimeAtStartOfDay()
                .plusMonths(-Constants.MONTHS)

        Logger.debug("deleteOldCoverageRows older than ${WeplanDateUtils.formatDateTime(calendar)}")
        coverageRepository.deleteOlderThan(calendar.millis)
    }

    private object Constants {
        /**
         * Number of months kept before the start of the current month.
         */
        const val MONTHS = 12
    }

}
