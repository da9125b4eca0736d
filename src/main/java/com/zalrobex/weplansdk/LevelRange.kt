/*
 * Describes a value inside a min–max range, with a percentage derived from it.
 */
package com.zalrobex.weplansdk

/**
 * Useful for representing a value within a range.
 */
interface LevelRange {
    val nullableValue: Int?
    val minValue: Int
    val maxValue: Int
    val currentValue: Int
    val status: Int
    /**
     * The span is floored at 1 so it never divides by zero. Empty gives (0-0)/1*100 = 0, and min
     * 0, max 200, current 50 gives 25.
     */
    val percentage: Double
        get() = ((currentValue.toDouble() - minValue.toDouble()) /
            maxOf(maxValue.toDouble() - minValue.toDouble(), 1.0)) * 100

    object Empty : LevelRange {
        override val nullableValue: Int? = null
        override val minValue: Int = 0
        override val maxValue: Int = 0
        override val currentValue: Int = 0
        override val status: Int = -1
    }
}
