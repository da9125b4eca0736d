/*
 * Adds list helpers: takeFirst returns a subList view of at most the given count, and flatten
 * concatenates every collection's dataList in order.
 */
package com.zalrobex.weplansdk

import kotlin.math.min

fun <T> List<T>.takeFirst(numberOfItems: Int): List<T> {
    return this.subList(0, min(numberOfItems, this.size))
}

fun <T: SdkInfo2, L : List<DataCollection<T>>> List<DataCollection<T>>.flatten(): List<T> {
    return mutableListOf<T>().apply { this@flatten.forEach { this.addAll(it.dataList) } }
}
