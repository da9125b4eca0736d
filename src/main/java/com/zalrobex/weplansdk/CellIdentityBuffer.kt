/*
 * Contract for collecting cell identities with a settable delay, reading them back as a list, and
 * clearing them.
 */
package com.zalrobex.weplansdk

/**
 * buffer of [CellIdentity2] data
 */
interface CellIdentityBuffer {
    fun setDelayMillis(millis: Long)
    fun add(cellIdentity: CellIdentity2)
    fun clear()
    fun get(): List<CellIdentity2>
}
