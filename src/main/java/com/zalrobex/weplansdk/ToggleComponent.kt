/*
 * Gates monitoring behind an enabled flag: enable attaches a no-op listener and starts monitoring,
 * and disable detaches it and clears the flag.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

abstract class ToggleComponent<T : Any> : AbstractEventSource<T>(), Toggleable<T> {

    /**
     * The same instance is both added and removed, so disable detaches exactly what enable
     * attached.
     */
    private val listener = NoOpListener<T>()
    private var enabled: Boolean = false
    private var started: Boolean = false

    override fun enable() {
        Logger.info("Enabling ${javaClass.simpleName}")
        enabled = true
        addListener(listener)
        startMonitoring()
    }

    override fun disable() {
        Logger.info("Disabling ${javaClass.simpleName}")
        removeListener(listener)
        enabled = false
        stopMonitoring()
    }

    final override fun startMonitoring() {
        // Repeat calls do nothing, and onStart runs only on a change from stopped to started while
        // enabled.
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

    private class NoOpListener<T> : EventListener<T> {

        override fun onError(error: LabelledValue) {}
        override fun onNewEvent(event: T) {}
    }
}
