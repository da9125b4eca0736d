/*
 * Availability and running flags, with a shared status that reports both as false.
 */
package com.zalrobex.weplansdk

interface StatusFlags2 {
    val isAvailable: Boolean
    val isRunning: Boolean

    object DisabledStatus: StatusFlags2 {
        override val isAvailable: Boolean
            get() = false
        override val isRunning: Boolean
            get() = false
    }
}
