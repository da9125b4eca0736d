package com.zalrobex.weplansdk

/**
 * Storage of the device, in bytes.
 */
interface NetworkDetail {
    val total: Long
    val free: Long
    val available: Long

    /** Used when the storage cannot be read. */
    object Empty : NetworkDetail {
        override val total: Long = 0
        override val free: Long = 0
        override val available: Long = 0
    }
}
