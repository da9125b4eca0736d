package com.zalrobex.weplansdk

import java.util.concurrent.CountDownLatch

interface BlockingValueProvider {

    /**
     * Subscribes a callback for the snapshot
     */
    fun subscribe(callback: (DeviceSnapshot) -> Unit)

    /**
     * Get value block the actual thread until result is received
     */
    fun get(): DeviceSnapshot {
        val latch = CountDownLatch(1)
        var snapshot: DeviceSnapshot? = null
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
