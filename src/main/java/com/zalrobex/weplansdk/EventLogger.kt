package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

/**
 * Writes the events that the SDK's sources publish to the SDK log.
 */
interface EventLogger {

    fun logEvent(type: SdkEventType, sourceName: String, event: Any) {
        Logger.tag("EventLog").info("[$type] $sourceName: $event")
    }
}
