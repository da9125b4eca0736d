/*
 * Holds the id, category and name that are logged for one selected item.
 */
package com.zalrobex.mycoverage.tracking

data class TrackerItem(
    val id: String,
    val category: String,
    val name: String
)
