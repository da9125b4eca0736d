package com.zalrobex.weplansdk

interface TriggerListener {
    /**
     * Receives the trigger category plus an untyped payload.
     */
    fun onTrigger(trigger: EventCategory, data: Any)
}
