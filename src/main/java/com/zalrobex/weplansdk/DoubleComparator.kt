/*
 * Orders Doubles ascending by their natural compareTo; used to sort jitter gaps.
 */
package com.zalrobex.weplansdk

internal class DoubleComparator: Comparator<Double> {
    override fun compare(p0: Double, p1: Double): Int {
        return compareValues(p0, p1)
    }
}
