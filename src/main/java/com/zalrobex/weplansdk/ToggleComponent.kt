package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

abstract class ToggleComponent<T> : AbstractEventSource<T>(), Toggleable<T> {

    private val listener = NoOpListener()
    private var enabled: Boolean = false
    private var started: Boolean = false

    override fun enable() {
        Logger.info("Enabling ${javaClass.simpleName}")
        // Set before startMonitoring, which does nothing while disabled.
        enabled = true
        b(listener)
        startMonitoring()
    }

    override fun disable() {
        Logger.info("Disabling ${javaClass.simpleName}")
        a(listener)
        enabled = false
        stopMonitoring()
    }

    final override fun startMonitoring() {
        // onStart runs once per start; repeat calls and calls while disabled are ignored.
        if (enabled && !started) {
            started = true
            onStart()
        }
    }

    final override fun stopMonitoring() {
        if (enabled && started) {
            started = false
            onStop()
        }
    }

    abstract fun onStart()
    abstract fun onStop()

    private class NoOpListener : EventListener {

        override fun onError(error: LabelledValue) {}
        override fun onNewEvent(event: Any?) {}
    }
}
