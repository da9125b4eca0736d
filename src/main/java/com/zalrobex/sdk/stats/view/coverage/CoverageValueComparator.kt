/*
 * Sorts the stats inside each coverage section. Equal values compare as zero and keep their order,
 * because sortedWith is a stable sort.
 */
package com.zalrobex.sdk.stats.view.coverage

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import java.util.Comparator

/** Orders stats by coverage value, highest first. */
internal class CoverageValueComparator : Comparator<CoverageTimeStat> {
    override fun compare(o1: CoverageTimeStat, o2: CoverageTimeStat): Int = o2.coverage.value.compareTo(o1.coverage.value)
}
