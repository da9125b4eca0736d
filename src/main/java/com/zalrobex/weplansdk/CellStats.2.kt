package com.zalrobex.weplansdk

import kotlin.math.max
import org.nield.kotlinstatistics.geometricMean

internal interface CellStats {
    fun getCells(): List<LevelRange>

    fun getCount(): Int {
        return getCells().size
    }

    fun getAverage(): Double {
        return getCells()
            .map { it.getPercentage() }
            .let {
                // max(1, count) makes an empty list average 0.0 instead of dividing by zero;
                // percentages 40 and 60 give 50.0.
                it.sum().toDouble() / max(1, it.count())
            }
    }

    fun getMax(): Int? {
        // Null when there are no cells.
        return getCells().maxBy { it.getMaxValue() }?.getMaxValue()
    }

    fun getMin(): Int? {
        return getCells().minBy { it.getMinValue() }?.getMinValue()
    }

    fun getGeometricMean(): Double? {
        // Cells without a value are skipped; null when none remain.
        return getCells()
            .mapNotNull { it.getNullableValue() }
            .let {
                if (it.isNotEmpty())
                    it.geometricMean()
                else
                    null
            }
    }

    /**
     * Count 0, average 0.0, and null max, min and geometric mean.
     */
    object EmptyStats: CellStats {
        override fun getCells(): List<LevelRange> {
            return emptyList()
        }

    }
}
