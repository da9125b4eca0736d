/*
 * Cell context snapshot that also exposes the trigger that produced it.
 */
package com.zalrobex.weplansdk

interface CellEventSource: ContextSnapshot {
    val trigger: Trigger
}
