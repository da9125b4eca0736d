/*
 * Process event kinds, each holding a private integer code.
 */
package com.zalrobex.weplansdk

enum class ProcessEventType(private val value: Int) {
    Unknown(0),
    Start(1),
    End(2),
    Stop(3);

    companion object ProcessEventTypeLookup
}
