/*
 * Supplies a StatsIntervalProvider on demand through its single get method.
 */
package com.zalrobex.weplansdk

internal interface Provider3 {
    fun get(): StatsIntervalProvider
}
