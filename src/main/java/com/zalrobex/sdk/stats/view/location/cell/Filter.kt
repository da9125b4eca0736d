/*
 * Contract for a filter that tests models and notifies registered listeners whenever its criteria
 * change, so callers can re-filter.
 */
package com.zalrobex.sdk.stats.view.location.cell

interface Filter<in MODEL> {
    fun isValid(locationCellFilter: MODEL): Boolean
    fun addFilterChangeListener(listener: FilterChangeListener)
    fun removeFilterChangeListener(listener: FilterChangeListener)

    interface FilterChangeListener {
        fun onFilterUpdated()
    }
}
