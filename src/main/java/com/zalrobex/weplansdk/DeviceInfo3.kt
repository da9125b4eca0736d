package com.zalrobex.weplansdk

/**
 * Memory of the device, in bytes.
 */
interface DeviceInfo3 {
    val total: Long
    val free: Long

    /** Used when the memory cannot be read. */
    object Empty : DeviceInfo3 {
        override val total: Long = 0
        override val free: Long = 0
    }
}
