/*
 * Declares a batched queue of named snapshots: add, read up to a limit, remove, flush or clear.
 */
package com.zalrobex.weplansdk

internal interface EventQueue<EVENT: NamedDataSnapshot> {
    fun getEvents(limit: Int): List<EVENT>
    fun flush()
    fun add(event: NamedDataSnapshot)
    fun addAll(eventList: List<EVENT>)
    fun remove(eventList: List<EVENT>)
    fun clear()
}
