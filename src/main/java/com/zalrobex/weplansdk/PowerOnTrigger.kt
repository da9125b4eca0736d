package com.zalrobex.weplansdk

/**
 * Publishes PowerOn when powerOn is called, once the KPIs are wired at SDK start. There is no
 * system broadcast to listen to, so monitoring does nothing.
 */
class PowerOnTrigger private constructor(): AbstractEventSource<PowerEvent>() {

    companion object {
        val instance: PowerOnTrigger by lazy { PowerOnTrigger() }
    }

    override val source: SdkEventType
        get() = SdkEventType.PowerOn

    override fun startMonitoring() {
        // NOP
    }

    override fun stopMonitoring() {
        // NOP
    }

    fun powerOn() {
        publishStatus(PowerEvent.PowerOn)
    }
}
