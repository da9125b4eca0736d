/*
 * An event logger with flush and clear callbacks, user id and config setters. logEvent without a
 * block passes an empty block to logEventWithBlock, so implementers only need to supply the block
 * variant. conversion defaults to false.
 */
package com.zalrobex.weplansdk

interface EventLogger2 {

    fun onFlushed(callback: () -> Unit)
    fun onCleared(callback: () -> Unit)
    fun flush()
    fun clear2()
    fun setFeatureConfig(block: PropertyValueListener.() -> Unit)
    fun setUserId(userId: String)
    fun setConfig(block: PreferenceWriter.() -> Unit)
    fun logEvent(event: SdkStatus, conversion: Boolean = false) = EventLoggerDefaults.logEvent(this, event, conversion)
    fun logEventWithBlock(event: SdkStatus, conversion: Boolean = false, block: PreferenceWriter.() -> Unit)

    object EventLoggerDefaults {
        fun logEvent(logger: EventLogger2, event: SdkStatus, conversion: Boolean) {
            logger.logEventWithBlock(event, conversion) { /* EMPTY */}
        }
    }
}
