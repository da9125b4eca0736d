/*
 * Event source of alarm types whose alarm can also be triggered manually by callers.
 */
package com.zalrobex.weplansdk

interface AlarmStateListener : EventSource2<AlarmType2> {
    fun triggerManually(manual: Boolean)
}
