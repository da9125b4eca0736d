package com.zalrobex.weplansdk

import java.util.concurrent.CountDownLatch

interface BlockingValueProvider {

    /**
     * Subscribes a callback for the snapshot
     */
    fun subscribe(callback: (DeviceSnapshot3) -> Unit)

    /**
     * Get value block the actual thread until result is received
     */
    fun get(): DeviceSnapshot3 {
        val latch = CountDownLatch(1)
        var snapshot: DeviceSnapshot3? = null
        subscribe {
            snapshot = it
            latch.countDown()
        }
        // Waits with no timeout, so the thread stays blocked if the callback never runs.
        latch.await()
        // Non-null because countDown runs only after snapshot is assigned.
        return snapshot!!
    }

}
