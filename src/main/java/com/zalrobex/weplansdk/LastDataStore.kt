/*
 * Keeps one optional last value to read, replace or clear.
 */
package com.zalrobex.weplansdk

interface LastDataStore<LastData> {
    fun clear()
    fun get(): LastData?
    fun update(updatedLastData: LastData?)
}
