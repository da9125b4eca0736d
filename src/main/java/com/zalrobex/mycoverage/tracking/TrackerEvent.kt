/*
 * Holds one tracking event; action defaults to the click string, and toString returns only label.
 */
package com.zalrobex.mycoverage.tracking

data class TrackerEvent(
    val category: String,
    val action: String = TrackerConstants.Action.CLICK.value,
    val label: String,
    val value: Double? = null
) {
    override fun toString(): String {
        return label
    }
}
