/*
 * Extends a grouped coverage row with the identity, connection and timestamps of one ungrouped
 * record.
 */
package com.zalrobex.mycoverage.domain.coverage.model.coverage

import com.zalrobex.sdk.stats.domain.model.ConnectionStat

interface CoverageReadable : CoverageGroupedReadable {

    val iD: Long?

    val connectionStat: ConnectionStat

    val datetimeInMillis: Long

    val dayInMillis: Long

}
