/*
 * Pairs an Int value with a list of LevelRange items of type T.
 */
package com.zalrobex.weplansdk

interface CountedList<T : LevelRange> {
    val nullableValue: Int
    val minValue: List<T>
}
