package com.zalrobex.weplansdk

interface TriggerListener {
    /**
     * Receives the trigger plus an untyped payload, which may be null.
     */
    fun onTrigger(trigger: Trigger, data: Any?)
}
