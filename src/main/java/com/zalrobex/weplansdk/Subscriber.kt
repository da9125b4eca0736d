package com.zalrobex.weplansdk

/**
 * Builds snapshots of one kind when triggered and hands them to its listeners.
 */
interface Subscriber<SNAPSHOT : Any> {
    fun addSnapshotListener(snapshotListener: SnapshotListener2<SNAPSHOT>)
    fun setTrigger(trigger: Trigger)
    fun notifyEvent(event: Any?)
}
