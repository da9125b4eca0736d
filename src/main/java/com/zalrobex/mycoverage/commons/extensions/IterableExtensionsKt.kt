/*
 * Adds a Long-summing helper that delegates to the standard sumOf.
 */
@file:JvmName("IterableExtensionsKt")

package com.zalrobex.mycoverage.commons.extensions

fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
    return sumOf(selector)
}
