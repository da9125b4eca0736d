/*
 * Declares the calls for sending screen views, events, item events and share events.
 */
package com.zalrobex.mycoverage.tracking

interface Trackeable {
    fun sendScreen(section: String, screenName: String)
    fun sendEvent(event: TrackerEvent)
    fun sendItemEvent(item: TrackerItem)
    fun sendShareEvent(type: String, name: String)
}
